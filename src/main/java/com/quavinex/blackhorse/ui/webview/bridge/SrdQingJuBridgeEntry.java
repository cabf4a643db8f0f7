/*
 * Implements WebViewPage for SRDQingJuJsModule: getPageClass returns the module class, and getUrl
 * returns its bridge name, a fixed identifier and not a web page address.
 */
package com.quavinex.blackhorse.ui.webview.bridge;

import com.didichuxing.foundation.spi.annotation.ServiceInfo;
import com.quavinex.blackhorse.baseservice.webview.WebViewPage;
import com.quavinex.blackhorse.ui.webview.modules.SRDQingJuJsModule;

/**
 * 注册 SRDQingJuJsModule 为 "SRDFusionCommonBridgeModule" 桥接模块
 */
@ServiceInfo

public class SrdQingJuBridgeEntry implements WebViewPage {
    @Override
    public Class<?> getPageClass() {
        return SRDQingJuJsModule.class;
    }

    @Override
    public String getUrl() {
        return "SRDFusionCommonBridgeModule";
    }
}
