package com.quavinex.blackhorse.baseservice.impl.analytics;

import com.didi.bike.config.ApolloFeatureLoader;
import com.didi.ride.biz.config.GoldenToggleConfig;

/**
 * The toggle that decides whether analytics events are forwarded, read from Apollo.
 * {@link AnalyticsServiceImpl} reloads it once Apollo has its configuration, before the SDKs start.
 */
public final class AnalyticsToggles {

    private static final AnalyticsToggles INSTANCE = new AnalyticsToggles();

    private volatile GoldenToggleConfig golden;

    private AnalyticsToggles() {
    }

    public static AnalyticsToggles getInstance() {
        return INSTANCE;
    }

    /**
     * Reads the toggle again from Apollo's current configuration.
     */
    public void reload() {
        golden = ApolloFeatureLoader.loadFeature(GoldenToggleConfig.class);
    }
}
