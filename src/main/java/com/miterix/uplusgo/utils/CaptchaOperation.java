/*
 * Runs a one-second countdown on a captcha button's TextView, disabling it until the count ends.
 * The timer thread lowers the shared countTime and posts messages to the handler, which alone
 * touches the view. At the end, the handler re-enables the view and resets the count.
 */
package com.miterix.uplusgo.utils;

import android.os.Handler;
import android.os.Message;
import android.widget.TextView;

import java.util.Timer;
import java.util.TimerTask;

public class CaptchaOperation {
    private int countTime = 60;
    private TextView acquireCaptchaTxt;
    private TimerTask task;
    private Timer timer;
    private final static int UPDATE_TEXT = 1;
    private final static int RESTORE_TEXT = 2;


    public CaptchaOperation(TextView captchaTxt) {
        acquireCaptchaTxt = captchaTxt;
    }

    /**
     * Created with the constructing thread's looper, so handleMessage runs there and not on the
     * timer thread.
     */
    Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                case UPDATE_TEXT:
                    acquireCaptchaTxt.setText("(" + msg.arg1 + ")" + "重新获取");
                    break;
                case RESTORE_TEXT:
                    acquireCaptchaTxt.setClickable(true);
                    acquireCaptchaTxt.setText("发送验证码");
                    // Resetting lets the next countdown start again from 60.
                    countTime = 60;
                    break;

            }
        }
    };

    public void changeAcquieValideTextView() {
        if (null != acquireCaptchaTxt) {
            task = new TimerTask() {
                @Override
                public void run() {
                    // With 60, ticks show 60 down to 1; the 61st tick finds 0, stops the timer and
                    // posts the restore.
                    if(0 == countTime){
                        timer.cancel();
                        handler.sendEmptyMessage(RESTORE_TEXT);
                    }else{
                        handler.obtainMessage(UPDATE_TEXT, countTime --, 0).sendToTarget();
                    }
                }
            };
            acquireCaptchaTxt.setClickable(false);
            timer = new Timer();
            // The first tick comes after one second, then one per second.
            timer.schedule(task, 1000, 1000);
        }
    }
}
