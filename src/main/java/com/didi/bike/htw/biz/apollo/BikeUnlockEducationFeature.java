/*
 * Returns the unlock education count limit from maxCount, which defaults to 3 when unset.
 */
package com.didi.bike.htw.biz.apollo;

import com.didi.bike.apollo.BikeApolloFeature;

public class BikeUnlockEducationFeature extends BikeApolloFeature {

    @Override
    public String getFeatureName() {
        return "app_htw_unlock_education";
    }

    public int getEducationCountLimit() {
        return getParam("maxCount", 3);
    }
}
