/*
 * setCallback runs the given callback's onResult straight away, on the calling thread. A null
 * callback does nothing.
 */
package com.didi.payment.thirdpay.channel.notifier;

import com.didi.payment.thirdpay.api.ResultNotifier;
import com.didi.payment.thirdpay.callback.PayCallback;

/**
 * 第三方支付回调通知类
 */
public class DefaultResultNotifier implements ResultNotifier {

    public DefaultResultNotifier() {
    }

    @Override
    public void setCallback(PayCallback providerBridge) {
        if (providerBridge != null) {
            providerBridge.onResult();
        }
    }
}
