/*
 * Initializes the SDK. init stores the environment and protocol lists in ArgsStore, sets up
 * logging, and mirrors the webx_nasdk_close_all Apollo toggle into shared preferences. If
 * checkApollo() reports true, the callback gets code -3 and nothing else starts. Otherwise an
 * optional background fetch of the prod key mapping is launched, the callback gets code 0
 * synchronously, and a process lifecycle observer is registered on the main thread. The mapping
 * fetch fills ArgsStore.mProdKeyMap and its preference entry later, so success is reported before
 * the mapping is available.
 */
package com.didi.webx.core

import android.app.Application
import android.content.Context

import com.didi.webx.api.ICommonParams
import com.didi.webx.api.IInit
import com.didi.webx.api.Xenv
import com.didi.webx.entity.InitResult
import com.didi.webx.net.ApiRepository
import com.didi.webx.net.NetRequestManager
import com.didi.webx.net.entity.ResponseResult
import com.didi.webx.store.ArgsStore
import com.didi.webx.util.LogUtils
import com.didi.webx.util.isAllowProdMappingRequest
import com.didi.webx.util.jsonToMap
import com.didi.webx.util.trackGetMapping
import com.didi.webx.util.trackInit
import com.didi.webx.util.trackSaveMapping
import com.didi.webx.util.putSpBoolean
import com.didi.webx.util.putSpString
import com.didichuxing.apollo.sdk.Apollo
import com.didichuxing.apollo.sdk.EmptyToggle

import androidx.lifecycle.ProcessLifecycleOwner

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

/**
 * 外部初始化接口实现类
 */
object InitImpl : IInit {

    /**
     * Stays null until init runs, so every putSpBoolean/putSpString before then is skipped
     * silently.
     */
    private var applicationContext: Context? = null

    fun getAppContext(): Context? = applicationContext

    /**
     * Creates a fresh InitResult, lets block fill it, then passes it to callback on the calling
     * thread.
     */
    private fun result(callback: (initResult: InitResult) -> Unit, block: (initResult: InitResult) -> Unit) {
        val result = InitResult()
        block(result)
        callback(result)
    }

    /**
     * 外部初始化接口
     * @param context 宿主app Application
     * @param xenv 环境
     * @param awakeProtocols 端外唤醒协议
     * @param operationProtocols 舒适度卡片协议
     *
     */
    override fun init(
        context: Application,
        xenv: Xenv,
        awakeProtocols: List<String>,
        operationProtocols: List<String>,
        callback: (initResult: InitResult) -> Unit
    ) {
        LogUtils.fi("--> webx-nasdk init xenv=$xenv, awakeProtocols=$awakeProtocols, operationProtocols=$operationProtocols")
        // Must be set before handleApolloState runs, otherwise its preference writes would be
        // skipped.
        applicationContext = context
        // 参数信息存储
        ArgsStore.xenv = xenv.name.lowercase()
        ArgsStore.launchProtocols = awakeProtocols
        ArgsStore.operationProtocols = operationProtocols

        // 初始化日志工具
        LogUtils.init(context)
        // 获取apollo值并监听
        handleApolloState()

        // 判断apollo开关
        if (checkApollo()) {
            LogUtils.fe("--> apollo已关闭webx所有功能")
            // 操作结果回调
            result(callback) { result ->
                result.code = -3
                result.errorMsg = "apollo已关闭webx所有功能"
            }
            // Leaves out the mapping fetch, trackInit and the lifecycle observer.
            return
        }

        // 判断是否需要配置后台拉取自定义埋点key映射关系
        if (isAllowProdMappingRequest()) {
            // A null version name skips the fetch, but init still reports success below.
            getAppVersionName()?.apply {
                getProdKeyMapping(this)
            }
        } else {
            LogUtils.fi("--> !isAllowProdMappingRequest()")
        }

        // 操作结果回调
        result(callback) { result ->
            result.code = 0
            result.errorMsg = "webx init success."
        }
        trackInit(true)

        // 在主线程注册进程生命周期监听
        GlobalScope.launch(Dispatchers.Main) {
            val lifecycle = ProcessLifecycleOwner.get().lifecycle
            lifecycle.addObserver(WebxLifecycleObserver())
        }
    }

    /**
     * 获取后台 apollo 配置并监听
     */
    private fun handleApolloState() {
        (Apollo.getToggle("webx_nasdk_close_all")).also {
            if (it is EmptyToggle) {
                // 未配置 apollo 不处理，以防覆盖已有值
            } else {
                // 已配置 apollo，立即保存到本地
                applicationContext?.putSpBoolean("key_webx_close_all", it.allow())
            }
        }
        // Each handleApolloState call adds both listeners again. On every cache load or toggle
        // change the stored value is rewritten, even for an unconfigured toggle.
        Apollo.addCacheLoadedListener { saveCloseAllApolloState() }
        Apollo.addToggleStateChangeListener { saveCloseAllApolloState() }
    }

    /**
     * 获取后台 close_all 值并以 boolean 形式存储在本地
     */
    private fun saveCloseAllApolloState() {
        val closeAll: Boolean = Apollo.getToggle("webx_nasdk_close_all").allow()
        LogUtils.fi("--> apollo saveCloseAllApolloState, close_all = $closeAll")
        applicationContext?.putSpBoolean("key_webx_close_all", closeAll)
    }

    /**
     * 外部对公参字段设置的接口
     * @param params 业务公参
     */
    override fun setCommonParams(params: ICommonParams) {
        LogUtils.fi("--> webx 设置公参 params=$params")
        // Replaces any earlier params and may be called before or after init.
        ArgsStore.commonParams = params
    }

    /**
     * 拉取自定义埋点key映射关系并保存到本地
     */
    private fun getProdKeyMapping(appVersion: String) {
        // GlobalScope keeps the fetch running independent of any lifecycle, and uncaught
        // exceptions go to exceptionHandler, where they are only logged.
        GlobalScope.launch(exceptionHandler) {
            val result: Result<ResponseResult<*>> = ApiRepository.getProdKeyMapping(appVersion)
            // Overwritten on every path: -2 for an empty body, 0 for success, errNo for server
            // errors (errNo 5 gives 5), and -3 for request failure.
            var errCode = -1
            result.onSuccess {
                LogUtils.fi("--> getProdKeyMapping $it")
                if (it == null || it.equals("null")) {
                    LogUtils.fe("webx mapping接口返回数据异常")
                    errCode = -2
                    return@onSuccess
                }
                val errorCode = it.errNo
                if (errorCode == 0) {
                    LogUtils.fi("--> success result = $result")
                    errCode = 0
                    // If errNo is 0 but data is null, errCode stays 0 and nothing is stored or
                    // tracked as saved.
                    it.data?.let { data ->
                        val dataJson = NetRequestManager.gson.toJson(data)
                        ArgsStore.mProdKeyMap = jsonToMap(dataJson)
                        applicationContext?.putSpString(
                            "key_webx_prodkey_mapping",
                            dataJson
                        )
                        trackSaveMapping(true, dataJson)
                    }
                } else {
                    LogUtils.fe("--> failure result = $result")
                    errCode = it.errNo
                }
            }.onFailure {
                LogUtils.fe("--> onFailure = $result")
                errCode = -3
            }
            // Runs once per fetch, whatever the outcome.
            trackGetMapping(errCode, result.toString())
        }
    }
}
