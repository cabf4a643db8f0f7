/*
 * Puts a web view engine behind one interface so the rest of the framework never touches engine
 * classes. Besides the usual loading, navigation, history, JavaScript, cache and lifecycle calls,
 * it lets the host register an IWebViewClient and an IWebChromeClient. It also carries framework
 * state: an UpdateUIHandler, an IBridgeInvoker for the JavaScript bridge, a key/value store of
 * extra data, and lookups of exported module instances.
 */
package com.didi.onehybrid.api.core

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Picture
import android.view.View
import com.didi.onehybrid.api.wrapper.IValueCallback
import com.didi.onehybrid.api.wrapper.IWebBackForwardList
import com.didi.onehybrid.container.UpdateUIHandler
import com.didi.onehybrid.jsbridge.IBridgeInvoker

interface IWebView {

    /**********内核基础方法*************/
    fun addJavascriptInterface(obj: Any, interfaceName: String)

    fun getContentHeight(): Int

    fun loadUrl(url: String)

    /**
     * The script result arrives later through the callback, and the callback parameter is
     * nullable, so it can be left out when no result is needed.
     */
    fun evaluateJavascript(script: String, resultCallback: IValueCallback<String?>?)

    fun goBack()

    fun clearCache(includeDiskFiles: Boolean)

    fun setWebContentsDebugEnabled(enabled: Boolean)

    fun canGoBackOrForward(steps: Int): Boolean

    fun onResume()

    fun getScale(): Float

    fun goForward()

    /**
     * Returns the history as an IWebBackForwardList, which exposes the current index, the size and
     * the entries.
     */
    fun copyBackForwardLists(): IWebBackForwardList

    val originalUrl: String?

    fun goBackOrForward(steps: Int)

    fun getProgress(): Int

    fun removeAllViews()

    fun reload()

    fun getTitle(): String

    fun loadDataWithBaseURL(
        baseUrl: String?, data: String,
        mimeType: String?, encoding: String?, failUrl: String?
    )

    fun capturePicture(): Picture?

    fun onPause()

    fun resumeTimers()

    fun clearHistory()

    fun canGoForward(): Boolean

    fun onDestroy()

    fun clearView()

    /**
     * Removes any previous Javascript Interface previously with the provided given name.
     */
    fun removeJavascriptInterface(name: String?)

    fun stopLoading()

    fun canGoBack(): Boolean

    val url: String?

    fun postUrl(url: String?, postData: ByteArray?)

    fun pauseTimers()

    fun clearFormData()

    fun loadData(data: String, mimeType: String?, encoding: String?)
    fun setRendererPriorityPolicy(
        rendererRequestedPriority: Int,
        waivedWhenNotVisible: Boolean
    )

    val view: View?
    fun getType(): String
    fun setWebViewClient(client: IWebViewClient)
    fun setWebChromeClient(chromeClient: IWebChromeClient)
    fun getFavicon(): Bitmap
    fun recycle()
    fun pageUp(top: Boolean): Boolean
    fun pageDown(bottom: Boolean): Boolean
    fun getWebSettings(): IWebSettings
    val activity: Activity

    /**
     * The UI handler and the bridge invoker are both set-and-get pairs that accept null, so either
     * one can be cleared.
     */
    fun setUpdateUIHandler(handler: UpdateUIHandler?)
    fun getUpdateUIHandler(): UpdateUIHandler?

    fun setBridgeInvoker(bridgeInvoker: IBridgeInvoker?)
    fun getBridgeInvoker(): IBridgeInvoker?

    /**
     * framework自定义数据传递
     */
    fun setExtraData(key: String?, value: Any?)
    /**
     * Values come back as Any?, so callers cast them to the type they stored under the same key.
     */
    fun getExtraData(key: String?): Any?

    fun getExportModuleInstance(exportClass: Class<*>?): Any?
    fun setDownloadListener(listener: DownloadListener?)

    /**
     * Download events are reported through this single callback once setDownloadListener has
     * registered it.
     */
    interface DownloadListener {
        fun onDownloadStart(
            url: String?,
            userAgent: String?,
            contentDisposition: String?,
            mimetype: String?,
            contentLength: Long
        )
    }
}
