/*
 * Ties a BikeApolloFeature to the feature name returned by getFeatureName, its only override.
 */
package com.didi.bike.apollo.feature;

import com.didi.bike.apollo.BikeApolloFeature;

/**
 * htw 首页webview中断拦截
 */
public class WebViewApolloFeature extends BikeApolloFeature {
    public WebViewApolloFeature() {
    }

    @Override
    public String getFeatureName() {
        return "app_webview_interrupt_back_home_event";
    }

}
