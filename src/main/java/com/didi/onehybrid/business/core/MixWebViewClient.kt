package com.didi.onehybrid.business.core

import android.graphics.Bitmap
import android.os.Message
import android.os.SystemClock
import android.view.KeyEvent

import com.didi.onehybrid.api.core.IWebView
import com.didi.onehybrid.api.core.IWebViewClient
import com.didi.onehybrid.api.wrapper.IClientCertRequest
import com.didi.onehybrid.api.wrapper.IHttpAuthHandler
import com.didi.onehybrid.api.wrapper.IRenderProcessGoneDetail
import com.didi.onehybrid.api.wrapper.ISafeBrowsingResponse
import com.didi.onehybrid.api.wrapper.ISslError
import com.didi.onehybrid.api.wrapper.ISslErrorHandler
import com.didi.onehybrid.api.wrapper.IWebResourceError
import com.didi.onehybrid.api.wrapper.IWebResourceRequest
import com.didi.onehybrid.api.wrapper.IWebResourceResponse
import com.didi.onehybrid.business.function.FunctionItem
import com.didi.onehybrid.util.log.FusionLog

/**
 * 对当前所有WebViewClient回调的切面管理
 * 可以将目标FunctionItem事件通过适配后转发
 */
open class MixWebViewClient: IWebViewClient {
    private val TAG = "MixWebViewClient"
    /**
     * Stays null until bind() is called. While null, every forwarding callback is a no-op and the
     * Boolean and response callbacks return false or null.
     */
    private var headerItem: FunctionItem? = null
    /**
     * Only bind() sets this, and nothing in this class sets it back to false.
     */
    var isBind: Boolean = false 

    /**
     * A later bind() replaces the earlier header; only one FunctionItem receives events at a time.
     */
    fun bind(header: FunctionItem) {
        this.headerItem = header
        isBind = true
    }

    /**
     * Give the host application a chance to take over the control when a new url is about to be loaded in the current
     * WebView. If WebViewClient is not provided, by default WebView will ask Activity Manager choose the proper
     * handler for the url. If WebViewClient is provided, return true means the host application handles the url, while
     * return false means the current WebView handles the url. This method is not called for requests using the POST
     * "method".
     *
     * @param url         the url to be loaded.
     */
    override fun shouldOverrideUrlLoading(view: IWebView?, url: String?): Boolean {
        // An unbound client returns false, so the WebView loads the url itself.
        val response = headerItem?.shouldOverrideUrlLoading(view, url) ?: false
        FusionLog.log(TAG, "shouldOverrideUrlLoading(url) called with: view = $view,response is $response , url = $url")
        return response
    }

    /**
     * The request overload is asked first. If it returns false, the url overload below is asked
     * too, so the header can see both calls for one navigation.
     */
    override fun shouldOverrideUrlLoading(view: IWebView?, request: IWebResourceRequest): Boolean {
        val response = headerItem?.shouldOverrideUrlLoading(view, request) ?: false
        FusionLog.log(TAG, "shouldOverrideUrlLoading(request) called with: view = $view,response is $response , url = ${request.url}")
        // The fallback runs only when the header declined. A true from the request overload stops
        // the chain, so the url overload is not called.
        return if (!response) {
            shouldOverrideUrlLoading(view, request.url.toString())
        } else {
            response
        }
    }

    /**
     * Notify the host application that a page has started loading.
     *
     * @param url the url of the page.
     */
    override fun onPageStarted(view: IWebView?, url: String?, favicon: Bitmap?) {
        FusionLog.log(TAG, "onPageStarted() called with: view = $view, url = $url, favicon = $favicon")
        headerItem?.onPageStarted(view, url, favicon)
    }

    /**
     * Notify the host application that a page has finished loading.
     * @param view
     * @param url
     */
    override fun onPageFinished(view: IWebView?, url: String?) {
        FusionLog.log(TAG, "onPageFinished() called with: view = $view, url = $url")
        headerItem?.onPageFinished(view, url)
    }

    /**
     * Notify the host application that a resource is about to be downloaded. The callback
     * is invoked before the download starts.
     *
     * @param view the WebView that is initiating the resource download
     * @param url the url of the resource to be downloaded
     */
    override fun onLoadResource(view: IWebView?, url: String?) {
        FusionLog.log(TAG, "onLoadResource() called with: view = $view, url = $url")
        headerItem?.onLoadResource(view, url)
    }

    /**
     * Notify the host application that {@link android.webkit.WebView} content left over from
     * previous page navigations will no longer be drawn.
     *
     * @param view the {@link android.webkit.WebView} to post the Message.
     * @param url The URL corresponding to the page navigation that triggered this callback.
     */
    override fun onPageCommitVisible(view: IWebView?, url: String?) {
        // Only logged and not forwarded to the header, so a FunctionItem never sees this event.
        FusionLog.log(TAG, "onPageCommitVisible() called with: view = $view, url = $url")
    }

    /**
     * Notify the host application of a resource request and allow the
     * application to return the data.  If the return value is null, the WebView
     * will continue to load the resource as usual.  Otherwise, the return
     * response and data will be used.  NOTE: This method is called on a thread
     * other than the UI thread so clients should exercise caution
     * when accessing private data or the view system.
     *
     * @param view The {@link android.webkit.WebView} that is requesting the resource.
     * @param url The raw url of the resource.
     */
    override fun shouldInterceptRequest(view: IWebView?, url: String?): IWebResourceResponse? {
        // Null means no replacement response, and the WebView loads the resource normally.
        val response = headerItem?.shouldInterceptRequest(view, url)
        FusionLog.log(TAG, "shouldInterceptRequest() api<21 called with: resource form cache :--${response != null}, url = $url")
        return response
    }

    /**
     * Notify the host application of a resource request and allow the
     * application to return the data.  If the return value is null, the WebView
     * will continue to load the resource as usual.  Otherwise, the return
     * response and data will be used.  NOTE: This method is called on a thread
     * other than the UI thread so clients should exercise caution
     * when accessing private data or the view system.
     *
     * @param view The {@link android.webkit.WebView} that is requesting the resource.
     * @param request Object containing the details of the request.
     */
    override fun shouldInterceptRequest(view: IWebView?, request: IWebResourceRequest?): IWebResourceResponse? {
        // The timing covers only the header's request-based call, not the url fallback or the
        // logging. Per the doc above, this runs off the UI thread.
        val start = SystemClock.uptimeMillis()
        val response = headerItem?.shouldInterceptRequest(view, request)
        val end = SystemClock.uptimeMillis()
        FusionLog.log(TAG, "shouldInterceptRequest() called with: resource cache is $response, cost time is ${end - start} request = ${request?.url?.toString()}")
        // When the request overload gives null, the url overload is tried. A header can therefore
        // be asked twice for one resource, and a null request leads to a url of null.
        return if (response == null) shouldInterceptRequest(view, request?.url?.toString()) else response
    }

    /**
     * Notify the host application that there have been too many HTTP redirects.
     *
     * @param view the WebView that is initiating the callback.
     * @param cancelMsg The message to send if the host wants to cancel
     * @param continueMsg The message to send if the host wants to continue
     */
    override fun onTooManyRedirects(view: IWebView?, cancelMsg: Message?, continueMsg: Message?) {
        // The cancel message is always sent and continueMsg never is, so too many redirects always
        // stops the load. The header is not consulted.
        cancelMsg?.sendToTarget()
        FusionLog.log(TAG, "onTooManyRedirects() called with: view = $view, cancelMsg = $cancelMsg, continueMsg = $continueMsg")
    }

    /**
     * Report an error to the host application. These errors are unrecoverable
     * (i.e. the main resource is unavailable). The errorCode parameter
     * corresponds to one of the ERROR_* constants.
     * @param view The WebView that is initiating the callback.
     * @param errorCode The error code corresponding to an ERROR_* value.
     * @param description A String describing the error.
     * @param failingUrl The url that failed to load.
     */
    override fun onReceivedError(view: IWebView?, errorCode: Int, description: String?, failingUrl: String?) {
        FusionLog.log(TAG, "onReceivedError() called with: view = $view, errorCode = $errorCode, description = $description, failingUrl = $failingUrl")
        // The legacy error is forwarded as is. The request-based overload below is a separate path
        // and does not call this one.
        headerItem?.onReceivedError(view, errorCode, description, failingUrl)
    }

    /**
     * Report web resource loading error to the host application. These errors usually indicate
     * inability to connect to the server. Note that unlike the deprecated version of the callback,
     * this one is called for any resource (iframe, image, etc), not just for the main page.
     * Thus, it is recommended to perform minimum required work in this callback.
     * @param view The WebView that is initiating the callback.
     * @param request The originating request.
     * @param error
     */
    override fun onReceivedError(view: IWebView?, request: IWebResourceRequest, error: IWebResourceError) {
        FusionLog.log(TAG, "onReceivedError() called with: view = $view, request = ${request.url}, errorcode = ${error.getErrorCode()} , errorDescription= ${error.getDescription()}")
        // Per the doc above, this fires for every sub-resource, so the header's handler runs on
        // each failed image or iframe too.
        headerItem?.onReceivedError(view, request, error)
    }

    /**
     * Notify the host application that an HTTP error has been received from the server while
     * loading a resource. HTTP errors have status codes &gt;= 400. This callback will be called
     * for any resource (iframe, image, etc), not just for the main page. Thus, it is recommended to
     * perform minimum required work in this callback. Note that the content of the server
     * response may not be provided within the {@code errorResponse} parameter.
     * @param view The WebView that is initiating the callback.
     * @param request The originating request.
     * @param errorResponse Information about the error occured.
     */
    override fun onReceivedHttpError(view: IWebView?, request: IWebResourceRequest, errorResponse: IWebResourceResponse) {
        FusionLog.log(TAG, "onReceivedHttpError() called with: view = $view, request = ${request.url}, errorResponse = $errorResponse")
        // Forwarded only; nothing here decides or alters the response.
        headerItem?.onReceivedHttpError(view, request, errorResponse)
    }

    /**
     * As the host application if the browser should resend data as the
     * requested page was a result of a POST. The default is to not resend the
     * data.
     *
     * @param view        The WebView that is initiating the callback.
     * @param dontResend  The message to send if the browser should not resend
     * @param resend      The message to send if the browser should resend data
     */
    override fun onFormResubmission(view: IWebView?, dontResend: Message?, resend: Message?) {
        // dontResend is always sent and resend never is, so POST data is not resent. The header is
        // not consulted.
        dontResend?.sendToTarget()
        FusionLog.log(TAG, "onFormResubmission() called with: view = $view, dontResend = $dontResend, resend = $resend")
    }

    /**
     * Notify the host application to update its visited links database.
     *
     * @param view the WebView that is initiating the callback.
     * @param url the url being visited.
     * @param isReload {@code true} if this url is being reloaded.
     */
    override fun doUpdateVisitedHistory(view: IWebView?, url: String?, isReload: Boolean) {
        // Only logged; the visited-history update is not forwarded.
        FusionLog.log(TAG, "doUpdateVisitedHistory() called with: view = $view, url = $url, isReload = $isReload")
    }

    /**
     * Notify the host application that an SSL error occurred while loading a
     * resource. The host application must call either handler.cancel() or
     * handler.proceed(). Note that the decision may be retained for use in
     * response to future SSL errors. The default behavior is to cancel the
     * load.
     *
     * @param view  The WebView that is initiating the callback.
     * @param handler An SslErrorHandler object that will handle the user's
     *                response.
     * @param error The SSL error object.
     */
    override fun onReceivedSslError(view: IWebView?, handler: ISslErrorHandler, error: ISslError) {
        // The load is always cancelled before logging, and the header is never asked. Calling
        // proceed() as well would give the handler two answers.
        handler.cancel()
        FusionLog.log(TAG, "onReceivedSslError() called with: view = $view, handler = $handler, error = $error")
    }

    /**
     * Notify the host application that the WebView received a request for a
     * client certificate from a server.
     *
     * @param view    The WebView that is initiating the callback.
     * @param request An android.webkit.ClientCertRequest
     */
    override fun onReceivedClientCertRequest(view: IWebView?, request: IClientCertRequest) {
        // Every client-certificate request is cancelled, and no certificate is ever offered.
        request.cancel()

        FusionLog.log(TAG, "onReceivedClientCertRequest() called with: view = $view, request = $request")
    }

    /**
     * Notify the host application that the WebView received an HTTP
     * authentication request. The host application can use the provided
     * HttpAuthHandler to cancel the request or supply credentials. The
     * default implementation cancels the request.
     *
     * @param view      The WebView that is initiating the callback.
     * @param handler   The HttpAuthHandler used set the WebView's response
     * @param host      The host requiring authentication.
     * @param realm     The realm for which authentication is required.
     */
    override fun onReceivedHttpAuthRequest(view: IWebView?, handler: IHttpAuthHandler, host: String?, realm: String?) {
        // HTTP auth is always cancelled, and no credentials are supplied from here.
        handler.cancel()
        FusionLog.log(TAG, "onReceivedHttpAuthRequest() called with: view = $view, handler = $handler, host = $host, realm = $realm")
    }

    /**
     * Give the host application a chance to handle the key event synchronously.
     * @param view  The WebView that initiated the callback.
     * @param event The key event.
     * @return {@code true} if the host application wants to handle the key event itself.
     */
    override fun shouldOverrideKeyEvent(view: IWebView?, event: KeyEvent?): Boolean {
        FusionLog.log(TAG, "shouldOverrideKeyEvent() called with: view = $view, event = $event")
        // False leaves every key event to the WebView.
        return false
    }

    /**
     * To be called by the WebView when a {@link KeyEvent} was not handled by page content.
     *
     * @param view the WebView on which the event was not handled.
     * @param event the unhandled {@link KeyEvent}.
     */
    override fun onUnhandledKeyEvent(view: IWebView?, event: KeyEvent?) {
        // Only logged; the event is not forwarded.
        FusionLog.log(TAG, "onUnhandledKeyEvent() called with: view = $view, event = $event")
    }

    /**
     * Called by the WebView when the scale has changed. This callback is
     * called after the scale change has actually occured. This will be called
     * for various reasons including programmatic scale changes and double taps
     * and pinches which are handled by WebView itself.
     *
     * @param view The WebView that initiated the callback.
     * @param oldScale The old scale factor
     * @param newScale The new scale factor
     */
    override fun onScaleChanged(view: IWebView?, oldScale: Float, newScale: Float) {
        // Only logged; the scale change is not forwarded.
        FusionLog.log(TAG, "onScaleChanged() called with: view = $view, oldScale = $oldScale, newScale = $newScale")
    }

    /**
     * Notify the host application that the WebView user has provided login information inside the
     * WebView for a loaded page.Thus, the host application can store the information for later use
     * in either pre-populating login form-fields the next time the user attempts to login or to
     * automatically login the user.
     * @param view The WebView that is initiating the callback.
     * @param realm The account realm used to look up accounts.
     * @param account An optional account. If not null, the account should be checked against
     *                accounts on the device. If it is a valid account, it should be used to log in
     *                the user.
     * @param args the login parameters provided in the form: "username=<account>&password=<pwd>".
     */
    override fun onReceivedLoginRequest(view: IWebView?, realm: String?, account: String?, args: String?) {

        // Only logged, so the login arguments go no further than the log.
        FusionLog.log(TAG, "onReceivedLoginRequest() called with: view = $view, realm = $realm, account = $account, args = $args")
    }

    /**
     * Notify the host application that the renderer process hosing the WebView for this
     * WebViewClient has exited. It could have exited abnormally (crashed of some other
     * reason, indicated by {@link RenderProcessGoneDetail#didCrash()} returning true) or
     * be killed by the system to free up resources early (by looking at
     * {@link RenderProcessGoneDetail#rendererPriorityAtExit()} which is a snapshot of the
     * OOM priority of the renderer at the time of exit).
     *
     * If the application does not override this method, the application will crash if the
     * renderer crashes or is killed.
     * <p>Technical notes: The renderer may be shared by multiple applications within the same
     * Android process; if it is, the returned detail will be from one app's WebViewClient.
     * Hence, clients should not do anything app-specific here. Additionally if the renderer
     * crashed the host's WebView data structures will not have been cleaned up yet, so you
     * must call {@link WebView#destroy} on the failed WebView and specify a different WebView
     * to render. A simple check like <code>if (mMyWebView == view) mMyWebView = null;</code>
     * is usually sufficient.</p>
     * @param view The WebView that is initiating the callback.
     * @param detail the reason why it exited.
     * @return {@code true} if the host application handled the situation that process has exited,
     *         otherwise, application will crash if render process crash, {@code false} will be
     *         returned.
     */
    override fun onRenderProcessGone(view: IWebView?, detail: IRenderProcessGoneDetail): Boolean {
        // Always returns false, which per the doc above means the app crashes when the renderer
        // dies.
        FusionLog.log(TAG, "onRenderProcessGone() called with: view = $view, detail = ${detail.didCrash()}")
        return false
    }

    /**
     * Notify host application that a url is being requested with a safe browsing threat.  Note
     * that this may not be called for threat types that WebView does not handle.
     * @param view The WebView that initiated the callback.
     * @param request The target url and corresponding request information.
     * @param threatType Threat type. Should be one of
     *        {@link android.webkit.SafeBrowsingResponse#BLOCK_THREAT},
     *        {@link android.webkit.SafeBrowsingResponse#MALICIOUS_CONTENT},
     *        or {@link android.webkit.SafeBrowsingResponse#UNWANTED_SOFTWARE}
     * @param callback Callback for reporting user action. Note that the reported action must be
     *        backed up by a user gesture to be shown to the developers on Safe Browsing
     *        Transparency Report.
     */
    override fun onSafeBrowsingHit(view: IWebView?, request: IWebResourceRequest, threatType: Int, callback: ISafeBrowsingResponse) {
       // Always shows the interstitial, with the true flag passed to showInterstitial. The header
       // is not consulted.
       callback.showInterstitial(true)
        FusionLog.log(TAG, "onSafeBrowsingHit() called with: view = $view, request = $request, threatType = $threatType, callback = $callback")
    }
}
