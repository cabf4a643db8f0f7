package com.didi.pay.method;

import android.content.Context;

/**
 * PayPayMethod is used for Paypay payment
 */
public class PayPayMethod extends PayMethod {
    /**
     * Adds no behaviour of its own; everything comes from PayMethod.
     */
    public PayPayMethod(int channelId, Context context) {
        super(channelId, context);
    }
}
