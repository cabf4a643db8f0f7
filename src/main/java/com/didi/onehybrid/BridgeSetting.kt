/*
 * Declares a pair of callbacks that take an InvokeMessage, named for before and after a JS method
 * is invoked. DEFAULT leaves the before hook empty and logs the message under its TAG in the after
 * hook.
 */
package com.didi.onehybrid

import com.didi.onehybrid.jsbridge.InvokeMessage
import com.didi.onehybrid.util.log.FusionLog

/**
 * description: FusionEngine 和 WebView JS通信监听器
 */
abstract class BridgeSetting {

    abstract fun beforeInvokeJSMethod(invokeMessage: InvokeMessage)
    abstract fun afterInvokeJSMethod(invokeMessage: InvokeMessage)

    companion object {

        private const val TAG = "DEFAULT.BridgeSetting"

        // @JvmField exposes DEFAULT to Java as a static field rather than through Companion.
        @JvmField
        val DEFAULT: BridgeSetting = object : BridgeSetting() {
            override fun beforeInvokeJSMethod(invokeMessage: InvokeMessage) {
            }

            override fun afterInvokeJSMethod(invokeMessage: InvokeMessage) {
                FusionLog.log(TAG, "afterInvokeJSMethod message is $invokeMessage")
            }
        }
    }

    override fun toString(): String {
        return "BridgeSetting(${this::class.java.name})"
    }

}
