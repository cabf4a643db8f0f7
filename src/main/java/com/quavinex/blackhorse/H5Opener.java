/*
 * Opens a web page through H5Router, either at once or, when the caller says login is needed,
 * after a delay posted to the main thread.
 */
package com.quavinex.blackhorse;

import android.content.Context;

import com.didi.bike.utils.MainThreadHandler;
import com.didi.bike.ammox.biz.webview.WebViewService2.WebPageParams;
import com.didi.ride.openh5.AbsOpenH5Helper;
import com.didi.ride.util.RideLog;
import com.quavinex.blackhorse.ui.router.H5Router;

class H5Opener extends AbsOpenH5Helper {

    @Override
    protected void openH5Internal(final Context context, final WebPageParams param, boolean needLogin) {
        RideLog.debug("BH#realOpen() called, url===" + param.url);
        if (needLogin) {
            // The delay is 1300 ms, the 1.3 s named in delayedOpen's log; context and param are
            // held by the posted lambda until it runs.
            MainThreadHandler.postDelayed(() -> delayedOpen(context, param), 1300L);
        } else {
            H5Router.openWebPage(context, param);
        }
    }

    private static void delayedOpen(final Context context, WebPageParams param) {
        RideLog.debug("delay 1.3s realOpen after login===");
        H5Router.openWebPage(context, param);
    }
}
