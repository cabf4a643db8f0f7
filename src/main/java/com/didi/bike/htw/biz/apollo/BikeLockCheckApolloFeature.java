/*
 * Chooses how the in-service lock status is checked, by broadcast scan or by keep-alive. Each
 * method is enabled only when its key holds exactly the text "true".
 */
package com.didi.bike.htw.biz.apollo;

import com.didi.bike.apollo.BikeApolloFeature;

public class BikeLockCheckApolloFeature extends BikeApolloFeature {
    @Override
    public String getFeatureName() {
        return "app_htw_inservice_lock_status";
    }

    public boolean useScan() {
        return "true".equals(getParam("broadcast", "false"));
    }

    public boolean useKeepAlive() {
        return "true".equals(getParam("keepalive", "false"));
    }
}
