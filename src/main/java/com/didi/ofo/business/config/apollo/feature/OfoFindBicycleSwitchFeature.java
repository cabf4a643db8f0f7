/*
 * Binds the Apollo feature key ofo_walking_navigation and reports it as enabled by default.
 */
package com.didi.ofo.business.config.apollo.feature;

import com.didi.ofo.business.config.apollo.OfoApolloFeature;

/**
 *寻车是否开启Apollo
 */
public class OfoFindBicycleSwitchFeature extends OfoApolloFeature {

    @Override
    public boolean isDefaultEnabled() {
        return true;
    }

    @Override
    public String getFeatureKey() {
        return "ofo_walking_navigation";
    }
}
