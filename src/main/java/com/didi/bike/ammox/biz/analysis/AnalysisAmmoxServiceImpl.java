/*
 * Implements the analytics service. The two shorter report overloads forward to AnalysisUtil with
 * the context kept by attachContext, so attachContext must be called first. The Config overload
 * builds an Event and sends it through Tracker's sampled tracking. init and onDetach do nothing.
 */
package com.didi.bike.ammox.biz.analysis;

import android.content.Context;

import com.didichuxing.foundation.spi.annotation.ServiceProvider;
import com.didichuxing.omega.sdk.analysis.Tracker;
import com.didichuxing.omega.sdk.common.record.Event;
import com.quavinex.blackhorse.biz.analysis.AnalysisUtil;

import java.util.Map;

@ServiceProvider(value = AnalysisService.class, priority = 8)
public class AnalysisAmmoxServiceImpl implements AnalysisService {

    private Context mContext;

    @Override
    public void attachContext(Context context) {
        mContext = context;
    }

    @Override
    public void onDetach() {

    }

    @Override
    public void init() {

    }

    @Override
    public void report(String eventId) {
        AnalysisUtil.report(mContext, eventId);
    }

    @Override
    public void report(String eventId, Map<String, Object> attrs) {
        AnalysisUtil.report(mContext, eventId, attrs);
    }

    @Override
    public void report(String eventId, Map<String, Object> attrs, Config config) {
        Event event = new Event(eventId, null);
        event.putAllAttrs(attrs);
        // A zero or negative rate falls back to 1.0f (0 becomes 1.0f, while 0.25f passes through
        // unchanged); config is read directly, so it must not be null.
        float sampleRate = config.sampleRate > 0 ? config.sampleRate : 1.0f;
        Tracker.trackEventSampled(event, sampleRate);
    }
}
