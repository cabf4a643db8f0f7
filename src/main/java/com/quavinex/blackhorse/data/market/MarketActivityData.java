/*
 * Gson model for a marketing activity: a nested StyleConfig with picture, text and link fields,
 * plus the activity id, end timestamp and type; MarketActivitiesUnloginReq declares it as its
 * Request type.
 */
package com.quavinex.blackhorse.data.market;

import com.google.gson.annotations.SerializedName;

public class MarketActivityData {

    @SerializedName("styleConfig")
    public StyleConfig styleConfig;

    //活动ID
    @SerializedName("activityId")
    public String activityId;

    //			活动结束时间（时间戳）
    @SerializedName("activityEndTime")
    public long activityEndTime;

    @SerializedName("type")
    public int type;

    /**
     * Nests styleConfig's own toString and quotes activityId; a null styleConfig prints as "null".
     */
    @Override
    public String toString() {
        return "MarketActivityData{" +
                "styleConfig=" + styleConfig +
                ", activityId='" + activityId + '\'' +
                ", activityEndTime=" + activityEndTime +
                ", type=" + type +
                '}';
    }

}
