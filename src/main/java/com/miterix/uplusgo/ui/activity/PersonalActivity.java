/*
 * Shows and edits the signed-in user's profile (portrait, account name, nickname, gender, birthday
 * and region) and offers logout. On create it binds the views and then fetches the profile; the
 * response fills the layout and copies the nickname into the local User row. Each edit comes from
 * the gender or region dialog, the birthday picker or the nickname screen's result. It builds a
 * small key map and sends it through editMeinfo, and the edit response redraws the screen the same
 * way a fetch does. Network results and date-picker events all return as messages to mHandler,
 * which dispatches on msg.what. The portrait follows its own path: camera or album, then crop,
 * then an upload with a dedicated callback.
 */
package com.miterix.uplusgo.ui.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.common.DatePicker;
import com.miterix.androidhelper.callback.RetorfitCallback;
import com.miterix.androidhelper.dialog.CustomDialogUtils;
import com.miterix.androidhelper.dialog.ProgressDialogUtils;
import com.miterix.androidhelper.dialog.address.AddrDialog;
import com.miterix.androidhelper.utils.LogUtils;
import com.miterix.uplusgo.R;
import com.miterix.uplusgo.api.APIRequest;
import com.miterix.uplusgo.api.receivedto.MeInfoModel;
import com.miterix.uplusgo.api.receivedto.ResponseDto;
import com.miterix.uplusgo.base.BaseUPlusgoActivity;
import com.miterix.uplusgo.bean.Address;
import com.miterix.uplusgo.config.GlobalParameter;
import com.miterix.uplusgo.dialog.UPlusgoDialogUtils;
import com.miterix.uplusgo.greendao.dao.UserUtils;
import com.miterix.uplusgo.greendao.domain.User;
import com.miterix.uplusgo.greendao.helper.DaoHelper;
import com.miterix.uplusgo.utils.CommonUPlusgoUtils;
import com.miterix.uplusgo.utils.SelectPicOperation;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 *      个人中心
 */
public class PersonalActivity extends BaseUPlusgoActivity {
    /**
     * CHOOSE_PIC and CHOOSE_GENDER only tell the shared chooser dialog which action to take. They
     * never reach a switch, so CHOOSE_GENDER sharing the value 2 with NET_TYPE_EDITINFO causes no
     * clash.
     */
    private static final int CHOOSE_PIC = 1;
    private static final int CHOOSE_GENDER = 2;
    /**
     * The NET_TYPE codes are case labels in mHandler's switch beside RetorfitCallback.FAILED and
     * the DatePicker codes. REQUEST_CODE_CHANGE_NICKNAME sits beside the SelectPicOperation
     * request codes in onActivityResult, so a duplicate value in either switch would not compile.
     */
    private static final int NET_TYPE_EDITINFO = 2;
    private static final int NET_TYPE_LOGOUT = 3;
    private static final int NET_TYPE_GETINFO = 4;
    private static final int REQUEST_CODE_CHANGE_NICKNAME = 5;

    /**
     * These fields are null until ButterKnife.bind runs in onCreate.
     */
    @Bind(R.id.portrait_img)
    ImageView portraitImg;
    @Bind(R.id.accountname_txt)
    TextView accountnameTxt;
    @Bind(R.id.nickname_info_txt)
    TextView nicknameInfoTxt;
    @Bind(R.id.birthday_info_txt)
    TextView birthdayInfoTxt;
    @Bind(R.id.area_info_txt)
    TextView areaInfoTxt;
    @Bind(R.id.man_rdb)
    RadioButton manRdb;
    @Bind(R.id.woman_rdb)
    RadioButton womanRdb;
    @Bind(R.id.gender_rdg)
    RadioGroup genderRdg;

    /**
     * Created in onCreate. It is asked for the camera Uri again when the camera result arrives, so
     * the same instance must live across the camera launch.
     */
    private SelectPicOperation mPicOperation;
    /**
     * Set from every profile response and from each region pick; the region dialog uses it to
     * preselect the current choice.
     */
    private Address mCurrentAddress;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before ButterKnife.bind, because binding looks the views up in
        // this content.
        setContentView(R.layout.activity_personal);
        // Paired with the onPageEnd in onDestroy under the same string id.
        onPageStart(R.string.analy_personal_center);
        ButterKnife.bind(this);
        initTopBar();
        mPicOperation = new SelectPicOperation(this);
        // Runs last, after the views are bound, because its response writes into them.
        getMeInfo();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        onPageEnd(R.string.analy_personal_center);
    }

    @Override
    public void onClick(View v){
        // Analytics pages started here for portrait, gender and birthday are ended later, when a
        // dialog option is picked or the date picker reports that it closed. The region row starts
        // no page.
        switch (v.getId()){
            case R.id.portrait_rl:              // 更换头像
                onPageStart(R.string.analy_head_portrait);
                showChoosePicOrGenderDialog(CommonUPlusgoUtils.getResString(R.string.photograph),CommonUPlusgoUtils.getResString(R.string.album)
                        ,CommonUPlusgoUtils.getResString(R.string.cancel),CHOOSE_PIC);
                break;
            case R.id.nickname_rl:              // 更换昵称
                Intent intent = new Intent(this, ChangeNicknameActivity.class);
                // The new nickname comes back in onActivityResult under
                // REQUEST_CODE_CHANGE_NICKNAME.
                startActivityForResult(intent,REQUEST_CODE_CHANGE_NICKNAME);
                break;
            case R.id.gender_rl:                // 更换性别
                onPageStart(R.string.analy_gender);
                showChoosePicOrGenderDialog(CommonUPlusgoUtils.getResString(R.string.man),CommonUPlusgoUtils.getResString(R.string.woman)
                        ,CommonUPlusgoUtils.getResString(R.string.cancel),CHOOSE_GENDER);
                break;
            case R.id.birthday_rl:              // 出生日期
                onPageStart(R.string.analy_birthday);
                showChooseBirthdayDialog();
                break;
            case R.id.area_rl:                  // 选择地区
                showChooseCityDialog2(mCurrentAddress);
                break;
            case R.id.account_security_rl:      // 账号安全设置
                forward(AccountSecurityActivity.class);
                break;
            case R.id.logout_btn:               // 退出登录
                logout();
                break;
            default:
                break;
        }
    }

    /**
     * 展示选择出生年月日对话框
     */
    private void showChooseBirthdayDialog() {
        DatePicker dataPicker = new DatePicker(this);
        // The picker gets the birthday view and a starting date string. It reports back through
        // mHandler with DatePicker.WHAT_SELECTED, carrying the chosen date, and with
        // DatePicker.WHAT_CLOSED.
        dataPicker.selectDateDialog(birthdayInfoTxt,"1994-01-01",mHandler);
    }

    /**
     * 展示选择照片或者性别对话框
     * @param firstLineTxt  第一条
     * @param secondLineTxt 第二条
     * @param thirdLineTxt  第三条
     * @param chooseType    选择类型
     */
    private void showChoosePicOrGenderDialog(String firstLineTxt,String secondLineTxt,String thirdLineTxt,final int chooseType){
        // For CHOOSE_PIC the three rows mean camera, album and cancel; for gender they mean man,
        // woman and cancel. Every branch ends the analytics page that onClick started for the same
        // type.
        CustomDialogUtils.showChoosePicDialog(this,firstLineTxt,secondLineTxt,thirdLineTxt
                , new CustomDialogUtils.OnClickChooseListener() {
                    @Override
                    public void onClickFirst() {
                        if(chooseType == CHOOSE_PIC){
                            // The camera result returns to onActivityResult as
                            // SelectPicOperation.REQUEST_CAMERA.
                            mPicOperation.selectPicFromCamera();
                            onPageEnd(R.string.analy_head_portrait);
                        }else {
                            Map<String,String> meInfo = new HashMap<String,String>();
                            // onClick passes the man text as the first row, so the first option
                            // sends "0". inflateLayoutByData maps "0" back to manRdb, and likewise
                            // "1" to womanRdb.
                            meInfo.put("gender","0");
                            editMeinfo(meInfo);
                            onPageEnd(R.string.analy_gender);
                        }
                    }

                    @Override
                    public void onClickSecond() {
                        if(chooseType == CHOOSE_PIC){
                            mPicOperation.selectPicFromLocal();
                            onPageEnd(R.string.analy_head_portrait);
                        }else {
                            Map<String,String> meInfo = new HashMap<String,String>();
                            meInfo.put("gender","1");
                            editMeinfo(meInfo);
                            onPageEnd(R.string.analy_gender);
                        }
                    }

                    @Override
                    public void onClickThird() {
                        // Cancel only closes the analytics page; nothing is sent.
                        if(chooseType == CHOOSE_PIC){
                            onPageEnd(R.string.analy_head_portrait);
                        }else {
                            onPageEnd(R.string.analy_gender);
                        }
                    }
                });
    }

    /**
     * 弹出选择城市框
     */
    private void showChooseCityDialog2(Address currentAddress) {
        AddrDialog dialog = new AddrDialog(this);
        // Only an address that exists and reports isNull as false is preselected; otherwise the
        // dialog opens with its own default.
        if (currentAddress != null && !currentAddress.isNull()) {
            dialog.setSelect(currentAddress.toString());
        }
        dialog.setOnOptionsSelectListenerText(new AddrDialog.OnOptionsSelectListenerText() {
            @Override
            public void onOptionsSelect(String options1, String options2, String options3) {
                // All three picked parts are kept locally, but only province and city go to the
                // server, so the third part is lost on the next profile response.
                mCurrentAddress = new Address(options1,options2,options3);
                Map<String,String> meInfo = new HashMap<String,String>();
                meInfo.put("province",options1);
                meInfo.put("city",options2);
                editMeinfo(meInfo);
            }
        });
        dialog.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // A cancelled pick, crop or nickname edit changes nothing. super is still called for
        // every result.
        if(resultCode != RESULT_CANCELED) {
            switch (requestCode) {
                // The SelectPicOperation codes belong to the picture flow: album pick, camera shot,
                // then crop. Both the album and camera paths go on to startPhotoZoom.
                case SelectPicOperation.REQUEST_LOCAL:// 相册请求成功
                    // An album pick carries the chosen image Uri in data. With no data there is
                    // nothing to crop.
                    if(data != null){
                        Uri uri = data.getData();
                        LogUtils.d("请求相册成功：：" + uri);
                        mPicOperation.startPhotoZoom(uri);
                    }
                    break;
                case SelectPicOperation.REQUEST_CAMERA:// 相机请求成功

                    LogUtils.d("请求相机成功：CameraUri：" + mPicOperation.getCameraUri()+",CameraFile："+mPicOperation.getCameraFile());
                    // The camera result does not read data; it crops the Uri that mPicOperation
                    // stored when the camera was launched.
                    mPicOperation.startPhotoZoom(mPicOperation.getCameraUri());
                    break;
                // Placing default before the later cases does not change matching, because every
                // case ends in break. Unknown codes do nothing here.
                default:
                    break;
                // The crop result. The cropped file is found through preferences, not through data.
                case SelectPicOperation.REQUEST_CROP: // 将图片设置在ImageView中
                    LogUtils.d("裁剪图片完毕：：");
                    if(data != null){
                        getImageToView();
                    }
                    break;
                case REQUEST_CODE_CHANGE_NICKNAME: // 修改昵称
                    LogUtils.d("REQUEST_CODE_CHANGE_NICKNAME:修改昵称");
                    if(data != null){
                        Bundle bundle = data.getExtras();
                        // Reads the extra named exactly "new_ncikname", spelling included. Only
                        // that one key is sent, and the screen redraws when the edit response
                        // comes back.
                        String newNickName = bundle.getString("new_ncikname");
                        LogUtils.d("newNickName==="+newNickName);
                        Map<String,String> meInfo = new HashMap<String,String>();
                        meInfo.put("nickName",newNickName);
                        editMeinfo(meInfo);
                    }
                    break;
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 把裁剪后的图片放到ImageView中，并展示到界面
     */
    private void getImageToView() {
        // The cropped file's path is read from the "savePhotofile" preference and sent as an
        // image/png body.
        String photoPath = CommonUPlusgoUtils.getSPString("savePhotofile",null);
        LogUtils.d("裁剪之后的图片photoPath = " + photoPath);
        File file = new File(photoPath);
        RequestBody requestFile =
                RequestBody.create(MediaType.parse("image/png"), file);
        // This progress dialog is dismissed in both onResponse and onFailure.
        ProgressDialogUtils.showProgressDialog(this, R.string.loading);
        APIRequest.uploadImage(requestFile, new Callback() {
            @Override
            public void onResponse(Call call, Response response) {
                LogUtils.d("upload image response code" + response.code());
                ProgressDialogUtils.dismissProgressDialog();
                // The callback is untyped, so the body is cast here. A null body or a code other
                // than "SUCCESS" leaves the portrait unchanged and shows no message.
                ResponseDto<Map<String,String>> responseDto = (ResponseDto<Map<String,String>>) response.body();
                if (responseDto != null) {
                    LogUtils.d("upload image response onResponse" + response.code());
                    if("SUCCESS".equals(responseDto.getCode())){
                        // The payload's "iconUrl" entry is the new image address. It is shown
                        // cropped to a circle and also saved into the local User row for the
                        // stored userId.
                        String  iconUrl = responseDto.getPayload().get("iconUrl");
                        CommonUPlusgoUtils.displayCropCircle(iconUrl,portraitImg);

                        //把图片地址存放在用户的Model中
                        String userId = CommonUPlusgoUtils.getSPString("userId",null);
                        // Without a stored userId or a matching row, only the screen is updated.
                        if(userId != null){
                            User user = UserUtils.getUserFromDbByUserId(userId);
                            if (user != null) {
                                user.setIconUrl(iconUrl);
                                UserUtils.updateUser(user);
                            }
                        }

                    }
                }
            }

            @Override
            public void onFailure(Call call, Throwable t) {
                LogUtils.d("upload image response Throwable" + t.toString());
                ProgressDialogUtils.dismissProgressDialog();
                // Any transport failure ends with the same cannot-reach-server toast.
                CommonUPlusgoUtils.showShortToast(R.string.connot_connect_server_please_checknet);
            }
        });
    }

    /**
     * 将数据填充到布局中
     *
     * @param me
     */
    private void inflateLayoutByData(MeInfoModel me) {
        // Rebuilt on every fetch or edit response, so the region dialog always preselects the
        // latest server values, street included.
        mCurrentAddress = new Address(me.getProvince(),me.getCity(),me.getStreet());
        // A null name or nickname leaves the view's current text in place.
        if (me.getUserName() != null){
            accountnameTxt.setText(me.getUserName());
        }
        if (me.getNickName() != null){
            nicknameInfoTxt.setText(me.getNickName());
            // 把昵称保存在用户的Model中
            String userId = CommonUPlusgoUtils.getSPString("userId",null);
            if (userId != null){
                User user = UserUtils.getUserFromDbByUserId(userId);
                if (user != null) {
                    user.setNickName(me.getNickName());
                    // The nickname is written straight through the DAO session, while the portrait
                    // and logout paths go through UserUtils.updateUser.
                    DaoHelper.getDaoSession(this).getUserDao().update(user);
                }
            }
        }
        // The region is shown only when both parts are present; for example, province "A" and city
        // "B" display as "A/B".
        if(me.getProvince() != null && me.getCity() != null){
            areaInfoTxt.setText(me.getProvince() + "/" + me.getCity());
        }

        // The birthday text and portrait are set without a null check, unlike the fields above.
        birthdayInfoTxt.setText(me.getBirthDate());
        CommonUPlusgoUtils.displayCropCircle(me.getIconUrl(),portraitImg);
        if (me.getGender() != null) {
            // The gender string is parsed as an int: 0 checks manRdb, 1 checks womanRdb, and any
            // other number leaves both buttons as they were.
            switch (Integer.parseInt(me.getGender())) {
                case 0:
                    manRdb.setChecked(true);
                    break;
                case 1:
                    womanRdb.setChecked(true);
                    break;
            }
        }
    }

    /**
     * 获取用户的资料
     */
    private void getMeInfo() {
        // The dialog is dismissed in onGetMeInfoResponse, or in mHandler's FAILED case.
        ProgressDialogUtils.showProgressDialog(this, R.string.loading);
        RetorfitCallback getMeCallback = new RetorfitCallback(this, NET_TYPE_GETINFO, mHandler);
        APIRequest.getMeInfo(getMeCallback);
    }

    /**
     * 修改用户资料：Gender、Birthday、NickName、Province/City(头像单独处理)
     * @param meInfoMap
     */
    private void editMeinfo(Map<String,String> meInfoMap){
        // Only the changed keys are sent. The reply arrives as NET_TYPE_EDITINFO and is handled by
        // onGetMeInfoResponse, which refills the layout from the returned payload.
        ProgressDialogUtils.showProgressDialog(this, R.string.loading);
        RetorfitCallback editMeinfoCallback = new RetorfitCallback(this, NET_TYPE_EDITINFO, mHandler);
        APIRequest.editMeInfo(meInfoMap, editMeinfoCallback);
    }

    /**
     * 注销登录
     */
    private void logout() {
        ProgressDialogUtils.showProgressDialog(this, R.string.loading);
        RetorfitCallback logoutCallback = new RetorfitCallback(this, NET_TYPE_LOGOUT, mHandler);
        APIRequest.logout(logoutCallback);
    }

    /**
     * 注销登录回调
     *
     * @param response
     */
    private void onLogoutResponse(Response response) {
        LogUtils.d("logout response code:" + response.code());
        ProgressDialogUtils.dismissProgressDialog();
        // There are three outcomes. A 500 shows a toast. A 401 clears the stored tokens, userId
        // and global token and returns to MainActivity, but does not touch the local User row.
        // Anything else is judged by the body's code.
        if(response.code() == 500) {
            CommonUPlusgoUtils.showShortToast(R.string.logout_exception);
        }else if(response.code() == 401){
            CommonUPlusgoUtils.putSPString("logined_token", null);
            CommonUPlusgoUtils.putSPString("refresh_token", null);
            CommonUPlusgoUtils.putSPString("userId", null);
            GlobalParameter.loginedToken = null;
            forward(MainActivity.class);
            finish();

        }else {
            // A null body ends with only the progress dialog dismissed.
            ResponseDto<MeInfoModel> responseDto = (ResponseDto<MeInfoModel>) response.body();
            if (responseDto != null) {
                LogUtils.d("logout response:getMsg=" + responseDto.getMsg() + " getcode=" + responseDto.getCode());
                if ("SUCCESS".equals(responseDto.getCode())) {
                    // 把Token设置为空，并更新Model
                    User user = UserUtils.getUserFromDbByUserId(CommonUPlusgoUtils.getSPString("userId", null));
                    if (user != null) {
                        user.setAccess_token(null);
                        user.setRefresh_token(null);
                        UserUtils.updateUser(user);
                    }
                    CommonUPlusgoUtils.putSPString("logined_token", null);
                    CommonUPlusgoUtils.putSPString("refresh_token", null);
                    CommonUPlusgoUtils.putSPString("userId", null);
                    GlobalParameter.loginedToken = null;

                    forward(MainActivity.class);
                    // finish removes this screen, so Back does not return to a logged-out profile.
                    finish();
                } else {
                    CommonUPlusgoUtils.showShortToast(R.string.logout_exception);
                }
            }
        }
    }

    /**
     * 获取用户的资料回调
     * @param response
     */
    private void onGetMeInfoResponse(Response response){
        // The dialog opened by getMeInfo or editMeinfo is closed before the result is read.
        ProgressDialogUtils.dismissProgressDialog();
        String loginedToken = CommonUPlusgoUtils.getSPString("logined_token",null);
        // The session is treated as expired only when a 401 arrives while a token is still stored.
        // The token is cleared before the dialog opens. A 401 with no stored token falls to the
        // else branch and reads the body like any other response.
        if(response.code() == 401 && loginedToken != null){
            CommonUPlusgoUtils.putSPString("logined_token",null);
            UPlusgoDialogUtils.showTextDialog(this, R.string.login_invalidate, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Closing the dialog opens the login screen and ends this one.
                    forward(LoginActivity.class);
                    finish();
                }
            });
        }else{
            ResponseDto<MeInfoModel> responseDto = (ResponseDto<MeInfoModel>) response.body();
            if (responseDto != null) {
                // The payload goes straight to inflateLayoutByData, so edit and fetch replies
                // redraw the whole screen.
                MeInfoModel me = responseDto.getPayload();
                inflateLayoutByData(me);
            }
        }
    }

    /**
     * The no-argument Handler uses the looper of the thread that builds it. Activity field
     * initialisers run on the main thread, so these cases may touch the views.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case NET_TYPE_LOGOUT:
                    onLogoutResponse((Response) msg.obj);
                    break;
                // An edit reply is handled exactly like a fetch reply, including the 401 session
                // check.
                case NET_TYPE_EDITINFO:
                    LogUtils.d("getMeInfo response NET_TYPE_EDITINFO");
                    onGetMeInfoResponse((Response) msg.obj);
                    break;
                case NET_TYPE_GETINFO:  // 获取用户的资料成功回调
                    LogUtils.d("getMeInfo response NET_TYPE_GETINFO");
                    onGetMeInfoResponse((Response) msg.obj);
                    break;
                // A failed request only closes the progress dialog; no message is shown.
                case RetorfitCallback.FAILED: // 关闭进度框
                    ProgressDialogUtils.dismissProgressDialog();
                    break;
                case DatePicker.WHAT_SELECTED:    // 选择生日成功，提交生日
                    // The picker's message object is converted to a string and sent as
                    // "birthDate".
                    String birthday = msg.obj.toString();
                    Map<String,String> map = new HashMap<>();
                    map.put("birthDate",birthday);
                    editMeinfo(map);
                    break;
                case DatePicker.WHAT_CLOSED:  // 生日选择页面统计结束
                    // Ends the birthday analytics page that onClick started.
                    onPageEnd(R.string.analy_birthday);
                    break;
            }
        }
    };


}
