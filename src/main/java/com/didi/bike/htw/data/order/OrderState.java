/*
 * Maps server order status codes to enum values; resolve matches the code, and status 6 is further
 * split by completeType.
 */
package com.didi.bike.htw.data.order;

import com.quavinex.blackhorse.data.order.htw.CompleteType;

public enum OrderState {
    None(-1),
    NEW(0),
    BEGIN(4),
    FINISH(5),
    CANCEL(6),
    CLOSE(61);

    public final int code;

    OrderState(int code) {
        this.code = code;
    }

    /**
     * For status 6, CANCELED_DEFAULT, CANCELED_UNLOCKED_TIMEOUT and CANCELED_BY_MIS give CANCEL,
     * and cancels after unlock or lock give CLOSE. Any other completeType falls through to None,
     * as does an unknown status such as 3.
     */
    public static OrderState resolve(int orderStatus, int completeType) {
        for (OrderState orderState : values()) {
            if (orderState.code == orderStatus) {
                if (orderState.code == CANCEL.code) {
                    if (completeType == CompleteType.CANCELED_DEFAULT.code) {
                        return CANCEL;
                    }

                    if (completeType == CompleteType.CANCELED_UNLOCKED_TIMEOUT.code) {
                        return CANCEL;
                    }

                    if (completeType == CompleteType.CANCELED_BY_MIS.code) {
                        return CANCEL;
                    }

                    if (completeType == CompleteType.CANCELED_AFTER_UNLOCKED.code) {
                        return CLOSE;
                    }

                    if (completeType == CompleteType.CANCELED_AFTER_LOCKED.code) {
                        return CLOSE;
                    }
                } else {
                    return orderState;
                }
            }
        }
        return None;
    }
}
