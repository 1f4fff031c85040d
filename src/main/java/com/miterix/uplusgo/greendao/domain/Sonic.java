/*
 * Bean for one SONIC row, read and written by SonicDao, plus a checked flag kept only in memory.
 * The time is stored as epoch milliseconds, coordinates as REAL and type as INTEGER; every boxed
 * field may be null, and a null field is left unbound and so stored as NULL.
 */
package com.miterix.uplusgo.greendao.domain;

import java.util.Date;

/**
 * Entity mapped to table "SONIC".
 * A received sound signal (type 1 coupon .. 7 text), listed in the receive history.
 */
public class Sonic {

    /**
     * Row key; stays null until insert, when SonicDao copies the new row id into it.
     */
    private Long id;
    /**
     * Stored to millisecond precision via Date.getTime, so a read-back Date equals the one
     * written.
     */
    private Date time;
    private Double longitude;
    private Double latitude;
    private String location;
    /**
     * Boxed so a NULL type survives a round trip; unboxing a null value to int throws.
     */
    private Integer type;
    private String title;
    private String content;
    private String resourceId;
    private String userId;
    private String remark;

    /** Selection in the history's edit mode; not a column. */
    private boolean checked;

    public Sonic() {
    }

    /**
     * Parameter order follows columns 0 to 10; SonicDao.readEntity passes values positionally, so
     * reordering breaks loading.
     */
    public Sonic(Long id, Date time, Double longitude, Double latitude, String location, Integer type, String title, String content, String resourceId, String userId, String remark) {
        this.id = id;
        this.time = time;
        this.longitude = longitude;
        this.latitude = latitude;
        this.location = location;
        this.type = type;
        this.title = title;
        this.content = content;
        this.resourceId = resourceId;
        this.userId = userId;
        this.remark = remark;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Date getTime() {
        return time;
    }

    public void setTime(Date time) {
        this.time = time;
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

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getResourceId() {
        return resourceId;
    }

    public void setResourceId(String resourceId) {
        this.resourceId = resourceId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    /**
     * False on every freshly loaded Sonic, since neither readEntity in SonicDao sets it.
     */
    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

}
