/*
 * Reads three parameters of one remote config: a radius, an on/off flag and a text string.
 */
package com.didi.bike.ebike.biz.appolo;

import com.didi.bike.apollo.BikeApolloFeature;

public class EbikeRecommedNearByEBikesFeature extends BikeApolloFeature {
    @Override
    public String getFeatureName() {
        return "htw_recommend_nearby_ebikes_config";
    }

    public int getRadius() {
        // Passes 200 as the fallback radius.
        return getParam("radius", 200);
    }

    public boolean isRecommedOpen() {
        // Only a value of exactly 1 counts as open, so the fallback of 0 or any other number gives
        // false.
        return getParam("open", 0) == 1;
    }

    public String getBookTint(){
        return getParam("book_tint","");
    }
}
