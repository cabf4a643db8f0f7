/*
 * Package-private pay status codes 0 to 5, with a lookup from an int code.
 */
package com.didi.bike.ebike.data.order;

/**
 * 支付状态
 */
enum PayState {
    NONE(0),
    UNPAID(1),
    PAYED(2),
    CLOSE(3),
    REFUNDING(4),
    REFUNDED(5);

    public final int code;

    private PayState(int code) {
        this.code = code;
    }

    /**
     * Unmatched codes, such as -1, fall back to NONE.
     */
    public static PayState fromCode(int i) {
        for (PayState payState : values()) {
            if (payState.code == i) {
                return payState;
            }
        }
        return NONE;
    }
}
