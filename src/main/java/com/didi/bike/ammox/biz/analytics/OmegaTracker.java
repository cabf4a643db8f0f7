/*
 * Sends events to the Omega SDK: track passes the id and params through unchanged, and
 * trackSampled builds an Event with the params as attributes and samples it.
 */
package com.didi.bike.ammox.biz.analytics;

import android.content.Context;

import com.didichuxing.omega.sdk.analysis.Tracker;
import com.didichuxing.omega.sdk.common.record.Event;
import com.didichuxing.omega.sdk.init.OmegaSDK;

import java.util.Map;

/**
 * Omega统计能力的封装
 */
@com.didichuxing.foundation.spi.annotation.ServiceProvider(priority = 2)
public class OmegaTracker implements AnalyticsService {

    private Context context;

    @Override
    public void init2(Context context) {
        this.context = context;
    }

    @Override
    public void track(String eventId, Map<String, Object> params) {
        OmegaSDK.trackEvent(eventId, params);
    }

    @Override
    public void trackSampled(String eventId, Map<String, Object> params, SampleRate sampleRate) {
        final Event event = new Event(eventId, null);
        event.putAllAttrs(params);
        // Rates that are not positive become 1.0, so a rate of 0 records every event rather than
        // none; 0.5 passes through as 0.5.
        final float rate = sampleRate.sampleRate > 0.0f ? sampleRate.sampleRate : 1.0f;
        Tracker.trackEventSampled(event, rate);
    }
}
