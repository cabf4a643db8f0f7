/*
 * Decoded reply of the post-payment travel info request, with a list of RideTravelInfo rows and
 * the amount the passenger paid.
 */
package com.didi.ride.biz.data.endservice;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class RidePaySuccTravelInfoResult {

    /**
     * 展示列表
     */
    @SerializedName("travelInfos")
    public List<RideTravelInfo> travelInfos;

    /**
     * 乘客实付金额
     */
    @SerializedName("payFee")
    public int payFee;

}
