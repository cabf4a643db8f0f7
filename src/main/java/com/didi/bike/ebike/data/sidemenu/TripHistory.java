/*
 * One past trip from JSON: city, order id, start, riding time, cost, order status and pay status.
 * toOrder turns it into a BHOrder through the BHOrderManager singleton.
 */
package com.didi.bike.ebike.data.sidemenu;

import com.didi.bike.ebike.data.order.BHOrder;
import com.didi.bike.ebike.data.order.BHOrderManager;
import com.google.gson.annotations.SerializedName;

/**
 * 历史行程
 */
public class TripHistory {
    @SerializedName("cityExtId")
    public int cityExtId;
    @SerializedName("orderId")
    public long orderId;
    @SerializedName("startTime")
    public long startTime;
    @SerializedName("ridingTime")
    public long ridingTime;
    @SerializedName("cost")
    public long cost;
    @SerializedName("orderStatus")
    public int orderStatus;
    @SerializedName("payStatus")
    public int payStatus;

    /**
     * Each call asks the manager for a new order built from this record.
     */
    public BHOrder toOrder() {
        BHOrder order = BHOrderManager.getInstance().newOrder(this);
        return order;
    }
}
