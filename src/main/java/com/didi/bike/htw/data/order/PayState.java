/*
 * Pay status codes; resolve returns the matching value, or NONE for an unknown code such as 2.
 */
package com.didi.bike.htw.data.order;

public enum PayState {
    NONE(-1),
    UNPAID(0),
    PAYED(1);

    public final int code;

    PayState(int code) {
        this.code = code;
    }

    public static PayState resolve(int payState) {
        for (PayState s : values()) {
            if (s.code == payState) {
                return s;
            }
        }
        return NONE;
    }
}
