/*
 * Shows one shop's details. It reads a shop id from the launching intent, requests the shop
 * through APIRequest with this activity as the callback, and fills the views in onResponse. The
 * reply's image URLs feed a ViewPager through ImageAdapter, while ViewPagerListener keeps an
 * "n/total" counter in step. Its recommended shops fill a vertical RecyclerView whose rows open a
 * WebviewActivity on their url. mImgsSize, set from the reply, is shared by the adapter's page
 * count and the counter text, and the phone icon reads the model that onResponse stored.
 */
package com.miterix.uplusgo.ui.activity;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.miterix.androidhelper.dialog.ProgressDialogUtils;
import com.miterix.androidhelper.ui.activity.WebviewActivity;
import com.miterix.androidhelper.utils.LogUtils;
import com.miterix.uplusgo.R;
import com.miterix.uplusgo.adapter.UShopDetailRecommendsAdapter;
import com.miterix.uplusgo.api.APIRequest;
import com.miterix.uplusgo.api.receivedto.ResponseDto;
import com.miterix.uplusgo.api.receivedto.UShopDetailModel;
import com.miterix.uplusgo.base.BaseUPlusgoActivity;
import com.miterix.uplusgo.utils.CommonUPlusgoUtils;

import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

/**
 * @description: UShop详情
 */
public class UShopDetailsActivity extends BaseUPlusgoActivity {

    @Bind(R.id.shopinfo_vp)
    ViewPager shopinfoVp;
    @Bind(R.id.pic_count_txt)
    TextView picCountTxt;
    @Bind(R.id.store_txt)
    TextView storeTxt;
    @Bind(R.id.address_txt)
    TextView addressTxt;
    @Bind(R.id.recommend_shop_rcv)
    RecyclerView recommendRcv;
    @Bind(R.id.work_daytime)
    TextView workDaytime;
    @Bind(R.id.ushop_detatil_scrlv)
    ScrollView ushopDetatilcrlv;

    private ImageAdapter mImageAdapter;
    private UShopDetailRecommendsAdapter mRecommondAdapter;
    /**
     * Stays -1 when the intent carries no id, and then no request is made.
     */
    private int shopId = -1;// 商家ID

    /**
     * The whole reply is kept because ImageAdapter reads the image URLs from it each time it
     * builds a page.
     */
    private ResponseDto<UShopDetailModel> mUShopDetail;// 商家详情
    private UShopDetailModel mUShopDetailModel;// 商家详情
    private List<UShopDetailModel.RecommendsBean> mRecommonds;// 推荐商家

    /**
     * Set from the reply before the pager adapter is attached; getCount and the counter both
     * depend on it.
     */
    private int mImgsSize;// 详情图片数量
    private LinearLayoutManager mLinearLayoutManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ujiashop_details);
        onPageStart(R.string.analy_ushop_detail);
        ButterKnife.bind(this);
        setView_Listener();

        // A missing extra yields the default -1, which skips the request below.
        shopId = getIntent().getIntExtra("shopId", -1);
        if (shopId != -1) {
            geUshopDetail();
        }
        PERMISSIONS = new String[]{Manifest.permission.CALL_PHONE};
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        onPageEnd(R.string.analy_ushop_detail);
    }

    private void setView_Listener() {
        initTopBar();
        mLinearLayoutManager = new LinearLayoutManager(getApplicationContext());
        mLinearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);// 竖向
        recommendRcv.setLayoutManager(mLinearLayoutManager);
    }

    private void geUshopDetail() {
        ProgressDialogUtils.showProgressDialog(this, R.string.loading);
        // The result returns through this activity's onResponse, since the activity is passed as
        // the callback; the pending call is kept in netCall.
        netCall = APIRequest.getUshopDetail(shopId, this);
    }

    @Override
    public void onResponse(Call call, Response response) {
        super.onResponse(call, response);
        LogUtils.d("ushop detail");
        // The body is cast to the detail reply type; a null body leaves every view as it was.
        mUShopDetail = (ResponseDto<UShopDetailModel>) response.body();

        if (mUShopDetail != null) {
            ushopDetatilcrlv.setVisibility(View.VISIBLE);

            mUShopDetailModel = mUShopDetail.getPayload();
            LogUtils.d("ushop detail success");
            storeTxt.setText(mUShopDetailModel.getScreenName());
            // The two address parts are joined with no separator between them.
            addressTxt.setText(mUShopDetailModel.getAddress() + mUShopDetailModel.getAddress2());

            LogUtils.d("worktime=" + mUShopDetailModel.getWorkDays() + " ," + mUShopDetailModel.getTimeStart());
            String time = "";
            String workDaytimeStr = mUShopDetailModel.getWorkDays();
            // The opening hours fall back to the full-day text when either the start or the end
            // time is missing.
            if (mUShopDetailModel.getTimeStart() != null && mUShopDetailModel.getTimeEnd() != null) {
                time = mUShopDetailModel.getTimeStart() + "-" + mUShopDetailModel.getTimeEnd();
            } else {
                time = CommonUPlusgoUtils.getResString(R.string.fullday_buisiness);
            }

            // Unless the string contains the character 8, each comma-separated entry is trimmed,
            // parsed and used as a 1-based index into the weekday array. For example, "1, 3,5"
            // becomes weekday[0]、weekday[2]、weekday[4], followed by the time. A string containing
            // 8 shows the workDate8 text instead.
            if (!workDaytimeStr.contains("8")) {
                String[] worktimeArry = workDaytimeStr.split(",");
                workDaytimeStr = "";
                String[] weekdayArry = CommonUPlusgoUtils.getResStringArry(R.array.weekday);
                for (int i = 0; i < worktimeArry.length; i++) {
                    int j = Integer.parseInt(worktimeArry[i].trim());
                    // The last day gets no separator, so the list runs straight into the comma
                    // before the time.
                    if (i == worktimeArry.length - 1) {
                        workDaytimeStr += weekdayArry[j - 1];
                    } else {
                        workDaytimeStr += (weekdayArry[j - 1] + "、");
                    }
                }
                workDaytime.setText(workDaytimeStr + "，" + time);
            } else {
                workDaytime.setText(CommonUPlusgoUtils.getResString(R.string.workDate8) + "，" + time);
            }


            // The image count has to be known before the pager adapter below is created.
            mImgsSize = mUShopDetailModel.getUrls().size();
            mRecommonds = mUShopDetailModel.getRecommends();

            // Adapters are created only for the first reply that arrives.
            if (mImageAdapter == null) {
                mImageAdapter = new ImageAdapter();
                // The counter starts at 1/N, or at 0/0 when there are no images; for example, 3
                // URLs give 1/3.
                picCountTxt.setText((mImgsSize > 0 ? 1 : 0) + "/" + mImgsSize);
                shopinfoVp.setAdapter(mImageAdapter);
                shopinfoVp.addOnPageChangeListener(new ViewPagerListener());
            }

            if (mRecommondAdapter == null) {
                mRecommondAdapter = new UShopDetailRecommendsAdapter(R.layout.item_ujiashop_detail_recommend, mRecommonds);
                mRecommondAdapter.setOnRecyclerViewItemClickListener(new BaseQuickAdapter.OnRecyclerViewItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {
                        onEvent(R.string.analy_view_ushopinfo, -1, null);
                        Intent intent = new Intent(UShopDetailsActivity.this, WebviewActivity.class);
                        // The clicked row's position selects the adapter item, whose url is passed
                        // to the web view under the key "url".
                        UShopDetailModel.RecommendsBean recommendsBean = mRecommondAdapter.getItem(position);
                        intent.putExtra("url", recommendsBean.getUrl());
                        startActivity(intent);
                    }
                });
                recommendRcv.setAdapter(mRecommondAdapter);
            }

        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.phone_img:
                onEvent(R.string.analy_call_ushop_phone, -1, null);
                // Uses the model stored by onResponse, so this tap relies on a reply having
                // arrived first.
                CommonUPlusgoUtils.showPhoneDialog(mUShopDetailModel.getTel(), this);
                break;
            default:
                break;
        }
    }

    class ViewPagerListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrollStateChanged(int state) {
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int index) {
            // Page indexes start at 0, so page 0 shows 1/N.
            picCountTxt.setText((index + 1) + "/" + mImgsSize);
        }

    }

    class ImageAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return mImgsSize;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Each page object is the ImageView itself, so an identity check is enough.
            return view == object;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the ImageView that instantiateItem added for this page.
            container.removeView((View) object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Takes the URL at this page's position from the stored reply; the pager asks only for
            // positions below mImgsSize.
            String shopUrl = mUShopDetail.getPayload().getUrls().get(position);
            ImageView iv = new ImageView(UShopDetailsActivity.this);
            // FIT_XY stretches the image to fill the page without keeping its aspect ratio.
            iv.setScaleType(ImageView.ScaleType.FIT_XY);
            CommonUPlusgoUtils.displayImg(shopUrl, iv);
            container.addView(iv);
            return iv;
        }
    }

}
