/*
 * Builder for one analytics event. Each setter adds an attribute to a map and returns this for
 * chaining, and track sends the event id and map to OmegaSDK. The constructor is protected, so
 * instances come from subclasses or same-package code such as the tracker.
 */
package com.didi.payment.base.tracker;

import android.text.TextUtils;

import com.didi.payment.base.logger.PayLogger;
import com.didichuxing.omega.sdk.common.OmegaConfig;
import com.didichuxing.omega.sdk.init.OmegaSDK;

import java.util.HashMap;
import java.util.Map;

public class Event {

    private String eventId;
    private Map<String, Object> attrs = new HashMap<>();

    protected Event(String eventId) {
        this.eventId = eventId;
    }

    public Event module(String moduleName) {
        return attr("pmn", moduleName);
    }

    public Event subEvent(String subeventId) {
        return attr("se", subeventId);
    }

    /**
     * A null key or value is skipped; a repeated key overwrites the earlier value.
     */
    public Event attr(String key, Object value) {
        if (null != key && null != value) {
            attrs.put(key, value);
        }
        return this;
    }

    /**
     * Booleans are stored as 1 or 0, so attr("paid", true) puts 1 under "paid".
     */
    public Event attr(String key, boolean value) {
        attrs.put(key, value ? 1 : 0);
        return this;
    }

    /**
     * putAll overwrites existing keys and, unlike attr, does not filter out null values.
     */
    public Event attrs(Map<String, Object> exAttrs) {
        if(null != exAttrs) {
            attrs.putAll(exAttrs);
        }
        return this;
    }

    public Event type(String type) {
        return attr("type", type);
    }

    public Event name(String name) {
        return attr("name", name);
    }

    public Event product(String product) {
        return attr("product", product);
    }

    public Event param(String key, Object value) {
        return attr(key, value);
    }

    public Event addParam(String key, Object value) {
        return attr(key, value);
    }

    public Event setSource(String source) {
        return attr("source", source);
    }

    public void track() {
        // A null or empty id drops the event without sending anything.
        if (TextUtils.isEmpty(eventId)) {
            return;
        }
        // Only logs a warning; the event is still handed to OmegaSDK when it is not initialised.
        if (!OmegaConfig.IS_INIT){
           PayLogger.w("PayBase","PayTracker","Omega not init.");
        }
        OmegaSDK.trackEvent(eventId, attrs);
    }
}
