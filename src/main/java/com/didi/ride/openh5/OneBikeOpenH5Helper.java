package com.didi.ride.openh5;

import android.content.Context;

import com.didi.bike.ammox.biz.webview.WebViewService;
import com.didi.bike.ammox.biz.webview.WebViewService2;
import com.didi.ride.util.H5Util;
import com.didi.ride.util.LogUtils;

/**
 * Opens pages by turning the config into a router call; the isWaitingLogin flag is not used.
 */
public class OneBikeOpenH5Helper extends AbsOpenH5Helper {

    /**
     * The helper hands a page over as web page params; the url and title go on as a router config.
     */
    @Override
    protected void openH5Internal(Context context, WebViewService2.WebPageParams param, boolean isWaitingLogin) {
        WebViewService.Config config = new WebViewService.Config();
        config.url = param.url;
        config.title = param.title;
        realOpen(context, config, isWaitingLogin);
    }

    protected void realOpen(Context context, WebViewService.Config config, boolean isWaitingLogin) {
        LogUtils.d("OneBike#realOpen() called, url===" + config.url);
        H5Util.url2Route(context, config);
    }
}
