/*
 * Listens for incoming sound signals through the host MainActivity, shows a searching animation
 * while listening, and turns each received code into a server request. The reply arrives in
 * onResponse, which opens any returned URL in a web view, flags an unread coupon when one is
 * granted, and saves or refreshes a Sonic row keyed by resource id and user. The isReceiveingWave
 * flag is the state shared by receiveWave, startReceiveWave and stopReceiveWave. Hiding, pausing
 * or a received signal stop listening; becoming visible again or tapping the reply image restarts
 * it. initView must run first, since it binds every view and the animation used by the other
 * methods.
 */
package com.miterix.uplusgo.ui.fragment;

import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.miterix.androidhelper.utils.LogUtils;
import com.miterix.uplusgo.R;
import com.miterix.uplusgo.api.APIRequest;
import com.miterix.uplusgo.api.receivedto.ResponseDto;
import com.miterix.uplusgo.api.receivedto.UExploreModel;
import com.miterix.uplusgo.api.senddto.BDModel;
import com.miterix.uplusgo.base.BaseUPlusgoFragment;
import com.miterix.uplusgo.base.BaseUPlusgoWebviewActivity;
import com.miterix.uplusgo.callback.OnReceiveSonicListener;
import com.miterix.uplusgo.config.GlobalParameter;
import com.miterix.uplusgo.greendao.dao.UserUtils;
import com.miterix.uplusgo.greendao.domain.Sonic;
import com.miterix.uplusgo.greendao.domain.User;
import com.miterix.uplusgo.greendao.gen.SonicDao;
import com.miterix.uplusgo.greendao.helper.DaoHelper;
import com.miterix.uplusgo.ui.activity.MainActivity;
import com.miterix.uplusgo.ui.activity.ReceiveSonicHistoryActivity;
import com.miterix.uplusgo.utils.CommonUPlusgoUtils;

import de.greenrobot.dao.query.Query;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Response;

public class UExploreFragment extends BaseUPlusgoFragment {

    /* UI Utilities */
    private MainActivity mActivity;
    private ImageView mReplyImg;
    private ImageView mSearchingImg;
    /**
     * Taken from mSearchingImg's background in initView, and started and stopped together with
     * listening.
     */
    private AnimationDrawable  mSearchingAnimation;
    private ImageView mReceiveHistoryImg;
    private TextView mShowReceiveSonicTipTxt;

    /* Mit2 Utilities */
    private boolean isReceiveingWave;

    /* Utils */
    private MediaPlayer mMediaPlayer;



    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int setmResource() {
        return R.layout.fragment_uexplore;
    }

    @Override
    protected void setListener() {
            mReplyImg.setOnClickListener(this);
            mReceiveHistoryImg.setOnClickListener(this);
    }

    @Override
    protected void initView() {
        // The cast assumes the host is MainActivity; starting, stopping, navigation and the red
        // point all go through it.
        mActivity = (MainActivity) getActivity();
        mReplyImg = (ImageView) getLayout().findViewById(R.id.reply_img);
        mSearchingImg = (ImageView) getLayout().findViewById(R.id.seaching_img);
        mReceiveHistoryImg = (ImageView) getLayout().findViewById(R.id.receive_history_img);
        mShowReceiveSonicTipTxt = (TextView) getLayout().findViewById(R.id.show_receive_sonic_tip_txt);

        // The layout must give seaching_img an AnimationDrawable background, or this cast fails.
        mSearchingAnimation = (AnimationDrawable) mSearchingImg.getBackground();
        // Listening begins as soon as the views are bound.
        receiveWave(true);
    }

    @Override
    public void onResponse(Call call, Response response) {
        super.onResponse(call, response);
        // Unchecked cast: the body is assumed to have the shape requested by getUExploreBeanByBD2.
        ResponseDto<UExploreModel> uExploreBean = (ResponseDto<UExploreModel>) response.body();

        if(uExploreBean != null) {
            LogUtils.d("UExploreFragment REQUEST NET GET coupon type");
            UExploreModel exploreModel = uExploreBean.getPayload();

            if(exploreModel != null) {
                //保存类型
                int type = -1;
                // Maps the type string to a stored code: COUPON to 1, REDPACKET to 2, PRODUCT to 3
                // and LINK to 5. Any other string leaves -1, which skips the database step but
                // still allows the URL to be opened.
                if (TextUtils.equals("COUPON", exploreModel.getType())) {
                    LogUtils.d("UExploreUPlusgoFragment save COUPUN");
                    type = 1;
                    CommonUPlusgoUtils.getResStringArry(R.array.get_coupon_state);

                    int status = exploreModel.getStatus();
                    // Only status 6 leads to the unread-coupon handling.
                    if(status == 6) {
                        LogUtils.d("display redpoint");
                        handleReceiveCouponSuccess();
                    }


                } else if (TextUtils.equals("PRODUCT", exploreModel.getType())) {
                    LogUtils.d("UExploreUPlusgoFragment save GOODS");
                    type = 3;

                }else if(TextUtils.equals("REDPACKET", exploreModel.getType())){
                    LogUtils.d("UExploreUPlusgoFragment save REDPACKET");
                    type = 2;

                }else if(TextUtils.equals("LINK", exploreModel.getType())){
                    LogUtils.d("UExploreUPlusgoFragment save LINK");
                    type = 5;
                }


                // The URL is opened whatever the type, even when type stays -1.
                if(exploreModel.getUrl() != null){
                    LogUtils.d("UExploreUPlusgoFragment getUrl" + exploreModel.getUrl());
                    Map<String, String> map = new HashMap<String, String>();
                    map.put("analysis_type", CommonUPlusgoUtils.getResString(R.string.analy_show_push_content));
                    map.put("url", exploreModel.getUrl());
                    mActivity.forward(BaseUPlusgoWebviewActivity.class, map);
                }

                //类型已知且有资源id时, 保存或更新记录
                if(type != -1 && exploreModel.getResourceId() != null){
                    // With no saved user id, records are keyed under "0" instead of being dropped.
                    String userId = CommonUPlusgoUtils.getSPString("userId", "0");
                    SonicDao sonicDao = DaoHelper.getDaoSession(getActivity()).getSonicDao();
                    // Matches on both resource id and user and sorts newest first, so index 0 is
                    // the latest record for this pair.
                    Query<Sonic> neededSonic = sonicDao.queryBuilder().where(SonicDao.Properties.ResourceId.eq(exploreModel.getResourceId()),
                            SonicDao.Properties.UserId.eq(userId)).orderDesc(SonicDao.Properties.Time).build();

                    List<Sonic> sonics = neededSonic.list();

                    //如果有该资源id , 更新数据库
                    if(sonics.size() > 0){
                        LogUtils.d("UExploreFragment Has this recorder, update time");
                        // Only the newest match has its time refreshed; older duplicates are left
                        // as they are.
                        Sonic sonic = sonics.get(0);
                        sonic.setTime(new Date());
                        DaoHelper.getDaoSession(getActivity()).getSonicDao().update(sonic);
                    } else {
                        LogUtils.d("UExploreFragment DOSE NOT HAVE this recorder");
                        //如果数据库没有该资源的记录, 加入数据库
                        Sonic sonic = new Sonic(null, new Date(), GlobalParameter.longitude, GlobalParameter.latitude, GlobalParameter.location,
                                type, exploreModel.getTitle(), exploreModel.getContent(),
                                exploreModel.getResourceId(), userId, "test");

                        // A new row is inserted only when no record for this resource and user
                        // exists yet.
                        sonicDao.insert(sonic);
                    }


                }
            }
        }
    }

    /**
     * Marks the stored user as having an unchecked coupon when a user id is saved and that user is
     * found. The red point is shown even when no user is found.
     */
    private void handleReceiveCouponSuccess() {
        String userId = CommonUPlusgoUtils.getSPString("userId", null);
        if (userId != null) {
            LogUtils.d("把未查看优惠存到数据库");
            User user = UserUtils.getUserFromDbByUserId(userId);
            if (user != null) {
                user.setCheckCoupon(false);
                UserUtils.updateUser(user);
            }
        }

        //修改优惠按钮为小红点
        mActivity.showUdiscoutRedPoint(true);
    }


    /**
     * A start request while already receiving is ignored, so beginMIT2 is not called twice. A stop
     * request always runs stopReceiveWave, even when not receiving.
     */
    public void receiveWave(boolean isStart) {
        //已经在接受了就不要重复开启了哈
        if( isStart && isReceiveingWave) {
        } else {
            if(isStart) {
                startReceiveWave();
            } else {
                stopReceiveWave();
            }
        }
    }

    private void startReceiveWave() {
        mSearchingImg.setVisibility(View.VISIBLE);
        mReplyImg.setVisibility(View.GONE);

        mSearchingAnimation.start();
        // The same onReceiveListener instance is handed over on every start.
        mActivity.beginMIT2(onReceiveListener);
        // The flag is set only after the activity has been asked to begin, and it is what
        // receiveWave checks.
        isReceiveingWave = true;

        mShowReceiveSonicTipTxt.setText(R.string.ready_connect_miterix);


    }

    private void stopReceiveWave() {
        mSearchingAnimation.stop();
        mSearchingImg.setVisibility(View.GONE);
        mReplyImg.setVisibility(View.VISIBLE);

        // Stops the activity's receiver and then clears the flag, so the next start request goes
        // through.
        mActivity.MIT2Stop();
        isReceiveingWave = false;

        mShowReceiveSonicTipTxt.setText(R.string.click_me);

    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // When hidden, listening stops and page timing ends. When shown, the title is reset,
        // listening restarts and page timing begins.
        if(hidden) {
            receiveWave(false);
            onPageEnd(R.string.analy_click_click);
        } else {
            mActivity.changeTopMiddleTittle(R.string.app_name);
            receiveWave(true);
            onPageStart(R.string.analy_click_click);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Nothing in this class restarts listening on resume; it restarts on becoming visible or
        // when the reply image is tapped.
        receiveWave(false);
    }

    /**
     * Callbacks from the receiver started in startReceiveWave.
     */
    OnReceiveSonicListener onReceiveListener = new OnReceiveSonicListener() {
        @Override
        public void onReceiveWhithOnUI() {
            // One received signal rings and ends the listening session, so the user must tap reply
            // to listen again.
            ring();
            receiveWave(false);
        }

        @Override
        public void onReceiveBD(String BD) {
            LogUtils.d("UExploreFragment onReceiveBD () ");
            // The coordinates are turned into strings by concatenation.
            BDModel bdMOdel = new BDModel(BD, GlobalParameter.longitude + "", GlobalParameter.latitude + "", "dfd");
            // Passing this fragment sends the reply to onResponse above.
            APIRequest.getUExploreBeanByBD2(bdMOdel, UExploreFragment.this);

        }
    };


    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mMediaPlayer != null) {
            mMediaPlayer.release();
        }
    }

    public void ring() {
        // Created on first use and then reused for every later ring.
        if (mMediaPlayer == null) {
            mMediaPlayer = MediaPlayer.create(getActivity(), R.raw.uu_notify);
        }
        mMediaPlayer.setLooping(false);
        mMediaPlayer.start();
    }

    @Override
    public void onClick(View v) {
        switch( v.getId()) {
            // Tapping reply logs an event and restarts listening, which receiveWave ignores if
            // listening is already on.
            case R.id.reply_img:
                onEvent(R.string.analy_click_clickclick, -1, null);
                receiveWave(true);
                break;
            case R.id.receive_history_img:
                mActivity.forward(ReceiveSonicHistoryActivity.class);
                break;
        }
    }

}
