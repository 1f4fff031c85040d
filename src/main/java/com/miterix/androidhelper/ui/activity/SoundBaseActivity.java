package com.miterix.androidhelper.ui.activity;

import com.miterix.androidhelper.utils.LogUtils;
import com.priberio.rsmit.RSMIT2;

import java.util.HashMap;

/**
 * 声波接收页面基类: MIT2Receive listens through RSMIT2 on a worker thread and hands what it got to
 * MIT2ReceiveComplete on the UI thread. Listening stops when the screen pauses.
 */
public class SoundBaseActivity extends BaseActivity {
    private RSMIT2 mRsmit2;
    private Thread mReceiveThread;

    public void MIT2Receive() {
        LogUtils.d("SoundBaseActivity MIT2Receive");
        mRsmit2 = new RSMIT2(this);
        final RSMIT2 rsmit2 = mRsmit2;
        mReceiveThread = new Thread(new Runnable() {
            @Override
            public void run() {
                final HashMap<String, String> result = rsmit2.receive();
                // null means the receive was stopped
                if (result != null) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            MIT2ReceiveComplete(result);
                        }
                    });
                }
            }
        });
        mReceiveThread.start();
    }

    /**
     * 接收完成 (UI thread)
     */
    public void MIT2ReceiveComplete(HashMap<String, String> hashMap) {
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mRsmit2 != null) {
            mRsmit2.interruptReceive();
            mRsmit2 = null;
        }
        if (mReceiveThread != null) {
            mReceiveThread.interrupt();
            mReceiveThread = null;
        }
    }
}
