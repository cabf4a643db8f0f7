/*
 * Function item that wraps the given WebJavascriptBridge in a BridgeInvoker at construction and
 * keeps the settings supervisor and runtime info. It overrides no chain method, so every event is
 * forwarded unchanged.
 */
package com.didi.onehybrid.business.function.bridge

import com.didi.onehybrid.business.supervisor.FusionSettingSupervisor
import com.didi.onehybrid.business.function.FunctionItem
import com.didi.onehybrid.devmode.FusionRuntimeInfo
import com.didi.onehybrid.jsbridge.BridgeInvoker
import com.didi.onehybrid.jsbridge.WebJavascriptBridge

class BridgeItem (
    private val mWebJavascriptBridge: WebJavascriptBridge,
    private val businessContext: FusionSettingSupervisor,
    private val fusionRuntimeInfo: FusionRuntimeInfo
) : FunctionItem() {
    private val tag = "BridgeItem"

    private val jsBridge = BridgeInvoker(mWebJavascriptBridge)
}
