/*
 * Full shop detail: display name, two address lines, opening days and hours, phone, image urls and
 * recommended products, all read-only after Gson parsing.
 */
package com.miterix.uplusgo.api.receivedto;

import java.util.List;

/**
 * 店铺详情（workDays：如 "1,3,5"，含 "8" 为全天营业）
 */
public class UShopDetailModel {
    private String screenName;
    private String address;
    private String address2;
    /**
     * Kept as the raw string. Splitting and checking for "8" happen elsewhere, so a null or empty
     * value reaches the caller unchanged.
     */
    private String workDays;
    /**
     * Start and end times are strings in whatever format the server sends.
     */
    private String timeStart;
    private String timeEnd;
    private String tel;
    /**
     * Null when the JSON omits the key, as with recommends.
     */
    private List<String> urls;
    private List<RecommendsBean> recommends;

    public String getScreenName() {
        return screenName;
    }

    public String getAddress() {
        return address;
    }

    public String getAddress2() {
        return address2;
    }

    public String getWorkDays() {
        return workDays;
    }

    public String getTimeStart() {
        return timeStart;
    }

    public String getTimeEnd() {
        return timeEnd;
    }

    public String getTel() {
        return tel;
    }

    public List<String> getUrls() {
        return urls;
    }

    public List<RecommendsBean> getRecommends() {
        return recommends;
    }

    /**
     * Rows of UShopDetailRecommendsAdapter, which reads only name and price.
     */
    public static class RecommendsBean {
        private String name;
        private String price;
        private String url;

        public String getName() {
            return name;
        }

        public String getPrice() {
            return price;
        }

        public String getUrl() {
            return url;
        }
    }
}
