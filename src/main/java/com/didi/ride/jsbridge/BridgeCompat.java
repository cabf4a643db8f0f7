/*
 * Singleton that reads the remote switch for the common bridge and reports each use of a
 * deprecated bridge as a trace event.
 */
package com.didi.ride.jsbridge;

import com.didi.bike.config.ApolloFeatureLoader;
import com.didi.ride.biz.RideTrace;
import com.didi.ride.util.RideLog;

public class BridgeCompat {

    /**
     * The instance is created when InstanceHolder is first loaded, which happens on the first call
     * here.
     */
    public static BridgeCompat getInstance() {
        return InstanceHolder.instance;
    }

    /**
     * Loads the feature on every call and logs its value before returning it.
     */
    public boolean isUserSrdBridgeEnabled() {
        CommonBridgeConfig apolloFeature = ApolloFeatureLoader.loadFeature(CommonBridgeConfig.class);
        RideLog.log("morning","UserSRDBridgeApollo" + apolloFeature.isEnabled());
        return apolloFeature.isEnabled();
    }

    /**
     * Sends one trace event per call, tagged with the given bridge name.
     */
    public void reportBridgeUse(String bridgeName) {
        RideTrace.createEvent("tech_qj_deprecated_bridge")
                .addParam("bridge_name", bridgeName)
                .report();
    }

    static class InstanceHolder {
        private static BridgeCompat instance = new BridgeCompat();
    }
}
