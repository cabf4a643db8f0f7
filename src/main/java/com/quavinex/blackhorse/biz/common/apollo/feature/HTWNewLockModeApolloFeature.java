/*
 * Reads the new unlock mode's scan settings, namely a signal-strength floor, a scan time, a
 * minimum count and a mode string, each with a default when unset.
 */
package com.quavinex.blackhorse.biz.common.apollo.feature;

import com.quavinex.blackhorse.biz.common.apollo.BikeApolloFeature;

public class HTWNewLockModeApolloFeature extends BikeApolloFeature {

    @Override
    public String getFeatureName() {
        return "app_htw_new_unlock_mode_toggle";
    }

    public int getMinRssi() {
        return getParam("min_rssi", -50).intValue();
    }

    public int getScanTime() {
        return getParam("scan_time", 5000).intValue();
    }

    public int getMinCount() {
        return getParam("min_count", 2).intValue();

    }

    public String getMode() {
        // An unset mode returns the empty string, not null.
        return getParam("mode", "");
    }
}
