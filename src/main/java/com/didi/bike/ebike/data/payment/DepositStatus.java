/*
 * Response holding a single deposit state.
 */
package com.didi.bike.ebike.data.payment;

import com.google.gson.annotations.SerializedName;

public class DepositStatus {

    /**
     * Possible values of state; a state missing from the JSON reads as 0, which is STATE_NOT_PAID.
     */
    public static final int STATE_NOT_PAID = 0;
    public static final int STATE_PAID = 1;
    public static final int STATE_REFUNDED = 2;

    @SerializedName("state")
    public int state;
}
