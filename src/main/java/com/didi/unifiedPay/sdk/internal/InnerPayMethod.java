/*
 * Pay method that accepts every payload, reports channel 0, and starts result checking after a
 * successful base payment.
 */
package com.didi.unifiedPay.sdk.internal;

import com.didi.unifiedPay.sdk.model.PrepayInfo;

public class InnerPayMethod extends PayMethod {

    @Override
    protected <T> boolean checkPaySupport(T obj) {
        return true;
    }

    @Override
    protected <T> boolean checkDataValid(T obj) {
        return true;
    }

    @Override
    public boolean onPay(PrepayInfo obj) {
        if (super.onPay(obj)) {
            // Skipped when the base onPay returns false, so no alarm runs for failed payments.
            initPayResultCheckAlarm();
            return true;
        }
        return false;
    }

    @Override
    public int getPayChannel() {
        return 0;
    }
}
