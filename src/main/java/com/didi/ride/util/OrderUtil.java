package com.didi.ride.util;

import com.didi.bike.htw.data.order.HTOrder;
import com.quavinex.blackhorse.data.order.State;

/**
 * Order checks shared by the ride pages.
 */
public class OrderUtil {

    private OrderUtil() {
    }

    /**
     * The ride is over once the order timed out or reached payment; a null order is not ended.
     */
    public static boolean isOrderEnded(HTOrder order) {
        if (order == null) {
            return false;
        }
        State state = order.getRideState();
        return state == State.Timeout || state == State.Pay || state == State.Paid || state == State.Closed;
    }
}
