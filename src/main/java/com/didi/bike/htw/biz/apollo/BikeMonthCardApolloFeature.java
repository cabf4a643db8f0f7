/*
 * Declares a BikeApolloFeature named bike_month_card_show, adding no parameters.
 */
package com.didi.bike.htw.biz.apollo;

import com.didi.bike.apollo.BikeApolloFeature;

public class BikeMonthCardApolloFeature extends BikeApolloFeature {

    @Override
    public String getFeatureName() {
        return "bike_month_card_show";
    }
}
