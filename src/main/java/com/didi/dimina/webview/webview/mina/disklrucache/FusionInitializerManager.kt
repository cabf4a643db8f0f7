/*
 * Starts the fusion web engine once for an Application. init ignores a null app and hands a real
 * one to initInternal. initInternal builds a config around a DMBusinessAgent, initializes
 * FusionEngine, then exports the DMWebViewJSModule class under the name DMWebViewBridgeModule. The
 * public invoked flag turns every later call into a no-op.
 */
package com.didi.dimina.webview.webview.mina.disklrucache

import android.app.Application
import android.util.Log

import com.didi.dimina.container.bridge.DMWebViewJSModule
import com.didi.dimina.webview.FusionEngine
import com.didi.dimina.webview.FusionInitConfig
import com.didi.dimina.webview.dmwebview.DMBusinessAgent

object FusionInitializerManager {
  const val TAG = "Dimina FusionInit"

  var invoked = false

  fun init(app: Application?) {
    app?.let {
      Log.i(TAG,"FusionInitializerManager initStart>>>")
      initInternal(it)
      Log.i(TAG,"FusionInitializerManager initStart end>>>")
    }
  }

  private fun initInternal(app: Application) {
    if (invoked)
      return
    Log.i(TAG,"initInternal >>>")
    // The flag is set before engine setup runs, so an exception from FusionEngine.init still
    // leaves later calls returning early.
    invoked = true
    val builder = FusionInitConfig.Builder()
    val initConfig = builder.setBusinessAgent(DMBusinessAgent(app)).build()
    FusionEngine.init(app, initConfig)
    // Registration runs only after FusionEngine.init has received its config.
    FusionEngine.export("DMWebViewBridgeModule", DMWebViewJSModule::class.java)
  }
}
