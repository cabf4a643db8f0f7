/*
 * Registers a JsBridge service provider that pairs the fixed module name
 * SRDFusionCommonBridgeModule with the SRDQingJuJsModule class through the ServiceProvider
 * annotation.
 */
package com.quavinex.blackhorse.ui.webview.bridge;

import com.didichuxing.foundation.spi.annotation.ServiceProvider;
import com.quavinex.blackhorse.baseservice.webview.JsBridge;
import com.quavinex.blackhorse.ui.webview.modules.SRDQingJuJsModule;

@ServiceProvider(value = JsBridge.class)
public class SRDQingJuBridge implements JsBridge {

    @Override
    public String getModuleName() {
        return "SRDFusionCommonBridgeModule";
    }

    @Override
    public Class<?> getModuleClass() {
        return SRDQingJuJsModule.class;
    }
}
