/*
 * Parses a launch URL on a background coroutine into the shared map ArgsStore.enterParams, then
 * reports and logs that map. handle is the public entry point, and each parse first clears the
 * map, so every call replaces the previous parameters. When identifyLink accepts the URL, the
 * result is a single dchn taken from the last path segment. Otherwise the map gets the URL's query
 * parameters, the pairs nested inside encoded values, and a dchn from any value that isWebxHost
 * accepts.
 */
package com.didi.webx.core.launch

import com.didi.webx.core.AbsConvert
import com.didi.webx.core.exceptionHandler
import com.didi.webx.store.ArgsStore
import com.didi.webx.util.LogUtils
import com.didi.webx.util.isCloseAnalysisParams
import com.didi.webx.util.trackLaunchEnterDchn
import com.didi.webx.util.urlSplitParam
import java.net.URLDecoder
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * 功能：进入参数解析处理程序
 */
class AnalysisParams : AbsConvert() {

    override fun getProtocols(): List<String>? {
        return ArgsStore.launchProtocols
    }

    override fun getJob(): Job? {
        return null
    }

    /**
     * 入口方法
     */
    fun handle(url: String) {
        // The parse runs off the caller's thread, and failures go to exceptionHandler, so handle
        // returns before enterParams is filled.
        GlobalScope.launch(exceptionHandler) {
            analysisEnterDchn(url)
        }
    }

    /**
     * 功能：进入页面参数解析（dchn）
     */
    private fun analysisEnterDchn(url: String) {
        if (isCloseAnalysisParams()) {
            return
        }
        // The map is cleared before the empty check, so an empty URL leaves it empty rather than
        // stale.
        ArgsStore.enterParams.clear()
        if (url.isEmpty()) {
            LogUtils.fi("--> analysisEnterDchn#url is empty.")
            return
        }
        val identifyLinkPage = identifyLink(url)
        if (identifyLinkPage) {
            // 只记录dchn即可
            var dchnValue = ""
            try {
                dchnValue = if (url.contains("/") && url.contains("?")) {
                    url.substring(url.lastIndexOf("/") + 1, url.indexOf("?"))
                } else if (url.contains("/")) {
                    url.substring(url.lastIndexOf("/") + 1)
                } else {
                    ""
                }
                // 处理异常数据
                if (dchnValue.length <= 3) {
                    // Segments of three characters or fewer, such as "p1", count as no dchn.
                    dchnValue = ""
                }
            } catch (e: Exception) {
            }
            // The map is replaced, so a link page carries only the dchn key.
            ArgsStore.enterParams = mutableMapOf("dchn" to dchnValue)
        } else {
            val splitParam = urlSplitParam(url)
            // Returning here skips trackLaunchEnterDchn and the log.
            if (splitParam.isEmpty()) return
            for ((_, value) in splitParam) {
                // The value's dchn is taken by the same segment rule. Assigning a new map discards
                // entries added by earlier parameters.
                if (isWebxHost(value)) {
                    var valueSub = ""
                    try {
                        valueSub = if (value.contains("/") && value.contains("?")) {
                            value.substring(value.lastIndexOf("/") + 1, value.indexOf("?"))
                        } else if (value.contains("/")) {
                            value.substring(value.lastIndexOf("/") + 1)
                        } else {
                            ""
                        }
                        // 处理异常数据
                        if (valueSub.length <= 3) {
                            valueSub = ""
                        }
                    } catch (e: Exception) {
                    }
                    ArgsStore.enterParams = mutableMapOf("dchn" to valueSub)
                    continue
                }
                var realValue = value
                if (realValue.contains("%")) {
                    // Decoding lets an encoded nested query such as "a%3D1%26b%3D2" be split into
                    // a=1 and b=2.
                    realValue = URLDecoder.decode(realValue, "UTF-8")
                }
                if (realValue.contains("=")) {
                    val subParams = urlSplitParam(realValue)
                    ArgsStore.enterParams.putAll(subParams)
                }
            }
            // 移除已解析出的空值参数
            val tempList = mutableListOf<String>()
            // Collects the top-level keys whose values are empty.
            splitParam.forEach { (key, value) ->
                if (value.isEmpty()) {
                    tempList.add(key)
                }
            }
            val targetData = if (tempList.isEmpty()) {
                splitParam
            } else {
                val tempData = splitParam.toMutableMap()
                tempList.forEach { tempKey ->
                    if (ArgsStore.enterParams.containsKey(tempKey)) {
                        tempData.remove(tempKey)
                    }
                }
                tempData
            }
            // Top-level parameters are written last, so they override nested pairs with the same
            // key.
            ArgsStore.enterParams.putAll(targetData)
        }
        trackLaunchEnterDchn(url, ArgsStore.enterParams)
        LogUtils.fi("--> ArgsStore.enterParams=${ArgsStore.enterParams}")
    }
}
