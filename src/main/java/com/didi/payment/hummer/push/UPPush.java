/*
 * Lets scripts listen for push messages on one topic. A script sets topic first, because
 * startListen reads it only when it registers a listener with the shared push manager. stopListen
 * then unregisters the same listener object, which is kept in a field between the two calls.
 */
package com.didi.payment.hummer.push;

import android.content.Context;

import com.didi.hummer.annotation.Component;
import com.didi.hummer.annotation.JsMethod;
import com.didi.hummer.annotation.JsProperty;
import com.didi.hummer.core.engine.a_2;
import com.didi.payment.base.logger.PayLogger;
import com.didi.payment.base.push.PayPushManager;
import com.didi.payment.base.push.PushListener;

@Component
public class UPPush {

    private static final String MODULE = "UPPush";

    @JsProperty
    public String topic;
    /**
     * Set by startListen and read by stopListen, so it is null until startListen has run at least
     * once.
     */
    private PushListener callback;
    private Context context;

    public UPPush(Context context) {
        this.context = context;
    }

    @JsMethod
    public void startListen(a_2 callback) {
        PayLogger.info("HummerBase", MODULE, "startListen");
        this.callback = new PushListener() {
        };
        PayPushManager.getInstance().registerListener(context, topic, this.callback);
    }

    @JsMethod
    public void stopListen() {
        PayLogger.info("HummerBase", MODULE, "stopListen");
        PayPushManager.getInstance().unregisterListener(this.callback);
    }

    public void setTopic(String topic) {
        this.topic = topic;
        PayLogger.info("HummerBase", MODULE, "setTopic: " + topic);
    }
}
