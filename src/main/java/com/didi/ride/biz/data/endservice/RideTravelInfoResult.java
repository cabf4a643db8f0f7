/*
 * Gson-mapped end-of-order detail: the fee paid plus a list of RideTravelInfo entries, each read
 * from its own JSON key.
 */
package com.didi.ride.biz.data.endservice;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 结单详情结果实体类
 */
public class RideTravelInfoResult {
    @SerializedName("payFee")
    public int payFee;
    @SerializedName("travelInfos")
    public List<RideTravelInfo> travelInfos;
}
