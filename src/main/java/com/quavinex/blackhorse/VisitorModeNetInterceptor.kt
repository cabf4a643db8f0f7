/*
 * Rejects HTTP requests from users without a valid login unless they match an allow list, throwing
 * IOException instead of proceeding. The list starts with built-in entries. Whenever Apollo
 * finishes loading or changes state, a remotely configured JSON array replaces the whole list,
 * built-ins included. Each entry is a regular expression tested with containsMatchIn, so it may
 * match anywhere in the text.
 */
package com.quavinex.blackhorse

import com.didi.bike.ammox.biz.AmmoxBizService
import com.didichuxing.apollo.sdk.Apollo
import com.didichuxing.foundation.net.rpc.http.HttpRpcRequest
import com.didichuxing.foundation.net.rpc.http.HttpRpcResponse
import com.didichuxing.foundation.rpc.RpcInterceptor
import com.didichuxing.foundation.spi.annotation.ServiceInfo
import com.quavinex.blackhorse.data.http.BackendHost
import com.quavinex.blackhorse.utils.log.Logger
import java.io.IOException
import java.net.URL
import java.util.concurrent.CopyOnWriteArrayList
import org.json.JSONArray

@ServiceInfo
class VisitorModeNetInterceptor : RpcInterceptor<HttpRpcRequest, HttpRpcResponse> {

    companion object {
        //netInterface白名单，用于游客模式放行网络请求  正则格式，命中则放行
        private val URL_WHITE_LIST = CopyOnWriteArrayList<String>()
        private const val apolloKey = "hm_app_visitor_mode_allow_url_white_list"

        /**
         * Entries built from BackendHost.host() are read once, when the companion is first
         * initialized.
         */
        init {
            URL_WHITE_LIST.add("auth.example")
            // the passport of the settings (sign-in), on the app's backend
            URL_WHITE_LIST.add(BackendHost.host() + "/passport")
            URL_WHITE_LIST.add("auth-staging.example")
            URL_WHITE_LIST.add("maps-api.example")
            // the place search of the settings, on the app's backend
            URL_WHITE_LIST.add(BackendHost.host() + "/poi")
            URL_WHITE_LIST.add("bh.u.p.loginByTicket")
        }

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
                // Reached only after the array has parsed; an off toggle, an empty value or a
                // parse failure keeps the current list.
                URL_WHITE_LIST.clear()
                URL_WHITE_LIST.addAll(newList)
                Logger.info("VisitorModeNetInterceptor", "update apllo" + URL_WHITE_LIST.toString())
            } catch (t: Throwable) {
                // 配置解析失败时忽略
            }
        }
    }

    init {
        Apollo.addOnCompleteListener { parseUrls() }
        Apollo.addOnStateChangedListener { parseUrls() }
    }

    override fun intercept(chain: RpcInterceptor.RpcChain<HttpRpcRequest, HttpRpcResponse>): HttpRpcResponse {
        val url = URL(chain.request.url)
        val path = url.host + url.path
        val userInfo = AmmoxBizService.getUserInfoService()
        // Logged-in users skip the list check entirely.
        if (!userInfo.isLoginValid()) {
            val url = chain.request.url
            if (!inWhiteList(path, url)) {
                Logger.warn("VisitorModeNetInterceptor", "当前是游客模式，请求被拦截:$path")
                throw IOException("当前是游客模式，请求被拦截:$path")
            }
        }
        return chain.proceed(chain.request)
    }

    /**
     * originalHost is host plus path, and url is the full request string with scheme and query.
     * Example: the entry maps-api.example matches the host maps-api.example/geo; an unescaped dot
     * in an entry matches any character.
     */
    private fun inWhiteList(originalHost: String, url: String): Boolean {
        // The list is copied so the loop sees one fixed set of entries even if parseUrls replaces
        // them meanwhile.
        val curWhiteList = ArrayList(URL_WHITE_LIST)
        for (whiteUrl in curWhiteList) {
            if (whiteUrl.toRegex().containsMatchIn(originalHost) || whiteUrl.toRegex().containsMatchIn(url)) {
                return true
            }
        }
        return false
    }
}
