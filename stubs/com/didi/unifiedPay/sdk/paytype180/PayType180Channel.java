/*
 * Stand-in for the unified pay channel of pay type 180 (change, the wallet balance), a billing service that
 * this build does not have. It answers unpaid: the channel is never ready, so PayChannel.pay reports
 * the "pay channel not ready" error to the host and no payment is made.
 */
package com.didi.unifiedPay.sdk.paytype180;

import com.didi.unifiedPay.sdk.internal.PayChannel;

public class PayType180Channel extends PayChannel {

    @Override
    protected <T> boolean isReady(T obj) {
        return false;
    }
}
