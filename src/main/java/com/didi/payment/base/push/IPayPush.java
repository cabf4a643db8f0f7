package com.didi.payment.base.push;

import android.content.Context;

/**
 * The host's push service as the pay part uses it, found through the service loader
 * (PayPushManager): topic subscriptions of push listeners.
 */
public interface IPayPush {

    void register(Context context, String topic, PushListener listener);

    void unregister(PushListener listener);
}
