/*
 * Calls the given callback's onResult at once, on the calling thread, each time setCallback runs.
 * A null callback is ignored.
 */
package com.didi.payment.thirdpay.channel.dispatcher;

import com.didi.payment.thirdpay.api.ResultDispatcher;
import com.didi.payment.thirdpay.callback.PayCallback;

/**
 * 第三方支付回调分发类
 */
public class DefaultResultDispatcher implements ResultDispatcher {

    public DefaultResultDispatcher() {
    }

    @Override
    public void setCallback(PayCallback providerBridge) {
        if (providerBridge != null) {
            providerBridge.onResult();
        }
    }
}
