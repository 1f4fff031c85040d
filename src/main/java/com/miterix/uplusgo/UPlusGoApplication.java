/*
 * Application subclass that runs at startup: it stores itself, the main thread id and a Handler in
 * static fields for app-wide access, then starts the image loader, the share platform keys and
 * analytics.
 */
package com.miterix.uplusgo;

import android.content.Context;
import android.os.Handler;
import android.support.multidex.MultiDexApplication;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.tendcloud.tenddata.TCAgent;
import com.umeng.socialize.PlatformConfig;

public class UPlusGoApplication extends MultiDexApplication {
    private static UPlusGoApplication appContext;
    private static int mainTid;
    private static Handler handler;
    @Override
    public void onCreate() {
        super.onCreate();
        appContext=this;
        // onCreate runs on the main thread, so this is the main thread's id.
        mainTid = android.os.Process.myTid();
        // Made inside onCreate on the main thread, so anything posted to it runs on the main
        // looper.
        handler=new Handler();

        Fresco.initialize(appContext);

        PlatformConfig.setWeixin("YOUR_WEIXIN_APP_ID", "YOUR_WEIXIN_APP_SECRET");
        PlatformConfig.setQQZone("YOUR_QQ_APP_ID", "YOUR_QQ_APP_KEY");
        // 新浪微博 appkey appsecret
        PlatformConfig.setSinaWeibo("YOUR_WEIBO_APP_KEY", "YOUR_WEIBO_APP_SECRET");

        TCAgent.LOG_ON = false;
        TCAgent.init(this, "YOUR_TALKINGDATA_APP_ID", "test_in_test");
        // Analytics starts with console logging off and also reports uncaught exceptions.
        TCAgent.setReportUncaughtExceptions(true);
    }

    public static Context getAppContext(){
        return appContext;
    }
    public static int getMainTid(){
        return mainTid;
    }
    public static Handler getHandler(){
        return handler;
    }
}
