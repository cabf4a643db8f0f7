/*
 * Registers a JsBridge service provider that pairs the fixed module name DidiBridgeAdapter with
 * the DidiModule class through the ServiceProvider annotation.
 */
package com.quavinex.blackhorse.ui.webview.bridge;

import com.didichuxing.foundation.spi.annotation.ServiceProvider;
import com.quavinex.blackhorse.baseservice.webview.JsBridge;
import com.quavinex.blackhorse.ui.webview.modules.DidiModule;

@ServiceProvider(value = JsBridge.class)
public class DidiBridge implements JsBridge {

    @Override
    public String getModuleName() {
        return "DidiBridgeAdapter";
    }

    @Override
    public Class<?> getModuleClass() {
        return DidiModule.class;
    }
}
