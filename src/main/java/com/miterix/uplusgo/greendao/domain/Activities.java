/*
 * Plain bean for one ACTIVITIES row, filled and read by ActivitiesDao: id is the SQLite row key,
 * left null before insert and set from the new row id after it; the other fields are text columns
 * that may be null.
 */
package com.miterix.uplusgo.greendao.domain;

/**
 * Entity mapped to table "ACTIVITIES".
 * A saved current-activity record (shown in MessageActivity).
 */
public class Activities {

    /**
     * Row key; when null, the insert leaves it unbound and SQLite picks the next autoincrement
     * value.
     */
    private Long id;
    /**
     * Lookup key for ActivityUtils.getActivityListById; distinct from id and not unique.
     */
    private String activityId;
    private String userId;
    private String title;
    private String content;
    private String imageUrl;
    private String detailImageUrl;
    private String link;

    /**
     * Leaves every field null.
     */
    public Activities() {
    }

    /**
     * Argument order matches columns 0 to 7, which ActivitiesDao.readEntity passes positionally.
     */
    public Activities(Long id, String activityId, String userId, String title, String content, String imageUrl, String detailImageUrl, String link) {
        this.id = id;
        this.activityId = activityId;
        this.userId = userId;
        this.title = title;
        this.content = content;
        this.imageUrl = imageUrl;
        this.detailImageUrl = detailImageUrl;
        this.link = link;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getActivityId() {
        return activityId;
    }

    public void setActivityId(String activityId) {
        this.activityId = activityId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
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

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getDetailImageUrl() {
        return detailImageUrl;
    }

    public void setDetailImageUrl(String detailImageUrl) {
        this.detailImageUrl = detailImageUrl;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

}
