/*
 * Wraps an order to resume, held as either a BHOrder or a RideBaseOrder, and exposes its id,
 * vehicle id and business type from whichever is set.
 */
package com.quavinex.blackhorse.biz.home.bh;

import com.didi.bike.ebike.data.order.BHOrder;
import com.didi.ride.biz.RideBaseOrder;

public class RecoveryOrderModel {
    public BHOrder order;
    public RideBaseOrder htOrder;
    public boolean isSuccess;

    public long getOrderId() {
        if (order != null) {
            return order.orderId;
        }

        if (htOrder != null) {
            return htOrder.orderId;
        }
        return -1;
    }

    public String getVehicleId() {
        if (order != null) {
            return order.bikeId;
        }

        if (htOrder != null) {
            return htOrder.bikeId;
        }

        return "";
    }

    /**
     * order takes precedence here as in the other getters: 2 for order, 1 for htOrder, -1 when
     * neither is set.
     */
    public int getBizType() {
        if (order != null) {
            return 2;
        }

        if (htOrder != null) {
            return 1;
        }
        return -1;
    }
}
