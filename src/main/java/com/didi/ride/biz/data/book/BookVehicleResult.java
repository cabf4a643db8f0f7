/*
 * Gson-mapped reply to a vehicle booking, holding the order ID, the remaining reservation time and
 * a city extension ID.
 */
package com.didi.ride.biz.data.book;

import com.google.gson.annotations.SerializedName;

public class BookVehicleResult {

    /**
     * 订单ID
     **/
    @SerializedName("orderId")
    public long orderId;

    /**
     * 预约剩余时间
     **/
    @SerializedName("remainTimes")
    public int remainTimes;

    @SerializedName("cityExtId")
    public int cityExtId;

}
