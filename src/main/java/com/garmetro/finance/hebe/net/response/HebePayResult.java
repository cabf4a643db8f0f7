package com.garmetro.finance.hebe.net.response;

import java.io.Serializable;

/**
 * The pay result: SUCCESS, FAIL, or still in progress (another value), with what was paid and
 * the discount, in fen.
 */
public class HebePayResult implements Serializable {
    private String payResultEnum;
    private long actualAmount;
    private long discountAmount;

    public String getPayResultEnum() {
        return payResultEnum;
    }

    public long getActualAmount() {
        return actualAmount;
    }

    public long getDiscountAmount() {
        return discountAmount;
    }
}
