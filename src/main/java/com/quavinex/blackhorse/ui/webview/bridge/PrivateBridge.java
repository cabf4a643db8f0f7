/*
 * Registers a JsBridge service provider that pairs the fixed module name BlackHorseBridge with the
 * PrivateModule class through the ServiceProvider annotation.
 */
package com.quavinex.blackhorse.ui.webview.bridge;

import com.didichuxing.foundation.spi.annotation.ServiceProvider;
import com.quavinex.blackhorse.baseservice.webview.JsBridge;
import com.quavinex.blackhorse.ui.webview.modules.PrivateModule;

@ServiceProvider(value = JsBridge.class)
public class PrivateBridge implements JsBridge {

    @Override
    public String getModuleName() {
        return "BlackHorseBridge";
    }

    @Override
    public Class<?> getModuleClass() {
        return PrivateModule.class;
    }
}
