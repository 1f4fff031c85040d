/*
 * Shows a muted video under a thumbnail with play and delete buttons. Tapping play starts playback
 * and hides the overlay, and a loading label stays up until the player reports prepared;
 * completion brings the play button and thumbnail back. Once prepared, a press on the playing
 * video pauses and hides it and passes it to the host Handler in a FULL_VIDEO message. The delete
 * button stops playback, hides the whole view and posts DELETE_VIDEO. Set the source with
 * setVideoPath or setVideoUrl before asking for a thumbnail taken from the video.
 */
package com.miterix.androidhelper.widget;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.miterix.androidhelper.R;
import com.miterix.androidhelper.utils.CommonUtils;
import com.miterix.androidhelper.utils.LogUtils;

import java.io.File;

/**
 * 点击播放视频控件
 */
public class ClickPlayVideoView extends FrameLayout {
    private static final String TAG = "ClickPlayVideoView";
    private CustomVideoView mCustomVideoView;
    private ImageView mImgPlay;
    private ImageView mImgDelete;
    private SimpleDraweeView mImgVideoThumbnail;
    private TextView mTxtLoading;
    private String mVideoPath = null;
    //视频加载完毕
    private boolean mIsLoadComplete = false;
    /**
     * Null until setmHandler is called; without it neither message is sent and touches on the
     * video do nothing.
     */
    private Handler mHandler;
    // 全屏消息
    public final static int FULL_VIDEO = 2004;
    //删除控件消息
    public final static int DELETE_VIDEO = 2005;

    public ClickPlayVideoView(Context context) {
        super(context);
        initView(context);
    }

    public ClickPlayVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }


    public ClickPlayVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Every constructor calls this once. It inflates the layout and wires the play, delete,
     * prepared, touch and completion listeners, which share mIsLoadComplete and mHandler.
     */
    private void initView(final Context context) {
        inflate(context, R.layout.custom_video, this);
        mCustomVideoView = (CustomVideoView) findViewById(R.id.video_view);
        mImgVideoThumbnail = (SimpleDraweeView) findViewById(R.id.img_video_thumbnail);
        mImgPlay = (ImageView) findViewById(R.id.img_play);
        mImgDelete = (ImageView) findViewById(R.id.img_delete);
        mTxtLoading = (TextView) findViewById(R.id.txt_loading);
        mImgPlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mCustomVideoView != null)
                    mCustomVideoView.start();
                mImgPlay.setVisibility(GONE);
                mImgVideoThumbnail.setVisibility(GONE);
                // Preparation may still be running; onPrepared later sets the flag and hides this
                // label.
                if (!mIsLoadComplete)
                    mTxtLoading.setVisibility(VISIBLE);
            }
        });
        mImgDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mCustomVideoView != null)
                    mCustomVideoView.stopPlayback();
                setVisibility(GONE);
                if (mHandler != null)
                    mHandler.sendEmptyMessage(DELETE_VIDEO);
            }
        });
        mCustomVideoView.setSoundEffectsEnabled(false);
        mCustomVideoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                // The flag is only ever set true here, and nothing in this class clears it when a
                // new source is set.
                mIsLoadComplete = true;
                mTxtLoading.setVisibility(GONE);
                //禁音
                mp.setVolume(0f, 0f);
            }
        });
        mCustomVideoView.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Only a press counts, and only once the video is prepared and a Handler is set;
                // taps while paused do nothing.
                if (event.getAction() == MotionEvent.ACTION_DOWN && mHandler != null && mIsLoadComplete) {
                    if (mCustomVideoView.isPlaying()) {
                        mCustomVideoView.pause();
                        mCustomVideoView.setVisibility(INVISIBLE);
                        Message msg = new Message();
                        msg.what = FULL_VIDEO;
                        // The view is handed over paused and INVISIBLE, and this class does not
                        // show it again.
                        msg.obj = mCustomVideoView;
                        mHandler.sendMessage(msg);
                    }
                }
                // Returning true consumes every touch, so the VideoView's own touch handling never
                // runs.
                return true;
            }
        });
        mCustomVideoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                LogUtils.d(TAG, "onCompletion: ");
                mImgPlay.setVisibility(VISIBLE);
                mImgVideoThumbnail.setVisibility(VISIBLE);
            }
        });
    }

    public CustomVideoView getVideoView() {
        return mCustomVideoView;
    }

    public void setVideoPath(String path) {
        this.mVideoPath = path;
        mCustomVideoView.setVideoPath(mVideoPath);
        Log.d("path", "path=" + path);
        mCustomVideoView.setTag(path);
    }

    public void setVideoUrl(String url) {
        LogUtils.d(TAG, "setVideoUrl: " + url);
        // A null url is ignored and the earlier source stays.
        if (url != null) {
            mVideoPath = url;
            mCustomVideoView.setVideoURI(Uri.parse(mVideoPath));
            mCustomVideoView.setTag(url);
        }
    }

    /**
     * path must be non-null, since new File(null) throws.
     */
    public void setVideoThumbnailPath(String path) {
        File file = new File(path);
        mImgVideoThumbnail.setImageURI(Uri.fromFile(file));
    }

    public void setVideoThumbnailPath(int width, int height, int kind) {
        // Reads mVideoPath, so call this after setVideoPath or setVideoUrl.
        mImgVideoThumbnail.setImageBitmap(CommonUtils.getVideoThumbnail(mVideoPath, width, height, kind));
    }

    public void setVideoThumbnailUrl(String url) {
        mImgVideoThumbnail.setImageURI(Uri.parse(url));
    }

    public ImageView getImgDelete() {
        return mImgDelete;
    }

    public void setmHandler(Handler handler) {
        this.mHandler = handler;
    }

    public void setmImgPlayClickable(boolean flag) {
        // With false, taps no longer reach the play button's click listener.
        mImgPlay.setClickable(flag);
    }

    public ImageView getmImgPlay() {
        return mImgPlay;
    }

}
