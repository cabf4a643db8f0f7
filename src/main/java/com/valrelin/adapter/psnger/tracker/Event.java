/*
 * Builds one analytics event for OmegaSDK. Each chained call adds to the same attribute map and
 * returns the same instance, and track() then sends the event id together with that map.
 */
package com.valrelin.adapter.psnger.tracker;

import android.text.TextUtils;

import com.didichuxing.omega.sdk.common.OmegaConfig;
import com.didichuxing.omega.sdk.init.OmegaSDK;
import com.didi.payment.base.logger.PayLogger;

import java.util.HashMap;
import java.util.Map;

public class Event {
    private Map<String, Object> attrs = new HashMap();
    private String eventId;

    protected Event(String eventId) {
        this.eventId = eventId;
    }

    /**
     * The module is stored under the attribute key "pmn", and subEvent stores under "se".
     */
    public Event module(String module) {
        return attr("pmn", module);
    }

    public Event subEvent(String subEventId) {
        return attr("se", subEventId);
    }

    public Event attr(String key, Object value) {
        // A null key or value is dropped without an error, and the chain still returns this
        // instance.
        if (key != null && value != null) {
            this.attrs.put(key, value);
        }
        return this;
    }

    /**
     * A primitive boolean argument selects this overload, which stores an Integer: attr(k, true)
     * records 1 and false records 0.
     */
    public Event attr(String key, boolean value) {
        this.attrs.put(key, Integer.valueOf(value ? 1 : 0));
        return this;
    }

    public Event attrs(Map<String, Object> exAttrs) {
        if (exAttrs != null) {
            this.attrs.putAll(exAttrs);
        }
        return this;
    }

    public void track() {
        if (TextUtils.isEmpty(this.eventId)) {
            return;
        }
        // When the SDK is not yet initialised, the code only logs a warning and still hands the
        // event to trackEvent.
        if (!OmegaConfig.IS_INIT) {
            PayLogger.w("PayBase", "PayTracker", "Omega not init.");
        }
        OmegaSDK.trackEvent(this.eventId, this.attrs);
    }
}
