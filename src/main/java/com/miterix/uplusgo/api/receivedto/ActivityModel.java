/*
 * Read-only holder for the current activity, filled by Gson from the response JSON. There are no
 * setters, so the field names must match the JSON keys.
 */
package com.miterix.uplusgo.api.receivedto;

/**
 * 当前活动
 */
public class ActivityModel {
    private String id;
    private String title;
    private String content;
    private String imageUrl;
    private String detailImageUrl;
    private String link;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getDetailImageUrl() {
        return detailImageUrl;
    }

    public String getLink() {
        return link;
    }
}
