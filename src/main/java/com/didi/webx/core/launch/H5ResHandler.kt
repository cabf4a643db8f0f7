/*
 * Takes a launch URL plus extra params, finds a channel value (dchn) and a page URL in it, then
 * fetches that page's H5 resources off the main thread. handle starts a coroutine on
 * Dispatchers.Default, analysisUrl validates the URL and extracts both values, and requestH5Res
 * calls the API. On success it caches the result in ArgsStore.h5ResMap keyed by page URL, and it
 * then notifies listeners with the result map.
 */
package com.didi.webx.core.launch

import com.didi.webx.core.AbsConvert
import com.didi.webx.core.ListenerManager
import com.didi.webx.core.exceptionHandler
import com.didi.webx.entity.RespConvert
import com.didi.webx.net.ApiRepository
import com.didi.webx.store.ArgsStore
import com.didi.webx.util.LogUtils
import com.didi.webx.util.isCloseLoadH5Res
import com.didi.webx.util.trackLoadH5End
import com.didi.webx.util.trackLoadH5Start
import com.didi.webx.util.urlSplitParam
import com.google.gson.Gson
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import org.json.JSONObject
import java.net.URLDecoder

class H5ResHandler : AbsConvert() {
    override fun getProtocols(): List<String>? {
        return ArgsStore.launchProtocols
    }

    private var mConvertJob: Job? = null
    override fun getJob(): Job? {
        return mConvertJob
    }

    fun handle(url: String, map: Map<String, Any>?) {
        // Returns at once and the work is not tied to any lifecycle because it runs in
        // GlobalScope; uncaught errors go to exceptionHandler.
        GlobalScope.launch(Dispatchers.Default + exceptionHandler) {
            analysisUrl(url, map)
        }
    }

    /**
     * Each early exit logs and reports its own start code: 1 when H5 loading is switched off, 2
     * for an empty url, 3 when there are no query params or no webx-host value, and 4 when no dchn
     * was found; 0 marks a request that goes ahead.
     */
    private suspend fun analysisUrl(url: String, param: Map<String, Any>?) {
        if (isCloseLoadH5Res()) {
            LogUtils.fi("--> Launch, isCloseLoadH5Res = true.")
            trackLoadH5Start(1, url = url, param = param)
            return
        }

        if (url.isEmpty()) {
            LogUtils.fi("--> analysisUrl#url is empty.")
            trackLoadH5Start(2, url = url, param = param)
            return
        }

        var urlPage = ""
        var dchn = ""
        // When identifyLink accepts the url, the whole url is the page and dchn comes from its own
        // path.
        if (identifyLink(url)) {
            urlPage = url
            try {
                // dchn is the last path segment, without the query
                val temp = when {
                    url.contains("/") && url.contains("?") -> {
                        val startIndex = url.lastIndexOf("/")
                        val endIndex = url.indexOf("?")
                        url.substring(startIndex + 1, endIndex)
                    }
                    url.contains("/") -> {
                        val startIndex = url.lastIndexOf("/")
                        url.substring(startIndex + 1)
                    }
                    else -> ""
                }
                // Segments of three characters or fewer are dropped, so dchn stays empty and the
                // method stops with code 4.
                if (temp.isNotEmpty() && temp.length > 3) {
                    dchn = temp
                }
            } catch (e: Exception) {
            }
        } else {
            // Otherwise the url carries the page url inside one of its query params.
            val map = urlSplitParam(url)
            if (map.isEmpty()) {
                LogUtils.fi("--> analysisUrl# Param.isEmpty().")
                trackLoadH5Start(3, url = url, param = param)
                return
            }
            var isWebxHost = false
            // Entries are read in map order and later matches overwrite dchn and urlPage, so the
            // last webx-host value or dchn key wins.
            for (entry in map) {
                var value = entry.value
                // Only values containing '%' are decoded; a failed decode keeps the raw value.
                if (value.contains("%")) {
                    value = try {
                        URLDecoder.decode(value, "UTF-8")
                    } catch (e: Exception) {
                        value
                    }
                }
                if (isWebxHost(value)) {
                    isWebxHost = true
                    dchn = try {
                        when {
                            value.contains("/") && value.contains("?") -> {
                                val startIndex = value.lastIndexOf("/")
                                val endIndex = value.indexOf("?")
                                value.substring(startIndex + 1, endIndex)
                            }
                            value.contains("/") -> {
                                val startIndex = value.lastIndexOf("/")
                                value.substring(startIndex + 1)
                            }
                            else -> ""
                        }.takeIf { it.isNotEmpty() && it.length > 3 } ?: ""
                    } catch (e: Exception) {
                        ""
                    }
                    urlPage = value
                } else if (entry.key == "dchn") {
                    // Uses the raw, undecoded value of the dchn param.
                    dchn = entry.value
                }
            }
            if (!isWebxHost) {
                LogUtils.fi("--> analysisUrl#isWebxHost = false.")
                trackLoadH5Start(3, url = url, param = param)
                return
            }
        }

        if (dchn.isEmpty()) {
            LogUtils.fi("--> analysisUrl#dchn.isEmpty().")
            trackLoadH5Start(4, url = url, param = param)
            return
        }

        trackLoadH5Start(0, dchn, url, param)
        requestH5Res(url, urlPage, dchn, param)
    }

    private suspend fun requestH5Res(
        originUrl: String,
        urlPage: String,
        dchn: String,
        param: Map<String, Any>?
    ) {
        val startTime = System.currentTimeMillis()
        // Defaults to true when the key is missing or its value is not a Boolean.
        val isPreloadH5 = if (param != null && param.containsKey("is_preload_h5")) {
            val preload = param["is_preload_h5"]
            (preload as? Boolean) ?: true
        } else {
            true
        }
        val result = ApiRepository.getLaunchH5Res(urlPage, dchn, isPreloadH5)
        val duringTime = System.currentTimeMillis() - startTime
        // Stays empty on failure, so listeners are still called, but with an empty map.
        var map: MutableMap<String, Any?> = mutableMapOf()
        val resData = result.getOrNull()
        // Success needs both a successful Result and errNo 0; a null body fails the check.
        if (result.isSuccess && resData?.errNo == 0) {
            LogUtils.fi("--> requestH5Res success，durigTime = $duringTime, result = $result")
            val d = resData.data as RespConvert?
            map = mutableMapOf(
                "webx_short_url" to urlPage,
                "webx_long_url" to d?.conf?.url,
                "webx_h5_res" to try {
                    // dist is round-tripped through Gson into a JSONObject; any failure yields an
                    // empty object rather than dropping the whole entry.
                    JSONObject(Gson().toJson(d?.dist))
                } catch (e: Exception) {
                    JSONObject()
                },
                "dchn" to dchn,
                "webx_api_time" to duringTime.toString()
            )
            // Null values such as a missing long url are stored as empty strings, and a later
            // request for the same urlPage replaces the entry.
            ArgsStore.h5ResMap[urlPage] = map.mapValues { it.value ?: "" }
            LogUtils.fi("--> h5ResMap = ${ArgsStore.h5ResMap}")
        } else {
            LogUtils.fe("--> requestH5Res failure result = $result")
        }
        // End tracking and listener notification run on both success and failure.
        trackLoadH5End(dchn, originUrl, param)
        ListenerManager.notifyLoadH5ResComplete(map)
    }

}
