/*
 * Holds the settings for one map marker: title, coordinates, anchor, drag and fixed flags, icon
 * source, index, and extra shop, distance, type and attached-object values. Each field is read and
 * written through plain getters and setters. The icon is the exception: its getter turns the
 * stored bitmap or resource id into an AMap BitmapDescriptor.
 */
package com.miterix.androidhelper.bean;

import android.graphics.Bitmap;

import com.amap.api.maps2d.model.BitmapDescriptor;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;

public class CustomMarkerOptions {
    private String mTitle;
    private double mLatitude;
    private double mLongitude;
    /**
     * Anchor values start at 0 and are stored exactly as given, with no range check.
     */
    private float mAnchor_x;
    private float mAnchor_y;
    /**
     * Starts true, so a marker is draggable unless setmDraggable(false) is called; mFixed likewise
     * starts false and mIndex starts at 0.
     */
    private boolean mDraggable=true;
    private int mIconResourceId;
    /**
     * When non-null, this bitmap takes priority over mIconResourceId in getmIconBitmap.
     */
    private Bitmap mIconBitmap;
    private int mIndex=0;
    private boolean mFixed=false;
    private String mDistance;
    private String mShopUrl;
    private int mShopId;
    private String type;
    /**
     * Untyped payload carried along with the options; toString leaves it out.
     */
    private Object object;
    public String getmDistance() {
        return mDistance;
    }

    public void setmDistance(String mDistance) {
        this.mDistance = mDistance;
    }

    public int getmShopId() {
        return mShopId;
    }

    public void setmShopId(int mShopId) {
        this.mShopId = mShopId;
    }

    public String getmShopUrl() {
        return mShopUrl;
    }

    public void setmShopUrl(String mShopUrl) {
        this.mShopUrl = mShopUrl;
    }

    public String getmTitle() {
        return mTitle;
    }

    public void setmTitle(String mTitle) {
        this.mTitle = mTitle;
    }

    public double getmLongitude() {
        return mLongitude;
    }

    public void setmLongitude(double mLongitude) {
        this.mLongitude = mLongitude;
    }

    public float getmAnchor_x() {
        return mAnchor_x;
    }

    public void setmAnchor_x(float mAnchor_x) {
        this.mAnchor_x = mAnchor_x;
    }

    public float getmAnchor_y() {
        return mAnchor_y;
    }

    public void setmAnchor_y(float mAnchor_y) {
        this.mAnchor_y = mAnchor_y;
    }

    public boolean ismDraggable() {
        return mDraggable;
    }

    public void setmDraggable(boolean mDraggable) {
        this.mDraggable = mDraggable;
    }

    public int getmIconResourceId() {
        return mIconResourceId;
    }

    public void setmIconResourceId(int mIconResourceId) {
        this.mIconResourceId = mIconResourceId;
    }

    public double getmLatitude() {
        return mLatitude;
    }

    public void setmLatitude(double mLatitude) {
        this.mLatitude = mLatitude;
    }

    public boolean ismFixed() {
        return mFixed;
    }

    public void setmFixed(boolean mFixed) {
        this.mFixed = mFixed;
    }

    public int getmIndex() {
        return mIndex;
    }

    public void setmIndex(int mIndex) {
        this.mIndex = mIndex;
    }

    /**
     * Stores the bitmap only; no descriptor is made until getmIconBitmap is called.
     */
    public void setmIconBitmap(Bitmap mIconBitmap){
        this.mIconBitmap = mIconBitmap;
    }

    /**
     * Returns a descriptor, not the Bitmap that was set, and builds a new one on every call. It
     * uses the bitmap if one was set, else mIconResourceId, which is 0 when it was never set.
     */
    public BitmapDescriptor getmIconBitmap(){
        if (mIconBitmap!=null){
            return BitmapDescriptorFactory.fromBitmap(mIconBitmap);
        }
       return BitmapDescriptorFactory.fromResource(mIconResourceId);
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * Lists every field except object; title, distance and shop url appear in single quotes, while
     * type does not.
     */
    @Override
    public String toString() {
        return "CustomMarkerOptions{" +
                "mTitle='" + mTitle + '\'' +
                ", mLatitude=" + mLatitude +
                ", mLongitude=" + mLongitude +
                ", mAnchor_x=" + mAnchor_x +
                ", mAnchor_y=" + mAnchor_y +
                ", mDraggable=" + mDraggable +
                ", mIconResourceId=" + mIconResourceId +
                ", mIconBitmap=" + mIconBitmap +
                ", mIndex=" + mIndex +
                ", mFixed=" + mFixed +
                ", mDistance='" + mDistance + '\'' +
                ", mShopUrl='" + mShopUrl + '\'' +
                ", mShopId=" + mShopId +
                ", type=" + type +
                '}';
    }

    public Object getObject() {
        return object;
    }

    public void setObject(Object object) {
        this.object = object;
    }
}
