package com.didi.ofo.business.config.apollo.feature;

import com.didi.ofo.business.config.apollo.OfoApolloFeature;

/**
 * 定位间隔配置 (OfoBusinessApolloUtil): the location interval in seconds; 0 when the toggle gives
 * none, and the caller keeps its own default then.
 * The key and param name are inferred (no source names them): from the form of the other ofo
 * features (app_ofo_set_...).
 */
public class OfoLocIntervalFeature extends OfoApolloFeature {

    public int getInterval() {
        return getParam("interval", Integer.valueOf(0)).intValue();
    }

    @Override
    public String getFeatureKey() {
        return "app_ofo_set_location_interval";
    }
}
