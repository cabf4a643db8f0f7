/*
 * Gson model of card info in the home data: city id and show condition as strings, H5 page and
 * picture urls, card name, activity id and card id.
 */
package com.didi.bike.htw.data.home;

import com.google.gson.annotations.SerializedName;

public class CardRemainInfo {

    @SerializedName("cityId")
    public String cityId;

    @SerializedName("showCondition")
    public String showCondition;

    @SerializedName("h5Url")
    public String h5Url;

    @SerializedName("picUrl")
    public String picUrl;

    @SerializedName("cardName")
    public String cardName;

    @SerializedName("activityId")
    public String activityId;

    @SerializedName("cardId")
    public String cardId;

}
