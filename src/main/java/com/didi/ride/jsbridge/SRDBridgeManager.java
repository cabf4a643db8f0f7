/*
 * Singleton that checks a remote feature switch to decide whether the shared bridge is used, and
 * sends a trace event naming a bridge.
 */
package com.didi.ride.jsbridge;

import com.didi.bike.apollo.BikeApollo;
import com.didi.ride.biz.RideTrace;
import com.didi.ride.util.LogUtils;

public class SRDBridgeManager {

    /**
     * The nested holder creates the single instance only when getInstance first touches it.
     */
    static class Holder {
        private static SRDBridgeManager INSTANCE = new SRDBridgeManager();
    }

    public static SRDBridgeManager getInstance() {
        return Holder.INSTANCE;
    }

    public boolean isUserSRDBridge() {
        UserSRDBridgeApollo userSRDBridgeApollo = BikeApollo.getFeature(UserSRDBridgeApollo.class);
        LogUtils.d("morning", "UserSRDBridgeApollo" + userSRDBridgeApollo.allow());
        return userSRDBridgeApollo.allow();
    }

    public void traceBridge(String bridgeName) {
        RideTrace.newBuilder("tech_qj_deprecated_bridge")
                .addParams("bridge_name", bridgeName)
                .send();
    }
}
