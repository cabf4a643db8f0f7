/*
 * Gson model of a card's remaining-time notice: activity and card ids, a show condition, a day
 * count, an image link and a web page link.
 */
package com.didi.bike.ebike.data.home;

import com.google.gson.annotations.SerializedName;

public class CardRemainInfo {
    @SerializedName("activityId")
    public String activityId;
    @SerializedName("showCondition")
    public String showCondition;
    @SerializedName("cardId")
    public String cardId;
    /**
     * Gson leaves this at 0 when the JSON has no remainDay.
     */
    @SerializedName("remainDay")
    public int remainDay;
    @SerializedName("picUrl")
    public String picUrl;
    @SerializedName("h5Url")
    public String h5Url;
}
