/*
 * Answers id, bike id and type queries from whichever order is set, checking bhOrder first so it
 * wins when both are present.
 */
package com.quavinex.blackhorse.biz.home.bh;

import com.didi.bike.ebike.data.order.BHOrder;
import com.didi.ride.biz.RideBaseOrder;

public class OrderHolder {

    public boolean enabled;

    public BHOrder bhOrder;

    public RideBaseOrder rideOrder;

    public long getOrderId() {
        if (bhOrder != null) {
            return bhOrder.orderId;
        }
        if (rideOrder != null) {
            return rideOrder.orderId;
        }
        return -1;
    }

    public String getBikeId() {
        if (bhOrder != null) {
            return bhOrder.bikeId;
        }
        if (rideOrder != null) {
            return rideOrder.bikeId;
        }
        return "";
    }

    public int getOrderType() {
        if (bhOrder != null) {
            // Type codes are 2 for a BHOrder, 1 for a RideBaseOrder and -1 when neither is set,
            // the same empty case that gives -1 and "" above.
            return 2;
        } else if (rideOrder != null) {
            return 1;
        }

        return -1;
    }
}
