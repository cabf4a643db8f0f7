package com.didi.bike.readyunlock.model;

import com.google.gson.annotations.SerializedName;
import com.didi.bike.ebike.data.unlock.UnlockConfirm;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Common info of popup window
 */
public class PopupWindow implements Serializable {

    /**
     * dialog title
     */
    @SerializedName("title")
    public String title;

    /**
     * dialog content
     */
    @SerializedName("content")
    public String content;

    /**
     * dialog 图片链接
     */
    @SerializedName("imgUrl")
    public String imgUrl;

    /**
     * h5 url
     */
    @SerializedName("h5Url")
    public String h5Url;

    /**
     * parking spot list
     */
    @SerializedName("delParkingSpotList")
    public ArrayList<UnlockConfirm.PopupWindowStyle.ParkingSpotInfo> delParkingSpotList;

    /**
     * 数据
     */
    @SerializedName("data")
    public String data;
}
