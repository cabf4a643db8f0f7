/*
 * Converts background keep-alive intervals from configured minutes to milliseconds with TimeUnit.
 */
package com.didi.bike.htw.biz.apollo;

import com.didi.bike.apollo.BikeApolloFeature;

import java.util.concurrent.TimeUnit;

public class HTWKeepAliveFeature extends BikeApolloFeature {

    @Override
    public String getFeatureName() {
        return "app_htw_background_keep_alive_v2";
    }

    /**
     * The configured minutes become milliseconds, so the default of 10 yields 600000.
     */
    public long getOrderInterval() {
        return TimeUnit.MINUTES.toMillis(getParam("order_interval", 10));
    }

    /**
     * The default of 15 minutes yields 900000 milliseconds.
     */
    public long getJobInterval() {
        return TimeUnit.MINUTES.toMillis(getParam("order_interval", 15));
    }
}
