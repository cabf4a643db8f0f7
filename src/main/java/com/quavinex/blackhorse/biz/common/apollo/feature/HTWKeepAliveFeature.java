/*
 * Converts the configured order interval from minutes to milliseconds, with a different default
 * for each getter.
 */
package com.quavinex.blackhorse.biz.common.apollo.feature;

import com.quavinex.blackhorse.biz.common.apollo.BikeApolloFeature;

import java.util.concurrent.TimeUnit;

public class HTWKeepAliveFeature extends BikeApolloFeature {

    public long getShortOrderInterval() {
        // An unset interval gives 10 minutes, which is 600000 milliseconds.
        return TimeUnit.MINUTES.
                toMillis(getParam("order_interval", 10).intValue());
    }

    public long getLongOrderInterval() {
        // An unset interval gives 15 minutes, which is 900000 milliseconds.
        return TimeUnit.MINUTES.
                toMillis(getParam("order_interval", 15).intValue());
    }

    @Override
    public String getFeatureName() {
        return "app_htw_background_keep_alive_v2";
    }
}
