/*
 * Confirms a successful sound-wave payment by showing the coupon name from the "couponname" extra;
 * tapping the back text just finishes the screen.
 */
package com.miterix.uplusgo.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.miterix.uplusgo.R;
import com.miterix.uplusgo.base.BaseUPlusgoActivity;

/**
 * 声波支付成功：显示已使用的优惠券名称
 */
public class PaySuccessActivity extends BaseUPlusgoActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_success);
        initTopBar();
        TextView couponNameTxt = (TextView) findViewById(R.id.coupon_name_txt);
        // A missing extra yields null, which leaves the text view empty.
        couponNameTxt.setText(getIntent().getStringExtra("couponname"));
        findViewById(R.id.back_txt).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.back_txt) {
            finish();
        }
    }
}
