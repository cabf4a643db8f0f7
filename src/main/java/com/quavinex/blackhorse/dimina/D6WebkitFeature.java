/*
 * Feature definition whose only behaviour is to give BaseFeature the config key
 * app_hm_dimina_d6webkit.
 */
package com.quavinex.blackhorse.dimina;

import com.didi.bike.config.BaseFeature;

public class D6WebkitFeature extends BaseFeature {
    @Override
    public String getFeatureKey() {
        return "app_hm_dimina_d6webkit";
    }
}
