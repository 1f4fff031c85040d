/*
 * Starts the system camera, gallery picker and crop screens for choosing an avatar. Each uses its
 * own request code so that the host's onActivityResult can tell the results apart. Camera and crop
 * output go to timestamped files in the app's pictures directory. The camera file and its Uri stay
 * in fields for the caller to read once the result arrives, and the crop path is stored in shared
 * preferences.
 */
package com.miterix.uplusgo.utils;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import com.miterix.androidhelper.utils.LogUtils;

import java.io.File;

/**
 * 选择头像：拍照(请求码2)、相册(请求码1)、裁剪(请求码3)
 */
public class SelectPicOperation {
    public static final int REQUEST_LOCAL = 1;
    public static final int REQUEST_CAMERA = 2;
    public static final int REQUEST_CROP = 3;

    private Activity mActivity;
    private File mCameraFile;
    private Uri mCameraUri;

    public SelectPicOperation(Activity activity) {
        mActivity = activity;
    }

    /**
     * 拍照，照片写入mCameraFile
     */
    public void selectPicFromCamera() {
        // The file is not created here; the camera app writes it through EXTRA_OUTPUT. A
        // millisecond timestamp gives each call a new name, so earlier shots are kept.
        mCameraFile = new File(getPicDir(), "camera_" + System.currentTimeMillis() + ".jpg");
        mCameraUri = Uri.fromFile(mCameraFile);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, mCameraUri);
        mActivity.startActivityForResult(intent, REQUEST_CAMERA);
    }

    /**
     * 从相册选择
     */
    public void selectPicFromLocal() {
        Intent intent = new Intent(Intent.ACTION_PICK, null);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        mActivity.startActivityForResult(intent, REQUEST_LOCAL);
    }

    /**
     * 裁剪图片，裁剪后的文件路径存入sp的savePhotofile
     */
    public void startPhotoZoom(Uri uri) {
        File cropFile = new File(getPicDir(), "crop_" + System.currentTimeMillis() + ".png");
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        // Asks for a 1:1 crop scaled to 300x300 px and saved as PNG to cropFile, rather than
        // returned as bitmap data in the result Intent.
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 300);
        intent.putExtra("outputY", 300);
        intent.putExtra("scale", true);
        intent.putExtra("return-data", false);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.PNG.toString());
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(cropFile));
        // The path is saved before the crop starts, so it is set even if the crop is cancelled and
        // no file is written.
        CommonUPlusgoUtils.putSPString("savePhotofile", cropFile.getAbsolutePath());
        LogUtils.d("startPhotoZoom:" + uri + " -> " + cropFile);
        mActivity.startActivityForResult(intent, REQUEST_CROP);
    }

    public Uri getCameraUri() {
        return mCameraUri;
    }

    public File getCameraFile() {
        return mCameraFile;
    }

    private File getPicDir() {
        // 没有外部存储时退回到应用缓存目录
        File dir = mActivity.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        if (dir == null) {
            dir = mActivity.getCacheDir();
        }
        // mkdirs returns false when the directory already exists; the result is ignored.
        dir.mkdirs();
        return dir;
    }
}
