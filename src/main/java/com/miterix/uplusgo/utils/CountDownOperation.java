/*
 * Runs a one-second captcha countdown on a TextView: a Timer thread counts countTime down and
 * posts messages to a Handler, which rewrites the text and, at zero, makes the view clickable
 * again and resets the count to 60. startCountDown must come first, and stopCountDown ends a count
 * early through the same restore message.
 */
package com.miterix.uplusgo.utils;

import android.os.Handler;
import android.os.Message;
import android.widget.TextView;

import java.util.Timer;
import java.util.TimerTask;

public class CountDownOperation {
    /**
     * Seconds left; the timer thread decrements it and the restore message resets it to 60, so the
     * next run starts from 60 again.
     */
    private int countTime = 60;
    private TextView acquireCaptchaTxt;
    private Timer timer;
    private TimerTask task;

    public CountDownOperation(TextView acquireCaptchaTxt) {
        this.acquireCaptchaTxt = acquireCaptchaTxt;
    }

    public void startCountDown(){
        if (null == acquireCaptchaTxt) {
            return;
        }

        task = new TimerTask() {
            @Override
            public void run() {
                // The first tick comes after one second and shows 60, sixty ticks show 60 down to
                // 1, and the 61st tick sees zero, stops the timer and restores the text.
                if (countTime == 0) {
                    timer.cancel();
                    handler.sendEmptyMessage(RESTORE_TEXT);
                } else {
                    // Posts the current value in arg1 before decrementing, so the handler shows
                    // the value from this tick.
                    handler.obtainMessage(UPDATE_TEXT, countTime--, 0).sendToTarget();
                }
            }
        };

        // Blocks repeat clicks until RESTORE_TEXT makes the view clickable again.
        acquireCaptchaTxt.setClickable(false);
        timer = new Timer();
        timer.schedule(task, 1000, 1000);
    };

    public void stopCountDown(){
        if (null == acquireCaptchaTxt || null == task) {
            return;
        }

        //手动取消倒计时的时候 因为timer还不知道task被取消了,需要强行走一次更新UI
        countTime = 0;
        timer.cancel();

        //走完时间任务
        handler.sendEmptyMessage(RESTORE_TEXT);
        // With task cleared, a second stopCountDown call returns early.
        task = null;
    };

    private static final int UPDATE_TEXT = 1;
    private static final int RESTORE_TEXT = 2;

    /**
     * Built without a Looper argument, so it runs on the Looper of the thread that constructs this
     * object, normally the UI thread; text changes from the timer thread go through it.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case UPDATE_TEXT:
                    acquireCaptchaTxt.setText("(" + msg.arg1 + ")重新获取");
                    break;
                case RESTORE_TEXT:
                    acquireCaptchaTxt.setClickable(true);
                    acquireCaptchaTxt.setText("发送验证码");
                    countTime = 60;
                    break;
            }
        }
    };
}
