/*
 * Gson model of a marketing activity with ids, display type, images, text, link and title.
 */
package com.didi.bike.ebike.data.market;

import com.google.gson.annotations.SerializedName;

public class MarketActivityInfo {

    @SerializedName("activityId")
    public String activityId;
    @SerializedName("orderId")
    public String orderId;

    @SerializedName("type")
    public String type;
    @SerializedName("imageWay")
    public String imageWay;
    @SerializedName("icon")
    public String icon;
    @SerializedName("image")
    public String image;
    @SerializedName("content")
    public String content;
    @SerializedName("url")
    public String url;

    @SerializedName("title")
    public String title;

    /**
     * Prints only activityId, orderId, content and url; type, imageWay, icon, image and title are
     * left out.
     */
    @Override
    public String toString() {
        return "activityId: " + activityId + ", orderId: " + orderId + ", content: " + content + ", url: " + url;
    }

}
