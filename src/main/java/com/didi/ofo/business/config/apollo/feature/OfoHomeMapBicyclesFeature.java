/*
 * Exposes two integer params, a radius and a bicycle count, from the Apollo feature
 * app_ofo_set_dis_car_zoom_toggle.
 */
package com.didi.ofo.business.config.apollo.feature;

import com.didi.ofo.business.config.apollo.OfoApolloFeature;

/**
 * 首页地图中加载自行车
 */
public class OfoHomeMapBicyclesFeature extends OfoApolloFeature {

    public int getRadius() {
        // Passes 200 as the fallback value for the radius param.
        return getParam("radius", Integer.valueOf(200)).intValue();
    }

    public int getCount() {
        // The count is read from the param named number, with 20 passed as the fallback.
        return getParam("number", Integer.valueOf(20)).intValue();
    }

    @Override
    public String getFeatureKey() {
        return "app_ofo_set_dis_car_zoom_toggle";
    }
}
