/*
 * Maps one digtailtype setting to number-filter checks. A value of 1 turns on filterAllNumbers and
 * 2 turns on filterContainNumbers, while the default 0 or any other value leaves both off;
 * getFilterType returns the raw value.
 */
package com.didi.bike.htw.biz.apollo;

import com.didi.bike.apollo.BikeApolloFeature;

public class BikeDidiCertNameVerifyApolloFeature extends BikeApolloFeature {

    @Override
    public String getFeatureName() {
        return "bike_didi_certification_nameverify";
    }

    public boolean filterAllNumbers() {
        return 1 == getParam("digtailtype", 0);
    }

    public boolean filterContainNumbers() {
        return 2 == getParam("digtailtype", 0);
    }

    public int getFilterType() {
        return getParam("digtailtype",0);
    }

}
