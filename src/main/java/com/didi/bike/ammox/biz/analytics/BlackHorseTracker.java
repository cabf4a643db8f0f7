/*
 * Tracks events: plain events go through the BlackHorse Analytics helper with the context stored
 * by init2, while sampled events go straight to the Omega Tracker.
 */
package com.didi.bike.ammox.biz.analytics;

import android.content.Context;

import com.didichuxing.omega.sdk.analysis.Tracker;
import com.didichuxing.omega.sdk.common.record.Event;
import com.quavinex.blackhorse.biz.analysis.Analytics;

import java.util.Map;

/**
 * 基础服务统计能力的封装
 */
@com.didichuxing.foundation.spi.annotation.ServiceProvider(priority = 8)
public class BlackHorseTracker implements AnalyticsService {

    private Context appContext;

    @Override
    public void init2(Context context) {
        // init2 must run before track, because track passes this context on.
        appContext = context;
    }

    @Override
    public void track(String withdraw, Map<String, Object> tracker) {
        Analytics.trackEvent(appContext, withdraw, tracker);
    }

    @Override
    public void trackSampled(String eventName, Map<String, Object> params, SampleRate sampleRate) {
        Event event = new Event(eventName, null);
        event.putAllAttrs(params);
        // A rate of zero or below falls back to 1.0; for example, 0.2 stays 0.2, while 0 or -1
        // becomes 1.0.
        float rate = sampleRate.sampleRate > 0.0f ? sampleRate.sampleRate : 1.0f;
        Tracker.trackEventSampled(event, rate);
    }
}
