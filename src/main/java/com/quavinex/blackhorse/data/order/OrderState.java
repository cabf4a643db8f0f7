/*
 * Package-private mapping from integer order status codes to named order states.
 */
package com.quavinex.blackhorse.data.order;

import androidx.annotation.NonNull;

enum OrderState {
    None(-1),
    NEW(0),
    FAIL(1),
    RIDING(2),
    LOCK_TEMP(3),
    LOCKING(4),
    LOCKED(5);

    public final int code;

    OrderState(int code) {
        this.code = code;
    }

    @NonNull
    public static OrderState fromCode(int code) {
        for (OrderState e : OrderState.values()) {
            if (e.code == code) {
                return e;
            }
        }
        return None;
    }
}
