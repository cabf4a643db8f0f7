/*
 * Turns the passport certification entrance on only when canEntrance is 1; the default 0 and any
 * other value keep it off.
 */
package com.didi.bike.htw.biz.apollo;

import com.didi.bike.apollo.BikeApolloFeature;

public class BikeHKCertApolloFeature extends BikeApolloFeature {

    @Override
    public String getFeatureName() {
        return "bike_passport_certification_entrance";
    }

    public boolean isHKCertOpen() {
        return 1 == getParam("canEntrance", 0);
    }
}
