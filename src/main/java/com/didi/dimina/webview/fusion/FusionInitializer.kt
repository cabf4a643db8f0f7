/*
 * Sets up the web view layer once per process. init ignores a null application. initInternal
 * installs WebViewRegistry with a DefaultWebViewLoader and then registers the bridge module. The
 * initialized flag turns every later call into a no-op.
 */
package com.didi.dimina.webview.fusion

import android.app.Application
import android.util.Log
import com.didi.dimina.container.bridge.DMWebViewJSModule
import com.didi.dimina.webview.WebViewConfig
import com.didi.dimina.webview.WebViewRegistry
import com.didi.dimina.webview.loader.DefaultWebViewLoader

object FusionInitializer {

    /**
     * The flag is set before the install runs, so a failing install is not retried by a later
     * init.
     */
    private var initialized = false

    fun init(application: Application?) {
        application?.apply {
            Log.i("Dimina FusionInit", "FusionInitializerManager initStart>>>")
            initInternal(this)
            Log.i("Dimina FusionInit", "FusionInitializerManager initStart end>>>")
        }
    }

    private fun initInternal(application: Application) {
        if (initialized) {
            return
        }
        Log.i("Dimina FusionInit", "initInternal >>>")
        initialized = true
        //WebViewRegistry 初始化
        WebViewRegistry.install(
            application, WebViewConfig.Builder()
                .setLoader(DefaultWebViewLoader(application)).build()
        )

        // Registration comes after install, so the registry is already configured when the module
        // is added under this name.
        WebViewRegistry.registerModule("DMWebViewBridgeModule", DMWebViewJSModule::class.java)
    }
}
