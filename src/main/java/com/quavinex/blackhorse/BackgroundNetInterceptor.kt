/*
 * Blocks HTTP requests made while the app is in the background unless their host, or host plus
 * path, is on an allow list, throwing IOException instead of calling the chain. The list lives in
 * the companion and is shared by all instances. It is refilled from a remotely configured JSON
 * array whenever Apollo finishes loading or changes state, and each constructed instance registers
 * both listeners.
 */
package com.quavinex.blackhorse

import com.didi.ride.util.RideLog
import com.didi.sdk.app.AppLifecycleManager
import com.didichuxing.apollo.sdk.Apollo
import com.didichuxing.foundation.net.rpc.http.HttpRpcRequest
import com.didichuxing.foundation.net.rpc.http.HttpRpcResponse
import com.didichuxing.foundation.rpc.RpcInterceptor
import com.didichuxing.foundation.spi.annotation.ServiceInfo
import java.io.IOException
import java.net.URL
import java.util.Collections
import org.json.JSONArray

@ServiceInfo
class BackgroundNetInterceptor: RpcInterceptor<HttpRpcRequest, HttpRpcResponse> {

    companion object {
        private const val apolloKey = "hm_background_intercept_http"
        /**
         * The list starts empty, so while the toggle allows and no config has been parsed yet,
         * every background request is rejected.
         */
        private var urls = Collections.synchronizedList(mutableListOf<String>())
        private fun parseUrls() {
            val toggle = Apollo.getToggle(apolloKey)
            if (!toggle.allow()) {
                return
            }
            val urlString = toggle.experiment.getStringParam("urls", "")
            if (urlString.isNullOrEmpty()) {
                return
            }
            try {
                val newList = mutableListOf<String>()
                val urlsArray = JSONArray(urlString)
                val len = urlsArray.length()
                for (i in 0 until len) {
                    val item = urlsArray.optString(i)
                    if (item != null && item.isNotEmpty()) {
                        newList.add(item)
                    }
                }
                // The list is cleared only after the whole array has parsed, so a malformed
                // config, an empty value or an off toggle leaves the previous list in place.
                urls.clear()
                urls.addAll(newList)
            }catch (t: Throwable){
                // 配置解析失败时忽略
            }
        }
    }

    init {
        RideLog.info("BackgroundNetInterceptor init")
        Apollo.addOnCompleteListener { parseUrls() }
        Apollo.addOnStateChangedListener { parseUrls() }
    }

    override fun intercept(chain: RpcInterceptor.RpcChain<HttpRpcRequest, HttpRpcResponse>): HttpRpcResponse {
        val url = URL(chain.request.url)
        val path = url.host+url.path
        val appLifecycle = AppLifecycleManager.getInstance()
        val isAppActive = appLifecycle.isForeground
        RideLog.info("isAppActive"+isAppActive)
        if (!isAppActive && Apollo.getToggle(apolloKey).allow()) {
            if(!urls.contains(path) && !urls.contains(url.host)){
                RideLog.warn("background_tag 后台请求，请求被拦截"+path)
                throw IOException("后台不允许发请求，具体请联系乘客端相关同学: $path")
            }
            RideLog.info("background_tag 后台请求，请求在白名单中"+path)
        }
        return chain.proceed(chain.request)
    }
}
