package com.didi.onehybrid.business.function.jsbridge

import android.app.Activity
import android.net.Uri
import android.text.TextUtils

import com.didi.onehybrid.api.core.IWebView
import com.didi.onehybrid.api.wrapper.IJsPromptResult
import com.didi.onehybrid.business.function.FunctionItem
import com.didi.onehybrid.business.setting.FusionSettingSupervisor
import com.didi.onehybrid.devmode.FusionRuntimeInfo
import com.didi.onehybrid.jsbridge.BridgeHelper
import com.didi.onehybrid.jsbridge.BridgeModuleController
import com.didi.onehybrid.jsbridge.IBridgeInvoker
import com.didi.onehybrid.jsbridge.OldJavascriptBridgeAdapter
import com.didi.onehybrid.util.Util
import com.didi.onehybrid.util.log.FusionLog
import com.didichuxing.apollo.sdk.Apollo

import org.json.JSONObject

class BridgeItem(private val mWebJavascriptBridge: IBridgeInvoker, private val businessContext: FusionSettingSupervisor, private val fusionRuntimeInfo: FusionRuntimeInfo) : FunctionItem() {

    /**
     *     mJSInjected 标志是否已经注入 Native  New JsBridge 的  4.0.js
     *     进度25以上进行注入
     */
  private var  mJSInjected = false

    private val mOldJavascriptBridgeAdapter = OldJavascriptBridgeAdapter(mWebJavascriptBridge)
    private val TAG = "BridgeItem"


    /**
     * Below 25 the flag is cleared so a reload injects again; for progress 10, 30, 80 the script
     * loads only at 30.
     */
    override fun onProgressChanged(view: IWebView?, newProgress: Int) {
        FusionLog.log(TAG, "onProgressChanged() called with: newProgress = $newProgress  mJSInjected $mJSInjected")
        if (newProgress < 25) {
            if (mJSInjected) {
                mJSInjected = false
            }
        } else {
            if (!mJSInjected) {
                // With a null view the flag stays false, so the next callback at 25 or above
                // retries the injection.
                if (view != null) {
                    FusionLog.log(TAG, "onProgressChanged() called with: newProgress = $newProgress , webViewLoadLocalJs ...")
                    BridgeHelper.webViewLoadLocalJs(view, "fusion/didibridge4.js")
                    mJSInjected = true
                }
            }
        }
        super.onProgressChanged(view, newProgress)
    }

    //is used to callJS and comform JavascriptBridge
    override fun onJsPrompt(view: IWebView?, url: String?, message: String?, defaultValue: String?, result: IJsPromptResult): Boolean {
        //对url做安全验证

        try {
            // An empty message returns true without parsing, so the prompt counts as consumed.
            if (message.isNullOrEmpty()) {
                return true
            }
            // Text that is not JSON makes JSONObject throw, which lands in the catch and confirms
            // an empty string.
            val jsonMsg = JSONObject(message)
            val fusion = jsonMsg.optString("fusion")

            // The module list is answered before any whitelist check, so any page can query it.
            if (!TextUtils.isEmpty(fusion) && "loadJSModules" == fusion) {
                FusionLog.log(TAG, "loadJSModules " + BridgeModuleController.getExportModules().toString())
                result.confirm(BridgeModuleController.getExportModules().toString())
            } else {
                //当前业务WebView的上下文
                val context = view?.activity
                if (context != null) {
                    // Release builds require a non-null, whitelisted page URL; debug builds skip
                    // the check.
                    if (!Util.isApkDebug(context) && (url == null || !businessContext.isWhiteUrl(context, url))) {
                        result.confirm("please put this url into white list")
                    } else {
                        // Previous-protocol messages give no reply of their own and are answered
                        // "prompt ok"; anything else goes to the ancient handler, whose returned
                        // string becomes the prompt result.
                        if (mOldJavascriptBridgeAdapter.matchPreviousBridgeProtocol(jsonMsg)) {
                            mOldJavascriptBridgeAdapter.handleInvokeOfPreviousJS(jsonMsg)
                            FusionLog.log(TAG, "loadJS previous $jsonMsg")
                            result.confirm("prompt ok")
                        } else {
                            val respone = mOldJavascriptBridgeAdapter.handleInvokeFromAncientJS(message!!)
                            FusionLog.log(TAG, "loadJS ancient message is $message ,response is $respone ")
                            result.confirm(respone)

                        }
                    }
                } else {
                    // Without an activity there is no context for the whitelist, so the prompt
                    // gets an empty answer.
                    result.confirm("")
                }
            }

        } catch (e: Exception) {
            FusionLog.log(TAG, "onJsPrompt loadJS error :*********************" + e.message + " ")
            e.printStackTrace()
            result.confirm("")
        }

        // Every path returns true, telling the caller this prompt was handled here.
        return true
    }


    /**
     * 检测fusion:// scheme
     * @param [url]
     * @param [view]
     * @return [Boolean] 未处理时返回 null
     */
    private fun checkFusionSchema(url: String?, view: IWebView?): Boolean? {
        if (url != null) {
            try {
                if (url.startsWith("fusion://")) {
                    //方法调用的发起者，取当前WebView所加载页面的 host
                    var pageUrl = view?.url
                    // An empty current URL falls back to the original URL, so the page that
                    // started the call can still be identified.
                    if (pageUrl.isNullOrEmpty()) {
                        pageUrl = view?.originalUrl
                    }
                    // The host comes from the page, not from the fusion link, so the whitelist
                    // judges the calling page.
                    val originHost = if (pageUrl.isNullOrEmpty()) null else Uri.parse(pageUrl).host

                    val context = view?.view?.context

                    // debug 包不做 fusion 链接白名单验证
                    if (context != null && !Util.isApkDebug(context)) {
                        // 对白名单进行检测
                        if (TextUtils.isEmpty(originHost)) {
                            // In release builds a page without a host is rejected without
                            // dispatching.
                            FusionLog.log(TAG, "fusion bridge originHost isEmpty")
                            return false
                        }
                        if (originHost != null && !businessContext.isWhiteUrl(context, originHost)) {
                            // Rejected URLs are recorded in the runtime info before returning
                            // false.
                            fusionRuntimeInfo.recordRejectBridgeUrl(url)
                            FusionLog.log(TAG, "fusion bridge reject Bridge Url is $url")
                            return false
                        }
                    }

                    if (url.startsWith("fusion://invokeNative")) {
                        mWebJavascriptBridge.invokeNativeMethod(url, "fusion")
                        FusionLog.log(TAG, "fusion bridge invokeNativeMethod, Url is $url")
                        return true
                    }
                    if (url.startsWith("fusion://callbackNative")) {
                        mWebJavascriptBridge.handleResponseFromJS(url)
                        FusionLog.log(TAG, "fusion bridge handleResponseFromJS, Url is $url")
                        return true
                    }
                }
            } catch (e: Throwable) {
                // Errors are only logged, and the method then returns null.
                FusionLog.log(TAG, "fusion bridge error :*****************************" + e.message)
                e.printStackTrace()
            }

        }
        return null
    }

    override fun shouldOverrideUrlLoading(view:IWebView?, url:String?):Boolean {
        FusionLog.log(TAG, "shouldOverrideUrlLoading(url) enter ... , url is $url")
        // A null result defers to the base class; true or false from the schema check is returned
        // as is.
        val b = checkFusionSchema(url, view)
        return b?:super.shouldOverrideUrlLoading(view, url)
    }

    override fun onLoadResource(view: IWebView?, url: String?) {
        try {
            val activity: Activity? = view?.activity
            if (url != null && url.startsWith("fusion://")) {
                FusionLog.log(TAG, "onLoadResource bridge call $url")
                //方法调用的发起者，来自于当前WebView的资源者！
                var originUrl = view?.url
                // Same fallback as in checkFusionSchema: an empty current URL is replaced by the
                // original URL.
                if (originUrl.isNullOrEmpty()) {
                    originUrl = view?.originalUrl
                }
                // Returning here skips super.onLoadResource and the final log.
                if (originUrl.isNullOrEmpty()) {
                    FusionLog.log(TAG, "onLoadResource  originUrl is null, resource is $url")
                    return
                }
                // A null page host is rejected in release builds but passes in debug; a non-null
                // host must be whitelisted in any build; a null activity skips this check.
                val originUri = Uri.parse(originUrl)
                //呼叫本地方法的调用host判空
                var originHost = originUri.host
                // 是否白名单
                if (activity != null && (if (originHost == null) !Util.isApkDebug(activity) else !businessContext.isWhiteUrl(activity, originHost))) {
                    FusionLog.log(TAG, "onLoadResource originHost is not white host ,$originHost")
                    return
                }
                val uri = Uri.parse(url)
                //呼叫本地方法是否一定需要 origin
                if (!isWhiteUseOriginUrl()) {
                    // With the toggle off, the host checked below is the link's origin query
                    // parameter; if that is missing, the host is null and nothing is dispatched.
                    originHost = uri.getQueryParameter("origin")
                }
                // A null activity or an empty host means no dispatch and no rejection record.
                if (activity != null && !TextUtils.isEmpty(originHost)) {
                    // debug 包不做 fusion 链接白名单验证
                    if (!Util.isApkDebug(activity) && originHost != null && !businessContext.isWhiteUrl(activity, originHost)) {
                        // As with the page host, rejected links are recorded and not dispatched.
                        fusionRuntimeInfo.recordRejectBridgeUrl(url)
                    } else {
                        // The two prefixes are tested separately, not as else-if, though no URL
                        // can match both.
                        if (url.startsWith("fusion://invokeNative")) {
                            mWebJavascriptBridge.invokeNativeMethod(url, "fusion")
                        }
                        if (url.startsWith("fusion://callbackNative")) {
                            mWebJavascriptBridge.handleResponseFromJS(url)
                        }
                    }
                }
            }
        } catch (e: Throwable) {
            e.printStackTrace()
        }
        // The log line also runs after a caught exception, since the catch does not return.
        FusionLog.log(TAG, "$url  |BridgeItem｜onLoadResource success")
        super.onLoadResource(view, url)
    }

    /**
     * origin 白名单功能 开关控制
     * true 使用当前页面 URL 的 host 做白名单校验
     * false 使用 fusion 链接中 origin 参数做白名单校验
     */
    private fun isWhiteUseOriginUrl(): Boolean {
        // The result is true only when the toggle is allowed and its experiment sets
        // is_use_origin_url to 1; the default of 0 selects the link's origin parameter.
        val webviewHostWhitelist = Apollo.getToggle("webview_host_whitelist_v5")
        return webviewHostWhitelist.allow() &&
                webviewHostWhitelist
                        .getExperiment()
                        .getParam("is_use_origin_url", 0) == 1
    }
}
