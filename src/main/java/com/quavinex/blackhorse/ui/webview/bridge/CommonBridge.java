/*
 * Registers a JsBridge service provider that pairs the fixed module name BlackHorseCommonBridge
 * with the CommonModule class through the ServiceProvider annotation.
 */
package com.quavinex.blackhorse.ui.webview.bridge;

import com.didichuxing.foundation.spi.annotation.ServiceProvider;
import com.quavinex.blackhorse.baseservice.webview.JsBridge;
import com.quavinex.blackhorse.ui.webview.modules.CommonModule;

@ServiceProvider(value = JsBridge.class)
public class CommonBridge implements JsBridge {

    @Override
    public String getModuleName() {
        return "BlackHorseCommonBridge";
    }

    @Override
    public Class<?> getModuleClass() {
        return CommonModule.class;
    }
}
