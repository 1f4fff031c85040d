/*
 * Bean for one USER row, mapped by UserDao: profile text, the access and refresh tokens, a
 * checkCoupon flag, last coordinates and a creation time. id is the SQLite row key; userId is a
 * separate text column that UserUtils looks users up by. Every field is a reference, so null
 * stands for an unset column.
 */
package com.miterix.uplusgo.greendao.domain;

import java.util.Date;

/**
 * Entity mapped to table "USER".
 * One row per signed-in user id: profile, tokens and whether new coupons were seen.
 */
public class User {

    /**
     * Null until insert; UserDao copies the new row id back, and an update finds its row by this
     * value.
     */
    private Long id;
    private String userId;
    private String iconUrl;
    private String nickName;
    private String userName;
    private String access_token;
    private String refresh_token;
    /**
     * Stored as INTEGER 1 or 0; any nonzero value reads back as true, and NULL reads back as null,
     * not false.
     */
    private Boolean checkCoupon;
    private Double longitude;
    private Double latitude;
    private String location;
    /**
     * Persisted as milliseconds since the epoch; null stays NULL in the column.
     */
    private Date createTime;

    public User() {
    }

    /**
     * Parameter order must match columns 0 to 11, which UserDao.readEntity fills positionally.
     */
    public User(Long id, String userId, String iconUrl, String nickName, String userName, String access_token, String refresh_token, Boolean checkCoupon, Double longitude, Double latitude, String location, Date createTime) {
        this.id = id;
        this.userId = userId;
        this.iconUrl = iconUrl;
        this.nickName = nickName;
        this.userName = userName;
        this.access_token = access_token;
        this.refresh_token = refresh_token;
        this.checkCoupon = checkCoupon;
        this.longitude = longitude;
        this.latitude = latitude;
        this.location = location;
        this.createTime = createTime;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getAccess_token() {
        return access_token;
    }

    public void setAccess_token(String access_token) {
        this.access_token = access_token;
    }

    public String getRefresh_token() {
        return refresh_token;
    }

    public void setRefresh_token(String refresh_token) {
        this.refresh_token = refresh_token;
    }

    /**
     * Returns the boxed value; a caller unboxing it gets an exception when the column was NULL.
     */
    public Boolean getCheckCoupon() {
        return checkCoupon;
    }

    public void setCheckCoupon(Boolean checkCoupon) {
        this.checkCoupon = checkCoupon;
    }

    public Double getLongitude() {
        return longitude;
    }

    public void setLongitude(Double longitude) {
        this.longitude = longitude;
    }

    public Double getLatitude() {
        return latitude;
    }

    public void setLatitude(Double latitude) {
        this.latitude = latitude;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public Date getCreateTime() {
        return createTime;
    }

    public void setCreateTime(Date createTime) {
        this.createTime = createTime;
    }

}
