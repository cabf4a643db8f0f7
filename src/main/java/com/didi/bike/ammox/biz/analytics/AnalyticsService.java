/*
 * Contract for event tracking: track, trackEvent as a default that calls track, and trackSampled
 * with a SampleRate holder.
 */
package com.didi.bike.ammox.biz.analytics;

import com.didi.bike.ammox.AmmoxService;

import java.util.Map;

/**
 * 统计能力
 */
public interface AnalyticsService extends AmmoxService {

    class SampleRate {
        /**
         * Starts at 1.0; the shown implementations treat zero or below as 1.0.
         */
        public float sampleRate = 1.0f;
    }

    void track(String withdraw, Map<String, Object> tracker);

    default void trackEvent(String eventId, Map<String, Object> params) {
        track(eventId, params);
    }

    /**
     * 带采样率的打点 默认100%
     */
    void trackSampled(String eventId, Map<String, Object> sampleParams, SampleRate sampleRate);
}
