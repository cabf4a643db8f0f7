/*
 * Initializes the SDK: init stores the context, the environment name and the protocol lists, then
 * registers Apollo listeners that keep the close-all toggle in shared preferences. It then
 * branches on isApolloEnabled(). When that returns false, init reports success, may start a
 * background request for the product-key mapping and attaches a process lifecycle observer. When
 * it returns true, init reports code -3 and does no further setup. The mapping request runs on
 * GlobalScope and stores its result in PublicDataStore and shared preferences after the callback
 * has already run.
 */
package com.didi.webx.core

import com.didi.webx.util.isAllowProdMappingRequest
import android.app.Application
import android.content.Context
import androidx.lifecycle.ProcessLifecycleOwner
import com.didi.webx.api.ICommonParams
import com.didi.webx.api.IInit
import com.didi.webx.api.Xenv
import com.didi.webx.entity.InitResult
import com.didi.webx.entity.TemporaryModel
import com.didi.webx.net.ApiRepository
import com.didi.webx.net.JsonConverter
import com.didi.webx.net.NetClient
import com.didi.webx.store.PublicDataStore
import com.didi.webx.util.ApolloConfig
import com.didi.webx.util.LogUtil2
import com.didi.webx.util.putSpBoolean
import com.didi.webx.util.putSpString
import com.didi.webx.util.WebxReporter
import com.didichuxing.apollo.sdk.Apollo
import com.didichuxing.apollo.sdk.EmptyToggle
import com.didichuxing.apollo.sdk.callback.OnCompleteListener
import com.didichuxing.apollo.sdk.callback.OnStateChangedListener
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

object WebxInit : IInit {

    /**
     * Stays null until init runs, and every preference write uses a safe call on it, so writes
     * made before init are skipped.
     */
    private var appContext: Context? = null

    fun getAppContext() = appContext

    override fun init(
        context: Application,
        xenv: Xenv,
        awakeProtocols: List<String>,
        operationProtocols: List<String>,
        callback: (InitResult) -> Unit
    ) {

        LogUtil2.WebxLogger.info("--> webx-nasdk init xenv=$xenv, awakeProtocols=$awakeProtocols, operationProtocols=$operationProtocols")

        // Must be set before initApolloListeners runs, because the first toggle save goes through
        // appContext and would otherwise be skipped.
        appContext = context

        // Stores the enum constant's name in lowercase.
        PublicDataStore.dchnOverride = xenv.name.lowercase()

        PublicDataStore.httpUrls = awakeProtocols

        PublicDataStore.schemeUrls = operationProtocols

        LogUtil2.WebxLogger.init(context)

        // Registered before the branch below, so the stored flag keeps updating on Apollo changes
        // in both outcomes.
        initApolloListeners()

        if (!isApolloEnabled()) {

            if (ApolloConfig.isAllowProdMappingRequest()) {
                // The mapping is requested only when a version name is available; a null version
                // skips the request with no log.
                getVersionName()?.let {
                    fetchProdKeyMapping(it)
                }
            } else{
                LogUtil2.WebxLogger.info("--> !isAllowProdMappingRequest()")
            }

            // The callback runs synchronously with code 0 before the mapping request finishes, so
            // success here does not mean the mapping has arrived.
            dispatchResult(callback) {
                code = 0
                errorMsg = "webx init success."
            }

            WebxReporter.reportStartConfig(true)

            // 挂载 LifecycleObserver，监听App进入前后台
            GlobalScope.launch(Dispatchers.Main) {
                // Lifecycle observers must be added on the main thread; launching on
                // Dispatchers.Main ensures this even when init is called from another thread.
                ProcessLifecycleOwner.get().lifecycle.addObserver(WebxLifecycleObserver())
            }

        } else {

            LogUtil2.WebxLogger.error("--> apollo已关闭webx所有功能")

            // In this branch no mapping request is made and no observer is attached, but the
            // Apollo listeners registered above stay in place.
            dispatchResult(callback) {
                code = -3
                errorMsg = "apollo已关闭webx所有功能"
            }
        }

    }

    /**
     * 功能说明：注册apollo开关变化监听，保存开关状态
     */
    private fun initApolloListeners() {

        val toggle = Apollo.getToggle("webx_nasdk_close_all")

        // The stored flag is written only when the lookup result is not an EmptyToggle; otherwise any
        // earlier stored value stays as it is.
        if (toggle !is EmptyToggle) {
            appContext?.let { it.putSpBoolean("key_webx_close_all", toggle.allow()) }
        }

        Apollo.addOnCompleteListener(object : OnCompleteListener {
            override fun onComplete() {
                saveCloseAllState()
            }
        })

        Apollo.addOnStateChangedListener(object : OnStateChangedListener {
            override fun onStateChanged() {
                saveCloseAllState()
            }
        })
    }

    /**
     * 功能说明：保存关闭功能开关状态
     */
    private fun saveCloseAllState() {
        // Unlike the initial lookup in initApolloListeners, this writes even when the result is an
        // EmptyToggle, storing whatever allow() returns for it.
        val closeAll = Apollo.getToggle("webx_nasdk_close_all").allow()
        LogUtil2.WebxLogger.info("--> apollo saveCloseAllApolloState, close_all = $closeAll")
        appContext?.let { it.putSpBoolean("key_webx_close_all", closeAll)}
    }

    /**
     * 功能说明：设置公共参数
     */
    override fun setCommonParams(params: ICommonParams) {
        LogUtil2.WebxLogger.info("--> webx 设置公参 params=$params")
        // Replaces any previously set params.
        PublicDataStore.commonParams = params
    }

    /**
     * 功能说明：发起getProdKeyMapping请求
     */
    private fun fetchProdKeyMapping(appVersion: String) {

        // Not tied to any lifecycle; an exception thrown in the block goes to the shared handler,
        // which logs it.
        GlobalScope.launch(CoroutineErrors.getHandler()) {

            val result = ApiRepository.getProdKeyMapping(appVersion)
            // Reported code: 0 for success, -2 for a null response, the server errNo when it is
            // nonzero, -3 for failure; -1 remains only if neither branch assigns it.
            var code = -1

            result.onSuccess { baseResponse ->

                LogUtil2.WebxLogger.info("--> getProdKeyMapping $baseResponse")

                when {

                    baseResponse == null || baseResponse.equals("null") -> {
                        LogUtil2.WebxLogger.error("webx mapping接口返回数据异常")
                        code = -2
                    }

                    // Code becomes 0 even when data is null; in that case nothing is stored or
                    // reported as saved.
                    baseResponse.errNo == 0 -> {
                        LogUtil2.WebxLogger.info("--> success result = $result")
                        baseResponse.data?.let {
                            // The data is serialized to JSON and parsed back into TemporaryModel,
                            // and that same JSON string is persisted.
                            val convertValue = JsonConverter.gson.toJson(it)
                            PublicDataStore.temporaryModel = JsonConverter.gson.fromJson(convertValue, TemporaryModel::class.java)
                            appContext?.let { it.putSpString("key_webx_prodkey_mapping", convertValue)}
                            WebxReporter.reportSaveMap(true, convertValue)
                        }
                        code = 0
                    }

                    else -> {
                        LogUtil2.WebxLogger.error("--> failure result = $result")
                        code = baseResponse.errNo
                    }
                }
            }.onFailure {
                LogUtil2.WebxLogger.error("--> onFailure = $result")
                code = -3
            }

            // Sent once per request, whatever the outcome.
            WebxReporter.reportGetMap(code, result.toString())
        }
    }

    /**
     * 功能说明：回调
     */
    private fun dispatchResult(callback: (InitResult) -> Unit, setup: InitResult.() -> Unit) {
        // Builds a default InitResult, applies setup with it as the receiver, and invokes the
        // callback on the caller's thread.
        val initResult = InitResult().apply(setup)
        callback(initResult)
    }


}
