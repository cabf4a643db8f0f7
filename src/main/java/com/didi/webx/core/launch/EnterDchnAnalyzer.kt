/*
 * Reads entry parameters from a launch URL on a background coroutine, stores them in
 * PublicDataStore.customParams, then reports them. A link accepted by identifyLink yields only a
 * dchn taken from its last path segment. Any other URL is split into query parameters: nested webx
 * links contribute a dchn, and decoded nested queries are unpacked, before the outer parameters
 * are merged on top.
 */
package com.didi.webx.core.launch

import com.didi.webx.core.ConvertManager
import com.didi.webx.core.CoroutineErrors
import com.didi.webx.store.PublicDataStore
import com.didi.webx.util.ApolloConfig
import com.didi.webx.util.LogUtil2
import com.didi.webx.util.urlSplitParam
import com.didi.webx.util.WebxReporter
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import java.net.URLDecoder

/**
 * 入口参数分析管理者.
 *
 */
internal class EnterDchnAnalyzer : ConvertManager() {

    override fun getProtocols(): List<String>? = PublicDataStore.httpUrls

    override fun getJob(): Job? = null

    /**
     * 获取沿途参数dchn等入口参数，存入PublicDataStore.
     */
    fun startEnterAnalysis(url: String) {
        // Returns at once and runs on GlobalScope's default dispatcher. Exceptions thrown by the
        // analysis, such as from URLDecoder.decode, go to CoroutineErrors.handler.
        GlobalScope.launch(CoroutineErrors.handler) {
            analysisEnterDchn(url)
        }
    }

    private fun analysisEnterDchn(url: String) {
        if (ApolloConfig.isCloseEnterAnalysis()) {
            return
        }
        // Because the store is cleared before the URL checks, an empty URL or one with no
        // parameters leaves it empty. The switched-off case above keeps the previous values.
        PublicDataStore.customParams.clear()
        if (url.isEmpty()) {
            LogUtil2.log("--> analysisEnterDchn#url is empty.")
            return
        }
        if (identifyLink(url)) {
            var value = ""
            try {
                value = if (url.contains("/") && url.contains("?")) {
                    url.substring(url.lastIndexOf("/") + 1, url.indexOf("?"))
                } else if (url.contains("/")) {
                    url.substring(url.lastIndexOf("/") + 1, url.length)
                } else {
                    ""
                }
                if (value.length <= 3) {
                    value = ""
                }
            } catch (e: Exception) {
            }
            PublicDataStore.putCustomParams(mutableMapOf("dchn" to value))
        } else {
            val params = urlSplitParam(url)
            if (params.isEmpty()) {
                return
            }
            for ((_, value) in params) {
                var dchn: String
                if (isWebxHost(value)) {
                    dchn = try {
                        if (value.contains("/") && value.contains("?")) {
                            value.substring(value.lastIndexOf("/") + 1, value.indexOf("?"))
                        } else if (value.contains("/")) {
                            value.substring(value.lastIndexOf("/") + 1, value.length)
                        } else {
                            ""
                        }
                    } catch (e: Exception) {
                        ""
                    }
                    if (dchn.length <= 3) {
                        dchn = ""
                    }
                    // A later webx link overwrites the dchn put by an earlier one. A non-empty
                    // outer dchn parameter overwrites both in the merge below.
                    PublicDataStore.putCustomParams(mutableMapOf("dchn" to dchn))
                    continue
                }
                var newValue = value
                if (newValue.contains("%")) {
                    newValue = URLDecoder.decode(newValue, "UTF-8")
                }
                if (newValue.contains("=")) {
                    val map = urlSplitParam(newValue)
                    PublicDataStore.customParams.putAll(map)
                }
            }
            // Outer parameters are merged last, so they override nested pairs. The exception is an
            // empty outer value, which does not replace a key already set: with dchn= empty and a
            // nested dchn=abcd, abcd is kept.
            val nullParams = mutableListOf<String>()
            params.forEach {
                if (it.value.isEmpty()) {
                    nullParams.add(it.key)
                }
            }
            if (nullParams.isNotEmpty()) {
                // 空值参数不覆盖已解析出的同名参数
                val tempParam: MutableMap<String, String> = params.toMutableMap()
                nullParams.forEach {
                    if (PublicDataStore.customParams.containsKey(it)) {
                        tempParam.remove(it)
                    }
                }
                PublicDataStore.customParams.putAll(tempParam)
            } else {
                PublicDataStore.customParams.putAll(params)
            }
        }
        WebxReporter.reportEnterDchn(url, PublicDataStore.customParams)
        LogUtil2.log("--> ArgsStore.enterParams=${PublicDataStore.customParams}")
    }


}
