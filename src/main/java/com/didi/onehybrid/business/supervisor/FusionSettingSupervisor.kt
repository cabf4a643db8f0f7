/*
 * Gathers per-setting hooks. Each of the four constructor arguments may be null, and an absent
 * user-agent provider or URL filter falls back to the global FusionEnv setup. Construction builds
 * the invoke handler list and reads a URL whitelist from remote config, so both are fixed once the
 * object exists.
 */
package com.didi.onehybrid.business.supervisor

import com.didi.onehybrid.FusionEnv
import com.didi.onehybrid.InvokeListener
import com.didi.onehybrid.jsbridge.InvokeMessage
import com.didi.onehybrid.util.config.remote.RemoteConfig

class FusionSettingSupervisor (
    private val engine: SupervisorEngine?,
    private val uaProvider: SupervisorPlugin?,
    private val urlFilter: SupervisorUrlFilter?,
    private val invokeListener: SupervisorInvokeListener?
){
    private val tag = "FusionSettingSupervisor"

    private val whitelist = mutableListOf<String>()

    /**
     * Filled only in init, with the global listener first and the optional listener second, so
     * dispatches reach them in that order.
     */
    private val handlers: MutableList<InvokeListener> = mutableListOf()

    private val extras = mutableListOf<Any>()

    private var extraSet = setOf<String>()

    init {
        handlers.add(FusionEnv.getInstance().getInvokeListener());
        invokeListener?.let {
            handlers.add(it)
        }
        // comma-separated whitelist from the remote config
        val whiteListStr = RemoteConfig.getValue("fusion_url_protocol_hook", "whitelist_android", "") as String
        if (whiteListStr.isNotEmpty()) {
            // split does not trim or drop empties, so "a, b," gives "a", " b" and an empty entry.
            whitelist.addAll(whiteListStr.split(","))
        }
    }


    /**
     * Appends the provider's suffix after one space: a default of "UA" with suffix "X" gives "UA
     * X". A null provider or null suffix returns the default unchanged.
     */
    fun getUserAgent():String{
        var userAgent = FusionEnv.getInstance().getDefaultSetting().getUserAgent()
        val filterUA = uaProvider?.getUserAgentSuffix()
        filterUA?.let {
            userAgent = "$userAgent $it"
        }
        return userAgent
    }

    fun shouldHandleUrl(url: String): Boolean{
       // When a filter is given, its answer, true or false, is final. The global interceptor is
       // asked only when urlFilter is null.
       return urlFilter?.shouldHandle(url) ?: FusionEnv.getInstance().getUrlInterceptor().shouldHandle(url)
    }

    fun dispatchInvoke(invokeMessage: InvokeMessage){
        // forEach runs the handlers in list order, so an exception from one handler skips those
        // after it.
        handlers.forEach { it.onInvoke(invokeMessage) }
    }

    fun dispatchResult(invokeMessage: InvokeMessage){
        handlers.forEach { it.onResult(invokeMessage) }
    }

    companion object {
        /**
         * Holds script, image, CSS and octet-stream MIME types in one set.
         */
        private val JS_MIME_TYPES = setOf(
            "application/javascript",
            "application/ecmascript",
            "application/x-ecmascript",
            "application/x-javascript",
            "text/ecmascript",
            "text/javascript",
            "text/javascript1.0",
            "text/javascript1.1",
            "text/javascript1.2",
            "text/javascript1.3",
            "text/javascript1.4",
            "text/javascript1.5",
            "text/jscript",
            "text/livescript",
            "text/x-ecmascript",
            "text/x-javascript",
            "image/gif",
            "image/jpeg",
            "image/png",
            "image/svg+xml",
            "image/bmp",
            "image/webp",
            "image/tiff",
            "image/vnd.microsoft.icon",
            "image/x-icon",
            "text/css",
            "application/octet-stream"
        )
    }

}
