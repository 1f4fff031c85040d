/*
 * Runs the main screen: a four-tab bar plus a left drawer that shows the user's avatar and
 * nickname. onCreate starts a token refresh and a request for the current promotion, then builds
 * the views. On each onResume, the login token is read from shared preferences. If it is present,
 * getMeInfo is called with this activity as callback; onResponse fills the drawer header and saves
 * or updates the user in the local database. On 401, it clears the stored token and prompts for
 * login. On failure, the header falls back to the database record found via the stored userId. The
 * promotion is shown once in a dialog and saved to the database.
 */
package com.miterix.uplusgo.ui.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.miterix.androidhelper.utils.LogUtils;
import com.miterix.androidhelper.widget.MainNavigateTabBar;
import com.miterix.uplusgo.R;
import com.miterix.uplusgo.api.APIRequest;
import com.miterix.uplusgo.api.NetRequestManager;
import com.miterix.uplusgo.api.receivedto.ActivityModel;
import com.miterix.uplusgo.api.receivedto.MeInfoModel;
import com.miterix.uplusgo.api.receivedto.ResponseDto;
import com.miterix.uplusgo.base.BaseReceiveSonicActivity;
import com.miterix.uplusgo.base.BaseUPlusgoWebviewActivity;
import com.miterix.uplusgo.base.UPlusgoCaptureActivity;
import com.miterix.uplusgo.config.GlobalParameter;
import com.miterix.uplusgo.dialog.UPlusgoDialogUtils;
import com.miterix.uplusgo.greendao.dao.ActivityUtils;
import com.miterix.uplusgo.greendao.dao.UserUtils;
import com.miterix.uplusgo.greendao.domain.Activities;
import com.miterix.uplusgo.greendao.domain.User;
import com.miterix.uplusgo.ui.fragment.UExploreFragment;
import com.miterix.uplusgo.ui.fragment.UMapFragment;
import com.miterix.uplusgo.utils.CommonUPlusgoUtils;

import java.util.Date;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * MainActivity 需要接受 声波
 */
public class MainActivity extends BaseReceiveSonicActivity {
    /**
     * Request code passed when starting the scanner from the drawer.
     */
    private static final int REQUEST_SCAN = 1;
    private DrawerLayout mDrawerLayout;
    private ImageView mProtraitImg;
    private TextView mNicknameTxt;
    private Dialog mShowActivitydialog;
    private MainNavigateTabBar mMainNavigateTabBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.drawer_mainactivity);
        // Sets this screen's list in the inherited PERMISSIONS field. It includes RECORD_AUDIO, as
        // this activity must receive sound.
        PERMISSIONS = new String[]{
                "android.permission.RECORD_AUDIO",
                "android.permission.INTERNET",
                "android.permission.ACCESS_COARSE_LOCATION",
                "android.permission.ACCESS_FINE_LOCATION",
                "android.permission.ACCESS_NETWORK_STATE",
                "android.permission.ACCESS_WIFI_STATE",
                "android.permission.CAMERA"
        };
      /**
       * 如果进入App就马上刷新token 这时是否还是原来的token
       */
        LogUtils.d("MainActivity refreshToken");
      // Both this refresh and getCurrentActivity are asynchronous, so they run while initView is
      // still setting up the layout.
      NetRequestManager.getInstance().refreshToken(this); // 刷新token
        LogUtils.d("MainActivity 获取当前活动情况 ");
      getCurrentActivity(); //获取当前活动情况
        // initView has to run before setListener, because setListener uses mDrawerLayout, which
        // initView assigns; swapping them would dereference null.
        initView();
        setListener();
    }

  private void setListener() {
        mDrawerLayout.addDrawerListener(new DrawerLayout.SimpleDrawerListener() {
            @Override
            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);
                onPageStart(R.string.analy_slide_menu_drawer);
            }

            @Override
            public void onDrawerClosed(View drawerView) {
                super.onDrawerClosed(drawerView);
                onPageEnd(R.string.analy_slide_menu_drawer);
            }
        });
    }

    public void initView() {
        initTopBar();
        // Tabs are indexed in the order they are added: 0 shop, 1 explore, 2 discount, 3 map.
        // Those indices are hard-coded in setDefaultSelectedTab, onClick, showUdiscoutRedPoint and
        // topRightClickAction, so inserting a tab shifts all of them.
        mMainNavigateTabBar = (MainNavigateTabBar) findViewById(R.id.mainTabBar);
        mMainNavigateTabBar.addTab(UShopActivity.class,
                new MainNavigateTabBar.TabParam(R.mipmap.tab_u_jia_shop, R.mipmap.tab_u_jia_shop_p, getString(R.string.tab_ujiashop)));
        mMainNavigateTabBar.addTab(UExploreFragment.class, new MainNavigateTabBar.TabParam(0, 0, " "));
        mMainNavigateTabBar.addTab(UDiscountActivity.class,
                new MainNavigateTabBar.TabParam(R.mipmap.tab_discount, R.mipmap.tab_discount_p, R.string.poup_history_coupon));
        mMainNavigateTabBar.addTab(UMapFragment.class, new MainNavigateTabBar.TabParam(0, 0, R.string.tab_map), false);
        mMainNavigateTabBar.setDefaultSelectedTab(1);

        mDrawerLayout = (DrawerLayout) findViewById(R.id.main_drawer);
        mProtraitImg = (ImageView) findViewById(R.id.protrait_img);
        mNicknameTxt = (TextView) findViewById(R.id.nickname_txt);
    }

    @Override
    public void onClick(View v) {
        // Personal and advice screens need a login and go through turn2NextActivity. Message and
        // scan open directly and leave the drawer open; setting and about close it after starting.
        switch (v.getId()) {
            case R.id.tab_post_icon:
                mMainNavigateTabBar.setCurrentSelectedTab(1);
                break;
            case R.id.user_info_rl:
                turn2NextActivity(PersonalActivity.class);
                break;
            case R.id.userinfo_center_item:
                turn2NextActivity(PersonalActivity.class);
                break;

            case R.id.message_item:
                forward(MessageActivity.class);
                break;

            case R.id.scan_item:
                Intent intent = new Intent(this, UPlusgoCaptureActivity.class);
                startActivityForResult(intent, REQUEST_SCAN);
                break;

            case R.id.setting_item:
                forward(SettingActivity.class);
                mDrawerLayout.closeDrawer(Gravity.LEFT);
                break;

            case R.id.advice_item:
                turn2NextActivity(AdviceActivity.class);
                mDrawerLayout.closeDrawer(Gravity.LEFT);
                break;
            case R.id.about_txt:
                forward(AboutActivity.class);
                mDrawerLayout.closeDrawer(Gravity.LEFT);
                break;
        }
    }

    /**
     * Only checks whether a token is stored, not whether it is still valid. With no token it shows
     * a toast and opens LoginActivity instead of the target. The drawer is closed in both cases.
     */
    private void turn2NextActivity(Class<? extends Activity> activity) {
        String loginedToken = CommonUPlusgoUtils.getSPString("logined_token", null);
        if (loginedToken != null) {
            LogUtils.d("turn2NextActivity token not null");
            forward(activity);
        } else {
            LogUtils.d("turn2NextActivity token null");
            CommonUPlusgoUtils.showShortToast(R.string.not_logged_in);
            forward(LoginActivity.class);
        }
        mDrawerLayout.closeDrawer(Gravity.LEFT);
    }

    /**
     * Index 2 is the discount tab added in initView.
     */
    public void showUdiscoutRedPoint(boolean isShow) {
        mMainNavigateTabBar.showTipsofRedPoint(2, isShow);
    }

    @Override
    protected void topLeftClickAction() {
        LogUtils.d("click user headurl");
        // Toggles the left drawer: the top-left button closes it if it is open, otherwise opens
        // it.
        if (mDrawerLayout.isDrawerOpen(Gravity.LEFT)) {
            mDrawerLayout.closeDrawer(Gravity.LEFT);
        } else {
            mDrawerLayout.openDrawer(Gravity.LEFT);
        }
    }


    private void test() {

    }

    @Override
    protected void topRightClickAction() {
        mMainNavigateTabBar.setCurrentSelectedTab(3);
    }

    @Override
    protected void onResume() {
        super.onResume();
        displayUserInfo();
    }

    /**
     * Runs on every onResume, so coming back from LoginActivity or PersonalActivity refreshes the
     * header. The stored token is copied into GlobalParameter before getMeInfo so the request uses
     * it.
     */
    private void displayUserInfo() {
        String loginedToken = CommonUPlusgoUtils.getSPString("logined_token", null);
        if (loginedToken != null) {
            /**
             * 获取当前用户的用户信息
             */
            LogUtils.d("MainActivity loginedToken != null: LOGINED");
            GlobalParameter.loginedToken = loginedToken;
            APIRequest.getMeInfo(this);
        } else {
            LogUtils.d("MainActivity loginedToken = null: NOT LOGIN");
            mNicknameTxt.setText(R.string.please_login);
            CommonUPlusgoUtils.displayCropCircle(R.mipmap.default_photo, mProtraitImg);
            showUdiscoutRedPoint(false);

        }
    }

    /**
     * Handles only the getMeInfo callback; getCurrentActivity uses its own anonymous callback.
     */
    @Override
    public void onResponse(Call call, Response response) {
        LogUtils.d("getMeInfo response code:" + response.code());
        // A 401 means the stored token was rejected. The header is first filled from the database,
        // then the dialog is shown only if a token is still stored.
        if (401 == response.code()) {
            LogUtils.d("getMeInfo response 401");
            inflateLayoutByDB();
            String loginedToken = CommonUPlusgoUtils.getSPString("logined_token", null);
            if (loginedToken != null) {
                // Once the token is cleared, later onResume calls take the not-logged-in branch
                // and send no more getMeInfo requests.
                CommonUPlusgoUtils.putSPString("logined_token", null);
                UPlusgoDialogUtils.showTextDialog(this, R.string.login_invalidate, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        UPlusgoDialogUtils.dissmissTextDialog();
                        forward(LoginActivity.class);
                    }
                });
            }
        } else {
            // For non-401 error codes Retrofit gives a null body, so the header and database stay
            // unchanged.
            ResponseDto<MeInfoModel> responseDto = (ResponseDto<MeInfoModel>) response.body();
            if (responseDto != null && responseDto.getPayload() != null) {
                MeInfoModel meInfoModel = responseDto.getPayload();
                inflateLayoutByData(meInfoModel);
                // The userId preference written here is the key inflateLayoutByDB later uses, so
                // the offline fallback only works after one successful response with an id.
                if (meInfoModel.getId() != null) {
                    User currentUser = UserUtils.getUserFromDbByUserId(meInfoModel.getId());
                    CommonUPlusgoUtils.putSPString("userId", meInfoModel.getId());
                    String refreshToken = CommonUPlusgoUtils.getSPString("refresh_token", null);
                    // A new record takes its icon, nickname and location from the response and
                    // GlobalParameter. An existing record only gets its two token fields replaced,
                    // so its stored icon and nickname are not refreshed here.
                    if (currentUser == null) { // 如果数据库没有记录，则新增，如果当前有用户的token和refresh_token存在，则覆盖
                        User user = new User(null, meInfoModel.getId(), meInfoModel.getIconUrl(), meInfoModel.getNickName(), meInfoModel.getUserName(), GlobalParameter.loginedToken, refreshToken,
                                true, GlobalParameter.longitude, GlobalParameter.latitude, GlobalParameter.location, new Date());
                        UserUtils.insertUser(user);
                    } else { // 如果不为空则修改token相关
                        currentUser.setAccess_token(GlobalParameter.loginedToken);
                        currentUser.setRefresh_token(refreshToken);
                        UserUtils.updateUser(currentUser);
                    }
                }
            }
        }
    }

    @Override
    public void onFailure(Call call, Throwable t) {
        // On a network failure the header is filled from the last saved user.
        inflateLayoutByDB();
    }

    //从数据库获取头像和昵称
    private void inflateLayoutByDB() {
        // If no user is found, the global token is cleared but the stored preference token is
        // kept, so the next onResume retries getMeInfo.
        String userId = CommonUPlusgoUtils.getSPString("userId", null);
        User currentUser = UserUtils.getUserFromDbByUserId(userId);
        if (currentUser != null) {
            CommonUPlusgoUtils.displayCropCircle(currentUser.getIconUrl(), mProtraitImg);
            mNicknameTxt.setText(currentUser.getNickName());
        } else {
            mNicknameTxt.setText(R.string.please_login);
            CommonUPlusgoUtils.displayCropCircle(R.mipmap.default_photo, mProtraitImg);
            GlobalParameter.loginedToken = null;
        }
    }

    /**
     * 设置头像和昵称，优惠劵狂的小红点是否出现
     */
    private void inflateLayoutByData(MeInfoModel meInfoModel) {
        // The red point depends on the local user record, so on the first login it stays hidden
        // until onResponse has inserted the record and a later response reads it.
        if (meInfoModel != null) {
            CommonUPlusgoUtils.displayCropCircle(meInfoModel.getIconUrl(), mProtraitImg);
            mNicknameTxt.setText(meInfoModel.getNickName());
            if (meInfoModel.getId() != null) {
                User currentUser = UserUtils.getUserFromDbByUserId(meInfoModel.getId());
                if (currentUser != null) {
                    LogUtils.d("MainActivity userId != null: 设置当前用户是否有没有查看过的优惠" + currentUser.getCheckCoupon());
                    // A user whose coupons have not been checked gets the red point on the
                    // discount tab.
                    if (!currentUser.getCheckCoupon()) {//当前有没有查看过的优惠券 则显示小红点
                        showUdiscoutRedPoint(true);
                    } else {
                        showUdiscoutRedPoint(false);
                    }
                } else {
                    LogUtils.d("MainActivity userId = null: 设置当前用户有没有查看过的优惠");
                    showUdiscoutRedPoint(false);
                }
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Finishes the main screen when an activity started with request code 0 returns result
        // code 1.
        if (requestCode == 0 && resultCode == 1) {
            finish();
        }
    }

    /**
     * 获取当前活动
     */
    public void getCurrentActivity() {
        // An anonymous callback keeps this response away from the activity's own onResponse, which
        // expects a MeInfoModel body.
        APIRequest.getCurrentActivity(new Callback() {
            @Override
            public void onResponse(Call call, Response response) {
                ResponseDto<ActivityModel> responseDto = (ResponseDto<ActivityModel>) response.body();
                if (responseDto != null) {
                    LogUtils.d("获取当前活动情况 onResponse body != null " + responseDto.getCode());
                    final ActivityModel activityModel = responseDto.getPayload();
                    // The payload may be null; showActivityDialog does nothing in that case.
                    showActivityDialog(activityModel);
                }
            }

            @Override
            public void onFailure(Call call, Throwable t) {
                LogUtils.d("获取当前活动情况 Throwable = " + t.toString());
            }
        });
    }

    /**
     * 显示当前启动页弹出框
     */
    public void showActivityDialog(final ActivityModel activityModel) {
        if (activityModel != null) {
            mShowActivitydialog = new Dialog(this, R.style.dialog);
            View v = LayoutInflater.from(this).inflate(R.layout.dialog_activity, null);
            mShowActivitydialog.setContentView(v);
            mShowActivitydialog.setCanceledOnTouchOutside(true);
            // The activity record is saved each time the dialog is shown, so the database holds
            // the latest title, content, images and link.
            mShowActivitydialog.show();
            saveMessage2DB(activityModel);
            ImageView activityImg = (ImageView) v.findViewById(R.id.activity_img);
            CommonUPlusgoUtils.displayImg(activityModel.getDetailImageUrl(), activityImg);

            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onEvent(R.string.analy_click_activity_detail, -1, null);
                    // Without a link, a tap only logs the event and the dialog stays open; it can
                    // still be closed by touching outside.
                    if (activityModel.getLink() != null) {
                        forward(BaseUPlusgoWebviewActivity.class, "url", activityModel.getLink());
                        mShowActivitydialog.dismiss();
                    }
                }
            });
        }
    }

    /**
     * @param activityModel (保存活动记录到数据库；若数据库没有该对象则新增；若有则更新对应数据库记录亲)
     */
    private void saveMessage2DB(final ActivityModel activityModel) {
      List<Activities> savedActivities = ActivityUtils.getActivityListById(activityModel.getId());
        String imgDetail;
        // Null image URLs are replaced by fixed placeholder strings before saving, so the database
        // columns never receive null here.
        if (activityModel.getDetailImageUrl() != null) {
            imgDetail = activityModel.getDetailImageUrl();
        } else {
            imgDetail = "img_detail_null";
        }
        String img;
        if (activityModel.getImageUrl() != null) {
            img = activityModel.getImageUrl();
        } else {
            img = "img";
        }
      // If several records share the id, only the first is updated.
      if (savedActivities.size() > 0) {
        LogUtils.i("已有该条的 活动记录 更新活动内容");
        Activities activities = savedActivities.get(0);
            activities.setImageUrl(img);
            activities.setDetailImageUrl(imgDetail);
            activities.setLink(activityModel.getLink());
            activities.setTitle(activityModel.getTitle());
            activities.setContent(activityModel.getContent());
        ActivityUtils.upadte(activities);
      } else {
            LogUtils.i(" 数据库没有 活动记录");
            // Falls back to "0" as the owner id when no user id has been stored yet.
            String userId = CommonUPlusgoUtils.getSPString("userId", "0");
            Activities aModel = new Activities(null, activityModel.getId(), userId, activityModel.getTitle(), activityModel.getContent(), img,
                    imgDetail, activityModel.getLink());
        ActivityUtils.insert(aModel);
      }
    }

    /**
     * Starts at 0, so on the first Back press the elapsed time is always over 2000 ms and the hint
     * toast is shown.
     */
    private long mExitTime = 0;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
    if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getAction() == KeyEvent.ACTION_DOWN)) {
      // Example: a press at t=10000 shows the toast and sets mExitTime. A second press at t=11500
      // is 1500 ms later, so the app finishes and the process exits. A press at t=12500 instead
      // shows the toast again and resets the timer.
      if ((System.currentTimeMillis() - mExitTime) > 2000) {
        CommonUPlusgoUtils.showShortToast(R.string.one_more_exit_app);
        mExitTime = System.currentTimeMillis();
      } else {
        finish();
        System.exit(0);
      }
      return true;
    }
    return super.onKeyDown(keyCode, event);
  }
}
