/*
 * Ride-card tip returned by the RideQueryLockCardAvailable request. The helpers read the int codes
 * type and hasCard, and the remaining strings supply the icon, texts and links the tip shows.
 */
package com.didi.ride.biz.data.resp;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class RideCardTip implements Serializable {
    @SerializedName("type")
    public int type;
    @SerializedName("iconURL")
    public String iconURL;
    @SerializedName("cardText")
    public String cardText;
    @SerializedName("noCardText")
    public String noCardText;

    @SerializedName("content")
    public String content;
    @SerializedName("cardNameShow")
    public String cardNameShow;
    /**
     * Kept as a long, and no unit conversion is done here.
     */
    @SerializedName("discountPrice")
    public long discountPrice; // 优惠券金额
    @SerializedName("jumpURL")
    public String jumpURL;

    @SerializedName("hasCard")
    public int hasCard;

    @SerializedName("noCardUrl")
    public String noCardUrl;

    @SerializedName("showCard")
    public int showCard;


    /**
     * Only type 2 marks a discount tip; every other type returns false.
     */
    public boolean isDiscountType() {
        return type == 2;
    }

    /**
     * Only hasCard 1 means the user holds a card; otherwise the tip shows noCardText and noCardUrl.
     */
    public boolean isNoCard() {
        return hasCard != 1;
    }
}
