/*
 * Registers a JsBridge service provider that pairs the fixed module name SDidiBikeBridgeModule
 * with the BikeModule class through the ServiceProvider annotation.
 */
package com.quavinex.blackhorse.ui.webview.bridge;

import com.didichuxing.foundation.spi.annotation.ServiceProvider;
import com.quavinex.blackhorse.baseservice.webview.JsBridge;
import com.quavinex.blackhorse.ui.webview.modules.BikeModule;

@ServiceProvider(value = JsBridge.class)
public class BikeBridge implements JsBridge {

    @Override
    public String getModuleName() {
        return "SDidiBikeBridgeModule";
    }

    @Override
    public Class<?> getModuleClass() {
        return BikeModule.class;
    }
}
