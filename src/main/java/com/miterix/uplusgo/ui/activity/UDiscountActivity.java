/*
 * Shows the signed-in user's coupons in a vertical list, and lets the user filter them by status
 * from a popup of radio buttons opened at the top bar's right button. onCreate builds the views;
 * initData then updates the stored user's coupon flag and requests every status. Each request goes
 * out through findCoupon with this activity as the callback, and onResponse fills or refreshes a
 * single adapter. lastCheckId links the popup and the requests: it skips a request when the same
 * option is picked again, and it restores the checked button when the popup reopens. Tapping a row
 * opens the detail or payment screen, and a DATA_CHANGED result reloads everything.
 */
package com.miterix.uplusgo.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.miterix.androidhelper.dialog.ProgressDialogUtils;
import com.miterix.androidhelper.utils.LogUtils;
import com.miterix.uplusgo.R;
import com.miterix.uplusgo.adapter.UDiscountAdapter2;
import com.miterix.uplusgo.api.APIRequest;
import com.miterix.uplusgo.api.receivedto.AllCouponsModel;
import com.miterix.uplusgo.api.receivedto.ResponseDto;
import com.miterix.uplusgo.base.BaseUPlusgoActivity;
import com.miterix.uplusgo.greendao.dao.UserUtils;
import com.miterix.uplusgo.greendao.domain.User;
import com.miterix.uplusgo.utils.CommonUPlusgoUtils;
import com.miterix.uplusgo.views.PopupWindowOperation;

import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

/**
 * 我的页面--优惠赛选:
 * 1.在各个界面中选择的状态有一定的记忆效应
 */
public class UDiscountActivity extends BaseUPlusgoActivity {
    @Bind(R.id.recommend_shop_rcv)
    RecyclerView mRecommendShopRcv;
    @Bind(R.id.recylerView_tip_frl)
    FrameLayout recylerViewTipFrl;

    private LinearLayoutManager mLinearLayoutManager;
    /**
     * The top bar's right area; it anchors the popup, and its size and screen position set the
     * popup's offset.
     */
    private RelativeLayout topLayoutRight;
    /**
     * 弹出的PopupWindow的控件
     */
    private RadioButton mCheckAll, mUnuse, mUncomments, mCommented, mInvalid;

    /**
     * Created once in initView from popupwindow_udiscount; its content view supplies the five
     * radio buttons and their group.
     */
    private PopupWindowOperation popupWindowOperation;
    //存储上一次的优惠券状态，下次进来后，默认该状态
    private int lastCheckId = -1;

    /**
     * Holds the five options; it is used only to set which one shows as checked when the popup
     * opens.
     */
    private RadioGroup searchRgp;
    /**
     * Null until the first response with a body; later responses put their data into this same
     * instance.
     */
    private UDiscountAdapter2 mDiscountAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The order matters: the layout must be set before ButterKnife.bind, and bind must run
        // before initView touches mRecommendShopRcv; initData comes last so the list has its
        // layout manager before any response.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_udiscount);
        onPageStart(R.string.analy_coupon_list);
        ButterKnife.bind(this);

        initView();
        initData();
    }

    /**
     * 默认查询所有状态的优惠券
     */
    protected void initData() {
        // With no stored userId, or no matching user row, the flag step is skipped and coupons are
        // still requested.
        String userId = CommonUPlusgoUtils.getSPString("userId", null);
        if (userId != null) {
            User user = UserUtils.getUserFromDbByUserId(userId);
            if (user != null) {
                // Writes to the database only when the flag is false, so the update happens once
                // and later visits leave the row alone.
                if (!user.getCheckCoupon()) {
                    user.setCheckCoupon(true);
                    UserUtils.updateUser(user);
                }
            }
        }
        // "6" is the status code this screen sends for all coupons, the same code the all button
        // sends.
        findCoupon("6");
    }

    private void initView() {
        initTopBar();
        // topBar is set up by initTopBar, so that call must come first.
        topLayoutRight = topBar.right_rl;
        mLinearLayoutManager = new LinearLayoutManager(this);
        mLinearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecommendShopRcv.setLayoutManager(mLinearLayoutManager);
        popupWindowOperation = new PopupWindowOperation(this, R.layout.popupwindow_udiscount);
        View view = popupWindowOperation.getContentView();
        mCheckAll = (RadioButton) view.findViewById(R.id.mcheck_all);
        mUnuse = (RadioButton) view.findViewById(R.id.unuse);
        mUncomments = (RadioButton) view.findViewById(R.id.muncomments);
        mCommented = (RadioButton) view.findViewById(R.id.mcommented);
        mInvalid = (RadioButton) view.findViewById(R.id.minvalid);
        searchRgp = (RadioGroup) view.findViewById(R.id.search_rgp);

        // The activity is the click listener for all five buttons; onClick tells them apart by
        // view id.
        mCheckAll.setOnClickListener(this);
        mUnuse.setOnClickListener(this);
        mUncomments.setOnClickListener(this);
        mCommented.setOnClickListener(this);
        mInvalid.setOnClickListener(this);
    }

    public void findCoupon(String stutas) {
        // The dialog opens before the request; the activity is passed as the callback, so the
        // answer arrives in onResponse.
        ProgressDialogUtils.showProgressDialog(UDiscountActivity.this, R.string.loading);
        APIRequest.findCoupon(stutas, UDiscountActivity.this);
    }


    @Override
    public void onClick(View v) {
        // Every option closes the popup, but it asks the server only when it differs from
        // lastCheckId, and then it stores its own id. Example: after picking unuse, picking unuse
        // again only closes the popup, while picking minvalid sends "5". Because lastCheckId
        // starts at -1, the first tap on all sends "6" again even though initData already did.
        switch (v.getId()) {
            case R.id.mcheck_all:
                LogUtils.d("优惠赛选mcheck_all");
                popupWindowOperation.dismissPopupWindow();
                if (lastCheckId != R.id.mcheck_all) {
                    findCoupon("6");
                    lastCheckId = v.getId();
                }
                break;

            case R.id.unuse:
                LogUtils.d("优惠赛选unuse");
                popupWindowOperation.dismissPopupWindow();
                if (lastCheckId != R.id.unuse) {
                    findCoupon("1");
                    lastCheckId = v.getId();
                }
                break;
            case R.id.muncomments:
                LogUtils.d("优惠赛选muncomments");
                popupWindowOperation.dismissPopupWindow();
                if (lastCheckId != R.id.muncomments) {
                    findCoupon("4");
                    lastCheckId = v.getId();
                }
                break;
            case R.id.mcommented:
                LogUtils.d("优惠赛选mcommented");
                popupWindowOperation.dismissPopupWindow();
                if (lastCheckId != R.id.mcommented) {
                    findCoupon("3");
                    lastCheckId = v.getId();
                }
                break;
            case R.id.minvalid:
                LogUtils.d("优惠赛选minvalid");
                popupWindowOperation.dismissPopupWindow();
                if (lastCheckId != R.id.minvalid) {
                    findCoupon("5");
                    lastCheckId = v.getId();
                }
                break;
        }

    }

    @Override
    protected void topRightClickAction() {
        LogUtils.d("优惠赛选");
        openFilterPopupWindow();
    }

    private void openFilterPopupWindow() {
        // Logs the analytics event every time the popup opens.
        onEvent(R.string.analy_select_coupon, -1, null);
        int[] point = new int[2];
        topLayoutRight.getLocationOnScreen(point);
        int dx = CommonUPlusgoUtils.dip2px(25);
        int dy = CommonUPlusgoUtils.dip2px(10);
        // The popup is anchored at the top right: x is the button's width less 25 dp, and y sits
        // 10 dp below the button's bottom edge on screen. Example: a button 120 px wide at screen
        // y 50 and 90 px tall, with dx 50 and dy 20, gives x 70 and y 160.
        popupWindowOperation.openPopupWindow(topLayoutRight, Gravity.TOP | Gravity.RIGHT, topLayoutRight.getWidth() - dx, point[1] + topLayoutRight.getHeight() + dy, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Restores the last chosen option; before any choice, all shows as checked, which matches
        // the initial "6" request.
        if (lastCheckId != -1) {
            searchRgp.check(lastCheckId);
        } else {
            searchRgp.check(R.id.mcheck_all);
        }
        // The arrow points up while the popup is open; the dismiss listener, set again on each
        // open, turns it back down however the popup closes.
        topBar.setRightBackgroundResource(R.mipmap.list_button_up);
        popupWindowOperation.getPopupWindow().setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                topBar.setRightBackgroundResource(R.mipmap.list_button_down);
            }
        });
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closes the popup so its window does not outlive the activity; onPageEnd pairs with the
        // onPageStart call in onCreate.
        popupWindowOperation.dismissPopupWindow();
        onPageEnd(R.string.analy_coupon_list);
    }

    @Override
    public void onResponse(Call call, Response response) {
        super.onResponse(call, response);
        LogUtils.d("uDiscount：：");
        // A null body leaves the list as it was and shows the empty tip.
        ResponseDto<AllCouponsModel> uDiscount = (ResponseDto) response.body();
        if (uDiscount != null) {
            LogUtils.d("uDiscount：：成功");
            List<AllCouponsModel.CouponBean> udiscounts = uDiscount.getPayload().getCoupons();
            // The adapter and its child-click listener are built only once; later responses, such
            // as a filter change, replace the rows through setNewData.
            if (mDiscountAdapter == null) {
                mDiscountAdapter = new UDiscountAdapter2(R.layout.item_udiscount2, udiscounts);
                mDiscountAdapter.setOnRecyclerViewItemChildClickListener(new BaseQuickAdapter.OnRecyclerViewItemChildClickListener() {
                    @Override
                    public void onItemChildClick(BaseQuickAdapter baseQuickAdapter, View view, final int position) {
                        // The item is read from the adapter at click time, so it comes from the
                        // data of the current filter.
                        AllCouponsModel.CouponBean uDiscountBean = (AllCouponsModel.CouponBean) baseQuickAdapter.getItem(position);
                        // Only the content and state areas of a row lead anywhere; a child click
                        // with any other id does nothing here.
                        switch (view.getId()) {
                            case R.id.content_rl:
                                clickContentRl(uDiscountBean);
                                break;
                            case R.id.state_rl:
                                clickStateRl(uDiscountBean);
                                break;
                        }
                    }
                });
                mRecommendShopRcv.setAdapter(mDiscountAdapter);
            } else {
                mDiscountAdapter.setNewData(udiscounts);
            }
            // The tip frame covers the empty case: it shows for zero coupons and hides otherwise.
            if (udiscounts.size() > 0) {
                recylerViewTipFrl.setVisibility(View.GONE);
            } else {
                recylerViewTipFrl.setVisibility(View.VISIBLE);
            }
        } else {
            recylerViewTipFrl.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 进入优惠卷详情
     *
     * @param uDiscountBean
     */
    private void clickContentRl(AllCouponsModel.CouponBean uDiscountBean) {
        // Request code 11; onActivityResult does not read request codes, so only the result code
        // that the detail screen sets matters.
        Intent intent = new Intent(UDiscountActivity.this, UDiscountDetailActivity.class);
        intent.putExtra("couponId", uDiscountBean.getCouponId());
        LogUtils.d("getCouponId" + uDiscountBean.getCouponId());
        startActivityForResult(intent, 11);
    }

    private void clickStateRl(AllCouponsModel.CouponBean uDiscountBean) {
        // Status 1 goes to ReceiveSonicToPayActivity with the coupon id and name; status 3 and
        // every other value fall through to the detail screen.
        switch (uDiscountBean.getStatus()) {
            case 1://未使用状态
                Intent intent = new Intent(UDiscountActivity.this, ReceiveSonicToPayActivity.class);
                LogUtils.d("couponId==" + uDiscountBean.getCouponId());
                intent.putExtra("couponId", uDiscountBean.getCouponId());
                intent.putExtra("couponname", uDiscountBean.getCouponName());
                startActivityForResult(intent, 10);
                break;
            case 3://已评论
            default:
                Intent intent1 = new Intent(UDiscountActivity.this, UDiscountDetailActivity.class);
                intent1.putExtra("couponId", uDiscountBean.getCouponId());
                LogUtils.d("getCouponId" + uDiscountBean.getCouponId());
                startActivityForResult(intent1, 10);
                break;
        }
    }


    /**
     * 数据未更改
     */
    public static final int DATA_NOCHANGE = 1;
    /**
     * 数据更改了
     */
    public static final int DATA_CHANGED = 2;

    /**
     * 接受返回来的数据，根据ResultCode来判断进行何种操作
     *
     * @param requestCode
     * @param resultCode
     * @param data
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The detail screen sets DATA_NOCHANGE (1) or DATA_CHANGED (2). These differ from
        // RESULT_OK (-1) and RESULT_CANCELED (0), which match no case here. A reload queries
        // status "6" and resets lastCheckId, so the popup shows "all" as checked.
        switch (resultCode) {
            case DATA_NOCHANGE:
                LogUtils.d("UDiscountActivity:onActivityResult:DATA_NOCHANGE");
                break;
            case DATA_CHANGED:
                LogUtils.d("UDiscountActivity:onActivityResult:DATA_CHANGED");
                // After this reload, any filter tap sends a new request, including a tap on all,
                // because lastCheckId is -1.
                lastCheckId = -1;
                initData();
                break;
        }
    }
}
