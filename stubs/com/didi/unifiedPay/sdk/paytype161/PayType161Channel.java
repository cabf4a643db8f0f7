/*
 * Stand-in for the unified pay channel of pay type 161 (DiDi credit instalment), a billing service that this
 * build does not have. It answers unpaid: the channel is never ready, so PayChannel.pay reports
 * the "pay channel not ready" error to the host and no payment is made.
 */
package com.didi.unifiedPay.sdk.paytype161;

import com.didi.unifiedPay.sdk.internal.PayChannel;
import com.didi.unifiedPay.sdk.model.PrepayInfo;

public class PayType161Channel<T extends PrepayInfo> extends PayChannel {

    @Override
    protected <T> boolean isReady(T obj) {
        return false;
    }
}
