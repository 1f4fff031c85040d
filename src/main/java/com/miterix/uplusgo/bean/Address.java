/*
 * Holds a province, city and area; isNull is true only when all three are null or empty, and
 * toString joins them with no separator, printing null parts as nothing.
 */
package com.miterix.uplusgo.bean;

import android.text.TextUtils;

/**
 * 地址：省、市、区
 */
public class Address {
    private String province;
    private String city;
    private String area;

    public Address(String province, String city, String area) {
        this.province = province;
        this.city = city;
        this.area = area;
    }

    public boolean isNull() {
        return TextUtils.isEmpty(province) && TextUtils.isEmpty(city) && TextUtils.isEmpty(area);
    }

    @Override
    public String toString() {
        return (province == null ? "" : province) + (city == null ? "" : city) + (area == null ? "" : area);
    }
}
