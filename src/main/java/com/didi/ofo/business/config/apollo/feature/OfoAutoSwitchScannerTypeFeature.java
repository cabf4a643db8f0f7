/*
 * Binds the Apollo feature key app_ofo_scan_bounce_toggle and reports it as enabled by default.
 */
package com.didi.ofo.business.config.apollo.feature;

import com.didi.ofo.business.config.apollo.OfoApolloFeature;

public class OfoAutoSwitchScannerTypeFeature extends OfoApolloFeature {

    @Override
    public String getFeatureKey() {
        return "app_ofo_scan_bounce_toggle";
    }

    @Override
    public boolean isDefaultEnabled() {
        return true;
    }
}
