/*
 * Implements the chrome callbacks of the hybrid web view, logging each call and forwarding
 * progress, JavaScript dialogs, structured console messages and file choosers to an optional
 * header FunctionItem set through bind. When no item is bound, the forwarding methods return false
 * or do nothing, so the web view falls back to its own behaviour. Other callbacks give fixed
 * answers: quotas are passed back at their current size, permission requests are denied, and new
 * windows and before-unload dialogs are reported as not handled. Custom views are dismissed at
 * once unless the runtime class itself declares the matching onShowCustomView. The class is open
 * so subclasses can replace any of these answers.
 */
package com.didi.onehybrid.business.core

import android.graphics.Bitmap
import android.net.Uri
import android.os.Message
import android.view.View

import com.didi.onehybrid.api.core.IWebChromeClient
import com.didi.onehybrid.api.core.IWebView
import com.didi.onehybrid.api.wrapper.IConsoleMessage
import com.didi.onehybrid.api.wrapper.ICustomViewCallback
import com.didi.onehybrid.api.wrapper.IFileChooserParams
import com.didi.onehybrid.api.wrapper.IGeolocationPermissionsCallback
import com.didi.onehybrid.api.wrapper.IJsPromptResult
import com.didi.onehybrid.api.wrapper.IJsResult
import com.didi.onehybrid.api.wrapper.IPermissionRequest
import com.didi.onehybrid.api.wrapper.IQuotaUpdater
import com.didi.onehybrid.api.wrapper.IValueCallback
import com.didi.onehybrid.business.function.FunctionItem
import com.didi.onehybrid.util.log.FusionLog

open class MixWebChromeClient : IWebChromeClient {

    private val TAG = "MixWebChromeClient"

    /**
     * Single receiver of forwarded callbacks; null until bind is called, and each later bind
     * replaces the previous item.
     */
    private var headerItem: FunctionItem? = null

    fun bind(header: FunctionItem) {
        headerItem = header
    }

    override fun onProgressChanged(view: IWebView?, newProgress: Int) {
        FusionLog.log(
            TAG,
            "onProgressChanged() called with: view = " + view + ", newProgress = " + newProgress
        )
        // With no item bound, progress is only logged and goes nowhere else.
        if (headerItem != null) {
            headerItem!!.onProgressChanged(view, newProgress)
        }
    }

    override fun onReceivedTitle(view: IWebView?, title: String?) {
        FusionLog.log(TAG, "onReceivedTitle() called with: view = $view, title = $title")
    }

    override fun onReceivedIcon(view: IWebView?, icon: Bitmap?) {
        FusionLog.log(TAG, "onReceivedIcon() called with: view = $view, icon = $icon")
    }

    override fun onReceivedTouchIconUrl(view: IWebView?, url: String?, precomposed: Boolean) {
        FusionLog.log(
            TAG,
            "onReceivedTouchIconUrl() called with: view = $view, url = $url, precomposed = $precomposed"
        )
    }

    override fun onShowCustomView(view: View?, callback: ICustomViewCallback) {
        FusionLog.log(TAG, "onShowCustomView() called with: view = $view, callback = $callback")
        // Dismiss the custom view unless a subclass declares its own handler
        if (javaClass.name == MixWebChromeClient::class.java.name) {
            callback.onCustomViewHidden()
            return
        }
        // getDeclaredMethod searches only the runtime class, not inherited members, so the lookup
        // succeeds only if that exact subclass declares the two-argument overload. In that case
        // this method returns without hiding the view, leaving the display to the subclass.
        // Otherwise the lookup throws, the stack trace is printed and the view is dismissed. A
        // declaration in an intermediate superclass does not count.
        try {
            javaClass.getDeclaredMethod(
                "onShowCustomView",
                View::class.java,
                ICustomViewCallback::class.java
            )
        } catch (e: Exception) {
            e.printStackTrace()
            callback.onCustomViewHidden()
        }

    }

    override fun onShowCustomView(
        view: View?,
        requestedOrientation: Int,
        callback: ICustomViewCallback
    ) {
        FusionLog.log(
            TAG,
            "onShowCustomView() called with: view = $view, requestedOrientation = $requestedOrientation, callback = $callback"
        )
        // Same rule as the two-argument overload, except the lookup includes the primitive int
        // parameter type and a failed lookup dismisses the view without printing the stack trace.
        if (javaClass.name == MixWebChromeClient::class.java.name) {
            callback.onCustomViewHidden()
            return
        }
        try {
            javaClass.getDeclaredMethod(
                "onShowCustomView",
                View::class.java,
                Int::class.javaPrimitiveType,
                ICustomViewCallback::class.java
            )
        } catch (e: Exception) {
            callback.onCustomViewHidden()
        }

    }

    override fun onHideCustomView() {
        FusionLog.log(TAG, "onHideCustomView() called")
    }

    override fun onCreateWindow(
        view: IWebView?,
        isDialog: Boolean,
        isUserGesture: Boolean,
        resultMsg: Message?
    ): Boolean {
        FusionLog.log(
            TAG,
            "onCreateWindow() called with: view = $view, isDialog = $isDialog, isUserGesture = $isUserGesture, resultMsg = $resultMsg"
        )
        // Returning false reports that no new window was created for the request.
        return false
    }

    override fun onRequestFocus(view: IWebView?) {
        FusionLog.log(TAG, "onRequestFocus() called with: view = $view")
    }

    override fun onCloseWindow(window: IWebView?) {
        FusionLog.log(TAG, "onCloseWindow() called with: window = $window")
    }

    override fun onJsAlert(
        view: IWebView?,
        url: String?,
        message: String?,
        result: IJsResult
    ): Boolean {

        FusionLog.log(
            TAG,
            "onJsAlert() called with: view = $view, url = $url, message = $message, result = $result"
        )

        // The result object goes to the item unchanged; the item decides whether to confirm or
        // cancel it and what this method returns.
        return if (headerItem != null) headerItem!!.onJsAlert(
            view,
            url,
            message,
            result
        ) else false
    }


    override fun onJsConfirm(
        view: IWebView?,
        url: String?,
        message: String?,
        result: IJsResult
    ): Boolean {

        FusionLog.log(
            TAG,
            "onJsConfirm() called with: view = $view, url = $url, message = $message, result = $result"
        )

        return if (headerItem != null) headerItem!!.onJsConfirm(
            view,
            url,
            message,
            result
        ) else false
    }

    override fun onJsPrompt(
        view: IWebView?,
        url: String?,
        message: String?,
        defaultValue: String?,
        result: IJsPromptResult
    ): Boolean {

        FusionLog.log(
            TAG,
            "onJsPrompt() called with: view = $view, url = $url, message = $message, defaultValue = $defaultValue, result = $result"
        )

        // Like alert and confirm, this returns false when no header item is bound, so the WebView
        // falls back to its own prompt handling.
        return if (headerItem != null) headerItem!!.onJsPrompt(
            view,
            url,
            message,
            defaultValue,
            result
        ) else false
    }

    override fun onJsBeforeUnload(
        view: IWebView?,
        url: String?,
        message: String?,
        result: IJsResult
    ): Boolean {
        FusionLog.log(
            TAG,
            "onJsBeforeUnload() called with: view = $view, url = $url, message = $message, result = $result"
        )
        // Before-unload dialogs are not forwarded to the header item even when one is bound; false
        // leaves them to default handling.
        return false
    }

    override fun onExceededDatabaseQuota(
        url: String?,
        databaseIdentifier: String?,
        quota: Long,
        estimatedDatabaseSize: Long,
        totalQuota: Long,
        quotaUpdater: IQuotaUpdater
    ) {
        // The updater receives the quota it was given, so the request is answered with the
        // unchanged amount: with a quota of 5 MB and an estimated size of 8 MB, the updater still
        // gets 5 MB.
        quotaUpdater.updateQuota(quota)
        FusionLog.log(
            TAG,
            "onExceededDatabaseQuota() called with: url = $url, databaseIdentifier = $databaseIdentifier, quota = $quota, estimatedDatabaseSize = $estimatedDatabaseSize, totalQuota = $totalQuota, quotaUpdater = $quotaUpdater"
        )
    }

    override fun onReachedMaxAppCacheSize(
        requiredStorage: Long,
        quota: Long,
        quotaUpdater: IQuotaUpdater
    ) {
        // requiredStorage is ignored; as with the database quota, the current quota is passed back
        // unchanged.
        quotaUpdater.updateQuota(quota)
        FusionLog.log(
            TAG,
            "onReachedMaxAppCacheSize() called with: requiredStorage = $requiredStorage, quota = $quota, quotaUpdater = $quotaUpdater"
        )
    }

    override fun onGeolocationPermissionsShowPrompt(
        origin: String?,
        callback: IGeolocationPermissionsCallback
    ) {
        // This method does not call the callback, so no decision for the origin is given here.
        FusionLog.log(
            TAG,
            "onGeolocationPermissionsShowPrompt() called with: origin = $origin, callback = $callback"
        )
    }

    override fun onGeolocationPermissionsHidePrompt() {
        FusionLog.log(TAG, "onGeolocationPermissionsHidePrompt() called")
    }


    override fun onPermissionRequest(request: IPermissionRequest) {
        // Every permission request is denied before logging; a subclass must override this to
        // grant any resource.
        request.deny()
        FusionLog.log(TAG, "onPermissionRequest() called with: request = $request")
    }


    override fun onPermissionRequestCanceled(request: IPermissionRequest) {
        FusionLog.log(TAG, "onPermissionRequestCanceled() called with: request = " + request.origin)
    }

    override fun onJsTimeout(): Boolean {
        FusionLog.log(TAG, "onJsTimeout() called")
        return true
    }

    /**
     * This legacy overload only logs and, unlike the IConsoleMessage overload, is not forwarded to
     * the header item.
     */
    override fun onConsoleMessage(message: String?, lineNumber: Int, sourceID: String?) {
        FusionLog.log(
            TAG,
            "onConsoleMessage() called with: message = $message, lineNumber = $lineNumber, sourceID = $sourceID"
        )
    }

    override fun onConsoleMessage(consoleMessage: IConsoleMessage): Boolean {
        // Only the message text is logged; when an item is bound, its return value decides whether
        // the message counts as handled.
        FusionLog.log(TAG, "onConsoleMessage() called with: consoleMessage = " + consoleMessage.message())
        return if (headerItem != null) headerItem!!.onConsoleMessage(consoleMessage) else false
    }

    override fun getDefaultVideoPoster(): Bitmap? {
        FusionLog.log(TAG, "getDefaultVideoPoster() called")
        // Returning null for the poster here and for the progress view below lets the web view use
        // its own defaults.
        return null
    }

    override fun getVideoLoadingProgressView(): View? {
        FusionLog.log(TAG, "getVideoLoadingProgressView() called")
        return null
    }

    override fun getVisitedHistory(callback: IValueCallback<Array<String>>) {
        // The callback is not invoked here, so no visited history is supplied.
        FusionLog.log(TAG, "getVisitedHistory() called with: callback = $callback")
    }

    override fun onShowFileChooser(
        webView: IWebView?,
        filePathCallback: IValueCallback<Array<Uri>>?,
        fileChooserParams: IFileChooserParams?
    ): Boolean {
        FusionLog.log(
            TAG,
            "onShowFileChooser() called with: webView = $webView, filePathCallback = $filePathCallback, fileChooserParams = $fileChooserParams"
        )

        // With no item bound, false reports the chooser as not handled here, and filePathCallback
        // is left uncalled.
        return if (headerItem != null) headerItem!!.onShowFileChooser(
            webView,
            filePathCallback,
            fileChooserParams
        ) else false
    }

    override fun openFileChooser(uploadMsg: IValueCallback<Uri>?, acceptType: String?, capture: String?) {
        FusionLog.log(
            TAG,
            "openFileChooser() called with: var1 = $uploadMsg, acceptType = $acceptType, capture = $capture"
        )
        // Both the upload callback and the item must be non-null; otherwise the request is only
        // logged and the callback is not answered here.
        if (uploadMsg != null && headerItem != null)
            headerItem!!.openFileChooser(uploadMsg, acceptType, capture)
    }

}
