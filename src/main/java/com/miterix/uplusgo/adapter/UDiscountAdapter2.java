/*
 * Each bind fills the row's texts and shop icon, picks the state area from the coupon's status
 * code, and sets a new rating listener tied to that coupon. A user rating is sent to the server. A
 * non-null reply marks the bean rated with that score, while a failure leaves the bean alone, so
 * the redraw puts the bar back to the bean's state.
 */
package com.miterix.uplusgo.adapter;

import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.miterix.androidhelper.utils.LogUtils;
import com.miterix.uplusgo.R;
import com.miterix.uplusgo.api.APIRequest;
import com.miterix.uplusgo.api.receivedto.AllCouponsModel;
import com.miterix.uplusgo.api.receivedto.ResponseDto;
import com.miterix.uplusgo.base.BaseUPlusgoRecylerAdapter;
import com.miterix.uplusgo.utils.CommonUPlusgoUtils;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The same coupon row as UDiscountAdapter, bound through view ids. Rating results update the
 * coupon's bean, and the rows are drawn again from their beans.
 */
public class UDiscountAdapter2 extends BaseUPlusgoRecylerAdapter<AllCouponsModel.CouponBean> {
    private static final int DATA_SCROE = 0;
    private static final int DATA_USED = 1;

    public UDiscountAdapter2(int layoutResId, List<AllCouponsModel.CouponBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(final BaseViewHolder mHolder, final AllCouponsModel.CouponBean bean) {


        // A null bean leaves the row as it was last bound.
        if (bean != null) {
            LogUtils.d("AllCouponsMoudel::getStatus：" + bean.getStatus()+" score="+bean.getScore());

            mHolder.setText(R.id.shopname_txt, bean.getShopName());
            mHolder.setText(R.id.goodsname_txt, bean.getCouponName());
            mHolder.setText(R.id.validate_txt, mContext.getString(R.string.validatetime) + bean.getDateStart() + "-" + bean.getDateEnd());
            mHolder.setText(R.id.money_txt, mContext.getString(R.string.money_cn_tag)+bean.getPrice());
            CommonUPlusgoUtils.displayCropCircle(bean.getShopUrl(), (ImageView) mHolder.getView(R.id.shopicon_img));


            // Coupon status: 1 unused, 3 commented, 4 uncommented, 5 invalid
            switch (bean.getStatus()) {
                // Status codes other than 1, 3, 4 and 5 leave the state area as the recycled
                // holder last had it.
                case 1:
                    setUnuseState(mHolder);

                    break;
                case 3: {
                    setCommentedState(mHolder, bean.getScore());
                }
                break;

                case 4:
                    setUncommentState(mHolder);
                    break;
                case 5:
                    setInvalideState(mHolder);
                    break;
            }



            // Taps on the status and content areas go through the library's item-child click
            // handling instead of handlers written here.
            mHolder.setOnClickListener(R.id.state_rl, new BaseQuickAdapter.OnItemChildClickListener())
                    .setOnClickListener(R.id.content_rl, new BaseQuickAdapter.OnItemChildClickListener())
            ;


            ((RatingBar) mHolder.getView(R.id.score_rtb)).setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
                // A fresh listener is set on every bind and captures this bean and holder. Only
                // the user's rating is sent; a bind's own setRating sends nothing.
                @Override
                public void onRatingChanged(RatingBar ratingBar, final float rating, boolean fromUser) {
                    if (!fromUser) {
                        return;
                    }
                    LogUtils.d("udiscount ratingbar rating=" + rating+" couponName()="+bean.getCouponName());

                    // The rating is cut to a whole number sent as text: 4.5 stars sends "4".
                    APIRequest.scoreCoupon(bean.getCouponId(), "" + (int) rating, new Callback() {
                        @Override
                        public void onResponse(Call call, Response response) {
                            ResponseDto model = (ResponseDto) response.body();
                            // On success the bean is updated and the rows are drawn again from
                            // their beans, as the holder may show another coupon by now.
                            if (model != null) {
                                // Status 3 with the score, e.g. 4, makes the next bind show four
                                // read-only stars.
                                bean.setStatus(3);
                                bean.setScore((int) rating);
                                // 刷新  该条目数据item
                                notifyDataSetChanged();
                                CommonUPlusgoUtils.showShortToast(R.string.score_rating_success);
                            }
                        }

                        @Override
                        public void onFailure(Call call, Throwable t) {
                            LogUtils.d("星星评分：失败：：");
                            // The bean is unchanged, so the redraw restores the bar: a status 4
                            // coupon rated 3 stars whose request fails binds again through
                            // setRating(0).
                            notifyDataSetChanged();
                            CommonUPlusgoUtils.showShortToast(R.string.connot_connect_server_please_checknet);
                        }
                    });
                }
            });


        }

    }


    /**
     * Invalid: seal shown as a background, stars hidden, grey status area.
     */
    public void setInvalideState(BaseViewHolder mHolder) {
        mHolder.setText(R.id.state_txt, mContext.getString(R.string.invalid));
        mHolder.setTextColor(R.id.state_txt, CommonUPlusgoUtils.getResColor(R.color.black));

        mHolder.setBackgroundRes(R.id.seal_img, R.mipmap.seal);
        mHolder.setVisible(R.id.seal_img, true);
        mHolder.setVisible(R.id.score_rtb, false);

        ((RatingBar) mHolder.getView(R.id.score_rtb)).setIsIndicator(false);
        mHolder.setBackgroundRes(R.id.state_rl, R.drawable.shape_bottom_radius_grey);
    }

    /**
     * Rateable: stars shown, editable and reset to 0 so that a recycled bar drops an old score;
     * this setRating is not from the user, so nothing is sent.
     */
    public void setUncommentState(BaseViewHolder mHolder) {
        mHolder.setVisible(R.id.seal_img, false);
        mHolder.setText(R.id.state_txt, mContext.getString(R.string.uncomments));
        mHolder.setTextColor(R.id.state_txt, CommonUPlusgoUtils.getResColor(R.color.black));

        mHolder.setBackgroundRes(R.id.state_rl, 0);
        ((RatingBar) mHolder.getView(R.id.score_rtb)).setIsIndicator(false);

        ((RatingBar) mHolder.getView(R.id.score_rtb)).setRating(0);

        mHolder.setVisible(R.id.score_rtb, true);
    }

    /**
     * Rated: the stars show the stored score and are read-only, so tapping cannot send a second
     * rating.
     */
    public void setCommentedState(BaseViewHolder mHolder, int score) {
        mHolder.setVisible(R.id.seal_img, false);
        mHolder.setBackgroundRes(R.id.seal_img, R.mipmap.list_use);
        mHolder.setText(R.id.state_txt,mContext.getString(R.string.commented));
        mHolder.setTextColor(R.id.state_txt, CommonUPlusgoUtils.getResColor(R.color.black));


        mHolder.setBackgroundRes(R.id.state_rl, 0);
        mHolder.setVisible(R.id.score_rtb, true);
        ((RatingBar) mHolder.getView(R.id.score_rtb)).setRating(score);
        ((RatingBar) mHolder.getView(R.id.score_rtb)).setIsIndicator(true);
    }

    /**
     * Unused: pink status area, white text, no stars.
     */
    public void setUnuseState(BaseViewHolder mHolder) {
        mHolder.setVisible(R.id.seal_img, false);
        mHolder.setText(R.id.state_txt, mContext.getString(R.string.use_now));
        ((TextView) mHolder.getView(R.id.state_txt)).setTextColor(CommonUPlusgoUtils.getResColor(R.color.u_text_white));
        mHolder.setBackgroundRes(R.id.state_rl, R.drawable.shape_bottom_radius_pink);
        mHolder.setVisible(R.id.score_rtb, false);
        ((RatingBar) mHolder.getView(R.id.score_rtb)).setIsIndicator(false);

    }

}
