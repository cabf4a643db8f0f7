package com.quavinex.blackhorse.ui.router;

import android.content.Context;
import android.text.TextUtils;

import com.didi.bike.ammox.biz.webview.WebViewService;
import com.didi.bike.ammox.tech.router.BikeRouter;

import java.net.URLEncoder;

public class H5Util {
    public static void url2Route(Context context, WebViewService.Config config) {
        H5Util.url2Route(context, config.url, config.title,
                config.modifiableTitle, config.isSupportCache,
                config.isPostBaseParams, config.isJumpToFragment);
    }

    public static void url2Route(Context context, String url, String title
            , boolean modifiableTitle, boolean isSupportCache, boolean isPostBaseParams
            , boolean jumpToFragment) {
        if (context == null){
            return;
        }

        if (TextUtils.isEmpty(url)){
            return;
        }

        // Only these two spellings are accepted, with a case-sensitive match. The "http" test
        // below also covers https.
        if (url.startsWith("blackhorse") || url.startsWith("BlackHorse")) {
            BikeRouter.start(context, url);
        }else if (url.startsWith("http")){
            // The target is percent-encoded so that its own '?' and '&' stay inside the url
            // parameter instead of splitting the outer query. The one-argument encode uses the
            // platform default charset.
            String targetUrl = URLEncoder.encode(url);

            StringBuilder sb = new StringBuilder();
            sb.append("BlackHorse://bicycle/h5?url=").append(targetUrl);

            if (!TextUtils.isEmpty(title)){
                sb.append("&title=").append(title);
            }

            if (!modifiableTitle){
                sb.append("&modifiableTitle=false");
            }

            if (!isSupportCache){
                sb.append("&isSupportCache=false");
            }

            if (!isPostBaseParams){
                sb.append("&isPostBaseParams=false");
            }

            if (jumpToFragment){
                sb.append("&isJumpToFragment=true");
            }

            BikeRouter.start(context, sb.toString());
        }
    }
}
