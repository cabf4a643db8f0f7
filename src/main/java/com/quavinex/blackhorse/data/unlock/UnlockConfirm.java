/*
 * Unlock-confirmation reply that Gson builds from JSON. It carries the auth result, the vehicle
 * status texts, the start fees and discount, the range and battery level, the region dialog texts,
 * int-coded popup flags, and two nested groups for hint pictures and popup styling. Several fields
 * use Java names that differ from their JSON keys.
 */
package com.quavinex.blackhorse.data.unlock;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class UnlockConfirm {
    @SerializedName("authResult")
    public boolean authResult;
    @SerializedName("vehicleStatusTitle")
    public String statusTitle;
    @SerializedName("vehicleStatusDesc")
    public String statusDesc;

    @SerializedName("startFee")
    public long startFee;

    @SerializedName("startDiscountFee")
    public long startDiscountFee;

    @SerializedName("cityExtId")
    public int cityExtId;

    /**
     * The JSON key canTravelDistance lands in canRidingDist, so searching the code for the key
     * will not find this field.
     */
    @SerializedName("canTravelDistance")
    public int canRidingDist;

    @SerializedName("discountTagTxt")
    public String discountTagTxt;

    @SerializedName("batteryLevel")
    public int batteryLevel;

    @SerializedName("startTime")
    public long startTime;

    @SerializedName("regionDialogTitle")
    public String regionDialogTitle;

    @SerializedName("regionDialogDesc")
    public String regionDialogDesc;

    @SerializedName("regionDialogButton")
    public String regionDialogButton;

    @SerializedName("promotionText")
    public String promotionText;

    @SerializedName("feeRuleDesc")
    public String feeRuleDesc;

    /**
     * isPopConfirm is sent as an int rather than a boolean and is stored here as shouldConfirm.
     */
    @SerializedName("isPopConfirm")
    public int shouldConfirm;

    @SerializedName("hintPic")
    public HintPic hintPic;

    @SerializedName("canUseScene")
    public int canUseScene;

    @SerializedName("popupWindow")
    public int popupWindow;

    /**
     * The JSON key popupStatus is read into the field named status.
     */
    @SerializedName("popupStatus")
    public int status;

    /**
     * Gson builds this class through its implicit no-arg constructor, so the initializer runs and
     * 0 stays in place when the key is absent.
     */
    @SerializedName("isPopDestinationSearch")
    public int isPopDestinationSearch = 0;

    @SerializedName("popupWindowStyle")
    public PopupWindowStyle popupWindowStyle;

    /**
     * Both values are picture strings. The class is Serializable so that it can be passed on apart
     * from its parent.
     */
    public static class HintPic implements Serializable {
        @SerializedName("returnBikeHintPic")
        public String returnBikeHintPic;
        @SerializedName("unableUnlockHintPic")
        public String unableUnlockHintPic;
    }

    public static class PopupWindowStyle implements Serializable {
        @SerializedName("type")
        public int type;
        @SerializedName("fullPagePicUrl")
        public String fullPagePicUrl;
        @SerializedName("hintPicUrl")
        public String hintPicUrl;
        @SerializedName("title")
        public String title;
        @SerializedName("content")
        public String content;
        /**
         * The element type is Object, so Gson builds each element as a generic map, list, string,
         * number or boolean, not as a typed object.
         */
        @SerializedName("delParkingSpotList")
        public ArrayList<Object> delParkingSpotList;
    }
}
