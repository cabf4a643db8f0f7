/*
 * Sends a PayPal signing request through PaySignUtil, passing the context as an Activity, the
 * channel, and a bind type that defaults to 4 unless the params supply one.
 */
package com.didi.pay.method;

import android.app.Activity;
import android.content.Context;

import com.didi.pay.util.PaySignUtil;

import java.util.Map;

public class PayPalPayMethod extends PayMethod {
    public PayPalPayMethod(int channelId, Context context) {
        super(channelId, context);
    }

    @Override
    protected void doSign(final Map<String, Object> params, final ResultCallback callback) {
        int bindType = 4;
        if (params != null && params.containsKey("bindType")) {
            // The value must already be an Integer object; VisaPayMethod instead parses its bind
            // type from a String.
            bindType = (Integer) params.get("bindType");
        }
        PaySignUtil.goSignPayPal((Activity) mContext, mChannel, bindType, callback);
    }
}
