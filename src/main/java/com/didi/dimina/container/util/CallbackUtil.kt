/*
 * Builds bridge callback messages as JSONObjects and delivers them through
 * BridgeCallback.onCallBack. The success and failure families each accept a map, a JSONObject or
 * nothing, and all funnel into the JSONObject overloads, which set "success" and, when data
 * exists, "data". Failures also always carry an "errMsg". A null callback makes every method a
 * no-op.
 */
package com.didi.dimina.container.util

import com.didi.dimina.container.bridge.callback.BridgeCallback
import org.json.JSONObject

object CallbackUtil {


    @JvmStatic
    fun invokeSuccess(map: Map<String, Any>?, callback: BridgeCallback?) {
        // A null or empty map sends no "data" key at all rather than an empty object.
        if (map != null && map.isNotEmpty()) {
            invokeSuccess(JSONObject(map), callback)
        } else {
            // The named null argument picks the JSONObject overload, since a bare null would match
            // both overloads.
            invokeSuccess(data = null, callback = callback)
        }
    }

    @JvmStatic
    fun invokeSuccess(data: JSONObject? = null, callback: BridgeCallback?) {
        // Nothing is built when the callback is null.
        callback?.let {
            val callbackMsg = JSONObject()
            if (data != null) {
                JsonUtil2.put(callbackMsg, "data", data)
            }
            JsonUtil2.put(callbackMsg, "success", true)
            it.onCallBack(callbackMsg)
        }
    }


    @JvmStatic
    fun invokeSuccess(callback: BridgeCallback?) {
        invokeSuccess(data = null, callback = callback)
    }


    @JvmStatic
    fun invokeFailure(map: Map<String?, Any?>?, errMsg: String?, callback: BridgeCallback?) {
        if (map != null && map.isNotEmpty()) {
            invokeFailure(JSONObject(map), errMsg, callback)
        } else {
            invokeFailure(data = null, errMsg = errMsg, callback = callback)
        }
    }

    @JvmStatic
    fun invokeFailure(data: JSONObject? = null, errMsg: String?, callback: BridgeCallback?) {
        callback?.let {
            val callbackMsg = JSONObject()
            if (data != null) {
                JsonUtil2.put(callbackMsg, "data", data)
            }
            JsonUtil2.put(callbackMsg, "success", false)
            // A null or blank message is logged and replaced with the text "empty errMsg", so
            // failures never lack an errMsg field.
            if (errMsg.isNullOrBlank()) {
                DiminaLogger.d("callback errMsg is empty")
                JsonUtil2.put(callbackMsg, "errMsg", "empty errMsg")
            } else {
                JsonUtil2.put(callbackMsg, "errMsg", errMsg)
            }
            it.onCallBack(callbackMsg)
        }
    }

    @JvmStatic
    fun invokeFailure(errMsg: String?, callback: BridgeCallback?) {
        invokeFailure(data = null, errMsg = errMsg, callback = callback)
    }

    /**
     * The names under which some bridge modules call invokeSuccess and invokeFailure with data.
     */
    @JvmStatic
    fun callbackSuccess(data: JSONObject?, callback: BridgeCallback?) {
        invokeSuccess(data, callback)
    }

    /**
     * Delegates to the map overload of invokeFailure, with the same empty-map handling.
     */
    @JvmStatic
    fun invokeFailureWithData(map: Map<String?, Any?>?, errMsg: String?, callback: BridgeCallback?) {
        invokeFailure(map, errMsg, callback)
    }
}
