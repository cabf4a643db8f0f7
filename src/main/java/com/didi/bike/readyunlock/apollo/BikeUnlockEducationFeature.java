/*
 * Wraps the Apollo feature app_htw_unlock_education and exposes one integer setting from it.
 */
package com.didi.bike.readyunlock.apollo;

import com.quavinex.blackhorse.biz.common.apollo.BikeApolloFeature;

public class BikeUnlockEducationFeature extends BikeApolloFeature {
    @Override
    public String getFeatureName() {
        return "app_htw_unlock_education";
    }

    public int getMaxCount() {
        // Passes 3 as the fallback value for maxCount.
        return getParam("maxCount", 3).intValue();
    }
}
