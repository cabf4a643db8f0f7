/*
 * Feature app_htw_close_ofo that also reads its url parameter, which falls back to an empty
 * string.
 */
package com.didi.bike.htw.biz.apollo;

import com.didi.bike.apollo.BikeApolloFeature;

public class BikeOfoForbidOrderFeature extends BikeApolloFeature {

    public String getUrl() {
        return getParam("url", "");
    }

    @Override
    public String getFeatureName() {
        return "app_htw_close_ofo";
    }
}
