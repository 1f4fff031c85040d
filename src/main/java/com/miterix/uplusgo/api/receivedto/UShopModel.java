/*
 * One page of nearby shops. last tells the caller whether another page exists, and the shops list
 * is null when the key is absent.
 */
package com.miterix.uplusgo.api.receivedto;

import java.util.List;

/**
 * 附近店铺（分页，last：最后一页）
 */
public class UShopModel {
    private List<UJiaShop> shops;
    private boolean last;

    public List<UJiaShop> getShops() {
        return shops;
    }

    public boolean isLast() {
        return last;
    }

    /**
     * distance 单位 km
     */
    public static class UJiaShop {
        /**
         * The int id that APIRequest.getUshopDetail takes to load this shop.
         */
        private int shopId;
        private String shopName;
        private String screenName;
        private String des;
        /**
         * Shown through distanceTransformation by UShopAdapter. It is a primitive, so a missing
         * value reads as 0.
         */
        private double distance;
        private String address;
        private String shopUrl;

        public int getShopId() {
            return shopId;
        }

        public String getShopName() {
            return shopName;
        }

        public String getScreenName() {
            return screenName;
        }

        public String getDes() {
            return des;
        }

        public double getDistance() {
            return distance;
        }

        public String getAddress() {
            return address;
        }

        public String getShopUrl() {
            return shopUrl;
        }
    }
}
