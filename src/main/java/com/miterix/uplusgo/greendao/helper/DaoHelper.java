/*
 * Keeps one greenDAO session for the whole app. getDaoSession opens the writable database on first
 * use and reuses that session until it is called with a different Application context.
 */
package com.miterix.uplusgo.greendao.helper;

import android.content.Context;

import com.miterix.uplusgo.greendao.gen.DaoMaster;
import com.miterix.uplusgo.greendao.gen.DaoSession;

/**
 * 数据库会话：整个应用共用一个会话，数据库文件为 {@link #DB_NAME}
 */
public class DaoHelper {
    public static final String DB_NAME = "uplusgo-db";

    private static Context mAppContext;
    private static DaoSession mDaoSession;

    /**
     * Synchronized so that two threads cannot both find no session and open the database twice.
     */
    public static synchronized DaoSession getDaoSession(Context context) {
        Context appContext = context.getApplicationContext();
        // 新的 Application（即新的进程）才重新打开数据库
        if (mDaoSession == null || mAppContext != appContext) {
            DaoMaster.DevOpenHelper helper = new DaoMaster.DevOpenHelper(appContext, DB_NAME, null);
            mDaoSession = new DaoMaster(helper.getWritableDatabase()).newSession();
            mAppContext = appContext;
        }
        return mDaoSession;
    }
}
