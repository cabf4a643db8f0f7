/*
 * Concrete PayMethod without overrides, so each dispatched action only logs and reports a fixed
 * code.
 */
package com.didi.pay.method;

import android.content.Context;

/**
 * 默认支付接口，使用PayMethod的默认实现
 */
public class DefaultPayMethod extends PayMethod {

    public DefaultPayMethod(int channel, Context context) {
        super(channel, context);
    }

}
