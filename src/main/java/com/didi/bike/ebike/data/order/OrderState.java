/*
 * Order status codes from -1 to 8, each enum constant holding its int code.
 */
package com.didi.bike.ebike.data.order;

public enum OrderState {
    None(-1),
    NEW(0),
    FAIL(1),
    RIDING(2),
    LOCK_TEMP(3),
    LOCKING(4),
    LOCKED(5),
    TIME_OUT(6),
    BOOKING(7),
    BOOK_CANCEL(8);

    public final int code;

    private OrderState(int code) {
        this.code = code;
    }

    /**
     * Linear scan over values; an unmatched code such as 42 returns None.
     */
    public static OrderState fromCode(int i) {
        for (OrderState orderState : values()) {
            if (orderState.code == i) {
                return orderState;
            }
        }
        return None;
    }
}
