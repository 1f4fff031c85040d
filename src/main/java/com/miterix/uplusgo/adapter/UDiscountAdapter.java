/*
 * Shows the user's coupons in a list whose rows change with status: use now, rate with stars,
 * rated, or invalid. Click listeners are made once per holder and find their coupon through a
 * position tag that is set on every bind. Tapping the status area opens payment for an unused
 * coupon and the detail screen otherwise; tapping the content opens the detail screen. A user's
 * star rating is sent to the server, and on a non-null reply a message to the handler updates the
 * bean and hands the list to onDataChange.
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

public class UDiscountAdapter extends BaseRecylerViewAdapter<AllCouponsModel.CouponBean> {
    /**
     * Message codes for the handler: a rating was saved, or a coupon was marked used; arg1 always
     * carries the list position.
     */
    private static final int DATA_SCROE =0;
    private static final int DATA_USED =1;

    /**
     * Shared by the status-area listener; each tap builds a new Intent into it.
     */
    private Intent intent;
    // Coupon status: 1 unused, 3 commented, 4 uncommented, 5 invalid
    Handler handler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            AllCouponsModel.CouponBean discountBean=mList.get(msg.arg1);
            switch (msg.what){
                case DATA_SCROE:
                    // Rated: status 3 with the score from arg2, e.g. a 4-star rating stores score
                    // 4, and the next bind shows four read-only stars.
                    discountBean.setStatus(3);
                    discountBean.setScore(msg.arg2);
                    onDataChange(mList);
                    LogUtils.d("Handler:DATA_SCROE");
                    break;
                case DATA_USED:
                    // Used: status 4, which binds as a coupon waiting for a rating.
                    discountBean.setStatus(4);
                    onDataChange(mList);
                    LogUtils.d("Handler:DATA_USED");
                    break;
                default:
                    break;
            }
        }
    };


    public UDiscountAdapter(Activity context, List list) {
        super(context, list);
    }
    /**
     * Queues a DATA_SCROE message, so the bean is changed in handleMessage and not here.
     */
    private void scoreRatingBar(int position,int rating){
        Message msg=new Message();
        msg.what=DATA_SCROE;
        msg.arg1=position;
        msg.arg2=rating;
        handler.sendMessage(msg);
    }
    /**
     * Queues a DATA_USED message for the coupon at this position.
     */
    private void couponUsed(int position){
        Message msg=new Message();
        msg.what=DATA_USED;
        msg.arg1=position;
        handler.sendMessage(msg);
    }

    @Override
    protected ViewHolder setViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView adds the row itself.
        final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_udiscount2, parent, false);

        // Taps on the row itself go to this adapter's own onClick.
        view.setOnClickListener(this);

        final UDiscountViewHolder vh = new UDiscountViewHolder(view);

        // These listeners are made once per holder, so they cannot keep a position; each one reads
        // the tag that setData2ViewHolder writes on every bind.
        vh.stateRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogUtils.d("UDiscountAdaper:setViewHolder:" + (Integer) v.getTag());
                AllCouponsModel.CouponBean uDiscountBean = mList.get((Integer) v.getTag());

                switch (uDiscountBean.getStatus()) {

                    // Unused coupon: opens payment with its id and name, using the same request
                    // code 10 as the detail case below.
                    case 1:
                        intent = new Intent(mContext, ReceiveSonicToPayActivity.class);
                        LogUtils.d("couponId==" + uDiscountBean.getCouponId());
                        intent.putExtra("couponId", uDiscountBean.getCouponId());
                        intent.putExtra("couponname", uDiscountBean.getCouponName());
                        mContext.startActivityForResult(intent, 10);
                        break;
                    // Any other status opens the coupon's details.
                    default:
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
                Intent intent = new Intent(mContext, UDiscountDetailActivity.class);
                intent.putExtra("couponId", mList.get((Integer) v.getTag()).getCouponId());

                LogUtils.d("getCouponId" + mList.get((Integer) v.getTag()).getCouponId());

                // Request code 11, unlike the 10 from the status area, lets the result tell which
                // area was tapped.
                mContext.startActivityForResult(intent, 11);
            }
        });


        vh.scoreRtb.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(final RatingBar ratingBar, final float rating, boolean fromUser) {
                // The tag is null until the first bind writes it.
                Object obj = ratingBar.getTag();
                // Only the user's rating is sent; a bind's own setRating sends nothing.
                if (obj != null && fromUser) {
                    final int position = (Integer) obj;
                    // The list may have shrunk since the bind; a position out of range sends
                    // nothing.
                    if (position < mList.size()) {
                        final AllCouponsModel.CouponBean uDiscountBean = mList.get(position);
                        // The float rating is cut to a whole number sent as text, e.g. 3.5 stars
                        // sends "3".
                        APIRequest.scoreCoupon(uDiscountBean.getCouponId(), "" + (int)rating, new Callback() {
                            @Override
                            public void onResponse(Call call, Response response) {
                                ResponseDto model = (ResponseDto) response.body();
                                // Only a non-null body counts as success. The update targets the
                                // position that was rated, whatever row the bar shows by now.
                                if (model != null) {
                                    // 刷新  该条目数据item
                                    scoreRatingBar(position,(int)rating);
                                }
                            }

                            @Override
                            public void onFailure(Call call, Throwable t) {
                                // On failure the list stays unchanged and is handed to
                                // onDataChange, and the user sees a network toast.
                                LogUtils.d("星星评分：失败：：");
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
    protected void setData2ViewHolder(ViewHolder holder, int position) {
        // A position past the end of the list is skipped, which leaves the holder as it was.
        if (position < mList.size()) {
            AllCouponsModel.CouponBean bean = mList.get(position);
            LogUtils.d("AllCouponsMoudel:position:" + position + ":getStatus：" + bean.getStatus());
            UDiscountViewHolder mHolder = (UDiscountViewHolder) holder;


            mHolder.shopnameTxt.setText(bean.getShopName());
            mHolder.goodsnameTxt.setText(bean.getCouponName());
            mHolder.validateTxt.setText(CommonUPlusgoUtils.getResString(R.string.validatetime) + bean.getDateStart() + "-" + bean.getDateEnd());
            mHolder.moneyTxt.setText(CommonUPlusgoUtils.getResString(R.string.money_cn_tag) + bean.getPrice());


            CommonUPlusgoUtils.displayCropCircle(bean.getShopUrl(),mHolder.shopiconImg);


            // Status picks the state area; any other value leaves it as the recycled holder last
            // showed it.
            switch (bean.getStatus()) {
                case 1:
                    setUnuseState(mHolder);

                    break;
                case 3:
                    setCommentedState(mHolder, bean.getScore());
                    break;

                case 4:
                    setUncommentState(mHolder);
                    break;
                case 5:
                    setInvalideState(mHolder);
                    break;
            }

            // 添加  标签
            holder.itemView.setTag(position);
            // Tags are written again on every bind so that the shared listeners act on this row's
            // current position.
            mHolder.stateRl.setTag(position);
            mHolder.content_rl.setTag(position);
            mHolder.scoreRtb.setTag(position);

        }
    }


    /**
     * Invalid: seal shown, stars hidden, grey status area.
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
     * Rateable: stars shown and editable. setRating(0) clears a recycled bar, and because that
     * call is not from the user the listener sends nothing.
     */
    public void setUncommentState(UDiscountViewHolder mHolder) {
        mHolder.sealImg.setVisibility(View.GONE);
        mHolder.stateTxt.setText(R.string.uncomments);
        mHolder.stateTxt.setTextColor(CommonUPlusgoUtils.getResColor(R.color.black));
        mHolder.scoreRtb.setRating(0);
        mHolder.stateRl.setBackgroundResource(0);
        mHolder.scoreRtb.setIsIndicator(false);
        mHolder.scoreRtb.setVisibility(View.VISIBLE);
    }

    /**
     * Rated: the stored score is shown on a read-only bar so the coupon cannot be rated again, and
     * the seal stays hidden.
     */
    public void setCommentedState(UDiscountViewHolder mHolder, int score) {
        mHolder.sealImg.setVisibility(View.GONE);
        mHolder.sealImg.setImageResource(R.mipmap.list_use);

        mHolder.stateTxt.setText(R.string.commented);
        mHolder.stateTxt.setTextColor(CommonUPlusgoUtils.getResColor(R.color.black));
        mHolder.stateRl.setBackgroundResource(0);
        mHolder.scoreRtb.setRating(score);
        mHolder.scoreRtb.setVisibility(View.VISIBLE);
        mHolder.scoreRtb.setIsIndicator(true);
    }

    /**
     * Unused: pink status area with white "use now" text and no stars.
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
     * Finds every child view once per holder, so binds do no view lookups.
     */
    class UDiscountViewHolder extends BaseRecylerViewAdapter.ViewHolder{
        ImageView shopiconImg,backroundImg,sealImg;
        TextView shopnameTxt,goodsnameTxt,validateTxt,moneyTxt,stateTxt;
        RatingBar scoreRtb;
        RelativeLayout stateRl,content_rl;
        public UDiscountViewHolder(View view) {
            super(view);

            shopiconImg=(ImageView)view.findViewById(R.id.shopicon_img);
            shopnameTxt=(TextView)view.findViewById(R.id.shopname_txt);
            stateTxt=(TextView)view.findViewById(R.id.state_txt);

            goodsnameTxt=(TextView)view.findViewById(R.id.goodsname_txt);
            validateTxt=(TextView)view.findViewById(R.id.validate_txt);
            moneyTxt=(TextView)view.findViewById(R.id.money_txt);

            backroundImg=(ImageView)view.findViewById(R.id.backround_img);
            sealImg=(ImageView)view.findViewById(R.id.seal_img);

            scoreRtb=(RatingBar)view.findViewById(R.id.score_rtb);

            stateRl=(RelativeLayout)view.findViewById(R.id.state_rl);
            content_rl=(RelativeLayout)view.findViewById(R.id.content_rl);
        }
    }
}
