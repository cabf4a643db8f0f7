package com.didi.commoninterfacelib.web;

import android.app.Activity;

/**
 * What a web page's activity tells the proxy that adds its own behaviour to the page: that it is
 * attached, then each step of the page's lifecycle ({@link WebPageLifecycle}).
 * {@link WebJsBridge.JsFunction}s are the page's JavaScript functions a proxy supplies.
 */
public interface IPlatformWebPageProxy extends WebJsBridge, WebPageLifecycle {

    void onAttach(Activity activity);
}
