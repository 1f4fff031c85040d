/*
 * Read-only details of one coupon: image, phone, address, rating, price text, instructions, name,
 * validity dates and status, filled by Gson.
 */
package com.miterix.uplusgo.api.receivedto;

/**
 * 优惠券详情
 */
public class CouponDetailsModel {
    private String couponImage;
    private String tel;
    /**
     * A float here, unlike the int score in the coupon list, so fractional ratings such as 4.5
     * keep their fraction.
     */
    private float score;
    private String price;
    private String instuctions;
    private String couponName;
    private String address;
    private String dateStart;
    private String dateEnd;
    /**
     * A primitive int, so it reads as 0 when the JSON omits it.
     */
    private int status;

    public String getCouponImage() {
        return couponImage;
    }

    public String getTel() {
        return tel;
    }

    public float getScore() {
        return score;
    }

    public String getPrice() {
        return price;
    }

    public String getInstuctions() {
        return instuctions;
    }

    public String getCouponName() {
        return couponName;
    }

    public String getAddress() {
        return address;
    }

    public String getDateStart() {
        return dateStart;
    }

    public String getDateEnd() {
        return dateEnd;
    }

    public int getStatus() {
        return status;
    }
}
