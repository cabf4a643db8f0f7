/*
 * Gson-mapped gift trigger with display type, image source and texts. orderId is a String here,
 * unlike the long order ids in the lock requests.
 */
package com.didi.bike.ebike.data.market;

import com.google.gson.annotations.SerializedName;

public class TriggerGiftData {

    //活动 id
    @SerializedName("activityId")
    public String activityId;

    @SerializedName("orderId")
    public String orderId;

   //展示类型，如 "TYPE_DIALOG"
    @SerializedName("type")
    public String type;

    //取图方式
    @SerializedName("imageWay")
    public String imageWay;

    @SerializedName("image")
    public String image;

    @SerializedName("icon")
    public String icon;

    @SerializedName("title")
    public String title;

    @SerializedName("content")
    public String content;

    @SerializedName("url")
    public String url;

    /**
     * Prints only activityId, orderId, content and url; type, imageWay, image, icon and title are
     * left out.
     */
    @Override
    public String toString() {
        return "activityId: " + activityId + ", orderId: " + orderId +
                ", content: " + content + ", url: " + url;
    }
}
