/*
 * Turns a click on an operation position into a converted link. start() reports the click, checks
 * the short URL with identifyLink and, if network requests are allowed, resolves it through
 * NetClient into native and H5 URLs inside a coroutine tied to the caller's LifecycleOwner. Most
 * outcomes hand a ConvertResult to onEnd: 0 on success, the server errNo, -1 on request failure,
 * -2 for an unrecognised link and -3 when switched off. Each outcome ends in cancelConvert, which
 * clears Operation.hasRequest, drops the job and unregisters the lifecycle observer. The instance
 * observes the owner so that ON_STOP dismisses the loading dialog and cancels the work.
 */
package com.didi.webx.core.operation

import android.app.Activity
import android.os.Looper
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.OnLifecycleEvent
import androidx.lifecycle.lifecycleScope
import com.didi.webx.core.ConvertManager
import com.didi.webx.core.buildConvertResult
import com.didi.webx.core.getAppContext
import com.didi.webx.core.isApolloEnabled
import com.didi.webx.core.result
import com.didi.webx.entity.ConvertModel
import com.didi.webx.entity.ConvertResult
import com.didi.webx.entity.XposModel
import com.didi.webx.net.NetClient
import com.didi.webx.store.PublicDataStore
import com.didi.webx.util.ApolloConfig
import com.didi.webx.util.WebxLogger
import com.didi.webx.util.WebxReporter
import com.didi.webx.view.ErrorActivity
import com.didi.webx.view.LoadingDialog
import com.google.gson.Gson
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * Instances are built only through create, and each one holds a single request.
 */
class ExecuteClick private constructor(private var request: OperationClickRequest) : ConvertManager(), LifecycleObserver {

    companion object {
        fun create(request: OperationClickRequest): ExecuteClick {
            return ExecuteClick(request)
        }
    }

    /**
     * Set only in shortToLong and handed out through getJob.
     */
    private var job: Job? = null
    /**
     * Non-null only while the default loading dialog is showing.
     */
    private var loadingDialog: LoadingDialog? = null
    /**
     * Kept so that cancelConvert can unregister this observer from the same owner.
     */
    private var lifecycleOwner: LifecycleOwner? = null

    override fun getProtocols(): List<String>? {
        return PublicDataStore.schemeUrls
    }

    override fun getJob(): Job? {
        return job
    }

    /**
     * Runs on every ending, including ON_STOP. When no owner was ever stored, the observer removal
     * is skipped.
     */
    override fun cancelConvert() {
        super.cancelConvert()
        WebxLogger.info("--> Operation job cancel .")
        // Resets the shared flag on every ending, whether it succeeds or fails.
        Operation.hasRequest.set(false)
        job = null
        lifecycleOwner?.lifecycle?.removeObserver(this)
    }

    fun start(onEnd: ((ConvertResult) -> Unit)?) {
        // When isApolloEnabled() returns true, nothing is tracked or converted; onEnd gets code -3
        // right away.
        if (isApolloEnabled()) {
            WebxLogger.warn("--> apollo\u5df2\u5173\u95edwebx\u6240\u6709\u529f\u80fd")
            onEnd?.result { setCode(-3); setErrorMsg("apollo\u5df2\u5173\u95edwebx\u6240\u6709\u529f\u80fd") }
            cancelConvert()
            return
        }
        // The click is reported before convertModel is checked, so it is recorded even when that
        // model is null.
        trackClick(request.xposModel)
        request.convertModel?.let {
            convertLink(it, request.onStart, onEnd)
        } ?: run {
            // This ending gives onEnd no result.
            onConvertModelNull()
        }
    }

    /**
     * 采埋
     */
    private fun trackClick(xposModel: XposModel?) {
        //resName或者componentId或者elementName必须有一个
        if (xposModel?.xpos?.resName.isNullOrEmpty()
            && xposModel?.xpos?.componentId == 0
            && xposModel?.xpos?.elementName.isNullOrEmpty()) {
            WebxLogger.warn("--> resName,componentId,elementName\u5fc5\u987b\u6709\u4e00\u4e2a")
            return
        }
        val xpos = xposModel?.xpos
        // With a null xposModel, componentId reads as null rather than 0, so the first guard lets
        // it through and this check stops it.
        if (xposModel == null || xpos == null) {
            WebxLogger.info("--> trackClick xposModel == null|| xpos==null, not report.")
            return
        }
        //设置产品线
        xpos.apply {
            // Fills a missing product key from PublicDataStore by changing the caller's xpos
            // object before it is reported.
            prodKey = if (prodKey.isNullOrEmpty())
                PublicDataStore.prodKey
            else
                prodKey
        }
        WebxLogger.info("--> trackClick report.")
        WebxReporter.reportPositionClick(xposModel)
        // Also attaches the model to the pending temporary model, if one exists.
        PublicDataStore.temporaryModel?.xposModel = xposModel
    }

    private fun onConvertModelNull() {
        WebxLogger.info("--> clickConvert#convertModel == null.")
        cancelConvert()
    }

    private fun onShortLinkEmpty() {
        WebxLogger.info("--> ShortLink  is empty.")
        cancelConvert()
    }

    private fun convertLink(convertModel: ConvertModel, onStart: (() -> Unit)?, onEnd: ((ConvertResult) -> Unit)?) {
        // identifyLink decides whether shortUrl is a recognised link, and reportClickUrl records
        // the verdict either way.
        WebxLogger.info("--> Operation cur thread: ${Looper.myLooper()?.thread?.name}")
        WebxLogger.info("--> Operation operationConvertLink convertModel=$convertModel")
        //1、识别链接(这个是静默的)
        if (identifyLink(convertModel.shortUrl)) {
            //1.1识别到是九章自定义链接，进行后续操作
            WebxReporter.reportClickUrl(convertModel.shortUrl, true)
            WebxLogger.info("--> Operation identifyLink success.")
            //2、判断是否允许网络请求（apollo）
            if (!ApolloConfig.isNetRequestAllowed()) {
                //apollo 网络请求开关 关闭
                WebxReporter.reportClick(convertModel.shortUrl)
                WebxLogger.info("--> Operation apollo not allow net request.")
                // The link was recognised, but with requests switched off the caller gets -3 and
                // no conversion runs.
                onEnd?.result { setCode(-3); setErrorMsg("apollo\u7f51\u7edc\u8bf7\u6c42\u5f00\u5173\u5173\u95ed\uff01") }
                cancelConvert()
                return
            }
            //2.1、apollo 网络请求开关 开启
            WebxLogger.info("--> Operation apollo allow net request.")
            //3、将短链转换成长链
            convertModel.shortUrl?.also { shortLink ->
                shortToLong(shortLink,
                            convertModel.activity,
                            convertModel.lifecycleOwner,
                            convertModel.isShowDefaultLoading,
                            convertModel.isShowDefaultErrorView,
                            onStart,
                            onEnd)
            } ?: run {
                // A recognised link with a null shortUrl ends without calling onEnd.
                onShortLinkEmpty()
            }
        } else {
            //1.2错误回调
            WebxReporter.reportClickUrl(convertModel.shortUrl, false)
            WebxLogger.info("--> Operation identifyLink failure.")
            // An unrecognised link gives code -2.
            onEnd?.result { setCode(-2); setErrorMsg("\u4e0d\u662f\u4e5d\u7ae0\u4f53\u7cfb\u7684\u94fe\u63a5!") }
            cancelConvert()
        }
    }

    /**
     * 短链转长链
     */
    private fun shortToLong(shortLink: String, activity: Activity?, owner: LifecycleOwner?, isShowDefaultLoading: Boolean,
                            isShowDefaultErrorView: Boolean,
                            onStart: (() -> Unit)?, onEnd: ((ConvertResult) -> Unit)?) {
        WebxLogger.info("--> Operation operationShortToLong start.")
        // A LifecycleOwner is required because the job runs in its lifecycleScope. Without one,
        // the request ends quietly and onEnd is never called.
        if (owner == null) {
            WebxLogger.warn("--> \u8bf7\u5728ConvertModel\u4e2d\u4f20\u5165lifecycleOwner\uff01\uff01\uff01")
            cancelConvert()
            return
        }
        lifecycleOwner = owner
        // The observer is registered before the launch, so a stop during the request reaches
        // onStop.
        owner.lifecycle.addObserver(this)
        //owner.lifecycleScope.launch 默认在主线程执行
        job = owner.lifecycleScope.launch(Dispatchers.Main) {
            // onStart and the loading dialog run on the main thread before the request is sent.
            handleOnStart(activity, isShowDefaultLoading, onStart)

            val start = System.currentTimeMillis()
            val result = NetClient.getOperationLongLink(shortLink)
            // Measures only the network call, for example 1200 ms to 1450 ms gives 250.
            val duringTime = System.currentTimeMillis() - start
            WebxLogger.info("--> operationShortToLong duringTime=$duringTime ms, result = $result")

            var json = ""
            // Serialising the request body is best effort. If it throws, json stays empty and the
            // reports still go out with it.
            try {
                json = Gson().toJson(NetClient.clickConvert)
            } catch (e: Exception) {

            }
            result.onSuccess {
                // A null response body has a null errNo, so it takes the failure branch and onEnd
                // gets a null code.
                if (it?.errNo == 0) {
                    //发送请求与响应的json
                    WebxLogger.info("--> success data = ${it.data}")
                    val respJson = Gson().toJson(it.data)
                    WebxReporter.reportRequestSuccess(duringTime, json, respJson)
                    //统计
                    WebxReporter.reportYunyingCover(0, NetClient.clickConvert, respJson)
                    val conf = it.data?.conf
                    val nativeUrl = conf?.native
                    val h5Url = conf?.url
                    //上报dchn与转换后的链接
                    val dchn = PublicDataStore.resolveDchn()
                    // The reported link is the native URL, or the H5 URL when the native one is
                    // null or empty.
                    WebxReporter.reportSetDhcn(dchn, if (nativeUrl.isNullOrEmpty()) h5Url else nativeUrl)
                    // Both URLs are passed on, and either may be null.
                    onEnd?.result {setCode(0); setNativeUrl(nativeUrl); setH5Url(h5Url); setErrorMsg("\u6362\u94fe\u6210\u529f")}
                } else {
                    WebxLogger.warn("--> failure errNo= ${it?.errNo}, errMsg=${it?.errMsg}")
                    WebxReporter.reportRequestFailed(duringTime, it?.errNo, it?.errMsg, json)
                    //统计
                    WebxReporter.reportYunyingCover(it?.errNo, NetClient.clickConvert, it?.errMsg)
                    // The error page is launched before onEnd is called.
                    showErrorPage(isShowDefaultErrorView, "errNo=${it?.errNo}, errMsg=${it?.errMsg}")
                    onEnd?.result {setCode(it?.errNo); setErrorMsg(it?.errMsg)}
                }
            }.onFailure {
                WebxLogger.warn("--> failure result = $result")
                // With no response body, the Result's string form serves as the error message.
                WebxReporter.reportRequestFailed(duringTime, -1, result.toString(), json)
                //统计
                WebxReporter.reportYunyingCover(-1, NetClient.clickConvert, result.toString())
                showErrorPage(isShowDefaultErrorView, "errMsg=$result")
                onEnd?.result {setCode(-1); setErrorMsg(result.toString())}
            }
            // Both branches reach this point, so the dialog is closed and the request is cleaned
            // up exactly once per completed run.
            dismissLoading()
            cancelConvert()
        }
    }

    private fun handleOnStart(activity: Activity?, isShowDefaultLoading: Boolean,
                              onStart: (() -> Unit)?) {
        onStart?.also {
            WebxLogger.info("--> Operation handle onStart.")
            it.invoke()
        } ?: run {
            WebxLogger.info("--> Operation onStart is null.")
        }
        showDefaultLoading(isShowDefaultLoading, activity)
    }

    /**
     * 开始转链loading
     */
    private fun showDefaultLoading(isShowDefaultLoading: Boolean, activity: Activity?) {
        // The dialog appears only when the flag is true and an activity is given.
        if (isShowDefaultLoading) {
            activity?.let {
                WebxLogger.info("--> Operation create default loading, and show.")
                loadingDialog = LoadingDialog(it)
                loadingDialog?.show()
            } ?: run {
                WebxLogger.info("--> Operation activity is null, don`t create default loading.")
            }
        } else {
            WebxLogger.info("--> Operation don`t need show default loading.")
        }
    }

    private fun dismissLoading() {
        WebxLogger.info("--> Operation dismissLoading.")
        // Does nothing when no dialog was created.
        loadingDialog?.dismiss()
        loadingDialog = null
    }

    private fun showErrorPage(isShowDefaultErrorView: Boolean, msg: String) {
        if (isShowDefaultErrorView) {
            // Launched from the application context, so no activity is needed. It is skipped when
            // getAppContext returns null.
            getAppContext()?.run {
                ErrorActivity.launch(this, msg)
            }
        } else {
            WebxLogger.info("--> Operation don`t need show default error page.")
        }
    }

    /**
     * Lifecycle.Event.ON_STOP
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    fun onStop() {
        // Stopping while a request runs closes the dialog and cancels. onStop itself never calls
        // onEnd.
        WebxLogger.warn("--> webx convert Lifecycle.Event.ON_STOP")
        dismissLoading()
        cancelConvert()
    }
}
