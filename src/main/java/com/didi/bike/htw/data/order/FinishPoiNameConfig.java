/*
 * Remote feature switch looked up by its feature key through ApolloFeatureLoader; isEnabled2 loads
 * it and reports whether it is on.
 */
package com.didi.bike.htw.data.order;

import com.didi.bike.config.ApolloFeatureLoader;
import com.didi.bike.config.BaseFeature;

public class FinishPoiNameConfig extends BaseFeature {


    @Override
    public String getFeatureKey() {
        return "app_hm_service_finish_poiname";
    }

    public static boolean isEnabled2() {
        return ApolloFeatureLoader.loadFeature(FinishPoiNameConfig.class).isEnabled();
    }
}
