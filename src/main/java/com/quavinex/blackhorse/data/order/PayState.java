/*
 * Public mapping from the integer payment status codes 0 through 5 to named states.
 */
package com.quavinex.blackhorse.data.order;

import androidx.annotation.NonNull;

public enum PayState {
    NONE(0),
    UNPAID(1),
    PAYED(2),
    CLOSE(3),
    REFUNDING(4),
    REFUNDED(5);

    public final int code;

    PayState(int code) {
        this.code = code;
    }

    @NonNull
    public static PayState fromCode(int code) {
        for (PayState e : PayState.values()) {
            if (e.code == code) {
                return e;
            }
        }
        return NONE;
    }
}
