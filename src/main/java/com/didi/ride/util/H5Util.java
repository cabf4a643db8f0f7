/*
 * Opens a URL inside the app. Routes already in the running app's scheme go straight to
 * BikeRouter. http links are encoded and wrapped in that app's h5 route together with optional
 * WebView flags. The url2Web and url2Route overloads each fill a WebViewService.Config and funnel
 * into the seven-argument url2Route, which does the dispatch.
 */
package com.didi.ride.util;

import android.content.Context;
import android.text.TextUtils;

import com.didi.bike.ammox.biz.AmmoxBizService;
import com.didi.bike.ammox.biz.env.AppEnvService;
import com.didi.bike.ammox.biz.webview.WebViewService;
import com.didi.bike.ammox.tech.router.BikeRouter;

import java.net.URLEncoder;

/**
 * Description:webview通道
 */

public class H5Util {

    /**
     * 跳转webview
     * @param context
     * @param url
     */
    public static void url2Web(Context context, String url) {
        WebViewService.Config config = new WebViewService.Config();
        config.url = url;
        config.isSupportCache = false;
        // In the independent app the page opens as a fragment; caching is disabled for every
        // url2Web call.
        config.isJumpToFragment = AmmoxBizService.getAppEnvService().getCurAppEnv() == AppEnvService.AppEnv.INDEPENDENT_APP;

        H5Util.url2Route(context, config);
    }

    /**
     * 跳转路由
     * @param context
     * @param url
     */
    public static void url2Route(Context context, String url) {
        WebViewService.Config configWeb = new WebViewService.Config();
        // All other config fields keep their WebViewService.Config defaults.
        configWeb.url = url;

        url2Route(context, configWeb);
    }

    /**
     * 跳转路由
     * @param context
     * @param config
     */
    public static void url2Route(Context context, WebViewService.Config config) {
        url2Route(context, config.url, config.title, config.modifiableTitle,
                config.isSupportCache, config.isPostBaseParams, config.isJumpToFragment);
    }

    /**
     * 跳转路由
     * @param context
     * @param url
     * @param title
     * @param modifiableTitle
     * @param isSupportCache
     * @param isPostBaseParams
     * @param isJumpToFragment
     */
    public static void url2Route(Context context, String url,
                                 String title, boolean modifiableTitle,
                                 boolean isSupportCache, boolean isPostBaseParams, boolean isJumpToFragment) {
        // A null context or an empty URL opens nothing.
        if (context == null) {
            return;
        }

        if (TextUtils.isEmpty(url)) {
            return;
        }

        String routerUrl;
        // 路由
        boolean isTab = AmmoxBizService.getAppEnvService().getCurAppEnv() == AppEnvService.AppEnv.DIDI_TAB;
        // Either letter case of the current app's scheme is accepted. A URL carrying the other
        // app's scheme, or any other non-http URL, matches no branch and is dropped.
        if ((isTab && (url.startsWith("OneTravel") || url.startsWith("onetravel")))
                || (!isTab && (url.startsWith("BlackHorse") || url.startsWith("blackhorse")))) {
            BikeRouter.start(context, url);
        } else if (url.startsWith("http")) { // H5
            // Encoding keeps the target's own query string from mixing with the route's
            // parameters.
            String targetUrl = URLEncoder.encode(url);

            if (isTab) {
                routerUrl = "OneTravel://bike/h5?url=" + targetUrl;
            } else {
                routerUrl = "BlackHorse://bicycle/h5?url=" + targetUrl;
            }

            // Each flag is appended in only one state: title when it is non-empty,
            // modifiableTitle, isSupportCache and isPostBaseParams when false, and
            // isJumpToFragment when true. Example: in the tab app, with the three booleans true,
            // fragment false and no title, the route carries only the url parameter.
            StringBuilder builder = new StringBuilder(routerUrl);
            if (!TextUtils.isEmpty(title)) {
                builder.append("&title=").append(title);
            }
            if (!modifiableTitle) {
                builder.append("&modifiableTitle=false");
            }
            if (!isSupportCache) {
                builder.append("&isSupportCache=false");
            }
            if (!isPostBaseParams) {
                builder.append("&isPostBaseParams=false");
            }
            if (isJumpToFragment) {
                builder.append("&isJumpToFragment=true");
            }
            BikeRouter.start(context, builder.toString());
        }
    }
}
