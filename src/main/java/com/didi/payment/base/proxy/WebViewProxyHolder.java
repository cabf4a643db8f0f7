package com.didi.payment.base.proxy;

import com.didi.payment.base.web.WebViewModel;

/**
 * Holds the proxy used to open a web activity.
 */
public class WebViewProxyHolder {

    /**
     * Null until setProxy runs; a later setProxy replaces the earlier proxy.
     */
    private static IWebViewProxy sProxy;

    public static IWebViewProxy getProxy() {
        return sProxy;
    }

    public static void setProxy(IWebViewProxy api) {
        sProxy = api;
    }


    public interface IWebViewProxy {

        void callWebActivity(final WebViewModel model);

    }

}
