/*
 * Coupon-list payload. Each coupon carries its id, names, shop avatar, validity dates, price as
 * text, a numeric status and a score. Only status and score have setters, so these two fields can
 * be changed on an item after it is parsed.
 */
package com.miterix.uplusgo.api.receivedto;

import java.util.List;

/**
 * 优惠券列表
 */
public class AllCouponsModel {
    /**
     * Null when the JSON lacks the key, because Gson leaves a missing field at its default instead
     * of creating an empty list.
     */
    private List<CouponBean> coupons;

    public List<CouponBean> getCoupons() {
        return coupons;
    }

    /**
     * status：1 未使用，2 使用中，3 已评论，4 未评论，5 已过期
     */
    public static class CouponBean {
        private int couponId;
        private String couponName;
        private String shopName;
        private String shopUrl;
        /**
         * Both dates stay as the server's strings; nothing here parses them.
         */
        private String dateStart;
        private String dateEnd;
        private String price;
        private int status;
        /**
         * A primitive int, so an omitted score reads as 0 and cannot be told apart from a real
         * zero.
         */
        private int score;

        public int getCouponId() {
            return couponId;
        }

        public String getCouponName() {
            return couponName;
        }

        public String getShopName() {
            return shopName;
        }

        public String getShopUrl() {
            return shopUrl;
        }

        public String getDateStart() {
            return dateStart;
        }

        public String getDateEnd() {
            return dateEnd;
        }

        public String getPrice() {
            return price;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public int getScore() {
            return score;
        }

        public void setScore(int score) {
            this.score = score;
        }
    }
}
