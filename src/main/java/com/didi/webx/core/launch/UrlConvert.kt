/*
 * Turns a launch short link into a native link and an H5 link through one network request, and
 * reports every outcome through the caller's callback as a ConvertResult. convert first checks the
 * shared Launch.hasRequest flag, then checks the link with identifyLink and the network switch.
 * Only then does shortToLong start a coroutine. That coroutine pulls the allowed parameters from
 * the URL, stores them as a TemporaryModel, calls ApiRepository and maps the response to a result
 * code. Each path that reaches the callback then calls cancelConvert, which clears both the flag
 * and launchJob so the next conversion can start.
 */
package com.didi.webx.core.launch

import com.didi.webx.core.AbsConvert
import com.didi.webx.core.exceptionHandler
import com.didi.webx.core.result
import com.didi.webx.entity.ConvertResult
import com.didi.webx.entity.RespConvert
import com.didi.webx.entity.TemporaryModel
import com.didi.webx.net.ApiRepository
import com.didi.webx.net.entity.ResponseResult
import com.didi.webx.store.ArgsStore
import com.didi.webx.util.LogUtils
import com.didi.webx.util.isNeedAwakeRequestNet
import com.didi.webx.util.getLaunchAllowParams
import com.didi.webx.util.trackAwakeApolloCheck
import com.didi.webx.util.trackAwakeLinkCheck
import com.didi.webx.util.trackApiAwake
import com.didi.webx.util.trackLaunchParam
import com.didi.webx.util.trackNetRequestFail
import com.didi.webx.util.trackNetRequestSuccess
import com.didi.webx.util.trackSetDchn
import com.didi.webx.util.urlSplitParam
import com.google.gson.Gson
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * 拉端场景逻辑处理，最终通过回调，把短链转为长链
 */
class UrlConvert: AbsConvert() {
    /**
     * Holds the conversion coroutine while it runs. It is null when idle, and shortToLong does
     * nothing while it is set.
     */
    private var launchJob: Job? = null
    override fun getProtocols(): List<String>? = ArgsStore.launchProtocols

    /**
     * Returns the running conversion job, or null once cancelConvert has cleared it.
     */
    override fun getJob(): Job? {
        LogUtils.fi("--> Launch job cancel .")
        return launchJob
    }

    /**
     * 取消任务
     */
    override fun cancelConvert() {
        super.cancelConvert()
        LogUtils.fi("--> Launch mLaunchJob cancel .")
        // Clears the flag and the job together. Without this, later convert calls would keep
        // returning early and shortToLong would keep skipping.
        Launch.hasRequest.set(false)
        launchJob = null
    }

    fun convert(shortLink: String, callback: (ConvertResult)-> Unit) {
        // compareAndSet(true, true) leaves the value unchanged and returns true only when the flag
        // is already true, so here it acts as a read.
        if (Launch.hasRequest.compareAndSet(true , true)) {
            // 当前已有一个换链接口请求任务在执行，直接返回
            LogUtils.fi("--> Launch.hasRequest = true, return.")
            return
        }

        // 标志着第一个请求发起
        Launch.hasRequest.set(true)

        // 判断是否是需处理的短链
        if (identifyLink(shortLink)) {
            trackAwakeLinkCheck(shortLink, true)
            LogUtils.fi("--> Launch identifyLink success.")
            // 判断拉端场景是否允许调用网络请求
            if (!isNeedAwakeRequestNet()) {
                trackAwakeApolloCheck(shortLink)
                LogUtils.fi("--> Launch apollo not allow net request.")
                result(callback){
                    // A code of -3 means the link was recognised but the network switch forbids
                    // the request.
                    code = -3
                    errorMsg = "apollo网络请求开关关闭！"
                }
                // 取消并重置任务
                cancelConvert()
                return
            }

            LogUtils.fi("--> Launch apollo allow net request.")
            // 短链转长链
            shortToLong(shortLink, callback)
        } else {
            trackAwakeLinkCheck(shortLink, false)
            LogUtils.fi("--> Launch identifyLink failure.")
            result(callback){
                // A code of -2 means identifyLink rejected the link; no request is made.
                code = -2
                errorMsg = "不是九章体系的链接!"
            }
            // 取消并重置任务
            cancelConvert()
        }
    }

    /**
     * 短链转化为真实链接
     */
    private fun shortToLong(shortLink: String, callback: (ConvertResult) -> Unit) {
        LogUtils.fi("--> Launch shortToLong start." )
        if (launchJob != null) {
            LogUtils.fi("--> Launch last awakeJob is executing... return")
            return
        }

        // The body runs on the main dispatcher, while parameter parsing moves to Default and
        // storing the model moves to IO.
        launchJob = GlobalScope.launch(Dispatchers.Main + exceptionHandler) {
            try {
            // 解析九章参数
            val webxParams = analysisWebxParams(shortLink)
            // 九章参数存储到TemporaryModel
            paramMapToBean(webxParams)

            // duringTime covers only the ApiRepository call, not the parameter parsing before it.
            var duringTime = 0L
            val startTime = System.currentTimeMillis()
            // 请求换链
            val apiResult = ApiRepository.getLaunchShortToLongLink(shortLink, webxParams)
            duringTime = System.currentTimeMillis() - startTime
            LogUtils.fi("--> shortToLong duringTime=" + duringTime + " ms, result = " + apiResult.toString())

            // If serializing the request parameters throws, req keeps its initial value and
            // tracking still goes ahead.
            var req: String? = ""
            try {
                req = Gson().toJson(ApiRepository.launchConvertReqParams)
            } catch (e: Exception) {
            }

            // Three outcomes are possible. A success whose body has errNo 0 gives code 0. A
            // success with any other errNo, or with a body that is not a ResponseResult, passes
            // errNo and errMsg on, and both may be null. A failed Result gives -1.
            if (apiResult.isSuccess) {
                val responseResult = apiResult.getOrNull() as? ResponseResult
                if (responseResult != null && responseResult.errNo == 0) {
                    val resp = Gson().toJson(responseResult.data)
                    trackNetRequestSuccess(duringTime, req, resp)
                    trackApiAwake(0, ApiRepository.launchConvertReqParams, resp)

                    val data = responseResult.data as? RespConvert
                    LogUtils.fi("--> success data = " + data)
                    val newLink = data?.conf?.`native`
                    val h5Url = data?.conf?.url
                    // 上报当前dchn对应的链接
                    val curDchn = ArgsStore.getCurDchn()
                    // The tracked link is the native one unless that is null or empty, in which
                    // case h5Url is used.
                    trackSetDchn(curDchn, if (newLink.isNullOrEmpty()) h5Url else newLink)

                    result(callback){
                        code = 0
                        nativeUrl = newLink
                        this.h5Url = h5Url
                        errorMsg = "换链成功"
                    }
                } else {
                    trackNetRequestFail(duringTime, responseResult?.errNo, responseResult?.errMsg, req)
                    trackApiAwake(responseResult?.errNo, ApiRepository.launchConvertReqParams, responseResult?.errMsg)
                    LogUtils.fe("--> failure errNo= " + responseResult?.errNo + ", errMsg=" + responseResult?.errMsg)
                    result(callback){
                        code = responseResult?.errNo
                        errorMsg = responseResult?.errMsg
                    }
                }
            } else if (apiResult.isFailure) {
                LogUtils.fe("--> failure result = " + apiResult.toString())
                trackNetRequestFail(duringTime, -1, apiResult.toString(), req)
                trackApiAwake(-1, ApiRepository.launchConvertReqParams, apiResult.toString())

                result(callback){
                    code = -1
                    errorMsg = apiResult.toString()
                }
            }
            } finally {
                // 取消本次任务
                cancelConvert()
            }
        }
    }

    /**
     * Returns null when the allow list is empty or the URL has no parameters. Otherwise it keeps
     * only the allowed keys, for example allowed [a, b] with ?a=1&c=2 gives {a=1}. The result may
     * be an empty map.
     */
    private suspend fun analysisWebxParams(shortLink: String): MutableMap<String, String>? = withContext(Dispatchers.Default) {
        val allowParams = getLaunchAllowParams()
        if (allowParams.isNullOrEmpty()) {
            LogUtils.fe("--> apollo需要解析的九章参数为空")
            return@withContext null
        }

        // 解析所有url参数
        val urlParamMap = urlSplitParam(shortLink)
        if (urlParamMap.isEmpty()) {
            LogUtils.fe("--> 拉端url没有拼接参数")
            return@withContext null
        }

        val webxParamMap = mutableMapOf<String, String>()
        allowParams.forEach {
            if (urlParamMap.containsKey(it)) {
                webxParamMap[it] = urlParamMap.getValue(it)
            }
        }

        if (!webxParamMap.isEmpty()) {
            trackLaunchParam(shortLink)
        }
        return@withContext webxParamMap
    }

    /**
     * 九章参数转为参数Bean
     */
    private suspend fun paramMapToBean(webxParams: MutableMap<String, String>?) = withContext(Dispatchers.IO + exceptionHandler){
        // A null or empty map leaves the stored TemporaryModel unchanged.
        if (webxParams.isNullOrEmpty()) return@withContext

        // Round-trips the map through JSON so that Gson fills the TemporaryModel fields whose
        // names match the parameter keys.
        val jsonStr = Gson().toJson(webxParams)
        val temporaryModel = Gson().fromJson(jsonStr, TemporaryModel::class.java)
        ArgsStore.setTemporaryModel(temporaryModel)
        LogUtils.fi("--> launch temporaryModel = " + ArgsStore.getTemporaryModel())
    }
}
