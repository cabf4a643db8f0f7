/*
 * Reads the map-icon feature's parameters through the inherited getParam, passing a fallback with
 * each key: two icon strings with empty fallbacks, and two integer IDs with fallbacks 309 and 363.
 */
package com.quavinex.blackhorse.biz.common.apollo.feature;

import com.quavinex.blackhorse.biz.common.apollo.BikeApolloFeature;

public class MisIconApolloFeature extends BikeApolloFeature {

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
        return getParam("bikeSubmenuNumId", 309);
    }


    public int getHMBizId() {
        return getParam("ebikeSubmenuNumId", 363);
    }
}
