/*
 * Shows shops from APIRequest.getUshop in a paged RecyclerView with pull-to-refresh, load-more and
 * a keyword search driven by the host activity. Every trigger sets mCurrentPage and the flags
 * isFirstLoading, isFirstSearching, isSearching and isJustCancelSearch, then calls requestData.
 * The reply comes back to onResponse, and those flags choose its branch. A first load, refresh,
 * new search or cancelled search replaces the shown rows, while later pages are appended. The
 * adapter is built by the first reply that has a body, and load-more reads the last stored reply
 * to decide whether another page exists.
 */
package com.miterix.uplusgo.ui.fragment;

import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.miterix.androidhelper.adapter.ListDropDownAdapter;
import com.miterix.androidhelper.dialog.ProgressDialogUtils;
import com.miterix.androidhelper.utils.LogUtils;
import com.miterix.androidhelper.widget.DropDownMenu;
import com.miterix.uplusgo.R;
import com.miterix.uplusgo.adapter.UShopAdapter;
import com.miterix.uplusgo.api.APIRequest;
import com.miterix.uplusgo.api.NetRequestManager;
import com.miterix.uplusgo.api.receivedto.ResponseDto;
import com.miterix.uplusgo.api.receivedto.UShopModel;
import com.miterix.uplusgo.base.BaseUPlusgoFragment;
import com.miterix.uplusgo.callback.OnSearchListener;
import com.miterix.uplusgo.config.GlobalParameter;
import com.miterix.uplusgo.ui.activity.MainActivity;
import com.miterix.uplusgo.ui.activity.UShopActivity;
import com.miterix.uplusgo.ui.activity.UShopDetailsActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * U家馆---商铺分fragment
 */

public class UShopFragment extends BaseUPlusgoFragment{

    /**
     * Host activity; setSearchLister registers the search callbacks on it.
     */
    private UShopActivity mActivity;
    private RecyclerView mShopsRecView;
    private UShopAdapter mUShopAdapter;
    /**
     * Shops of the most recent reply only; earlier pages live in the adapter, which appends each
     * later page.
     */
    private List<UShopModel.UJiaShop> mList;
    private LinearLayoutManager mLinearLayoutManager;
    private SwipeRefreshLayout mRefreshDataSwrf;
    private ImageView mRecylerViewTipImg;

    private DropDownMenu mDropDownMenu;
    private ListDropDownAdapter typeListDropAdapter, sortListDropAdapter;
    /**
     * Last reply with a body, kept so the load-more callback can read its payload's isLast flag.
     */
    private ResponseDto<UShopModel> uShopModelResponseDto;

    /**
     * Pages are 1-based. Refresh, a new search and a cancelled search reset this to 1; only the
     * load-more callback increments it.
     */
    private int mCurrentPage = 1;

    public  String mSearchTxt;

    /**
     * Rows per request, also handed to openLoadMore as the load-more page size.
     */
    private static final int PAGE_SIZE = 10;

    /**
     * While true, the next search reply replaces the rows instead of appending; a new search, a
     * refresh or a cancel sets it, and the first search reply clears it.
     */
    private boolean isFirstSearching = true;//用来判断每次开启新的搜索

    /**
     * Chooses the search branch in onResponse and makes refresh and load-more resend mSearchTxt.
     */
    private boolean isSearching;//正在搜索中

    /**
     * Makes the first non-first-load reply after a cancel replace the search rows instead of
     * appending to them; that reply clears it.
     */
    private boolean isJustCancelSearch;//刚取消搜索

    /**
     * Controls the progress dialog and the 401 retry. It is cleared only after a response builds
     * the adapter, and refresh sets it again.
     */
    private boolean isFirstLoading = true;//用来判断每次开启是不是第一次访问网络

    /**
     * Drop-down contents, filled in initView with the type list first, then the sort list.
     */
    private List<View> popupViews = new ArrayList<>();
    private String[] headers = {"分类", "排序", "筛选"};
    private String[] headers2 = {"分类", "商圈"};
    String types[] = {"服装","鞋包","美妆","配饰","配饰"};
    String sorts[] = {"商圈1","商圈2","商圈3","商圈4","商圈5"};
    String filters[] = {"休闲","饮品","美食",};

    /**
     * R.layout.id
     *
     * @return
     */
    @Override
    protected int setmResource() {
        return R.layout.fragment_ujiashop;
    }

    /**
     * 初始化数据
     */
    @Override
    protected void initData() {

        // Loads mCurrentPage with no search text; onResponse runs this again after renewing
        // authorization on a 401.
        requestData(mCurrentPage, "", "", "", this);

    }



    /**
     * 请求数据
     * @param pageNo 页码
     * @param searchTxt 搜索关键字
     */
    private void requestData(int pageNo, String searchTxt, String sort, String filter, Callback callback){

        // The dialog stays up until onResponse dismisses it on the next reply; with isFirstLoading
        // false the request runs without it.
        if (isFirstLoading) { //每次开启推荐显示进来请求一次，不是每次切换界面都会请求的
            ProgressDialogUtils.showProgressDialog(getActivity(), R.string.loading);
        }

        // Coordinates come from GlobalParameter, which location() in CommonUPlusgoUtils fills
        // after a successful fix; the two trailing query values are always sent empty.
        APIRequest.getUshop(pageNo, PAGE_SIZE, GlobalParameter.longitude, GlobalParameter.latitude, searchTxt, "", "", callback);

    }

    @Override
    protected void initView() {

        mActivity = (UShopActivity) getActivity();

        //文字筛选菜单栏控件
        ListView typeView = new ListView(getActivity().getApplicationContext());
        typeView.setDividerHeight(0);
        typeListDropAdapter = new ListDropDownAdapter(getActivity().getApplicationContext(), Arrays.asList(types));
        typeView.setAdapter(typeListDropAdapter);
        typeView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {


                mDropDownMenu.closeMenu();
            }
        });
        ListView sortView = new ListView(getActivity().getApplicationContext());
        sortView.setDividerHeight(0);
        sortListDropAdapter = new ListDropDownAdapter(getActivity().getApplicationContext(), Arrays.asList(sorts));
        sortView.setAdapter(sortListDropAdapter);
        sortView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                mDropDownMenu.closeMenu();
            }
        });
        popupViews.add(typeView);
        popupViews.add(sortView);

        /**
         * 初始化view
         */
        mRefreshDataSwrf = (SwipeRefreshLayout) getLayout().findViewById(R.id.refresh_data_swrf);
        mRefreshDataSwrf.setColorSchemeResources(R.color.bg_orange);
        // Refresh reloads page 1 as if it were the first load, keeping the search text while a
        // search is active so the results stay filtered.
        mRefreshDataSwrf.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                //刷新 -- 去掉原来所有的，重新获取
                // Before the first load succeeded there is no list or adapter to clear yet.
                if (mUShopAdapter != null) {
                    mList.clear();
                    mUShopAdapter.setNewData(mList);
                }
                String searchTxt = isSearching ? mSearchTxt : "";
                mCurrentPage = 1;
                isFirstLoading = true;//刷新数据为相当于是第一次加载
                // Also makes a reply during a search replace the rows rather than append to them.
                isFirstSearching = true;

                requestData(mCurrentPage, searchTxt, "", "", UShopFragment.this);

            }
        });

        mShopsRecView = (RecyclerView) getLayout().findViewById(R.id.goods_rcv);
        mRecylerViewTipImg = (ImageView) getLayout().findViewById(R.id.recylerView_tip_img);
        mLinearLayoutManager = new LinearLayoutManager(getActivity().getApplicationContext());
        mLinearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mShopsRecView.setLayoutManager(mLinearLayoutManager);


        setSearchLister();


    }



    @Override
    public void onResponse(Call call, Response response) {

        // Any reply ends both the pull-to-refresh spinner and the progress dialog.
        if (mRefreshDataSwrf.isRefreshing()) {
            mRefreshDataSwrf.setRefreshing(false);
        }
        ProgressDialogUtils.dismissProgressDialog();
        // A 401 renews client authorization and retries through initData only while isFirstLoading
        // holds, so a 401 on a later page is dropped without a retry; the retry sends no search
        // text.
        if (response.code()==401){
            if (isFirstLoading) {
                NetRequestManager.getInstance().clientOAuth();
                initData();
            }
        } else {
            uShopModelResponseDto = (ResponseDto<UShopModel>) response.body();
            // Retrofit leaves the body null for error statuses, so such replies change nothing on
            // screen.
            if (uShopModelResponseDto != null) {
                mList = uShopModelResponseDto.getPayload().getShops();

                if (!isSearching) {//没有正在搜索
                    if (isFirstLoading) {//第一次加载数据
                        LogUtils.d("isFirstLoading：true");
                        // After a refresh the adapter already exists, and initAdapter takes its
                        // setNewData branch because isFirstLoading is still true here; the flag
                        // must be cleared only after this call.
                        initAdapter();
                        isFirstLoading = false;
                    } else {
                        if (isJustCancelSearch) {//刚取消搜索
                            isJustCancelSearch = false;
                            // onCancelSearch leaves the search rows in the adapter, so this
                            // replacement is what removes them.
                            mUShopAdapter.setNewData(mList);
                        } else {
                            // An ordinary next page is appended with load-more kept on; the
                            // end-of-data check lives in the load-more callback.
                            mUShopAdapter.notifyDataChangedAfterLoadMore(mList, true);
                        }

                    }
                } else {//正在搜索中
                    if (isFirstSearching) {
                        LogUtils.d("isFirstSearching：true");
                        isFirstSearching =false;
                        // A search before the first load succeeded builds the adapter.
                        if (mUShopAdapter == null) {
                            initAdapter();
                            isFirstLoading = false;
                        } else {
                            mUShopAdapter.setNewData(mList);//第一次搜索
                        }
                    } else {
                        LogUtils.d("isFirstSearching：false");
                        // Later pages of the same search are appended.
                        mUShopAdapter.notifyDataChangedAfterLoadMore(mList, true);
                    }
                }

                // Follows the size of this reply alone, not the total rows shown.
                if (mList != null && mList.size() > 0) {//有数据
                    mRecylerViewTipImg.setVisibility(View.GONE);
                } else {
                    mRecylerViewTipImg.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    //设置搜索监听
    private void setSearchLister() {
        mActivity.setOnSearchLister(new OnSearchListener() {
            @Override
            public void onTextComplete(String searchTxt) {
                LogUtils.d("start searching："+searchTxt);
                // TextUtils.equals counts two nulls as equal. After a cancel, when mSearchTxt is
                // null, any non-null text, even an empty one, starts a search, while resending the
                // current text is ignored.
                if (!TextUtils.equals(searchTxt, mSearchTxt)) {
                    mSearchTxt = searchTxt;
                    // Every new search starts at page 1 and replaces the list.
                    isSearching = true;//正在搜索中
                    isFirstSearching = true;
                    mCurrentPage = 1;

                    if (mUShopAdapter != null) {
                        mList.clear();
                        mUShopAdapter.setNewData(mList);
                    }

                    requestData(mCurrentPage, searchTxt, "", "", UShopFragment.this);
                }
            }

            @Override
            public void onCancelSearch() {
                if (isSearching) {//有搜索记录才进行
                    mSearchTxt = null;
                    isJustCancelSearch = true;//刚刚取消搜索
                    isFirstSearching = true;//本次取消，重新初始化
                    isSearching = false;
                    // The reply then takes the non-search branch. There, isJustCancelSearch makes
                    // page 1 replace the search rows, or the adapter is built if no first load has
                    // succeeded yet.
                    mCurrentPage = 1;
                    requestData(mCurrentPage, "", "", "", UShopFragment.this);
                }

            }
        });
    }

    /**
     * 初始化模块
     */
    public void initAdapter() {
        if (mUShopAdapter == null) {
            // The adapter starts on the first reply's list.
            mUShopAdapter = new UShopAdapter(R.layout.item_ushop_main, mList);
            mUShopAdapter.setOnRecyclerViewItemChildClickListener(new BaseQuickAdapter.OnRecyclerViewItemChildClickListener() {
                @Override
                public void onItemChildClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
                    // Looked up by position in the adapter, so it matches the rows now shown.
                    UShopModel.UJiaShop shop = (UShopModel.UJiaShop) baseQuickAdapter.getItem(position);
                    switch (view.getId()){
                        case R.id.see_detail_img:
                            LogUtils.d("jump to see ushop detail");
                            // Only the see_detail_img child opens the details screen, passing the
                            // shop id as the shopId extra.
                            Intent intent = new Intent(getActivity(), UShopDetailsActivity.class);

                            intent.putExtra("shopId",shop.getShopId());
                            getActivity().startActivity(intent);
                            break;
                    }
                }
            });
            // Load-more is on from the start; a reply whose payload says isLast turns it off
            // through the callback below.
            mUShopAdapter.openLoadMore(PAGE_SIZE, true);


            mUShopAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
                @Override
                public void onLoadMoreRequested() {
                    // Posted so that the adapter changes and the request start after the current
                    // RecyclerView callback returns, not during its scroll or layout pass.
                    mShopsRecView.post(new Runnable() {
                        @Override
                        public void run() {
                            // With no stored reply yet, nothing is requested.
                            if (uShopModelResponseDto != null && uShopModelResponseDto.getPayload() != null) {

                                if (uShopModelResponseDto.getPayload().isLast()) {//没有更多数据了，遍历数据结束

                                    // Ends load-more without adding rows.
                                    mUShopAdapter.notifyDataChangedAfterLoadMore(false);
                                } else {

                                    String searchTxt = isSearching ? mSearchTxt : "";
                                    // The page advances before the request: with page 3 shown, the
                                    // request asks for page 4.
                                    mCurrentPage++;

                                    requestData(mCurrentPage, searchTxt, "", "", UShopFragment.this);
                                }
                            }
                        }
                    });
                }
            });
            mShopsRecView.setAdapter(mUShopAdapter);

        } else {
            // Reached when the adapter exists: a first-load or refresh reply replaces the rows,
            // and any other reply appends them.
            if (isFirstLoading) {
                mUShopAdapter.setNewData(mList);
            } else {
                mUShopAdapter.notifyDataChangedAfterLoadMore(mList, true);
            }

        }
    }


    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // On becoming visible the host's top title is set to the shop tab name; the cast requires
        // the host to be a MainActivity.
        if (!hidden) {
            //显示当前页
            ((MainActivity)getActivity()).changeTopMiddleTittle(R.string.tab_ujiashop);
        }
    }

}
