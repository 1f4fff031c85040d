/*
 * Shows the app's cache size and lets the user clear the cache. On create, a background thread
 * calls PackageManager's getPackageSizeInfo by reflection, and MyObserver receives the stats and
 * posts the formatted size to cachesizeTxt on the UI thread. Tapping info_rl asks for
 * confirmation. Confirming deletes everything under the cache directory, deletes all sonic records
 * through the DAO and resets the shown size to zero. Page start and end analytics calls bracket
 * both the screen and the confirmation dialog.
 */
package com.miterix.uplusgo.ui.activity;

import android.annotation.TargetApi;
import android.content.DialogInterface;
import android.content.pm.IPackageStatsObserver;
import android.content.pm.PackageManager;
import android.content.pm.PackageStats;
import android.os.Bundle;
import android.os.RemoteException;
import android.support.v7.app.AlertDialog;
import android.text.format.Formatter;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.miterix.androidhelper.utils.LogUtils;
import com.miterix.uplusgo.R;
import com.miterix.uplusgo.base.BaseUPlusgoActivity;
import com.miterix.uplusgo.greendao.gen.SonicDao;
import com.miterix.uplusgo.greendao.helper.DaoHelper;
import com.miterix.uplusgo.utils.CommonUPlusgoUtils;

import java.io.File;
import java.lang.reflect.Method;

public class SettingActivity extends BaseUPlusgoActivity {
    @Bind(R.id.cachesize_txt)
    TextView cachesizeTxt;
    /**
     * 包管理者对象
     */
    private PackageManager pm;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        onPageStart(R.string.analy_setting);
        ButterKnife.bind(this);
        initTopBar();
        getCacheSize();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        onPageEnd(R.string.analy_setting);
    }

    /**
     * 获取缓存的大小
     */
    private void getCacheSize() {
        LogUtils.d("获取缓存");
        new Thread() {
            public void run() {
                pm = getPackageManager();
                String packName = getPackageName();// 获取当前应用程序的包名
                try {
                    // 通过反射调用隐藏的 getPackageSizeInfo 方法
                    Method method = PackageManager.class.getMethod(
                            "getPackageSizeInfo", String.class,
                            IPackageStatsObserver.class);

                    // The size arrives later in MyObserver, not from this call; any failure in the
                    // lookup or call is only printed and the text keeps its layout value.
                    method.invoke(pm, packName, new MyObserver());
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }.start();
    }

    @Override
    public void onClick(View v) {
        // Only info_rl is handled; other ids do nothing.
        switch (v.getId()) {
            case R.id.info_rl:
                LogUtils.d("清除缓存");
                warnClean();
                break;
        }

    }

    /**
     * 警告用户是否清除缓存
     */
    @TargetApi(17)
    public void warnClean() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("即将清除缓存，缓存包含点一点接收记录，请确认是否清除？");
        builder.setNegativeButton("取消", null);
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Runs only on the positive button; cancel passes a null listener and just closes
                // the dialog.
                deleteFilesByDirectory(getApplicationContext().getCacheDir());

            }
        });
        // Started before showing and ended in the dismiss listener, so each opening of the dialog
        // is counted once whichever button closes it.
        onPageStart(R.string.analy_clean_cache);
        builder.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                onPageEnd(R.string.analy_clean_cache);
            }
        });
        builder.show();
    }

    private class MyObserver extends IPackageStatsObserver.Stub {
        public void onGetStatsCompleted(final PackageStats pStats,
                                        boolean succeeded) throws RemoteException {
            final long cache = pStats.cacheSize;// 缓存
            // A zero cache leaves the text as it is; only a positive size is written.
            if (cache > 0) {
                LogUtils.d("当前应用程序：" + pStats.packageName + "有缓存："
                        + Formatter.formatFileSize(getApplicationContext(), cache));
                // The stats callback is not guaranteed to arrive on the main thread, so the text
                // update is posted to it.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            cachesizeTxt.setText(Formatter.formatFileSize(getApplicationContext(), cache));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });

            }
        }
    }

    /**
     * 删除目录下的文件，并清空声波接收记录
     *
     * @param directory 要清理的目录
     */
    private void deleteFilesByDirectory(File directory) {
        // A missing or non-directory path skips file deletion, but the records are still deleted
        // and the text is still reset below.
        if (directory != null && directory.exists() && directory.isDirectory()) {
            for (File item : directory.listFiles()) {
                deleteRecursively(item);
            }
        }
        SonicDao sonicDao = DaoHelper.getDaoSession(this).getSonicDao();
        sonicDao.deleteAll();
        CommonUPlusgoUtils.showShortToast(R.string.cache_has_clean);
        // Shows a zero size directly rather than querying the package stats again.
        cachesizeTxt.setText(Formatter.formatFileSize(getApplicationContext(), 0L));
    }

    /**
     * Depth first: children are removed before their parent because File.delete fails on a
     * non-empty directory. For cache/a/b.txt, b.txt is deleted, then a. A plain file has null
     * listFiles, so it is just deleted.
     */
    private static void deleteRecursively(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteRecursively(child);
            }
        }
        file.delete();
    }
}
