/*
 * Lets the user type a new nickname. On confirm it returns the nickname to the calling activity as
 * a RESULT_OK extra and closes.
 */
package com.miterix.uplusgo.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.miterix.uplusgo.R;
import com.miterix.uplusgo.base.BaseUPlusgoActivity;
import com.miterix.uplusgo.utils.CommonUPlusgoUtils;

/**
 * 修改昵称：新昵称以"new_ncikname"返回给个人中心
 */
public class ChangeNicknameActivity extends BaseUPlusgoActivity {
    private EditText mNicknameEdt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_nickname);
        initTopBar();
        mNicknameEdt = (EditText) findViewById(R.id.nickname_edt);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.confirm:
                // The text is trimmed, so input made only of spaces counts as empty; it is refused
                // with a toast and the screen stays open.
                String nickname = mNicknameEdt.getText().toString().trim();
                if (TextUtils.isEmpty(nickname)) {
                    CommonUPlusgoUtils.showShortToast(R.string.nickname_empty);
                    return;
                }
                Intent data = new Intent();
                // The caller must read the extra with this exact key spelling.
                data.putExtra("new_ncikname", nickname);
                // Without setResult the caller would get RESULT_CANCELED and no data after
                // finish().
                setResult(RESULT_OK, data);
                finish();
                break;
        }
    }
}
