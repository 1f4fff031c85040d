/*
 * Static helpers shared across the app, most of them resolving the application context through
 * getContext(). They cover centered toasts, resource and dp/px lookups, a main-thread runner,
 * network checks, SharedPreferences access in the single ujiagou_sp file, distance text, call and
 * web intents, Glide image loading, keyboard control and a one-shot AMap location fix. location()
 * reaches furthest: on success it writes the coordinates and address into GlobalParameter, which
 * the shop requests read, and into preferences. The dialog, intent and keyboard helpers take the
 * caller's Activity.
 */
package com.miterix.uplusgo.utils;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.support.annotation.ArrayRes;
import android.support.annotation.ColorRes;
import android.support.annotation.NonNull;
import android.support.annotation.StringRes;
import android.support.v7.app.AlertDialog;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.Toast;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.miterix.androidhelper.ui.activity.WebviewActivity;
import com.miterix.androidhelper.utils.LogUtils;
import com.miterix.uplusgo.R;
import com.miterix.uplusgo.UPlusGoApplication;
import com.miterix.uplusgo.config.GlobalParameter;
import com.miterix.uplusgo.views.CropCircleTransformation;
import com.miterix.uplusgo.views.RoundedCornersTransformation;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Formatter;

public class CommonUPlusgoUtils {

    /**
     * Application context used by every helper that takes no Activity.
     */
    public static Context getContext(){
        return UPlusGoApplication.getAppContext();
    }

    public static void showShortToast(@NonNull CharSequence content) {
        // Each call builds a fresh toast, shown centered on screen.
        Toast mToast = null;
        if (null == mToast) {
            mToast = Toast.makeText(getContext(), content, Toast.LENGTH_SHORT);
        } else {
            mToast.setText(content);
        }
        mToast.setGravity(Gravity.CENTER, 0, 0);
        mToast.show();
    }

    /**
     * Same as the text version, but takes a string resource id.
     */
    public static void showShortToast(@NonNull int stringId) {
        Toast mToast = null;
        if (null == mToast) {
            mToast = Toast.makeText(getContext(), stringId,Toast.LENGTH_SHORT);
        } else {
            mToast.setText(stringId);
        }
        mToast.setGravity(Gravity.CENTER, 0, 0);
        mToast.show();
    }

    /**
     * 得到Resources
     */
    public static Resources getResource() {
        return getContext().getResources();
    }

    /**
     * 像素转化 dp
     */
    public static int px2dip(int px) {
        float scale =  getResource().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds to the nearest value: 101 px at density 3.0 is
        // 33.67, plus 0.5 is 34.17, cast to 34 dp.
        return (int) (px / scale + 0.5f);
    }
    /**
     * 根据手机的分辨率从 dp 的单位 转成为 px(像素)
     */
    public static int dip2px(int dip) {
        float scale =  getResource().getDisplayMetrics().density;
        // Same rounding: 15 dp at density 1.5 is 22.5, plus 0.5 is 23.0, cast to 23 px.
        return (int) (dip * scale + 0.5f);
    }

    /**
     * 字符串数组
     */
    public static String[] getResStringArry(@ArrayRes int arryId){
        /**
         * 获取string.xml中的数组
         */
        return getResource().getStringArray(arryId);
    }

    /**
     * 得到res,/values/colors.xml下自定义的颜色
     */
    public static int getResColor(@ColorRes int colorId){
        return  getResource().getColor(colorId);
    }

    public static String getResString(@StringRes int strId){
        // Negative ids return null without reaching Resources.
        if (strId < 0) return null;
        return getResource().getString(strId);
    }

    public static void runOnUiThread(Runnable runnable){
        // Runs the task inline when the current thread id equals the one the application stored as
        // main; otherwise it is posted to the application's Handler and runs later.
        if (android.os.Process.myTid() == UPlusGoApplication.getMainTid()){
            runnable.run();
        }else{
            UPlusGoApplication.getHandler().post(runnable);
        }
    }

    /**
     * 网络是否可用
     *
     * @return
     */
    public static boolean isNetWorkConnected() {
        ConnectivityManager cm = (ConnectivityManager) getContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);//使用系统服务获取设备的网络状态
        NetworkInfo netInfo = cm.getActiveNetworkInfo();//获得设备网络状态信息
        // Null active network info means no connection and yields false.
        return netInfo != null && netInfo.isConnected();//设备的网络是否是可用的
    }

    /**
     * 判断wifi是否连接
     * @return
     */
    public static boolean isWifiConnected() {
        ConnectivityManager connectManager = (ConnectivityManager)getContext().getSystemService(
                Context.CONNECTIVITY_SERVICE);
        NetworkInfo wifiNetworkInfo = connectManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        // Checks only the Wi-Fi network type, so a mobile data connection counts as not connected
        // here.
        return wifiNetworkInfo.isConnected();
    }


    /**
     * sp 存取Boolean值
     */
    public static boolean getSPBoolean(String key,boolean defaultValue){
        // All preference helpers share the private ujiagou_sp file, so keys must be unique across
        // the app.
        SharedPreferences sp = getContext().getSharedPreferences("ujiagou_sp",Context.MODE_PRIVATE);
        return sp.getBoolean(key,defaultValue);
    }
    public static void putSPBoolean(String key,boolean value) {
        SharedPreferences sp = getContext().getSharedPreferences("ujiagou_sp",Context.MODE_PRIVATE);
        // commit() writes synchronously, blocking the caller until the write finishes.
        sp.edit().putBoolean(key,value).commit();
    }


    /**
     * 添加sp 存String 值
     */
    public static void putSPString(String key,String value) {
        SharedPreferences sp = getContext().getSharedPreferences("ujiagou_sp",Context.MODE_PRIVATE);
        sp.edit().putString(key,value).commit();
    }
    /**
     * 添加sp 取String 值
     */
    public static String getSPString(String key,String defaultValue) {
        SharedPreferences sp = getContext().getSharedPreferences("ujiagou_sp", Context.MODE_PRIVATE);
        return sp.getString(key,defaultValue);
    }

    /**
     * 添加sp 存Int 值
     */
    public static void putSPInt(String key,int value) {
        SharedPreferences sp = getContext().getSharedPreferences("ujiagou_sp",Context.MODE_PRIVATE);
        sp.edit().putInt(key,value).commit();
    }

    /**
     * 添加sp 取Int 值
     */
    public static int getSPInt(String key,int defaultValue) {
        SharedPreferences sp = getContext().getSharedPreferences("ujiagou_sp",Context.MODE_PRIVATE);
        return sp.getInt(key,defaultValue);
    }


    /**
     * 距离信息格式转换，m or km
     * @param distance 距离信息 单位km
     * @return with unit ：xxKM or xxM
     */
    public static String distanceTransformation(double distance) {
        String realDistance;
        //距离小于1km，转换为m
        if (distance < 1) {
            // Values below 1 km become whole metres, truncated: 0.4567 km gives 456.7, cast to
            // 456, shown as 456M.
            realDistance = (int)(distance * 1000) + "M";
        } else {
            // From 1 km up, two decimals in the default locale's format: 3.14159 gives 3.14KM.
            realDistance = (new Formatter()).format("%.2f", distance) + "KM";
        }

        return realDistance;
    }

    /**
     * 直接拨打电话
     */
    public static void callPhoneNun(String phoneNum, Activity activity) {
        // ACTION_CALL dials at once without the dialer screen and needs the CALL_PHONE permission
        // granted.
        Intent intent = new Intent(Intent.ACTION_CALL, Uri
                .parse("tel:" + phoneNum));
        activity.startActivity(intent);
    }

    public static void showPhoneDialog(final String phoneNum, final Activity activity) {
        // A null number shows a toast instead of the dialog; an empty string still opens it.
        if (phoneNum == null){
            showShortToast("该店还没有号码");
        }
        else {
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setTitle("是否拨打电话");
            builder.setMessage(phoneNum);
            builder.setNegativeButton("取消", null);
            // Only the confirm button places the call; cancel just closes the dialog.
            builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    LogUtils.d("拨打电话");
                    callPhoneNun(phoneNum,activity);
                }
            });
            builder.show();
        }
    }

    /**
     *跳转url
     */
    public static void turn2AccessUrl(Activity activity, String url) {
        // The page address goes to WebviewActivity under the url extra.
        Intent intent = new Intent(activity, WebviewActivity.class);
        intent.putExtra("url", url);
        activity.startActivity(intent);
    }

    /**
     * 下载显示图片
     * @param imgresId
     * @param view
     */
    public static void displayImg(int imgresId, ImageView view) {
        // Glide with the application context ties the load to the app's lifecycle rather than a
        // screen's. Failures show default_show_detailed, and both source and result are cached on
        // disk.
        Glide.with(getContext())
                .load(imgresId)
                .crossFade()
                .error(R.mipmap.default_show_detailed)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(view);
    }

    public static void displayImg(String url, ImageView view) {
        Glide.with(getContext())
                .load(url)
                .crossFade()
                .error(R.mipmap.default_show_detailed)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(view);
    }

    /**
     * Center-crops first, then cuts to a circle, so non-square images fill the circle.
     */
    public static void displayCropCircle(int imgresId,ImageView view) {
        Glide.with(getContext())
                .load(imgresId)
                .crossFade()
                .error(R.mipmap.default_show_detailed)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .bitmapTransform(new CenterCrop(getContext()), new CropCircleTransformation(getContext()))
                .into(view);
    }

    public static void displayCropCircle(String url,ImageView view) {
        Glide.with(getContext())
                .load(url)
                .crossFade()
                .error(R.mipmap.default_show_detailed)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .bitmapTransform(new CenterCrop(getContext()), new CropCircleTransformation(getContext()))
                .into(view);
    }

    /**
     * Unlike the other loaders, this one sets no error image, fade or disk-cache strategy.
     */
    public static void displayRoundedCorners(String url,ImageView view) {
        Glide.with(getContext()).load(url)
                .bitmapTransform(new RoundedCornersTransformation(getContext(), 12, 0))
                .into(view);
    }


    /**
     * check if SDcard exists
     * @return
     */
    public static boolean isExitsSdcard() {
        boolean isExits = false;
        String status = Environment.getExternalStorageState();
        // Only the fully mounted state counts; read-only media and every other state give false.
        if (status.equals(Environment.MEDIA_MOUNTED)){
            isExits = true;
        }
        return isExits;
    }

    public static String getDateFormat(Date time) {
        // Built per call, in the default time zone; SimpleDateFormat instances are not
        // thread-safe, so a fresh one lets any thread use this helper.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return sdf.format(time);
    }


    /**
     * 定位
     *
     */
    public static void location() {
        AMapLocationListener mLocationListener;
        //初始化定位
        final AMapLocationClient mLocationClient = new AMapLocationClient(getContext());
        //初始化定位参数
        AMapLocationClientOption mLocationOption = new AMapLocationClientOption();
        //设置定位间隔
        mLocationOption.setInterval(24 * 60 * 60 * 1000);

        // The interval set just above is 24 × 60 × 60 × 1000 = 86,400,000 ms, one day; GPS is not
        // preferred in this high-accuracy mode.
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        mLocationOption.setGpsFirst(false);//设置是否GPS优先，只在高精度模式下有效
        mLocationListener = new AMapLocationListener() {
            @Override
            public void onLocationChanged(AMapLocation aMapLocation) {
                //定位回调
                LogUtils.d("aMapLocation::" + aMapLocation.getErrorInfo());
                // Only a callback whose error info reads success updates the stored position; any
                // other result leaves GlobalParameter and preferences as they were.
                if ("success".equals(aMapLocation.getErrorInfo())) {
                    LogUtils.d("latitude:" + aMapLocation.getLatitude() + " ,longitude:" + aMapLocation.getLongitude()
                            + " ,location:" + aMapLocation.getAddress());
                    GlobalParameter.latitude = aMapLocation.getLatitude();
                    GlobalParameter.longitude = aMapLocation.getLongitude();
                    GlobalParameter.location = aMapLocation.getAddress();
                    // Coordinates are stored as strings, so readers must parse them back to
                    // numbers.
                    putSPString("latitude", aMapLocation.getLatitude()+"");
                    putSPString("longitude", aMapLocation.getLongitude()+"" );
                    putSPString("location", aMapLocation.getAddress());
                }
                // One answer per call: the client is released, as location() makes a new one.
                mLocationClient.onDestroy();
            }
        };
        // 设置定位监听
        mLocationClient.setLocationListener(mLocationListener);
        mLocationClient.setLocationOption(mLocationOption);
        mLocationClient.startLocation();

    }

    /**
     * 隐藏软键盘
     * @param activity
     */
    public static void hideSoftKeyboard(Activity activity) {
        InputMethodManager mInputMethodManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Hiding is skipped when the window's soft input mode is the hidden state or nothing has
        // focus; the focused view supplies the window token.
        if (activity.getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN && activity.getCurrentFocus() != null)
            mInputMethodManager.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }

    /**
     * 显示软键盘
     * @param view
     * @param activity
     */
    public static void showSoftKeyboard(View view, Activity activity) {
        InputMethodManager mInputMethodManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Focus is requested first because the keyboard attaches to the focused view; showing is
        // skipped when the mode is already visible or nothing has focus.
        view.requestFocus();
        view.setFocusableInTouchMode(true);
        if (activity.getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE && activity.getCurrentFocus() != null)
        mInputMethodManager.showSoftInput(view, 0);
    }

}
