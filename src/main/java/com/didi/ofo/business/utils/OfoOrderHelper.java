/*
 * Holds the current order in a static field shared across the process, without synchronization; it
 * stays null until setCurrentOrder is called.
 */
package com.didi.ofo.business.utils;

import com.didi.ofo.business.model.OfoOrder;

/**
 * Ofo一些订单操作的Internal类
 */
public class OfoOrderHelper {
    private static OfoOrder currentOrder = null;

    public static OfoOrder getCurrentOrder() {
        return currentOrder;
    }

    public static void setCurrentOrder(OfoOrder order) {
        currentOrder = order;
    }
}
