/*
 * Listens for one sound-encoded signal on a background thread and acts on it. MIT2Receive builds
 * an RSMIT2 receiver and starts a thread that blocks in receive(). A non-null result fires the
 * listener's UI callback, then goes to commonTodoReceiveSoinc. That method classifies the result
 * by its "action" entry, may open a web page or pass a BD string to the listener, and stores it in
 * the greenDAO Sonic table. mRsmit2 and recordThread are shared by the starting thread and
 * MIT2Stop, which the worker thread also calls once receive returns.
 */
package com.miterix.uplusgo.base;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.miterix.androidhelper.ui.activity.WebviewActivity;
import com.miterix.androidhelper.utils.LogUtils;
import com.miterix.uplusgo.callback.OnReceiveSonicListener;
import com.miterix.uplusgo.config.GlobalParameter;
import com.miterix.uplusgo.greendao.domain.Sonic;
import com.miterix.uplusgo.greendao.gen.SonicDao;
import com.miterix.uplusgo.greendao.helper.DaoHelper;
import com.miterix.uplusgo.utils.CommonUPlusgoUtils;
import com.priberio.rsmit.RSMIT2;

import de.greenrobot.dao.query.Query;

import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * 统一管理声音技术
 */
public class BaseReceiveSonicActivity extends BaseUPlusgoActivity {
    private RSMIT2 mRsmit2;
    private Thread recordThread;

    /**
     * Convenience entry that uses this activity both as receiver context and as the thread whose
     * UI loop runs callbacks.
     */
    public void beginMIT2(OnReceiveSonicListener onReceiveListener) {
        MIT2Receive(this, onReceiveListener);
    }

    /**
     * 接收MIT2
     * @param context   录音线程所在activity
     * @param onReceiveListener   需要执行的回调
     */
    public void MIT2Receive(final Activity context, final OnReceiveSonicListener onReceiveListener) {
        LogUtils.d("MIT2Receive");
        // Made before the thread starts, so a stop right after this call reaches it.
        final RSMIT2 rsmit2 = mRsmit2 = new RSMIT2(context);
        recordThread = new Thread(new Runnable() {
            @Override
            public void run() {
                LogUtils.d("MIT2Receive start");
                // Blocks this worker thread; a null result skips both callbacks and storage and
                // goes straight to MIT2Stop.
                HashMap<String, String> result = rsmit2.receive();
                if (result != null) {//接声音成功
                    if (onReceiveListener != null) {
                        // UI线程回调
                        context.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Posted to the UI thread while the worker goes on to
                                // commonTodoReceiveSoinc, so the two run with no fixed order
                                // between them.
                                onReceiveListener.onReceiveWhithOnUI();
                            }
                        });
                    }
                    // 处理声音信号
                    commonTodoReceiveSoinc(result, onReceiveListener);
                }
                // Reached whether or not a signal arrived, so the receiver is released after every
                // attempt.
                MIT2Stop();
            }
        });
        recordThread.start();
    }

    // 释放硬件占用
    public void MIT2Stop() {
        // With mRsmit2 already null nothing happens, so a second call is harmless.
        if (mRsmit2 != null) {
            // Unblocks a pending receive() first, otherwise the join below could wait on a thread
            // stuck in recording.
            mRsmit2.interruptReceive();
            if (recordThread != null) {
                try {
                    LogUtils.d("BaseReceiveSonicActivity MIT2Stop");
                    recordThread.interrupt();
                    recordThread.join();
                    // Both fields are cleared only after join returns normally; if it throws
                    // InterruptedException they stay set.
                    mRsmit2 = null;
                    recordThread = null;
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    // 接收到声音后共同处理
    private void commonTodoReceiveSoinc(HashMap<String, String> result, OnReceiveSonicListener onReceiveListener) {
        // Missing keys give null; TextUtils.equals(null, "url") is false, so a map without
        // "action" matches no branch and is not stored.
        String value1 = result.get("value1");
        String action = result.get("action");
        LogUtils.d("MIT2Receive action= " + action);
        LogUtils.d("MIT2Receive value1= " + value1);
        // -1 不存库  4 其他  5 跳转，并存库  7 文本
        int resultType=-1;
        if (TextUtils.equals(action, "url")) { // 收藏链接
            LogUtils.d("BaseUPlusgoActivity save URL");
            resultType=5;
            // Opens value1 as a page and also stores the entry as type 5.
            Intent intent=new Intent(BaseReceiveSonicActivity.this, WebviewActivity.class);
            intent.putExtra("url", value1);
            startActivity(intent);
        } else if (TextUtils.equals(action, "msg")) { // 收藏短信
            // BD
            if (value1 != null && value1.length() > 0 && value1.charAt(0) == '0' && value1.getBytes().length == 20) {
                LogUtils.d("receive BD");
                if (onReceiveListener != null) {
                    // Runs on the worker thread, not the UI thread. With a listener the BD is
                    // handed over and not stored; without one it is stored as text (type 7).
                    onReceiveListener.onReceiveBD(value1);
                } else {
                    LogUtils.d("BaseUPlusgoActivity save TEXT");
                    resultType=7;
                }
            }
        } else if (TextUtils.equals(action, "result") // 收藏记录
                || TextUtils.equals(action, "app") // 打开程序
                || TextUtils.equals(action, "phone")) { // 收藏电话
            LogUtils.d("BaseUPlusgoActivity save OTHERS");
            resultType=4;
        }

        // Entries are deduplicated by title plus content.
        if (resultType!=-1) {// 存进信号列表
            // 检查是否已经存储！
            SonicDao sonicDao = DaoHelper.getDaoSession(this).getSonicDao();
            // Newest match first, so only the most recent duplicate gets its time refreshed below.
            Query<Sonic> query = sonicDao.queryBuilder().where(
                    SonicDao.Properties.Title.eq(result.get("title")),
                    SonicDao.Properties.Content.eq(result.get("value1")))
                    .orderDesc(SonicDao.Properties.Time).build();
            List<Sonic> list = query.list();
            if (list.size() > 0) {
                // 已经存储了
                LogUtils.d("ALREADY have this recorder");
                Sonic sonic = list.get(0);
                sonic.setTime(new Date());
                DaoHelper.getDaoSession(this).getSonicDao().update(sonic);
            } else {
                // 未存储
                LogUtils.d("DOES NOT have recorder");
                // Falls back to "0" when no user id is saved, so entries received while logged out
                // are still stored.
                String userId = CommonUPlusgoUtils.getSPString("userId", "0");
                // Location is taken from GlobalParameter as it stands at receive time, not when
                // the sound was sent.
                Sonic sonic = new Sonic(null, new Date(),
                        GlobalParameter.longitude, GlobalParameter.latitude, GlobalParameter.location, resultType,
                        result.get("title"), result.get("value1"), "0", userId, "test");
                DaoHelper.getDaoSession(this).getSonicDao()
                        .insert(sonic);
            }
        }
    }
}
