package com.didi.commoninterfacelib.web;

import android.app.Activity;

/**
 * A web page activity that runs a web page proxy: it attaches the proxy to itself and registers
 * the proxy's {@link WebJsBridge.JsFunction}s with the page.
 */
public interface PlatformWebPage extends WebJsBridge {

    void onAttach(Activity activity);
}
