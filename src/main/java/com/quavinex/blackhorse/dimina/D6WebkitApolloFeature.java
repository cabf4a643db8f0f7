/*
 * Supplies the Apollo feature name for the D6 webkit configuration to the BikeApolloFeature base.
 */
package com.quavinex.blackhorse.dimina;

import com.didi.bike.apollo.BikeApolloFeature;

/**
 * D6兼容模式Apollo配置
 */
public class D6WebkitApolloFeature extends BikeApolloFeature {

    @Override
    public String getFeatureName() {
        return "app_hm_dimina_d6webkit";
    }
}
