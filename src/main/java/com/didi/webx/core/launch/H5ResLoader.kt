/*
 * Preloads H5 static resources for a launch link. startLoadH5Res runs analyseUrl on the main
 * dispatcher, which finds the link to request and its dchn and reports a start status. Only with a
 * non-empty dchn does it call requestH5Res. That method fetches the configuration through
 * NetClient and caches a summary map in PublicDataStore.paramsCache under the requested link. It
 * then reports the end and passes the map, which is empty on failure, to
 * LoadH5ResRegistry.notifyLoadComplete.
 */
package com.didi.webx.core.launch

import com.didi.webx.core.ConvertManager
import com.didi.webx.core.CoroutineErrors
import com.didi.webx.core.LoadH5ResRegistry
import com.didi.webx.net.NetClient
import com.didi.webx.store.PublicDataStore
import com.didi.webx.util.ApolloConfig
import com.didi.webx.util.LogUtil2
import com.didi.webx.util.urlSplitParam
import com.didi.webx.util.WebxReporter
import com.google.gson.Gson
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import org.json.JSONObject
import java.net.URLDecoder
import java.util.LinkedHashMap

/**
 * 静默提前加载h5静态资源管理者
 *
 */
internal class H5ResLoader : ConvertManager() {

    override fun getProtocols(): List<String>? = PublicDataStore.httpUrls

    private var scope: Job? = null

    override fun getJob(): Job? = scope

    /**
     * 判断是否为短链，需要先解析出dchn值，然后通过短链与dchn申请h5静态资源
     */
    fun startLoadH5Res(url: String, paramsInfo: Map<String, Any>?) {
        GlobalScope.launch(Dispatchers.Main + CoroutineErrors.handler) {
            analyseUrl(url, paramsInfo)
        }
    }

    /**
     * Each early return reports its own status code to reportConvertStart. Code 0 with the dchn is
     * reported only when a request follows.
     */
    private suspend fun analyseUrl(url: String, businessParams: Map<String, Any>?) {
        if (ApolloConfig.isCloseLoadH5Res()) {
            LogUtil2.log("--> Launch, isCloseLoadH5Res = true.")
            WebxReporter.reportConvertStart(1, url = url, params = businessParams)
            return
        }
        if (url.isEmpty()) {
            LogUtil2.log("--> analysisUrl#url is empty.")
            WebxReporter.reportConvertStart(2, url = url, params = businessParams)
            return
        }
        var getUrl = ""
        var dchn = ""
        if (identifyLink(url)) {
            getUrl = url
            try {
                dchn = if (url.contains("/") && url.contains("?")) {
                    url.substring(url.lastIndexOf("/") + 1, url.indexOf("?"))
                } else if (url.contains("/")) {
                    url.substring(url.lastIndexOf("/") + 1, url.length)
                } else {
                    ""
                }
                if (dchn.length <= 3) {
                    dchn = ""
                }
            } catch (e: Exception) {
            }
        } else {
            val params = urlSplitParam(url)
            if (params.isEmpty()) {
                LogUtil2.log("--> analysisUrl# Param.isEmpty().")
                WebxReporter.reportConvertStart(3, url = url, params = businessParams)
                return
            }
            var isWebxLink = false
            var mdchn = ""
            for ((key, value) in params) {
                // Each value is decoded before the webx-host check, keeping the raw value if
                // decoding throws, so encoded nested links are still recognised.
                var newValue = value
                if (newValue.contains("%")) {
                    newValue = try {
                        URLDecoder.decode(newValue, "UTF-8")
                    } catch (e: Exception) {
                        newValue
                    }
                }
                if (isWebxHost(newValue)) {
                    isWebxLink = true
                    // The decoded nested link, not the outer URL, becomes the request target and
                    // the cache key.
                    getUrl = newValue
                    mdchn = try {
                        if (newValue.contains("/") && newValue.contains("?")) {
                            newValue.substring(newValue.lastIndexOf("/") + 1, newValue.indexOf("?"))
                        } else if (newValue.contains("/")) {
                            newValue.substring(newValue.lastIndexOf("/") + 1, newValue.length)
                        } else {
                            ""
                        }
                    } catch (e: Exception) {
                        ""
                    }
                    if (mdchn.length <= 3) {
                        mdchn = ""
                    }
                } else {
                    // Later parameters overwrite mdchn, so the last webx link or raw dchn
                    // parameter in iteration order decides the value.
                    if (key == "dchn") {
                        mdchn = value
                    }
                }
            }
            // Without a nested webx link nothing is requested, even if a dchn parameter was found.
            if (!isWebxLink) {
                LogUtil2.log("--> analysisUrl#isWebxHost = false.")

                WebxReporter.reportConvertStart(3, url = url, params = businessParams)
                return
            }
            dchn = mdchn
        }
        if (dchn.isEmpty()) {
            LogUtil2.log("--> analysisUrl#dchn.isEmpty().")
            WebxReporter.reportConvertStart(4, url = url, params = businessParams)
            return
        }
        WebxReporter.reportConvertStart(0, dchn, url, businessParams)
        requestH5Res(url, getUrl, dchn, businessParams)
    }

    /**
     * 获取h5静态资源配置，并缓存起来
     */
    private suspend fun requestH5Res(
        requestUrl: String,
        shortUrl: String,
        dchn: String,
        businessParams: Map<String, Any>?
    ) {
        val startTime = System.currentTimeMillis()
        // Defaults to true when is_preload_h5 is missing or is not a Boolean.
        val isPreloadH5 = businessParams?.get("is_preload_h5") as? Boolean ?: true
        val result = NetClient.getLaunchH5(shortUrl, dchn, isPreloadH5)
        val getResTime = System.currentTimeMillis()
        val durigTime = getResTime - startTime
        val resultData = result.getOrNull()
        // Success needs the call to succeed, data to be present and errNo to be 0. Anything else
        // gives an empty map and leaves the cache untouched.
        val h5ResMap: Map<String, Any?> = if (result.isSuccess && resultData != null && resultData.errNo == 0) {
            LogUtil2.log("--> requestH5Res success，durigTime = $durigTime, result = $result")
            val url = resultData.data?.conf?.url
            val h5Res = try {
                // If dist is null, Gson yields the text null, JSONObject rejects it, and an empty
                // object is used instead.
                JSONObject(Gson().toJson(resultData.data?.dist))
            } catch (e: Exception) {
                JSONObject()
            }
            // Elapsed request time in milliseconds as text, so 120 ms becomes "120".
            val apiTime = durigTime.toString()
            val resMap = mutableMapOf(
                "webx_short_url" to shortUrl,
                "webx_long_url" to url,
                "webx_h5_res" to h5Res,
                "dchn" to dchn,
                "webx_api_time" to apiTime
            )
            // A repeated request for the same link replaces the earlier entry.
            PublicDataStore.paramsCache[shortUrl] = resMap
            LogUtil2.log("--> h5ResMap = ${PublicDataStore.paramsCache}")
            resMap
        } else {
            LogUtil2.logw("--> requestH5Res failure result = $result")
            LinkedHashMap()
        }
        // Both outcomes report the end and notify the registry, so every started request is
        // answered.
        WebxReporter.reportConvertEnd(dchn, requestUrl, businessParams)
        LoadH5ResRegistry.notifyLoadComplete(h5ResMap)
    }
}
