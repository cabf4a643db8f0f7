package com.didi.ride.openh5;

import android.content.Context;

import com.didi.bike.ammox.biz.webview.WebViewService;
import com.didi.ride.util.H5Util;
import com.didi.ride.util.LogUtils;

/**
 * Opens pages by turning the config into a router call; the isWaitingLogin flag is not used.
 */
public class OneBikeOpenH5Helper extends AbsOpenH5Helper {


    @Override
    protected void realOpen(Context context, WebViewService.Config config, boolean isWaitingLogin) {
        LogUtils.d("OneBike#realOpen() called, url===" + config.url);
        H5Util.url2Route(context, config);
    }
}
