/*
 * Reads a whole text file into a String, from either a private app file or a raw resource. A
 * failed read, or one that yields no bytes, gives an empty string, and failures are logged.
 */
package com.miterix.uplusgo.utils;

import android.util.Log;

import com.miterix.androidhelper.utils.LogUtils;
import com.miterix.uplusgo.UPlusGoApplication;

import java.io.FileInputStream;
import java.io.InputStream;

public class AddrUtils {

    private static final String TAG = "AddrUtils";

    /**
     * 从内部存储中读取
     * @param json
     * @return
     */
    private static String readDataFromStructFile(String json) {
        String Result = "";
        try {
            FileInputStream inputStream = UPlusGoApplication.getAppContext().openFileInput(json);
            // The buffer is sized by available() and filled by one read(), so the result holds at
            // most that many bytes, decoded with the default charset.
            int length = inputStream.available();
            byte[] buffer = new byte[length];
            length = inputStream.read(buffer);
            inputStream.close();
            Result = new String(buffer);
            // For an empty file the buffer has length 0 and read() returns 0, so the result is
            // reset to empty.
            if (length <= 0) {
                Result = "";
            }
        } catch (Exception e) {
            LogUtils.e(TAG, "readDataFromStructFile: ", e);
        }

        return Result;
    }

    public static String getResString(int resId) {
        InputStream inputStream = UPlusGoApplication.getAppContext().getResources().openRawResource(resId);
        try {
            int length = inputStream.available();
            byte[] buffer = new byte[length];
            length = inputStream.read(buffer);
            String addr = new String(buffer);
            inputStream.close();
            if (length <= 0) {
                return "";
            }
            return addr;
        } catch (Exception e) {
            LogUtils.e(TAG, Log.getStackTraceString(e));
            return "";
        }
    }
}
