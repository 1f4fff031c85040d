/*
 * Shows the user's coupons as RecyclerView rows, and each row can be used, opened for detail or
 * rated. setData2ViewHolder picks a display state from the coupon's status (1 unused, 3 commented,
 * 4 uncommented, 5 invalid). It also tags the row's clickable views with the row's position. The
 * listeners are installed once in setViewHolder and read that tag back to find the coupon in
 * mList. A rating the user makes is sent with APIRequest.scoreCoupon, and a non-null reply posts a
 * message to the Handler, which updates the coupon's status and score and then passes mList to
 * onDataChange.
 */
package com.miterix.uplusgo.adapter;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.miterix.androidhelper.adapter.BaseRecylerViewAdapter;
import com.miterix.androidhelper.utils.LogUtils;
import com.miterix.uplusgo.R;
import com.miterix.uplusgo.api.APIRequest;
import com.miterix.uplusgo.api.receivedto.AllCouponsModel;
import com.miterix.uplusgo.api.receivedto.ResponseDto;
import com.miterix.uplusgo.ui.activity.ReceiveSonicToPayActivity;
import com.miterix.uplusgo.ui.activity.UDiscountDetailActivity;
import com.miterix.uplusgo.utils.CommonUPlusgoUtils;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class UDiscountAdaper extends BaseRecylerViewAdapter<AllCouponsModel.CouponBean> {
    /**
     * Shared by every row's state-area listener; each tap replaces it with a new Intent before
     * starting the activity.
     */
    private Intent intent;
    /**
     * Message codes: DATA_SCROE carries the position in arg1 and the rating in arg2, while
     * DATA_USED carries only the position.
     */
    private final static int DATA_SCROE = 0;
    private final static int DATA_USED = 1;
    /**
     * A Handler built without a Looper binds to the looper of the thread that creates the adapter,
     * so status changes and onDataChange run there whichever thread sent the message.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // arg1 is the position captured when the rating was made, and the coupon is looked up
            // again by that index when the message is handled.
            AllCouponsModel.CouponBean discountBean = mList.get(msg.arg1);
            switch (msg.what) {
                case DATA_SCROE:
                    // Status 3 makes the next bind use setCommentedState with this score, which
                    // turns the bar into a read-only indicator.
                    discountBean.setStatus(3);//已点评
                    discountBean.setScore(msg.arg2);
                    onDataChange(mList);
                    LogUtils.d("Handler:DATA_SCROE");
                    break;
                case DATA_USED:
                    // Status 4 makes the next bind use setUncommentState.
                    discountBean.setStatus(4);//未点评
                    onDataChange(mList);
                    LogUtils.d("Handler:DATA_USED");
                    break;
            }
        }
    };

    /**
     * Example: a rating of 4 on row 2 queues what=DATA_SCROE, arg1=2, arg2=4.
     */
    private void scoreRatingBar(int position, int rating) {
        Message msg = new Message();
        msg.what = DATA_SCROE;
        msg.arg1 = position;
        msg.arg2 = rating;
        handler.sendMessage(msg);

    }

    /**
     * Queues DATA_USED, which moves the coupon at this position to status 4.
     */
    private void couponUsed(int position) {
        Message msg = new Message();
        msg.what = DATA_USED;
        msg.arg1 = position;
        handler.sendMessage(msg);
    }

    /**
     * The raw List is read as CouponBean entries wherever mList is used.
     */
    public UDiscountAdaper(Activity context, List list) {
        super(context, list);
    }

    @Override
    protected ViewHolder setViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_udiscount2, parent, false);
        view.setOnClickListener(this);//实现Item里面的Onclick

        UDiscountViewHolder vh = new UDiscountViewHolder(view);
        // Listeners are set once per inflated holder, not on each bind, so they cannot capture a
        // position; they read the tag that setData2ViewHolder writes on every bind.
        vh.stateRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogUtils.d("UDiscountAdaper:setViewHolder:" + ((Integer) v.getTag()));
                // The tag must already have been set by a bind before a tap, or the Integer cast
                // has nothing to read.
                AllCouponsModel.CouponBean uDiscountBean = mList.get((Integer) v.getTag());
                switch (uDiscountBean.getStatus()) {
                    // Only status 1 opens the payment screen, passing the coupon's id and name
                    // with request code 10.
                    case 1://去使用
                        intent = new Intent(mContext, ReceiveSonicToPayActivity.class);
                        LogUtils.d("couponId==" + uDiscountBean.getCouponId());
                        intent.putExtra("couponId", uDiscountBean.getCouponId());
                        intent.putExtra("couponname", uDiscountBean.getCouponName());
                        mContext.startActivityForResult(intent, 10);//请求
                        break;
                    case 5://失效状态
                    case 3://已点评
                    case 4:
                    default:
                        // Statuses 3, 4, 5 and any other value open the detail screen with the
                        // same request code 10 that the payment screen uses.
                        intent = new Intent(mContext, UDiscountDetailActivity.class);
                        intent.putExtra("couponId", mList.get((Integer) v.getTag()).getCouponId());
                        LogUtils.d("getCouponId" + mList.get((Integer) v.getTag()).getCouponId());
                        mContext.startActivityForResult(intent, 10);
                        break;
                }
            }
        });

        vh.content_rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //进入详情页面
                Intent intent = new Intent(mContext, UDiscountDetailActivity.class);
                // Request code 11 lets the caller tell content-area taps apart from state-area
                // taps, which use 10.
                intent.putExtra("couponId", mList.get(((Integer) v.getTag())).getCouponId());
                LogUtils.d("getCouponId" + mList.get(((Integer) v.getTag())).getCouponId());
                mContext.startActivityForResult(intent, 11);
            }
        });
        vh.scoreRtb.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {

            @Override
            public void onRatingChanged(final RatingBar ratingBar, final float rating, boolean fromUser) {
                Object obj = ratingBar.getTag();
                // The state setters' setRating also reaches here; only the user's rating is sent.
                if (obj != null && fromUser) {//注意Rtb  刷新的时候也会监听
                    final int position = (int) obj;
                    // The position came from a tag set at an earlier bind, so it is checked
                    // against the current list size before it is used.
                    if (position < mList.size()) {
                        AllCouponsModel.CouponBean uDiscountBean = mList.get(position);
                        // The rating is sent as a whole-number string, for example 3.5 becomes
                        // (int) 3 and then "3".
                        APIRequest.scoreCoupon(uDiscountBean.getCouponId(), "" + (int) rating, new Callback() {
                            @Override
                            public void onResponse(Call call, Response response) {
                                ResponseDto body = (ResponseDto) response.body();
                                // Only a non-null body updates the local status. On a failure the
                                // coupon stays uncommented.
                                if (body != null) {
                                    // The rated position, whatever row the bar shows by now.
                                    scoreRatingBar(position, (int) rating);//刷新
                                }
                            }

                            @Override
                            public void onFailure(Call call, Throwable t) {
                                LogUtils.d("星星评分：失败：：");
                                // mList is unchanged here; it is passed to onDataChange, the same
                                // call the handler makes after a success.
                                onDataChange(mList);
                                CommonUPlusgoUtils.showShortToast(R.string.connot_connect_server_please_checknet);
                            }
                        });
                    }

                }
            }
        });
        return vh;
    }

    @Override
    protected void setData2ViewHolder(ViewHolder holder, int position) {                                                                        //Discount数据
        // A position past the list size leaves the row untouched.
        if (position < mList.size()) {
            AllCouponsModel.CouponBean bean = mList.get(position);
            LogUtils.d("AllCouponsMoudel:position:" + position + ":getStatus：" + bean.getStatus());
            UDiscountViewHolder mHolder = (UDiscountViewHolder) holder;
            mHolder.shopnameTxt.setText(bean.getShopName());
            mHolder.goodsnameTxt.setText(bean.getCouponName());
            // Shows the validity label followed by the start and end dates joined by a hyphen.
            mHolder.validateTxt.setText(CommonUPlusgoUtils.getResString(R.string.validatetime) + bean.getDateStart() + "-" + bean.getDateEnd());
            // The price is prefixed with the currency label string.
            mHolder.moneyTxt.setText(CommonUPlusgoUtils.getResString(R.string.money_cn_tag) + bean.getPrice());
            CommonUPlusgoUtils.displayCropCircle(bean.getShopUrl(), mHolder.shopiconImg);
            // A status outside 1, 3, 4 and 5 runs no setter, so the state views keep what the
            // recycled row last showed.
            switch (bean.getStatus()) {
                case 1:
                    setUnuseState(mHolder);
                    break;
                case 3://已点评
                    setCommentedState(mHolder, bean.getScore());
                    break;
                case 4:
                    setUncommentState(mHolder);
                    break;
                case 5://失效状态
                    setInvalideState(mHolder);
                    break;
            }

            // The tags are written after the state setters.
            holder.itemView.setTag(position);
            mHolder.stateRl.setTag(position);
            mHolder.content_rl.setTag(position);
            // The rating listener ignores changes while this tag is null, which is the case until
            // the row's first bind.
            mHolder.scoreRtb.setTag(position);
        }
    }

    /**
     * Invalid is the only state that shows the seal image, with the bar hidden and the state area
     * grey.
     */
    public void setInvalideState(UDiscountViewHolder mHolder) {
        mHolder.stateTxt.setText(R.string.invalid);
        mHolder.stateTxt.setTextColor(CommonUPlusgoUtils.getResColor(R.color.black));
        mHolder.sealImg.setImageResource(R.mipmap.seal);
        mHolder.scoreRtb.setVisibility(View.GONE);
        mHolder.sealImg.setVisibility(View.VISIBLE);
        mHolder.stateRl.setBackgroundResource(R.drawable.shape_bottom_radius_grey);
        mHolder.scoreRtb.setIsIndicator(false);
    }

    /**
     * Uncommented shows an editable, visible bar so the user can rate the coupon.
     */
    public void setUncommentState(UDiscountViewHolder mHolder) {
        mHolder.sealImg.setVisibility(View.GONE);
        mHolder.stateTxt.setText(R.string.uncomments);
        mHolder.stateTxt.setTextColor(CommonUPlusgoUtils.getResColor(R.color.black));
        // Resetting to 0 clears stars left by a recycled row. The rating listener sends nothing
        // for it.
        mHolder.scoreRtb.setRating(0);//设为0
        // A resource id of 0 removes any background left over from the unused or invalid state.
        mHolder.stateRl.setBackgroundResource(0);
        mHolder.scoreRtb.setIsIndicator(false);
        mHolder.scoreRtb.setVisibility(View.VISIBLE);
    }

    /**
     * Shows the stored score as read-only stars, for example a score of 4 shows four stars; this
     * setRating reaches the listener with fromUser false.
     */
    public void setCommentedState(UDiscountViewHolder mHolder, int score) {
        //点过了。消失图标
        mHolder.sealImg.setVisibility(View.GONE);
        // The seal is hidden in this state; setInvalideState sets its own image before it makes
        // the seal visible.
        mHolder.sealImg.setImageResource(R.mipmap.list_use);
        mHolder.stateTxt.setText(R.string.commented);
        mHolder.stateTxt.setTextColor(CommonUPlusgoUtils.getResColor(R.color.black));
        mHolder.stateRl.setBackgroundResource(0);
        mHolder.scoreRtb.setRating(score);
        mHolder.scoreRtb.setVisibility(View.VISIBLE);
        mHolder.scoreRtb.setIsIndicator(true);
    }

    /**
     * Unused shows white text on a pink state area with the bar hidden, and tapping that area
     * opens the payment screen.
     */
    public void setUnuseState(UDiscountViewHolder mHolder) {
        mHolder.sealImg.setVisibility(View.GONE);
        mHolder.stateTxt.setText(R.string.use_now);
        mHolder.stateTxt.setTextColor(CommonUPlusgoUtils.getResColor(R.color.white));

        mHolder.stateRl.setBackgroundResource(R.drawable.shape_bottom_radius_pink);
        LogUtils.d("设置mHolder.scoreRtb隐藏");
        mHolder.scoreRtb.setVisibility(View.GONE);
        mHolder.scoreRtb.setIsIndicator(false);
    }


    /**
     * Holds the row's views, looked up once when the row is inflated; stateRl, content_rl and
     * scoreRtb also carry the position tags the listeners read.
     */
    class UDiscountViewHolder extends ViewHolder {
        ImageView shopiconImg;
        TextView shopnameTxt;
        TextView stateTxt;
        TextView goodsnameTxt;
        TextView validateTxt;
        TextView moneyTxt;
        ImageView backroundImg;
        ImageView sealImg;
        RatingBar scoreRtb;
        RelativeLayout stateRl;
        RelativeLayout content_rl;

        public UDiscountViewHolder(View view) {
            super(view);
            shopiconImg = (ImageView) view.findViewById(R.id.shopicon_img);
            shopnameTxt = (TextView) view.findViewById(R.id.shopname_txt);
            stateTxt = (TextView) view.findViewById(R.id.state_txt);
            goodsnameTxt = (TextView) view.findViewById(R.id.goodsname_txt);
            validateTxt = (TextView) view.findViewById(R.id.validate_txt);
            moneyTxt = (TextView) view.findViewById(R.id.money_txt);
            backroundImg = (ImageView) view.findViewById(R.id.backround_img);
            sealImg = (ImageView) view.findViewById(R.id.seal_img);
            scoreRtb = (RatingBar) view.findViewById(R.id.score_rtb);
            stateRl = (RelativeLayout) view.findViewById(R.id.state_rl);
            content_rl = (RelativeLayout) view.findViewById(R.id.content_rl);
        }
    }

}
