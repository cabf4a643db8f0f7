/*
 * Feature definition whose key names the remote switch that BridgeCompat reads.
 */
package com.didi.ride.jsbridge;

import com.didi.bike.config.BaseFeature;

public class CommonBridgeConfig extends BaseFeature {
    @Override
    public String getFeatureKey() {
        return "app_hm_use_common_bridge";
    }

}
