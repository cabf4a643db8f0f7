/*
 * Exposes the parameters of one configured feature as typed getters, each calling getParam with
 * its own key and a default: two icon strings default to empty, two ids to 309 and 363, and the
 * size to 45 by 30.
 */
package com.didi.bike.apollo.feature;

import com.didi.bike.apollo.BikeApolloFeature;

/**
 * desc：滴滴出行地图图标
 */
public class MisIconApolloFeature extends BikeApolloFeature {
    public MisIconApolloFeature() {
    }

    @Override
    public String getFeatureName() {
        return "app_bike_map_icon";
    }

    public String getHTIcon() {
        return getParam("bikeMapIcon_3x", "");
    }

    public String getHMIcon() {
        return getParam("ebikeMapIcon_3x", "");
    }

    public int getHTBizId() {
        // getParam is called with a numeric default, so its result is narrowed with intValue.
        return getParam("bikeSubmenuNumId", 309).intValue();
    }

    public int getHMBizId() {
        return getParam("ebikeSubmenuNumId", 363).intValue();
    }

    public int getWidth() {
        return getParam("width", 45).intValue();
    }

    public int getHeight() {
        return getParam("height", 30).intValue();
    }

}
