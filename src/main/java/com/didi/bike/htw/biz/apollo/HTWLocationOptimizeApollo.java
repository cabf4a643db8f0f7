/*
 * Feature definition that exposes three boolean switches, read from its poi, location and
 * polling_poi parameters.
 */
package com.didi.bike.htw.biz.apollo;

import com.didi.bike.apollo.BikeApolloFeature;

public class HTWLocationOptimizeApollo extends BikeApolloFeature {

    public boolean isPoiEnabled() {
        // The match is exact and case-sensitive, with "true" passed as the default; a value such
        // as "TRUE" or "1" counts as off.
        return "true".equals(getParam("poi", "true"));
    }

    public boolean isLocationEnabled() {
        return "true".equals(getParam("location", "true"));
    }

    public boolean isPollingPoiEnabled() {
        return "true".equals(getParam("polling_poi", "true"));
    }

    @Override
    public String getFeatureName() {
        return "app_htw_location_optimize_android";
    }
}
