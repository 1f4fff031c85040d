/*
 * Shows the received sound-wave records stored for the current user, filters them by type, and
 * deletes selected ones. onCreate binds views, builds the list and the type popup, loads rows from
 * the database, and then creates the adapter. Two lists share the same record objects:
 * mCopyofSonicList holds every loaded record, while mSonicList holds the filtered rows the adapter
 * shows. The top-right button toggles edit mode, in which taps tick rows, mSelectCount tracks the
 * ticks, and the bottom bar offers select-all and a batch delete that updates both lists and the
 * database.
 */
package com.miterix.uplusgo.ui.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.miterix.androidhelper.ui.activity.ShowContentActivity;
import com.miterix.androidhelper.utils.LogUtils;
import com.miterix.uplusgo.R;
import com.miterix.uplusgo.adapter.ReceiveSonicHistoryAdapter;
import com.miterix.uplusgo.base.BaseUPlusgoActivity;
import com.miterix.uplusgo.base.BaseUPlusgoWebviewActivity;
import com.miterix.uplusgo.greendao.domain.Sonic;
import com.miterix.uplusgo.greendao.gen.SonicDao;
import com.miterix.uplusgo.greendao.helper.DaoHelper;
import com.miterix.uplusgo.utils.CommonUPlusgoUtils;
import com.miterix.uplusgo.views.PopupWindowOperation;

import de.greenrobot.dao.query.Query;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 功能描述:声波接收历史记录
 * PS:点击RecycleView条目分类跳转
 * 1)网址->进入网址{@link BaseUPlusgoWebviewActivity}
 * 2)其他->直接显示文字内容(ShowContentActivity)
 * 记录从本地数据库读取，可按类型筛选，编辑模式下可批量删除
 */
public class ReceiveSonicHistoryActivity extends BaseUPlusgoActivity {
    /** 筛选全部类型 */
    private static final int ALL = -2;
    @Bind(R.id.mDelete_count_txt)
    TextView mDeleteCountTxt;
    /**
     * The rows currently shown, after any type filter; once initAdapter has run, the adapter is
     * backed by this same object, so it is cleared and refilled in place rather than replaced.
     */
    private ArrayList<Sonic> mSonicList = new ArrayList<Sonic>();
    /**
     * 声波数据库
     */
    private SonicDao sonicDao;
    private TextView mCheckAll;
    private TextView coupon;
    private TextView goods;
    private TextView redpacket;
    private TextView text;
    private TextView website;
    private TextView others;
    @Bind(R.id.receive_history_rcv)
    RecyclerView mReceiveHistoryRcv;
    @Bind(R.id.recylerView_tip_frl)
    FrameLayout mRecylerViewTipFrl;
    @Bind(R.id.select_type_fab)
    ImageView mSelectTypeFab;
    private LinearLayoutManager mLinearLayoutManager;
    private PopupWindowOperation mPopupWindowOperation;
    private ReceiveSonicHistoryAdapter mHistoryAdapter;
    private TextView app;
    /**
     * Every record loaded for the user, filled once on the first initAdapter call; type filters
     * always rebuild mSonicList from this list.
     */
    private ArrayList<Sonic >mCopyofSonicList=new ArrayList<>();
    /**
     * 当前编辑状态标识,默认为非编辑状态
     **/
    private boolean isEditMode;
    /**
     * userId falls back to "0" when no id is stored; loginedToken is null when no login is stored.
     */
    private String userId;
    private String loginedToken;


    /*底部控制Views*/
    @Bind(R.id.select_tab_lil)
    LinearLayout mSelectTabLil;
    @Bind(R.id.select_all_txt)
    TextView mSelectAllTxt;

    /**
     * True when every visible row is ticked; it is reset whenever edit mode is entered or left.
     */
    private boolean isSelectAllMode;
    /**
     * A scratch buffer that is cleared and refilled on each delete.
     */
    private ArrayList<Sonic> mDeleteList = new ArrayList<>();
    /**
     * The id of the popup entry that was last applied, starting at -1 so the first choice always
     * filters.
     */
    private int lastCheckId = -1;
    private int mSelectCount=0;//已选项的数量

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // ButterKnife.bind must come before initView, which uses the bound RecyclerView. initData
        // must come before initAdapter, because the first initAdapter call snapshots mSonicList
        // into the master copy.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_receivesonic_history);
        onPageStart(R.string.analy_receiving_record_list);
        ButterKnife.bind(this);
        initView();
        initData();
        initAdapter();
    }

    /**
     * 初始化或刷新Adapter
     */
    private void initAdapter() {
        // On the first call, the loaded rows are snapshotted and the adapter and tap listener are
        // created. On later calls, the adapter is only re-pointed at mSonicList.
        if (mHistoryAdapter == null) {
            mCopyofSonicList.addAll(mSonicList);
            /*第一次填充数据*/
            mHistoryAdapter = new ReceiveSonicHistoryAdapter(R.layout
                    .item_receive_sonic_history,
                    mSonicList);
            mReceiveHistoryRcv.setAdapter(mHistoryAdapter);
            /*item点击事件*/
            mHistoryAdapter.setOnRecyclerViewItemClickListener(new BaseQuickAdapter
                    .OnRecyclerViewItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    if(!isEditMode){
                        Sonic sonic = mHistoryAdapter.getItem(position);
                        /*如果包含http://或者https://*/
                        if (sonic.getContent().contains("http://")||sonic.getContent().contains("https://")) {
                            LogUtils.i("history content is url");
                            /*解析声波的类型*/
                            String[] array = CommonUPlusgoUtils.getResStringArry(R.array.analysis_receive_recorder);
                            int type = sonic.getType();
                            Map<String, String> params = new HashMap<>();
                            // Type values start at 1, so a record of type 1 looks up index 0 of
                            // the analysis label array.
                            params.put("analysis_type", array[type - 1]);
                            params.put("url", sonic.getContent());
                            forward(BaseUPlusgoWebviewActivity.class, params);
                        } else {
                            LogUtils.i("history content is NOT url");
                        forward(ShowContentActivity.class,"接收声波历史纪录文字信息",sonic.getContent());
                        }
                    }else{
                        //在编辑模式下，才开始执行item点击显示编辑UI
                        Sonic sonic=mSonicList.get(position);
                        sonic.setChecked(!sonic.isChecked());
                        mHistoryAdapter.notifyDataSetChanged();
                        // The count is bumped up or down and then clamped to the range from 0 to
                        // the list size. For example, with 3 rows and 2 ticked, ticking the third
                        // makes the count 3, which equals the size, so select-all mode turns on.
                        mSelectCount=sonic.isChecked()?mSelectCount+1:mSelectCount-1;
                        mSelectCount =mSelectCount<=0?0: mSelectCount;
                        mSelectCount =mSelectCount>mSonicList.size()?mSonicList.size(): mSelectCount;
                        isSelectAllMode =mSelectCount!=mSonicList.size()?false:true;
                        setSelectAll_DeleteTextBg();
                    }
                }


            });
        } else {
            mHistoryAdapter.setNewData(mSonicList);

        }
        /*根据数据显示当前列表情况*/
        if (mSonicList != null && mSonicList.size() > 0) {
            mRecylerViewTipFrl.setVisibility(View.GONE);
        } else {
            mRecylerViewTipFrl.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 界面初始化
     */
    private void initView() {
        /*初始化TopBar*/
        initTopBar();
        /*初始化RecycleView*/
        mLinearLayoutManager = new LinearLayoutManager(this);
        mLinearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mReceiveHistoryRcv.setLayoutManager(mLinearLayoutManager);
        /*初始化PopupWindow*/
        mPopupWindowOperation = new PopupWindowOperation(this, R.layout.dialog_select_soinc_type);
        // The popup's content view is created by PopupWindowOperation, so the type entries are
        // looked up in it rather than in the activity layout.
        View contentView = mPopupWindowOperation.getContentView();

        /*初始化相关条目*/
        mCheckAll = (TextView) contentView.findViewById(R.id.mcheck_all);
        app = (TextView) contentView.findViewById(R.id.poup_history_app);
        coupon = (TextView) contentView.findViewById(R.id.poup_history_coupon);
        goods = (TextView) contentView.findViewById(R.id.poup_history_goods);
        redpacket = (TextView) contentView.findViewById(R.id.poup_history_redpacket);
        text = (TextView) contentView.findViewById(R.id.poup_history_text);
        website = (TextView) contentView.findViewById(R.id.poup_history_website);
        others = (TextView) contentView.findViewById(R.id.poup_history_others);

        /*条目点击事件*/
        mCheckAll.setOnClickListener(this);
        app.setOnClickListener(this);
        coupon.setOnClickListener(this);
        goods.setOnClickListener(this);
        redpacket.setOnClickListener(this);
        text.setOnClickListener(this);
        website.setOnClickListener(this);
        others.setOnClickListener(this);
    }

    /**
     * 初始化数据
     * 1)如果user是登录的，那么显示有效数据
     * 2）如果user是没有登录的，显示没有登录的userId=0的数据
     */
    private void initData() {
        /*打开声波历史数据库*/
        sonicDao = DaoHelper.getDaoSession(this).getSonicDao();
        // With no stored login token, rows saved under user id "0" are shown, even if a user id is
        // stored.
        userId = CommonUPlusgoUtils.getSPString("userId", "0");
        loginedToken = CommonUPlusgoUtils.getSPString("logined_token", null);
        Query<Sonic> sonicQuery = null;
        if (userId == null || loginedToken == null) {
            LogUtils.d("ReceiveSonicHistoryActivity " + "user has NOT longin");
            // The query returns the newest records first, because it sorts descending on Time.
            sonicQuery = sonicDao.queryBuilder().where(SonicDao.Properties.UserId
                    .eq("0")).orderDesc(SonicDao.Properties.Time).build();
        } else {
            LogUtils.d("ReceiveSonicHistoryActivity " + "user has login " + "userId=" + userId);
            sonicQuery = sonicDao.queryBuilder().where(SonicDao.Properties.UserId
                    .eq(userId)).orderDesc(SonicDao.Properties.Time).build();
        }

        List<Sonic> sonicList = sonicQuery.list();
        LogUtils.d("history sonicList size：" + sonicList.size());
        // An empty result leaves mSonicList as the initial empty list, so the adapter still gets a
        // non-null list.
        if (sonicList != null && sonicList.size() > 0) {
            mSonicList = (ArrayList<Sonic>) sonicList;
        }
    }

    /**
     * 当全选、删除模式之后，textView显示状态改变
     */
    private void setSelectAll_DeleteTextBg() {
        // With at least one row ticked, the delete label shows the count and turns orange; with
        // none ticked, it shows the plain label on white.
        if (mSelectCount > 0) {
            mDeleteCountTxt.setText(CommonUPlusgoUtils.getContext().getString(R.string.delete_, mSelectCount));
            mDeleteCountTxt.setBackgroundColor(CommonUPlusgoUtils.getResColor(R.color.bg_orange));
        } else {
            mDeleteCountTxt.setText(R.string.delete);
            mDeleteCountTxt.setBackgroundColor(CommonUPlusgoUtils.getResColor(R.color.white));
        }
        // The size check stops an empty list, where 0 equals 0, from showing the cancel-select-all
        // label.
        if (mSonicList.size() > 0 && mSelectCount == mSonicList.size()) {
            mSelectAllTxt.setText(getText(R.string.cancel_select_all));
        } else {
            mSelectAllTxt.setText(getText(R.string.select_all));
        }
    }

    @Override
    protected void topRightClickAction() {
        LogUtils.d("click topbar rightTittle");
        // Passing the current flag flips edit mode. Afterwards, isEditMode being false means edit
        // mode was just left, so the count and every tick are cleared.
        setEditModeUI(isEditMode);
        if (!isEditMode) {
            mSelectCount=0;
            setSelectAll_DeleteTextBg();
            for (int i = 0; i < mSonicList.size(); i++) {
                Sonic sonic = mSonicList.get(i);
                if (sonic.isChecked()) {
                    sonic.setChecked(false);
                }
            }
        }
    }


    /**
     * 根据反转当前模式进行设置
     *
     * @param currentEditMode 当前是否为编辑模式
     */
    private void setEditModeUI(boolean currentEditMode) {
        // currentEditMode is the state being left. When it is true, the button goes back to the
        // edit label, the bottom select/delete bar is hidden, and the type button is shown again.
        // When it is false, the opposite happens.
        isEditMode = !currentEditMode;
        isSelectAllMode = false;//每次进入或退出编辑模式都从未全选开始
        topBar.setRightTitle(currentEditMode?R.string.edit:R.string.complete);
        mSelectTabLil.setVisibility(currentEditMode?View.GONE:View.VISIBLE);
        mSelectTypeFab.setVisibility(currentEditMode?View.VISIBLE:View.GONE);
        mHistoryAdapter.setEditMode(!currentEditMode);
    }



    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.select_type_fab:
                showSelectTypeDialog();
                break;
            case R.id.select_all_txt:
                selectAllSonicHistory();
                break;
            case R.id.mDelete_count_txt:
                deleteSonicHistory();
                break;
            // Choosing the all-types entry again right after itself skips the refilter, because
            // lastCheckId already holds its id.
            case R.id.mcheck_all:
                LogUtils.d("history mcheck_all");
                //全选的情况
                mPopupWindowOperation.dismissPopupWindow();
                if (lastCheckId != R.id.mcheck_all) {
                    selectByType(ALL);
                    lastCheckId = R.id.mcheck_all;
                }
                break;
            case R.id.poup_history_website:
                LogUtils.d("history poup_history_website");
                mPopupWindowOperation.dismissPopupWindow();
                if (lastCheckId != R.id.minvalid) {
                    // Each popup entry maps to one type code: website 5, coupon 1, goods 3, red
                    // packet 2, app 6, text 7 and others 4.
                    selectByType(5);
                    lastCheckId = R.id.poup_history_website;
                }
                break;
            case R.id.poup_history_coupon:
                LogUtils.d("history poup_history_coupon");
                mPopupWindowOperation.dismissPopupWindow();
                if (lastCheckId != R.id.muncomments) {
                    selectByType(1);
                    lastCheckId = R.id.poup_history_coupon;
                }
                break;
            case R.id.poup_history_goods:
                LogUtils.d("history poup_history_goods");
                mPopupWindowOperation.dismissPopupWindow();
                if (lastCheckId != R.id.mcommented) {
                    selectByType(3);
                    lastCheckId = R.id.poup_history_goods;
                }
                break;
            case R.id.poup_history_redpacket:
                LogUtils.d("history poup_history_redpacket");
                mPopupWindowOperation.dismissPopupWindow();
                if (lastCheckId != R.id.minvalid) {
                    selectByType(2);
                    lastCheckId = R.id.poup_history_redpacket;
                }
                break;
            case R.id.poup_history_app:
                LogUtils.d("history poup_history_app");
                mPopupWindowOperation.dismissPopupWindow();
                if (lastCheckId != R.id.unuse) {
                    selectByType(6);
                    lastCheckId = R.id.poup_history_app;
                }
                break;
            case R.id.poup_history_text:
                LogUtils.d("history poup_history_text");
                mPopupWindowOperation.dismissPopupWindow();
                if (lastCheckId != R.id.minvalid) {
                    selectByType(7);
                    lastCheckId = R.id.poup_history_text;
                }
                break;
            case R.id.poup_history_others:
                LogUtils.d("history poup_history_others");
                mPopupWindowOperation.dismissPopupWindow();
                if (lastCheckId != R.id.minvalid) {
                    selectByType(4);
                    lastCheckId = R.id.poup_history_others;
                }
                break;
            default:
                break;
        }
    }




    /*选择全部声波历史记录*/
    private void selectAllSonicHistory() {
        // Select-all works as a toggle. The count jumps straight to the full size or to 0, and
        // every visible row is ticked or cleared to match.
        isSelectAllMode =!isSelectAllMode;
        mSelectCount=isSelectAllMode ?mSonicList.size():0;
        setAllCheckState(isSelectAllMode);
        mHistoryAdapter.notifyDataSetChanged();
        /*改变底部SelectAll&Delete字样*/
        setSelectAll_DeleteTextBg();
    }

    /**
     * 设置列表全选状态
     * @param isCheck 是否选中
     */
    private void setAllCheckState(boolean isCheck) {
        // Only the visible, filtered rows are changed; records hidden by a filter keep their
        // ticks.
        if (mSonicList != null && mSonicList.size() > 0) {
            for (int i = 0; i < mSonicList.size(); i++) {
                LogUtils.d("selectAllSonicHistory");
                mSonicList.get(i).setChecked(isCheck);
            }
        }
    }

    /*删除声波历史记录*/
    private void deleteSonicHistory() {
       // Nothing happens unless at least one row is ticked.
       if(mSelectCount>0){
           mDeleteList.clear();
           for (int i = 0; i < mSonicList.size(); i++) {
               LogUtils.d("deleteSonicHistory");
               Sonic sonic = mSonicList.get(i);
               if (sonic.isChecked()) {
                   mDeleteList.add(sonic);
               }
           }
           // Deleted records are removed from both the visible list and the master copy, so they
           // do not come back when the filter changes.
           mSonicList.removeAll(mDeleteList);
           mCopyofSonicList.removeAll(mDeleteList);
           initAdapter();
           // The count is reset before the labels are refreshed, so the bottom bar returns to its
           // plain state.
           mSelectCount=0;//重置全局计数标识
           /*数据库可以批量删除*/
           if(mDeleteList!=null&&mDeleteList.size()>0){
               // All ticked records are removed from the database in a single transaction, after
               // the in-memory lists are updated.
               DaoHelper.getDaoSession(this).getSonicDao().deleteInTx(mDeleteList);
           }
           /*改变底部SelectAll&Delete字样*/
           setSelectAll_DeleteTextBg();
           // isEditMode is true here, so this call leaves edit mode once the delete is done.
           setEditModeUI(isEditMode);
       }
    }
    /*该类型的声波历史记录*/
    private void selectByType(int type) {
        // The visible list is rebuilt from the master copy: ALL copies every record, and any other
        // code keeps only the records whose type equals it.
        mSonicList.clear();
        if(type==ALL){
            mSonicList.addAll(mCopyofSonicList);
        }else{
            for (Sonic sonic : mCopyofSonicList) {
                if(sonic.getType().intValue()==type){
                    mSonicList.add(sonic);
                }
            }
        }
        // The adapter is refreshed and the empty tip is updated to match the new subset.
        initAdapter();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mPopupWindowOperation.dismissPopupWindow();
        onPageEnd(R.string.analy_receiving_record_list);
        // Clearing the ticks on destroy resets the checked flags on these record objects.
        setAllCheckState(false);
    }




    /**
     * 功能描述:下拉选择通知类型
     */
    public void showSelectTypeDialog(){
        //点击弹出声波接收历史通知类型
        onEvent(R.string.analy_select_receive_record, -1, null);
        /*获取屏幕坐标以显示弹出窗位置*/
        int[] location = new int[2];
        // The type button's screen position is read into location, and location[1] holds its top
        // edge.
        mSelectTypeFab.getLocationOnScreen(location);
        int margin = CommonUPlusgoUtils.dip2px(10);
        // Calling measure(0, 0) measures the popup without size limits, so its height is known
        // before it is shown.
        mPopupWindowOperation.getContentView().measure(0, 0);
        // The y value passed is the button's top, minus the 10 dp margin, minus the popup's
        // height. For example, with the button top at 1600 px, a margin of 30 px and a popup
        // height of 500 px, the value is 1070.
        mPopupWindowOperation.openPopupWindow(mSelectTypeFab, Gravity.TOP, 0, location[1] - margin - mPopupWindowOperation
                .getContentView().getMeasuredHeight(), ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

}
