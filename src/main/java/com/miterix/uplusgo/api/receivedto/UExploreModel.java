/*
 * Content returned for a BD value sent in BDModel, read-only after Gson parsing. type selects how
 * it is shown, and url, resourceId, title and content carry the data.
 */
package com.miterix.uplusgo.api.receivedto;

/**
 * BD 对应的推送内容（type：COUPON、PRODUCT、REDPACKET、LINK；status 6：已领取）
 */
public class UExploreModel {
    private String type;
    /**
     * A primitive int, so a missing status parses as 0 rather than null.
     */
    private int status;
    private String url;
    private String resourceId;
    private String title;
    private String content;

    public String getType() {
        return type;
    }

    public int getStatus() {
        return status;
    }

    public String getUrl() {
        return url;
    }

    public String getResourceId() {
        return resourceId;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }
}
