/*
 * Wraps the page-loading Apollo toggle. enable returns the allow flag of the registered feature
 * instance, or false when BikeApollo has none.
 */
package com.didi.ride.dimina.apollo;

import com.didi.bike.apollo.BikeApollo;
import com.didi.bike.apollo.BikeApolloFeature;

/**
 * 小程序页面加载开关
 */
public class UsePageLoadingApolloFeature extends BikeApolloFeature {

    @Override
    public String getFeatureName() {
        return "qj_dimina_use_pageloading";
    }

    public static boolean enable() {
        final UsePageLoadingApolloFeature feature = BikeApollo.getFeature(UsePageLoadingApolloFeature.class);
        if (feature != null) {
            return feature.allow;
        }
        return false;
    }
}
