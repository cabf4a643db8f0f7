/*
 * Channel that needs signing: onSignReady logs and asks the callback to launch page 106 after the
 * base handling. Its pay reports success only when super.pay accepts and resultType is 0, 2, 3 or
 * 4. In every other case it returns false without notifying anyone. isSupported only requires a
 * non-null PrepayInfo.
 */
package com.didi.unifiedPay.sdk.paypal;

import android.app.Activity;

import com.didi.unifiedPay.helper.CarLogger;
import com.didi.unifiedPay.sdk.internal.PayChannel;
import com.didi.unifiedPay.sdk.model.PrepayInfo;
import com.didi.unifiedPay.sdk.model.SignObj;

public class PaypalMethod extends PayChannel {

    @Override
    protected <T> boolean isSupported(T prepayInfo) {
        PrepayInfo info = (PrepayInfo) prepayInfo;
        if (info == null) {
            return false;
        }
        return true;
    }

    @Override
    protected <T> boolean isReady(T prepayInfo) {
        return true;
    }

    @Override
    protected boolean needSign() {
        return true;
    }

    @Override
    public boolean pay(PrepayInfo info) {
        if (super.pay(info)) {
            int resultType = info.resultType;
            // For example, resultType 1 or -1 falls through and returns false with no callback.
            if (resultType == 0
                    || resultType == 2
                    || resultType == 3
                    || resultType == 4) {
                notifySuccess();
                return true;
            }
        }
        return false;
    }

    @Override
    protected void onSignReady(Activity topAct, SignObj signObj) {
        // Base handling runs before the page launch.
        super.onSignReady(topAct, signObj);
        CarLogger.logWithCaller("PaypalMethod", "startSignPage");
        if (callback != null)
            callback.launchPage(106);
    }
}
