/*
 * Listens for a sound signal and, once it delivers a value, offers to spend a coupon by sending
 * that value with the coupon id to the server. Listening runs only while the screen is in front:
 * onResume starts the animation and receiver, and onPause stops them. When a value arrives,
 * onReceiveBD stores it in mBd and shows a confirm dialog on the UI thread. Confirming calls
 * useCoupon, whose callbacks either open the success screen and return DATA_CHANGED to the caller,
 * or show a toast. Leaving by back or close returns DATA_NOCHANGE.
 */
package com.miterix.uplusgo.ui.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.miterix.androidhelper.utils.LogUtils;
import com.miterix.uplusgo.R;
import com.miterix.uplusgo.api.APIRequest;
import com.miterix.uplusgo.api.ExceptionHandler;
import com.miterix.uplusgo.api.receivedto.ResponseDto;
import com.miterix.uplusgo.base.BaseReceiveSonicActivity;
import com.miterix.uplusgo.callback.OnReceiveSonicListener;
import com.miterix.uplusgo.utils.CommonUPlusgoUtils;

import retrofit2.Call;
import retrofit2.Response;

public class ReceiveSonicToPayActivity extends BaseReceiveSonicActivity {
    @Bind(R.id.seaching_img)
    ImageView mSearchingImg;
    @Bind(R.id.reply_img)
    ImageView mReplyImg;
    private AnimationDrawable mSearchingAnimation;
    private Intent intent;
    private String couponName;
    private int couponId;
    private int payStatus;
    private Dialog dialog;
    /**
     * Value delivered by the sound receiver; it stays null until onReceiveBD runs and is sent with
     * couponId when the user confirms.
     */
    private String mBd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_receive_wave);
        ButterKnife.bind(this);
        onPageStart(R.string.analy_use_coupon);
        initViews();
        intent = getIntent();
        // The launching intent must carry extras, since getExtras() returns null otherwise; a
        // missing couponId key yields 0.
        couponId = intent.getExtras().getInt("couponId");
        LogUtils.d("couponId" + couponId);
        couponName = intent.getExtras().getString("couponname");
    }

    private void initViews() {
        // The image's background in the layout must be an AnimationDrawable, or this cast throws.
        mSearchingAnimation = (AnimationDrawable) mSearchingImg.getBackground();
        mReplyImg.setOnClickListener(this);

    }

    public void showUseDiscountDialog() {
        // Each call builds a new dialog and overwrites the field, so dialogDismiss only reaches
        // the most recent one.
        dialog = new Dialog(this, R.style.dialog);
        View v = LayoutInflater.from(this).inflate(R.layout.dialog_pay, null);
        dialog.setContentView(v);

        dialog.show();

        ImageButton closeImg = (ImageButton) v.findViewById(R.id.dialog_entry_close_img);
        TextView comfirmUseTxt = (TextView) v.findViewById(R.id.comfirm_use_txt);

        TextView couponNameTxt = (TextView) v.findViewById(R.id.shop_goods_discount_txt);
        couponNameTxt.setText(couponName);

        // Both dialog buttons route to this activity's onClick, which switches on their ids.
        closeImg.setOnClickListener(this);
        comfirmUseTxt.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.reply_img:
                startReceiveWave();
                break;
            // The screen closed without using the coupon, the same result as the back button
            // gives.
            case R.id.close_img:
                setResult(UDiscountActivity.DATA_NOCHANGE);
                finish();
                break;
            case R.id.comfirm_use_txt:
                // Sends the stored sound value; the result comes back through this activity's
                // onResponse or onFailure.
                APIRequest.useCoupon(couponId, mBd, this);
                break;
            case R.id.dialog_entry_close_img:
                dialog.dismiss();
                break;
        }
    }

    @Override
    public void onBackPressed() {
        setResult(UDiscountActivity.DATA_NOCHANGE);
        finish();
    }

    @Override
    public void onResponse(Call call, Response response) {
        super.onResponse(call, response);
        // Dismissed first so the dialog does not stay over the success screen or the error toast.
        dialogDismiss();

        ResponseDto responseDto = (ResponseDto) response.body();
        if (responseDto != null) {
            // Only the code SUCCESS counts as paid; any other code goes to ExceptionHandler to
            // pick the message shown.
            if (responseDto.getCode().equals("SUCCESS")) {
                Intent intent = new Intent(this, PaySuccessActivity.class);
                intent.putExtra("couponname", couponName);
                startActivity(intent);
                // Tells the caller the coupon was used.
                setResult(UDiscountActivity.DATA_CHANGED);
                finish();
            } else {
                ExceptionHandler.toastErrMessage(responseDto.getCode());
            }
        } else {
            // Retrofit gives a null body for unsuccessful HTTP responses, which lands here.
            CommonUPlusgoUtils.showShortToast("支付失败");
        }

    }

    @Override
    public void onFailure(Call call, Throwable t) {
        super.onFailure(call, t);
        // A network or conversion failure shows the same toast as a null body.
        CommonUPlusgoUtils.showShortToast("支付失败");
    }

    private void startReceiveWave() {
        mSearchingAnimation.start();
        // Hands the listener to beginMIT2 in the base class, so results come back through
        // onReceiveListener.
        beginMIT2(onReceiveListener);
        // Searching image shown and reply image hidden while listening; stopReceiveWave swaps them
        // back.
        mSearchingImg.setVisibility(View.VISIBLE);
        mReplyImg.setVisibility(View.GONE);
    }

    private void stopReceiveWave() {
        MIT2Stop();
        mSearchingAnimation.stop();
        mSearchingImg.setVisibility(View.GONE);
        mReplyImg.setVisibility(View.VISIBLE);
    }

    OnReceiveSonicListener onReceiveListener = new OnReceiveSonicListener() {

        @Override
        public void onReceiveWhithOnUI() {
            LogUtils.d("接收声波成功");
            // Stops the receiver and animation once a signal is received, so they do not keep
            // running under the dialog.
            stopReceiveWave();

        }

        @Override
        public void onReceiveBD(String bd) {
            // Stored before posting so that the dialog and the later useCoupon call both see it.
            mBd = bd;
            // The dialog is posted to the UI thread because this callback is not guaranteed to run
            // on it, and views may only be shown there.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    showUseDiscountDialog();
                }
            });

        }
    };

    @Override
    protected void onPause() {
        super.onPause();
        // Stopping here releases the receiver whenever the screen leaves the front.
        stopReceiveWave();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A dialog left from before is closed and listening restarts, so a fresh signal is needed
        // after returning.
        dialogDismiss();
        startReceiveWave();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        onPageEnd(R.string.analy_use_coupon);
    }

    private void dialogDismiss() {
        // Guards against no dialog having been created yet and against dismissing one that is
        // already hidden.
        if (dialog != null && dialog.isShowing()) dialog.dismiss();
    }
}
