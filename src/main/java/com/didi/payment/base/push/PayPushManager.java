/*
 * Lazy singleton that forwards push-listener registration to an IPayPush found through
 * ServiceLoaderUtil. If no implementation was loaded, both register and unregister do nothing.
 */
package com.didi.payment.base.push;

import android.content.Context;

import com.didi.payment.base.utils.ServiceLoaderUtil;

public class PayPushManager {

    private PayPushManager() {
        // Runs once, when the holder class is first used. The result may be null, which is why the
        // methods below check it.
        mPayPush = ServiceLoaderUtil.getInstance().load(IPayPush.class);
    }

    private IPayPush mPayPush;

    public static PayPushManager getInstance() {
        return SingleHolder.sInstance;
    }

    /**
     * Initialization-on-demand holder: the JVM creates the instance on the first getInstance call,
     * and class initialisation makes this thread-safe.
     */
    private static class SingleHolder {

        private static final PayPushManager sInstance = new PayPushManager();

    }


    public void registerListener(Context context, String topic, PushListener callback) {
        if (mPayPush != null) {
            mPayPush.register(context, topic, callback);
        }
    }


    public void unregisterListener(PushListener listener) {
        if (mPayPush != null) {
            mPayPush.unregister(listener);
        }
    }


}
