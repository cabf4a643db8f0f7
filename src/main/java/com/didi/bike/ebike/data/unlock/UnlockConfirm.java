/*
 * Gson fills this class from the unlock confirmation reply. It carries flags that choose which
 * popup to show, start time and fee figures, range and battery values, vehicle status and region
 * dialog texts, and nested picture and popup style objects. Several Java names differ from their
 * JSON keys, so the SerializedName value, not the field name, must match the server.
 */
package com.didi.bike.ebike.data.unlock;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class UnlockConfirm {

    /**
     * The isPopConfirm value is kept as an int, so the server must send a number here; Gson does
     * not turn a JSON boolean into an int.
     */
    @SerializedName("isPopConfirm")
    public int shouldConfirm;

    @SerializedName("isPopDestinationSearch")
    public int isPopDestinationSearch = 0;

    @SerializedName("popupWindow")
    public int popupWindow;

    @SerializedName("startTime")
    public long startTime;

    @SerializedName("startFee")
    public long startFee;

    @SerializedName("startDiscountFee")
    public long startDiscountFee;

    @SerializedName("discountTagTxt")
    public String discountTagTxt;

    @SerializedName("promotionText")
    public String promotionText;

    @SerializedName("feeRuleDesc")
    public String feeRuleDesc;

    @SerializedName("cityExtId")
    public int cityExtId;

    /**
     * JSON canTravelDistance lands in canRidingDist. If the key changes on the server, Gson simply
     * leaves 0 here and raises no error.
     */
    @SerializedName("canTravelDistance")
    public int canRidingDist;

    @SerializedName("batteryLevel")
    public int batteryLevel;

    @SerializedName("popupWindowStyle")
    public PopupWindowStyle popupWindowStyle;

    /**
     * popupStatus, vehicleStatusDesc and vehicleStatusTitle are stored under the shorter names
     * status, statusDesc and statusTitle.
     */
    @SerializedName("popupStatus")
    public int status;

    @SerializedName("vehicleStatusDesc")
    public String statusDesc;

    @SerializedName("vehicleStatusTitle")
    public String statusTitle;

    @SerializedName("regionDialogTitle")
    public String regionDialogTitle;

    @SerializedName("regionDialogDesc")
    public String regionDialogDesc;

    @SerializedName("regionDialogButton")
    public String regionDialogButton;

    /**
     * JSON freeDeposit is stored as depositFree.
     */
    @SerializedName("freeDeposit")
    public int depositFree;

    @SerializedName("hintPic")
    public HintPic hintPic;

    /**
     * Serializable, unlike the outer class, so this object can be passed on with Java
     * serialization by itself.
     */
    public static class HintPic implements Serializable {

        /**
         * 还车弹窗大图
         */
        @SerializedName("returnBikeHintPic")
        public String returnBikeHintPic;

        /**
         * 无法用车弹窗大图
         */
        @SerializedName("unableUnlockHintPic")
        public String unableUnlockHintPic;
    }

    public static class PopupWindowStyle implements Serializable {

        @SerializedName("type")
        public int type;

        @SerializedName("title")
        public String title;

        @SerializedName("content")
        public String content;

        @SerializedName("hintPicUrl")
        public String hintPicUrl;

        @SerializedName("fullPagePicUrl")
        public String fullPagePicUrl;

        /**
         * Elements are typed as plain Object, so Gson builds each entry as generic maps, lists or
         * primitives, not as ParkingSpotInfo.
         */
        @SerializedName("delParkingSpotList")
        public ArrayList<Object> delParkingSpotList;

        /**
         * One parking spot of a popup's list, kept as the server sends it.
         */
        public static class ParkingSpotInfo implements Serializable {
        }
    }

}
