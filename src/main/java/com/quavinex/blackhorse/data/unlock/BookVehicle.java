/*
 * Booking reply with the new order id and the remaining booking count; it implements Serializable.
 */
package com.quavinex.blackhorse.data.unlock;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class BookVehicle implements Serializable {

    @SerializedName("orderId")
    public long orderId;

    /**
     * 还可预约车辆的次数
     */
    @SerializedName("remainTimes")
    public int remainTimes;

}
