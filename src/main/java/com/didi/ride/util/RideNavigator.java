/*
 * Opens H5 pages from the ride pages by passing each request to OpenH5Utils. open and navigate are
 * aliases of openWebPage, and openUrl takes a bare URL instead of page params.
 */
package com.didi.ride.util;

import android.content.Context;

import com.didi.bike.ammox.biz.webview.WebViewService2;
import com.didi.ride.openh5.OpenH5Utils;
import com.didi.sdk.app.BusinessContext;

/**
 * Opens web pages for the ride pages, through the app's H5 helper.
 */
public class RideNavigator {

    private RideNavigator() {
    }

    public static void openWebPage(Context context, WebViewService2.WebPageParams params) {
        OpenH5Utils.openH5(context, params);
    }

    /**
     * A null BusinessContext opens nothing. Otherwise the page opens with that context's Android
     * context.
     */
    public static void openWebPage(BusinessContext businessContext, WebViewService2.WebPageParams params) {
        if (businessContext != null) {
            OpenH5Utils.openH5(businessContext.getContext(), params);
        }
    }

    public static void open(Context context, WebViewService2.WebPageParams params) {
        openWebPage(context, params);
    }

    public static void navigate(Context context, WebViewService2.WebPageParams params) {
        openWebPage(context, params);
    }

    /**
     * This takes a URL string and calls openH5Url instead of building WebPageParams.
     */
    public static void openUrl(Context context, String url) {
        OpenH5Utils.openH5Url(context, url);
    }
}
