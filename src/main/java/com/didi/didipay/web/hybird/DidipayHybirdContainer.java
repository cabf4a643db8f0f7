package com.didi.didipay.web.hybird;

import com.didi.didipay.web.hybird.config.DidipayJSBridgeAdapter;

/**
 * What a wallet bridge module gets from the page that hosts it.
 */
public interface DidipayHybirdContainer {
    Object getExportModuleInstance(Class clazz);

    DidipayJSBridgeAdapter getJSAdapter();

    DidipayWebView getWebView();
}
