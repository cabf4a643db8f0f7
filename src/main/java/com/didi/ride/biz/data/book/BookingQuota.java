/*
 * Gson-mapped count of bookings left for an order in a city extension.
 */
package com.didi.ride.biz.data.book;

import com.google.gson.annotations.SerializedName;

public class BookingQuota {
    @SerializedName("orderId") public long orderId;
    @SerializedName("cityExtId") public int cityExtId;
    @SerializedName("remainTimes") public int remainTimes;
}
