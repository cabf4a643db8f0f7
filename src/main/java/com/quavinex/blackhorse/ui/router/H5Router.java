package com.quavinex.blackhorse.ui.router;

import android.content.Context;
import android.text.TextUtils;

import com.didi.bike.ammox.biz.webview.WebViewService2;
import com.didi.bike.ammox.tech.router.Router;

import java.net.URLEncoder;

/**
 * H5 loader
 */
public class H5Router {

    public static void openWebPage(Context context, WebViewService2.WebPageParams webPageParams) {
        // Argument order matters: showNavBar, showRefresh, showClose and immersive fill
        // modifiableTitle, isSupportCache, isPostBaseParams and isJumpToFragment.
        // CommonPageRouter.h5 reads these back.
        openH5Page(context,
                webPageParams.url,
                webPageParams.title,
                webPageParams.showNavBar,
                webPageParams.showRefresh,
                webPageParams.showClose,
                webPageParams.immersive);
    }

    /**
     * 打开h5页面
     *
     * @param context           必选参数
     * @param url               必选参数
     * @param title             可选参数
     * @param modifiableTitle   可选参数，default: true
     * @param isSupportCache    可选参数，default: true
     * @param isPostBaseParams  可选参数，default: true
     * @param isJumpToFragment  可选参数，default: false
     */
    public static void openH5Page(Context context, String url, String title, boolean modifiableTitle, boolean isSupportCache,
                                  boolean isPostBaseParams, boolean isJumpToFragment) {
        if (context == null) {
            return;
        }

        if (TextUtils.isEmpty(url)) {
            return;
        }

        // Only these two spellings are passed to Router unchanged. URLs that are neither routes
        // nor http are dropped silently.
        if (url.startsWith("blackhorse") || url.startsWith("BlackHorse")) {
            Router.openRoute(context, url);
            return;
        }

        if (url.startsWith("http")) {
            String encodedUrl = URLEncoder.encode(url);
            StringBuilder sb = new StringBuilder("BlackHorse://bicycle/h5?");
            sb.append("url=").append(encodedUrl);
            if (!TextUtils.isEmpty(title)) {
                sb.append("&title=").append(title);
            }

            if (!modifiableTitle) {
                sb.append("&modifiableTitle=false");
            }

            if (!isSupportCache) {
                sb.append("&isSupportCache=false");
            }

            if (!isPostBaseParams) {
                sb.append("&isPostBaseParams=false");
            }

            if (isJumpToFragment) {
                sb.append("&isJumpToFragment=true");
            }

            Router.openRoute(context, sb.toString());
        }
    }

}
