package com.miterix.uplusgo.base;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.miterix.androidhelper.common.ConstantValue;
import com.miterix.androidhelper.ui.activity.ShowContentActivity;
import com.miterix.androidhelper.ui.activity.WebviewActivity;
import com.miterix.androidhelper.utils.LogUtils;
import com.miterix.uplusgo.R;
import com.miterix.uplusgo.utils.CommonUPlusgoUtils;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * 扫一扫：用系统相机拍照，识别照片中的二维码；网址用网页打开，其他文字直接显示
 */
public class UPlusgoCaptureActivity extends BaseUPlusgoActivity {
    /**
     * Checked in onActivityResult so that results from any other request are ignored.
     */
    private static final int REQUEST_CAMERA = 1;
    /** 识别前把照片缩到长边不超过此像素 */
    private static final int MAX_SIDE = 1600;
    /**
     * Set in onCreate before anything reads it. Because the name is fixed, each scan overwrites
     * the same file.
     */
    private File mPhotoFile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mPhotoFile = new File(getCacheDir(), "uplusgo_scan.jpg");
        // Only a fresh start launches the camera. After a recreation the pending result still
        // arrives in onActivityResult, and launching again would open a second camera.
        if (savedInstanceState == null) {
            // Removes the previous scan's photo, so a camera that reports OK without writing
            // cannot cause the old image to be decoded again.
            mPhotoFile.delete();
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // EXTRA_OUTPUT makes the camera write the full photo to this file instead of returning
            // a small thumbnail in the result intent, which is why data is never read later.
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(mPhotoFile));
            try {
                startActivityForResult(intent, REQUEST_CAMERA);
            } catch (ActivityNotFoundException e) {
                // No app handles ACTION_IMAGE_CAPTURE, so there is nothing to scan: show the
                // no-code toast and close.
                LogUtils.d("UPlusgoCaptureActivity no camera app");
                CommonUPlusgoUtils.showShortToast(R.string.scan_no_code);
                finish();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_CAMERA) {
            return;
        }
        if (resultCode != RESULT_OK) {
            // A cancelled or failed capture closes without any toast.
            finish();
            return;
        }
        // Decodes synchronously on the main thread inside this callback.
        String text = decodeQRCode(mPhotoFile);
        LogUtils.d("UPlusgoCaptureActivity result " + text);
        if (text == null) {
            CommonUPlusgoUtils.showShortToast(R.string.scan_no_code);
        } else if (text.toLowerCase().startsWith("http://") || text.toLowerCase().startsWith("https://")) {
            forward(WebviewActivity.class, "url", text);
        } else {
            forward(ShowContentActivity.class, ConstantValue.CONTENT, text);
        }
        // Finishing in every branch keeps this activity from being returned to after the result
        // screen closes.
        finish();
    }

    /**
     * @return 照片中二维码的文字，没有照片或没有识别到时为null
     */
    private static String decodeQRCode(File photo) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first decode pass reads only the image size and allocates no pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(photo.getPath(), options);
        // Doubles the sample size until the longer side fits MAX_SIDE. A 4000x3000 photo goes 4000
        // → 2000 → 1000, ending at 4 and about 1000x750 pixels. If the file is missing, outWidth
        // and outHeight stay -1, the loop never runs and the second decode returns null.
        options.inSampleSize = 1;
        while (Math.max(options.outWidth, options.outHeight) / options.inSampleSize > MAX_SIDE) {
            options.inSampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        Bitmap bitmap = BitmapFactory.decodeFile(photo.getPath(), options);
        if (bitmap == null) {
            return null;
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        // Holds width*height ARGB ints. The bitmap is recycled right after the copy because ZXing
        // reads only this array.
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        bitmap.recycle();
        // HybridBinarizer thresholds luminance against local blocks, which copes better with
        // uneven lighting in camera photos than one global threshold.
        BinaryBitmap binaryBitmap = new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(width, height, pixels)));
        Map<DecodeHintType, Object> hints = new HashMap<DecodeHintType, Object>();
        // TRY_HARDER trades speed for a more thorough search. CHARACTER_SET makes the reader treat
        // byte-mode content as UTF-8 when the code declares no encoding.
        hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
        hints.put(DecodeHintType.CHARACTER_SET, "UTF-8");
        try {
            return new QRCodeReader().decode(binaryBitmap, hints).getText();
        } catch (ReaderException e) {
            return null;
        }
    }
}
