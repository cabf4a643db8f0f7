/*
 * Exposes the ebike_text parameter of the tab-text feature, passing a fixed Chinese label as
 * getParam's fallback.
 */
package com.quavinex.blackhorse.biz.common.apollo.feature;

import com.quavinex.blackhorse.biz.common.apollo.BikeApolloFeature;

public class RideBikeTabTextApollo extends BikeApolloFeature{

    @Override
    public String getFeatureName() {
        return "qj_bike_tab_text";
    }

    public String getEBikeText() {
        return getParam("ebike_text", "电单车");
    }
}
