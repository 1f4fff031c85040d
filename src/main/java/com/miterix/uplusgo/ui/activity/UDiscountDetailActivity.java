/*
 * Shows one coupon's details, requested by the id passed in the couponId extra, and lets the user
 * rate the coupon with a star bar. onCreate binds the views and sends the detail request;
 * onResponse hands the body to setView, which fills the texts and images and sets the rating bar's
 * mode by coupon status. A user rating goes out through scoreCoupon, and a success sets
 * isDataChanged and reloads the details. On leaving by the top-left button or the back key,
 * checkDataChange turns that flag into the result code UDiscountActivity reads.
 */
package com.miterix.uplusgo.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.miterix.androidhelper.dialog.ProgressDialogUtils;
import com.miterix.androidhelper.utils.LogUtils;
import com.miterix.uplusgo.R;
import com.miterix.uplusgo.api.APIRequest;
import com.miterix.uplusgo.api.receivedto.CouponDetailsModel;
import com.miterix.uplusgo.api.receivedto.ResponseDto;
import com.miterix.uplusgo.base.BaseUPlusgoActivity;
import com.miterix.uplusgo.utils.CommonUPlusgoUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class UDiscountDetailActivity extends BaseUPlusgoActivity {
    @Bind(R.id.shopinfo_img)
    ImageView shopinfoImg;
    @Bind(R.id.score_rtb)
    RatingBar scoreRtb;
    @Bind(R.id.pic_count_txt)
    TextView picCountTxt;

    @Bind(R.id.address_txt)
    TextView addressTxt;
    @Bind(R.id.address_detail_txt)
    TextView addressDetailTxt;
    @Bind(R.id.validate_txt)
    TextView mvalidateTxt;

    @Bind(R.id.price_text)
    TextView priceText;
    @Bind(R.id.shop_advise_rl)
    RelativeLayout shopAdviseRl;

    @Bind(R.id.seal_img)
    ImageView sealImg;
    @Bind(R.id.more_ifo)
    TextView moreIfo;
    @Bind(R.id.more_ifo_details)
    TextView moreIfoDetails;
    @Bind(R.id.status_img)
    ImageView mStatus_img;
    @Bind(R.id.discount_detial_srlv)
    ScrollView discountDetialSrlv;

    /**
     * The shop's phone number from the last detail response; it is null until one arrives and is
     * passed to the phone dialog as is.
     */
    private String phoneName;
    private Intent intent;
    /**
     * Holds -1 when the extra is missing, and in that case "-1" is what the detail request sends.
     */
    int mCouponId;
    /**
     * Set only after a rating is accepted and never reset, so one success makes the exit result
     * DATA_CHANGED.
     */
    private boolean isDataChanged;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_udiscount_details);
        ButterKnife.bind(this);
        onPageStart(R.string.analy_coupon_detail);
        initTopBar();
        intent = getIntent();
        mCouponId = intent.getIntExtra("couponId", -1);
        initData();
        setListener();
    }

    private void setListener() {
        scoreRtb.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                // 只提交用户的评分，setView中的setRating不提交
                if (fromUser) {
                    // The rating is truncated and sent as text: 3.5 stars becomes 3 and then "3".
                    scoreCoupon(mCouponId, (int) rating + "");
                }
            }
        });
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.callphone_ll:
                LogUtils.d("拨打电话");
                // phoneName is still null if no detail response has come in yet.
                CommonUPlusgoUtils.showPhoneDialog(phoneName, UDiscountDetailActivity.this);
                break;
        }

    }

    public void initData() {
        ProgressDialogUtils.showProgressDialog(UDiscountDetailActivity.this, R.string.loading);
        // Runs from onCreate and again after each accepted rating, so the screen redraws with the
        // status the server reports.
        APIRequest.findCouponDetail(mCouponId + "", this);
    }

    public void setView( ResponseDto<CouponDetailsModel> discountBean) {
        if (discountBean != null) {
            // The scroll view is made visible only when a body arrives; with a null body nothing
            // on the screen changes.
            discountDetialSrlv.setVisibility(View.VISIBLE);
            LogUtils.d("UDiscountBean不为空：discountBean.getShopUrl()：" + discountBean.getPayload().getCouponImage());
            phoneName = discountBean.getPayload().getTel();
            CommonUPlusgoUtils.displayImg(discountBean.getPayload().getCouponImage(), shopinfoImg);
            // A rating set here is not the user's, so the listener does not send it.
            scoreRtb.setRating(discountBean.getPayload().getScore());
            // The price text is the money tag resource followed by the price value as given.
            priceText.setText(CommonUPlusgoUtils.getResString(R.string.money_cn_tag) + discountBean.getPayload().getPrice());

            moreIfoDetails.setText(discountBean.getPayload().getInstuctions());
            addressTxt.setText(discountBean.getPayload().getCouponName());
            addressDetailTxt.setText(discountBean.getPayload().getAddress());
            // Reads as the validity label, then the start and end dates joined by a dash.
            mvalidateTxt.setText(CommonUPlusgoUtils.getResString(R.string.validatetime)+discountBean.getPayload().getDateStart()+"-"+discountBean.getPayload().getDateEnd());


        /*
        1：未使用
        2：使用中
        3：已评论
        4:未评论
        5：已过期
         */
            int commentType = discountBean.getPayload().getStatus();

            // Status 2 and any value not listed leave the rating bar's mode, the seal and the
            // status image as they were.
            switch (commentType) {
                case 1://未使用
                    picCountTxt.setText(R.string.unuse);
                    // INVISIBLE hides the bar but keeps its space in the layout.
                    scoreRtb.setIsIndicator(true);
                    scoreRtb.setVisibility(View.INVISIBLE);
                    break;
                case 3://已评论
                    picCountTxt.setText(R.string.commented);
                    scoreRtb.setIsIndicator(true);
                    scoreRtb.setVisibility(View.VISIBLE);
                    sealImg.setImageResource(R.mipmap.list_use);
                    mStatus_img.setImageResource(R.mipmap.particulars_completed);
                    break;
                case 4://未评论
                    picCountTxt.setText(R.string.uncomments);
                    // Status 4 clears the stars after the score set above, and it is the only case
                    // that does not make the bar an indicator, so a tap can reach the rating
                    // listener; once a reload reports status 3, the bar is locked.
                    scoreRtb.setRating(0);
                    scoreRtb.setVisibility(View.VISIBLE);
                    mStatus_img.setImageResource(R.mipmap.particulars_incomplete);
                    sealImg.setImageResource(R.mipmap.list_use);
                    break;
                case 5://已失效
                    picCountTxt.setText(R.string.invalid);
                    scoreRtb.setIsIndicator(true);
                    scoreRtb.setVisibility(View.VISIBLE);
                    sealImg.setImageResource(R.mipmap.seal);
                    break;
            }
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the onPageStart call in onCreate.
        onPageEnd(R.string.analy_coupon_detail);
    }


    @Override
    public void onResponse(Call call, Response response) {
        super.onResponse(call, response);
        // The body is passed on even when null; setView does nothing with a null.
        ResponseDto<CouponDetailsModel> discountBean = (ResponseDto) response.body();
        setView(discountBean);
    }

    @Override
    protected void topLeftClickAction() {
        // The result must be set before finish so that UDiscountActivity receives it.
        checkDataChange();
        finish();
    }

    @Override
    public void onBackPressed() {
        // Back is handled the same way as the top-left button, without calling
        // super.onBackPressed; finish closes the screen after the result is set.
        checkDataChange();
        finish();
    }

    /**
     * 在退出优惠券详情界面时，检测是否更改了优惠券信息，给UDiscountActivity返回结果
     */
    private void checkDataChange() {
        // The flag maps to exactly one of the two codes, and DATA_CHANGED makes the list screen
        // reload with all statuses.
        if (isDataChanged) {
            setResult(UDiscountActivity.DATA_CHANGED);
        } else {
            setResult(UDiscountActivity.DATA_NOCHANGE);
        }
    }

    //对优惠券进行评分
    public void scoreCoupon(int couponId, final String score) {
        // The request counts as done only when the body is non-null. In that case the change is
        // recorded and the details are requested again. On failure the stars are cleared and the
        // network toast is shown.
        APIRequest.scoreCoupon(couponId, score, new Callback() {
            @Override
            public void onResponse(Call call, Response response) {
                ResponseDto body = (ResponseDto) response.body();
                if (body != null) {
                    // A setRating call from code reports fromUser as false, so it does not send
                    // the score again.
                    scoreRtb.setRating(Integer.valueOf(score));
                    isDataChanged = true;
                    // The reload lets setView apply the status the server now reports for this
                    // coupon.
                    initData();
                }
            }

            @Override
            public void onFailure(Call call, Throwable t) {
                LogUtils.d("星星评分：失败：：");
                // Clearing the stars is also done from code, so no new request follows.
                scoreRtb.setRating(0);
                CommonUPlusgoUtils.showShortToast(R.string.connot_connect_server_please_checknet);
            }
        });
    }
}
