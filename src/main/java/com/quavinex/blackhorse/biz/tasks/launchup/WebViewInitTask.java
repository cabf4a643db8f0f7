/*
 * Startup task that first initialises the hybrid web engine through FusionInit and then exposes
 * every JsBridge found by the SPI loader to FusionEngine under that bridge's module name.
 */
package com.quavinex.blackhorse.biz.tasks.launchup;

import android.content.Context;

import com.didi.onehybrid.FusionEngine;
import com.didichuxing.foundation.spi.ServiceLoader;
import com.didichuxing.foundation.spi.annotation.ServiceProvider;
import com.quavinex.blackhorse.baseservice.impl.webview.FusionInit;
import com.quavinex.blackhorse.baseservice.webview.JsBridge;
import com.quavinex.blackhorse.biz.tasks.LaunchUpTask;

@ServiceProvider(LaunchUpTask.class)
public class WebViewInitTask implements LaunchUpTask {
    @Override
    public void execute(Context context) {
        FusionInit.init(context);
        exportModules();
    }

    private void exportModules() {
        // Each provider supplies both the name and the class passed to export; if no providers are
        // registered, the loop does nothing.
        ServiceLoader<JsBridge> loader = ServiceLoader.load(JsBridge.class);
        for (JsBridge module : loader) {
            FusionEngine.export(module.getModuleName(), module.getModuleClass());
        }
    }
}
