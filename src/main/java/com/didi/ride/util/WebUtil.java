package com.didi.ride.util;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.didi.bike.ammox.biz.webview.WebViewService2;
import com.didi.ride.openh5.OpenH5Utils;

/**
 * Opens the web page that an app link of the h5 page names, the way the "h5" route reads it: the
 * page address in the "url" parameter and an optional "title".
 */
public final class WebUtil {

    private WebUtil() {
    }

    /**
     * A link without a "url" parameter opens nothing.
     */
    public static void openWebPage(Context context, String link) {
        if (context == null || TextUtils.isEmpty(link)) {
            return;
        }
        Uri uri = Uri.parse(link);
        if (!uri.isHierarchical()) {
            return;
        }
        String url = uri.getQueryParameter("url");
        if (TextUtils.isEmpty(url)) {
            return;
        }
        WebViewService2.WebPageParams params = new WebViewService2.WebPageParams();
        params.url = url;
        String title = uri.getQueryParameter("title");
        if (!TextUtils.isEmpty(title)) {
            params.title = title;
        }
        OpenH5Utils.openH5(context, params);
    }
}
