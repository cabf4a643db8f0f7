/*
 * Gson-mapped marketing activity: its id, end time, display type and the StyleConfig holding its
 * window content.
 */
package com.didi.bike.ebike.data.market;

import com.google.gson.annotations.SerializedName;

public class MarketActivityData {


    @SerializedName("activityId")
    public String activityId;

    @SerializedName("activityEndTime")
    public long activityEndTime;

    @SerializedName("styleConfig")
    public StyleConfig styleConfig;

    //1 弹窗 2 视频 3 蒙层 5 弹窗&语音
    @SerializedName("type")
    public int type;

}
