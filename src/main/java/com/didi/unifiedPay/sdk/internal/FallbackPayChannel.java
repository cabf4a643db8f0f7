/*
 * A catch-all pay channel: it accepts any parameters, always reports itself ready with pay type 0,
 * and reports success as soon as the base class pay steps succeed.
 */
package com.didi.unifiedPay.sdk.internal;

import com.didi.unifiedPay.sdk.model.PrepayInfo;

public class FallbackPayChannel extends PayChannel {

    @Override
    public boolean doPay(PrepayInfo prepayInfo) {
        boolean paySuccess = super.doPay(prepayInfo);
        if (!paySuccess) return false;
        notifySuccess();
        return true;
    }

    @Override
    protected <T> boolean isParamsValid(T obj) {
        return true;
    }

    @Override
    public int getPayType() {
        return 0;
    }

    @Override
    protected <T> boolean isReady(T obj) {
        return true;
    }
}
