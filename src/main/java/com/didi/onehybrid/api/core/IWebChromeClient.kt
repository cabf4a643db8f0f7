/*
 * Declares the engine-neutral UI callbacks a web view sends to its host: page progress, title and
 * icons, fullscreen custom views, windows, JavaScript dialogs, storage quotas, geolocation and
 * permission prompts, console output, visited history and file choosing. Each callback receives
 * framework types such as IWebView and the wrapper interfaces rather than engine classes, so one
 * implementation can serve whatever engine an IWebView adapter wraps. Callbacks that need an
 * answer carry a reply object, such as IJsResult, IQuotaUpdater, IPermissionRequest or an
 * IValueCallback, that the handler calls to respond.
 */
package com.didi.onehybrid.api.core

import android.graphics.Bitmap
import android.net.Uri
import android.os.Message
import android.view.View
import com.didi.onehybrid.api.wrapper.IConsoleMessage
import com.didi.onehybrid.api.wrapper.ICustomViewCallback
import com.didi.onehybrid.api.wrapper.IFileChooserParams
import com.didi.onehybrid.api.wrapper.IGeolocationPermissionsCallback
import com.didi.onehybrid.api.wrapper.IJsPromptResult
import com.didi.onehybrid.api.wrapper.IJsResult
import com.didi.onehybrid.api.wrapper.IPermissionRequest
import com.didi.onehybrid.api.wrapper.IQuotaUpdater
import com.didi.onehybrid.api.wrapper.IValueCallback

interface IWebChromeClient {
    fun getVideoLoadingProgressView(): View?
    fun getDefaultVideoPoster(): Bitmap?

    fun onProgressChanged(view: IWebView?, newProgress: Int)
    fun onReceivedTitle(view: IWebView?, title: String?)
    fun onReceivedIcon(view: IWebView?, icon: Bitmap?)
    fun onReceivedTouchIconUrl(view: IWebView?, url: String?, precomposed: Boolean)
    fun onShowCustomView(view: View?, callback: ICustomViewCallback)
    /**
     * Same as the two-argument form, but it also passes the orientation the content requests.
     */
    fun onShowCustomView(view: View?, requestedOrientation: Int, callback: ICustomViewCallback)

    fun onHideCustomView()
    fun onCreateWindow(
        view: IWebView?, isDialog: Boolean, isUserGesture: Boolean, resultMsg: Message?
    ): Boolean

    fun onRequestFocus(view: IWebView?)
    fun onCloseWindow(window: IWebView?)
    fun onJsAlert(view: IWebView?, url: String?, message: String?, result: IJsResult): Boolean
    fun onJsConfirm(view: IWebView?, url: String?, message: String?, result: IJsResult): Boolean
    /**
     * The prompt variant replies through IJsPromptResult.confirm, which takes the answer as a
     * nullable string.
     */
    fun onJsPrompt(view: IWebView?, url: String?, message: String?, defaultValue: String?, result: IJsPromptResult): Boolean
    fun onJsBeforeUnload(view: IWebView?, url: String?, message: String?, result: IJsResult): Boolean
    fun onExceededDatabaseQuota(url: String?, databaseIdentifier: String?, quota: Long, estimatedDatabaseSize: Long, totalQuota: Long, quotaUpdater: IQuotaUpdater)

    fun onReachedMaxAppCacheSize(requiredStorage: Long, quota: Long, quotaUpdater: IQuotaUpdater)

    fun onGeolocationPermissionsShowPrompt(origin: String?, callback: IGeolocationPermissionsCallback)

    fun onGeolocationPermissionsHidePrompt()

    fun onPermissionRequest(request: IPermissionRequest)
    fun onPermissionRequestCanceled(request: IPermissionRequest)

    fun onJsTimeout(): Boolean

    fun onConsoleMessage(message: String?, lineNumber: Int, sourceID: String?)

    /**
     * Structured form of the console callback; unlike the field-by-field overload above, it
     * returns a Boolean.
     */
    fun onConsoleMessage(consoleMessage: IConsoleMessage): Boolean

    /**
     * Visited URLs are handed back through the callback rather than returned.
     */
    fun getVisitedHistory(callback: IValueCallback<Array<String>>)

    fun openFileChooser(uploadMsg: IValueCallback<Uri>?, acceptType: String?, capture: String?)

    fun onShowFileChooser(
        webView: IWebView?,
        filePathCallback: IValueCallback<Array<Uri>>?,
        fileChooserParams: IFileChooserParams?
    ): Boolean
}
