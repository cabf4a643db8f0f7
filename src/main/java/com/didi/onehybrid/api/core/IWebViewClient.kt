package com.didi.onehybrid.api.core

import android.graphics.Bitmap
import android.os.Message
import android.view.KeyEvent
import com.didi.onehybrid.api.wrapper.IClientCertRequest
import com.didi.onehybrid.api.wrapper.IHttpAuthHandler
import com.didi.onehybrid.api.wrapper.IRenderProcessGoneDetail
import com.didi.onehybrid.api.wrapper.ISafeBrowsingResponse
import com.didi.onehybrid.api.wrapper.ISslError
import com.didi.onehybrid.api.wrapper.ISslErrorHandler
import com.didi.onehybrid.api.wrapper.IWebResourceError
import com.didi.onehybrid.api.wrapper.IWebResourceRequest
import com.didi.onehybrid.api.wrapper.IWebResourceResponse

/**
 * Loading callbacks are typed with IWebView and wrappers, so one client serves any engine.
 */
interface IWebViewClient {
    fun onPageCommitVisible(view: IWebView?, url: String?)
    /**
     * A null return lets the engine load the resource itself; a returned response replaces it.
     */
    fun shouldInterceptRequest(
        view: IWebView?, request: IWebResourceRequest?
    ): IWebResourceResponse?

    fun shouldInterceptRequest(view: IWebView?, url: String?): IWebResourceResponse?

    fun onFormResubmission(view: IWebView?, dontResend: Message?, resend: Message?)
    fun doUpdateVisitedHistory(view: IWebView?, url: String?, isReload: Boolean)
    /**
     * The handler's proceed or cancel decides the load; error gives primaryError and the url.
     */
    fun onReceivedSslError(view: IWebView?, handler: ISslErrorHandler, error: ISslError)
    fun onReceivedClientCertRequest(view: IWebView?, request: IClientCertRequest)
    fun onReceivedHttpAuthRequest(view: IWebView?, handler: IHttpAuthHandler, host: String?, realm: String?)

    /**
     * Returning true keeps the key event from the engine.
     */
    fun shouldOverrideKeyEvent(view: IWebView?, event: KeyEvent?): Boolean
    fun onUnhandledKeyEvent(view: IWebView?, event: KeyEvent?)
    fun onScaleChanged(view: IWebView?, oldScale: Float, newScale: Float)
    fun onReceivedLoginRequest(view: IWebView?, realm: String?, account: String?, args: String?)
    /**
     * detail.didCrash tells a crash apart from the renderer being ended; the return says whether
     * the client handled it.
     */
    fun onRenderProcessGone(view: IWebView?, detail: IRenderProcessGoneDetail): Boolean
    fun onTooManyRedirects(
        view: IWebView?,
        cancelMsg: Message?,
        continueMsg: Message?
    )

    fun onLoadResource(view: IWebView?, url: String?)
    /**
     * Two overloads; returning true means the client takes over the navigation instead of the
     * engine.
     */
    fun shouldOverrideUrlLoading(view: IWebView?, request: IWebResourceRequest): Boolean
    fun shouldOverrideUrlLoading(view: IWebView?, url: String?): Boolean
    fun onSafeBrowsingHit(view: IWebView?, request: IWebResourceRequest, threatType: Int, callback: ISafeBrowsingResponse)
    /**
     * Called when a http error has been received from the server while loading a
     * resource.
     * @param view The {@link IWebView} that is initiating the callback.
     * @param request The originating request.
     * @param errorResponse Information about the error occured.
     */
    fun onReceivedHttpError(view: IWebView?, request: IWebResourceRequest, errorResponse: IWebResourceResponse)

    /**
     * Report web resource loading error to the host application.
     * @see #onReceivedHttpError
     * @param view The WebView that is initiating the callback.
     * @param request The originating request.
     * @param error Information about the error occured.
     */
    fun onReceivedError(view: IWebView?, request: IWebResourceRequest, error: IWebResourceError)

    /**
     * Reports an error to WebViewClient.
     * @param view The {@link IWebView} the payload is being sent to.
     * @param errorCode The error code of the resource.
     * @param description A string describing the error.
     * @param failingUrl The url of the resource that received the error.
     */
    fun onReceivedError(
        view: IWebView?, errorCode: Int, description: String?, failingUrl: String?
    )

    fun onPageFinished(view: IWebView?, url: String?)
    fun onPageStarted(view: IWebView?, url: String?, favicon: Bitmap?)
}
