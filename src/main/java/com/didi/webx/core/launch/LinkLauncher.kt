/*
 * Turns a launch link into native and H5 target URLs by asking the server, and reports every
 * outcome through a ConvertResult callback. launch checks the shared WebxLaunch.running flag, the
 * link itself and the Apollo network switch, then hands off to shortToLong, which starts a single
 * background coroutine. That coroutine pulls selected parameters out of the link on the IO
 * dispatcher and stores them on Main in PublicDataStore.temporaryModel. It then calls
 * NetClient.getLaunchLongLink and maps the result to a code. Each path that finishes ends in
 * cancelConvert, which clears the running flag and launchJob so that a later launch can start.
 */
package com.didi.webx.core.launch

import com.didi.webx.core.ConvertManager
import com.didi.webx.core.CoroutineErrors
import com.didi.webx.core.buildConvertResult
import com.didi.webx.entity.ConvertResult
import com.didi.webx.entity.RespConvert
import com.didi.webx.entity.TemporaryModel
import com.didi.webx.net.NetClient
import com.didi.webx.net.entity.ResponseResult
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
import kotlinx.coroutines.withContext

class LinkLauncher: ConvertManager() {

    /**
     * Hands PublicDataStore.httpUrls to the base class as this converter's protocol list.
     */
    override fun getProtocols(): List<String>? {
        return PublicDataStore.httpUrls
    }

    /**
     * Holds the conversion coroutine while a request is in flight; cancelConvert sets it back to
     * null, and shortToLong refuses to start while it is non-null.
     */
    private var launchJob: Job? = null

    override fun getJob(): Job? {
        LogUtil2.info("--> Launch job cancel .")
        return launchJob
    }

    override fun cancelConvert() {
        super.cancelConvert()

        LogUtil2.info("--> Launch mLaunchJob cancel .")
        // Clearing the shared flag here is what lets the next launch call get past its guard, so
        // every exit path must reach this method.
        WebxLaunch.running.set(false)
        launchJob = null
    }

    fun launch(shortLink: String, callback: (ConvertResult) -> Unit) {

        // compareAndSet(true, true) succeeds only when the flag is already true, so it acts as a
        // read: a call made while another is running returns without ever invoking callback.
        if (WebxLaunch.running.compareAndSet(true, true)) {
            LogUtil2.info("--> Launch.hasRequest = true, return.")
            return
        }
        WebxLaunch.running.set(true)

        if (identifyLink(shortLink)) {
            WebxReporter.reportLaunchUrl(shortLink, true)
            LogUtil2.info("--> Launch identifyLink success.")
            // apollo开关，enable 才可以请求换链
            if (!ApolloConfig.isNetAllowed()) {
                WebxReporter.reportLaunch(shortLink)
                LogUtil2.info("--> Launch apollo not allow net request.")
                // The callback receives code -3 on the caller's thread before the running state is
                // reset.
                buildConvertResult(callback, ApolloDisabledCallback)
                cancelConvert()
                return
            }
            LogUtil2.info("--> Launch apollo allow net request.")
            // 短链换长链
            shortToLong(shortLink, callback)
        } else {
            WebxReporter.reportLaunchUrl(shortLink, false)
            LogUtil2.info("--> Launch identifyLink failure.")
            // Links that identifyLink rejects produce code -2.
            buildConvertResult(callback, InvalidLinkCallback)
            cancelConvert()
        }
    }

    /**
     * 短链换长链
     */
    private fun shortToLong(shortLink: String, callback: (ConvertResult) -> Unit) {
        LogUtil2.info("--> Launch shortToLong start.")
        // A job still being assigned means a request is in flight, so this call returns without
        // invoking its callback.
        if (launchJob != null) {
            LogUtil2.info("--> Launch last awakeJob is executing... return")
            return
        }

        // GlobalScope ties the job to no lifecycle. CoroutineErrors.handler receives exceptions
        // that escape, and the finally block below runs cancelConvert even on an exception or
        // cancellation.
        launchJob = GlobalScope.launch(Dispatchers.Default + CoroutineErrors.handler) {
            try {
            // 解析短链
            val webxParams = fetchParams(shortLink)
            // 保存请求数据
            saveTemporaryModel(webxParams)
            // 开始网络请求
            var time = System.currentTimeMillis()
            // Before this call, time holds the start timestamp; inside the block it is reassigned
            // to the elapsed milliseconds used in every report.
            NetClient.getLaunchLongLink(shortLink, webxParams).let { result ->
                time = System.currentTimeMillis() - time
                LogUtil2.info("--> shortToLong duringTime=$time ms, result = $result")
                var reqData = ""
                // A serialization error is swallowed so that reporting and the callback still go
                // ahead.
                try {
                    reqData = Gson().toJson(NetClient.launchConvert)
                } catch (e: Exception) {
                }

                if (result.isSuccess) {
                    // errNo 0 is the only success case; any other errNo, or a null response,
                    // passes the server's errNo and errMsg straight into the result, where they
                    // may be null.
                    val resp = result.getOrNull() as ResponseResult<*>?
                    if (resp != null && resp.errNo == 0) {
                        val respData = Gson().toJson(resp.data)
                        WebxReporter.reportRequestSuccess(time, reqData, respData)
                        WebxReporter.reportLaunchCover(0, NetClient.launchConvert, respData)

                        LogUtil2.info("--> success data = " + resp.data as RespConvert?)
                        val nativeUrl = (resp.data as RespConvert?)?.conf?.native
                        val h5Url = (resp.data as RespConvert?)?.conf?.url
                        // 换链成功，保存当前dchn
                        WebxReporter.reportSetDhcn(PublicDataStore.resolveDchn(), if (nativeUrl.isNullOrEmpty()) h5Url else nativeUrl)
                        buildConvertResult(callback) {
                            it.code = 0
                            it.nativeUrl = nativeUrl
                            it.h5Url = h5Url
                            it.errorMsg = "换链成功"
                        }
                    } else {
                        WebxReporter.reportRequestFailed(time, resp?.errNo, resp?.errMsg, reqData)
                        WebxReporter.reportLaunchCover(resp?.errNo, NetClient.launchConvert, resp?.errMsg)
                        LogUtil2.warn("--> failure errNo= ${resp?.errNo}, errMsg=${resp?.errMsg}")
                        buildConvertResult(callback) {
                            it.code = resp?.errNo
                            it.errorMsg = resp?.errMsg
                        }
                    }
                } else if (result.isFailure) {
                    LogUtil2.warn("--> failure result = $result")
                    WebxReporter.reportRequestFailed(time, -1, result.toString(), reqData)
                    WebxReporter.reportLaunchCover(-1, NetClient.launchConvert, result.toString())
                    buildConvertResult(callback) {
                        it.code = -1
                        it.errorMsg = result.toString()
                    }
                }
            }
            } finally {
                // 释放资源
                cancelConvert()
            }
        }
    }

    /**
     * 子线程解析短链携带参数
     */
    private suspend fun fetchParams(shortLink: String): Map<String, String>? {
        // Returns null when Apollo lists no parameter names or the link has no parameters.
        // Otherwise it keeps only the listed names that appear in the link: with names [a, b] and
        // a link carrying a=1&c=2, the result is {a=1}, and it can be empty.
        return withContext(Dispatchers.IO)  {
            val nineChapterParamsList = ApolloConfig.getNineChapterParams()
            if (nineChapterParamsList.isNullOrEmpty()) {
                LogUtil2.warn("--> apollo需要解析的九章参数为空")
                return@withContext null
            }

            var params = urlSplitParam(shortLink)
            if (params.isEmpty()) {
                LogUtil2.warn("--> 拉端url没有拼接参数")
                return@withContext null
            }

            // 保存拉端参数的九章参数
            val webxParams = mutableMapOf<String, String>()
            nineChapterParamsList.forEach {
                // 保留拉端额外携带的参数
                if (params.containsKey(it)) {
                    // containsKey was checked just above, so the lookup finds the key.
                    webxParams[it] = params[it]!!
                }
            }
            // 上报
            if (webxParams.isNotEmpty()) {
                WebxReporter.reportLaunchUrlParams(shortLink)
            }

            webxParams
        }
    }

    /**
     * 保存请求参数
     */
    private suspend fun saveTemporaryModel(webxParams: Map<String, String>?) {
        // Runs on Main. A null or empty map leaves the previous temporaryModel in place; otherwise
        // the JSON round trip fills TemporaryModel's fields whose names match the map keys.
        withContext(Dispatchers.Main + CoroutineErrors.handler) {
            if (!webxParams.isNullOrEmpty()) {
                val json = Gson().toJson(webxParams)
                PublicDataStore.temporaryModel = Gson().fromJson(json, TemporaryModel::class.java)
                LogUtil2.info("--> launch temporaryModel = ${PublicDataStore.temporaryModel}")
            }
        }
    }

    /**
     * 不是九章链接，返回出去
     */
    private object InvalidLinkCallback: (ConvertResult) -> Unit {
        /**
         * Fills in code -2 and its message for links outside the accepted scheme.
         */
        override fun invoke(p1: ConvertResult) {
            p1.code = -2
            p1.errorMsg = "不是九章体系的链接!"
        }
    }

    /**
     * apollo关闭了换链开关
     */
    private object ApolloDisabledCallback: (ConvertResult) -> Unit {
        /**
         * Fills in code -3 when the Apollo switch forbids network requests.
         */
        override fun invoke(p1: ConvertResult) {
            p1.code = -3
            p1.errorMsg = "apollo网络请求开关关闭！"
        }
    }

}
