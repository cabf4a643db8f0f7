/*
 * Gson model of a marketing push message. It holds the activity and trip order it belongs to, the
 * shown title, content, icon and image, a jump url, and mini-program fields with their own path
 * and image; mpSupport is kept as an int.
 */
package com.quavinex.blackhorse.data.market;

import com.google.gson.annotations.SerializedName;

public class MarketPushMessage {

    //活动ID
    @SerializedName("activityId")
    public String activityId;

    //        消息类型
    @SerializedName("type")
    public String type;

    //        关联行程订单号
    @SerializedName("orderId")
    public long orderId;

    //        推送标题
    @SerializedName("title")
    public String title;

    //        推送内容
    @SerializedName("content")
    public String content;

    //        icon图标地址
    @SerializedName("icon")
    public String icon;

    //        图片地址
    @SerializedName("image")
    public String image;

    //        图片位置
    @SerializedName("imageWay")
    public String imageWay;

    //        跳转 URL
    @SerializedName("url")
    public String url;

    //            消息是否支持跳转小程序
    @SerializedName("mpSupport")
    public int mpSupport;

    //            小程序跳转路径
    @SerializedName("mpPath")
    public String mpPath;

    //            小程序分享图片地址
    @SerializedName("mpImage")
    public String mpImage;

    public MarketPushMessage() {
    }

    /**
     * Prints only activityId, orderId, content and url; title, type, images and the mini-program
     * fields don't appear in this text.
     */
    @Override
    public String toString() {
        return "activityId: " + activityId + ", " +
                "orderId: " + orderId + ", " +
                "content: " + content + ", " +
                "url: " + url;
    }
}
