/*
 * Opens an H5 page by passing the WebViewService config to H5Util.url2Route, either at once or,
 * when isNeedWaitLogin is true, after a 1300 ms delay posted through UIHandler, with the url
 * logged first.
 */
package com.quavinex.blackhorse;

import android.content.Context;

import com.didi.bike.ammox.biz.webview.WebViewService;
import com.didi.bike.utils.UIHandler;
import com.didi.ride.openh5.AbsOpenH5Helper;
import com.didi.ride.util.LogUtils;
import com.quavinex.blackhorse.ui.router.H5Util;

class BHOpenH5Helper extends AbsOpenH5Helper {

    @Override
    protected void realOpen(Context context, WebViewService.Config config, boolean isNeedWaitLogin) {
        LogUtils.d("BH#realOpen() called" + ", url===" + config.url);
        if (isNeedWaitLogin) {
            UIHandler.postDelayed(() -> {
                LogUtils.d("delay 1.3s realOpen after login===");
                H5Util.url2Route(context, config);
            }, 1300);
        } else {
            H5Util.url2Route(context, config);
        }
    }

}
