/*
 * Lets the user send written feedback. The top bar's right-hand action trims the text, checks it
 * locally and posts it with this activity as the callback. Only a SUCCESS reply thanks the user
 * and closes the screen.
 */
package com.miterix.uplusgo.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.miterix.androidhelper.dialog.ProgressDialogUtils;
import com.miterix.androidhelper.utils.LogUtils;
import com.miterix.uplusgo.R;
import com.miterix.uplusgo.api.APIRequest;
import com.miterix.uplusgo.api.receivedto.ResponseDto;
import com.miterix.uplusgo.base.BaseUPlusgoActivity;
import com.miterix.uplusgo.utils.CommonUPlusgoUtils;

import retrofit2.Call;
import retrofit2.Response;

public class AdviceActivity extends BaseUPlusgoActivity {


    @Bind(R.id.mfeedback_edt)
    EditText mFeedbackEdt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_advice);
        ButterKnife.bind(this);
        initTopBar();
    }

    @Override
    protected void topRightClickAction() {
        LogUtils.d("advice");
        commitFeedBack(mFeedbackEdt.getText().toString().trim());
    }


    private void commitFeedBack(String txtContent) {
        CommonUPlusgoUtils.hideSoftKeyboard(this);
        // Empty text after trimming is rejected, and so is anything over 300 characters: 300
        // passes, while 301 shows the limit toast. Neither case reaches the network.
        if (TextUtils.isEmpty(txtContent)) {
            CommonUPlusgoUtils.showShortToast(R.string.feedback_content_empty);
            return;
        } else if (txtContent.length() > 300) {
            CommonUPlusgoUtils.showShortToast(R.string.feedback_content_surpass_300);
            return;
        }
        ProgressDialogUtils.showProgressDialog(this, R.string.loading);
        APIRequest.commitFeedBack(txtContent, this);
    }

    @Override
    public void onResponse(Call call, Response response) {
        super.onResponse(call, response);
        ResponseDto body = (ResponseDto) response.body();
        // Any other code, or a null body, keeps the screen open with the text intact so the user
        // can send it again.
        if (body != null && TextUtils.equals("SUCCESS", body.getCode())) {
            CommonUPlusgoUtils.showShortToast(R.string.your_feedback_has_received_tks);
            finish();
        }
    }
}
