/*
 * Auto flash support is on only when is_support_auto_flash holds the text "1"; the default "0"
 * keeps it off.
 */
package com.didi.bike.htw.biz.apollo;

import com.didi.bike.apollo.BikeApolloFeature;

public class HTWSensorApolloFeature extends BikeApolloFeature {

    @Override
    public String getFeatureName() {
        return "app_hm_support_auto_flash";
    }

    public boolean isOpen() {
        return "1".equals(getParam("is_support_auto_flash", "0"));
    }
}
