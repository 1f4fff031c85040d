/*
 * Map entries as parsed by Gson. Each has a shop id, coordinates, a type, a display name, a
 * distance and an avatar url.
 */
package com.miterix.uplusgo.api.receivedto;

import java.util.List;

/**
 * UU 地图内容（type：1 店铺，2 硬件）
 */
public class UUMapContentModel {
    private List<UShopInMap> ushops;

    public List<UShopInMap> getUshops() {
        return ushops;
    }

    public static class UShopInMap {
        private int shopId;
        /**
         * Plain doubles, so coordinates left out of the JSON come back as 0.0.
         */
        private double latitude;
        private double longitude;
        /**
         * A primitive int, so an absent type parses as 0, which matches neither 1 nor 2.
         */
        private int type;
        private String screenName;
        private double distance;
        private String shopUrl;

        public int getShopId() {
            return shopId;
        }

        public double getLatitude() {
            return latitude;
        }

        public double getLongitude() {
            return longitude;
        }

        public int getType() {
            return type;
        }

        public String getScreenName() {
            return screenName;
        }

        public double getDistance() {
            return distance;
        }

        public String getShopUrl() {
            return shopUrl;
        }
    }
}
