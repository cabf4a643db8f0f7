package com.didi.ofo.business.config.apollo;

import com.didi.bike.apollo.BikeApolloFeature;

/**
 * An ofo Apollo toggle: its key, and its experiment's params read with getParam(key, default).
 */
public abstract class OfoApolloFeature extends BikeApolloFeature {

    public abstract String getFeatureKey();

    @Override
    public String getFeatureName() {
        return getFeatureKey();
    }

    /**
     * Whether the switch counts as on before its toggle is read; features that default to on
     * override this, like isSwitch.
     */
    public boolean isDefaultEnabled() {
        return false;
    }
}
