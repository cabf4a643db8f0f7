package com.didi.onehybrid.business.assemble

import com.didi.onehybrid.api.core.IWebView
import com.didi.onehybrid.business.core.MixWebChromeClient
import com.didi.onehybrid.business.core.MixWebViewClient
import com.didi.onehybrid.business.function.jsbridge.BridgeItem
import com.didi.onehybrid.business.function.safety.SafetyCheckItem
import com.didi.onehybrid.business.setting.FusionSettingSupervisor
import com.didi.onehybrid.devmode.FusionRuntimeInfo
import com.didi.onehybrid.jsbridge.WebViewJavascriptBridge

/**
 * Puts a web view together: its bridge, and the chain of function items (bridge, then safety
 * checks) that its web view client and chrome client hand page events to.
 */
class WebAssembler(val webView: IWebView, val fusionSettingSupervisor: FusionSettingSupervisor) {

    val fusionRuntimeInfo = FusionRuntimeInfo()

    init {
        val bridge = WebViewJavascriptBridge(this)
        webView.setBridgeInvoker(bridge)
        val header = BridgeItem(bridge, fusionSettingSupervisor, fusionRuntimeInfo)
        header.setNext(SafetyCheckItem(fusionSettingSupervisor))
        webView.setWebViewClient(MixWebViewClient().apply { bind(header) })
        webView.setWebChromeClient(MixWebChromeClient().apply { bind(header) })
    }
}
