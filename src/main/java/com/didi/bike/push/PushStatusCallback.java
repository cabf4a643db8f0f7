/*
 * Value listener keyed by message type and order id. On each value it reports a tech_trig_by_push
 * trace with the type, writes a log line through the location service, then hands the data to the
 * given callback.
 */
package com.didi.bike.push;

import androidx.core.util.Consumer;

import com.didi.bike.ammox.biz.listener.ValueListener;
import com.didi.bike.ammox.tech.TechServices;
import com.didi.bike.htw.biz.trace.Trace;

public final class PushStatusCallback implements ValueListener {

    private static final String TAG = "a";

    private final int msgType;
    private final String orderId;
    private final Consumer<String> callback;

    public PushStatusCallback(int msgType, String orderId, Consumer<String> callback) {
        this.msgType = msgType;
        this.orderId = orderId;
        this.callback = callback;
    }

    @Override
    public int getType() {
        return msgType;
    }

    @Override
    public String getKey() {
        return orderId;
    }

    @Override
    public void setValue(String data) {
        Trace.create("tech_trig_by_push").sendWithType("msg_type", msgType).report();
        TechServices.getLocationService().log(TAG, "Query order status triggered by push message: " + msgType);
        // The callback runs last, so the trace and the log are sent even if it throws.
        callback.accept(data);
    }

}
