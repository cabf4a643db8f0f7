/*
 * Base class for a chain of handlers for web page and browser-chrome events. Each item holds at
 * most one link to the next item, set by setNext. Every open method forwards its arguments
 * unchanged to that link, so a subclass handles an event by overriding the method and keeps the
 * rest of the chain working by calling super. Links must be set before events arrive. The chain
 * must never loop back to an earlier item, or forwarding would recurse without end.
 */
package com.didi.onehybrid.business.function

import android.graphics.Bitmap
import android.net.Uri
import com.didi.onehybrid.api.core.IWebView
import com.didi.onehybrid.api.wrapper.IConsoleMessage
import com.didi.onehybrid.api.wrapper.IFileChooserParams
import com.didi.onehybrid.api.wrapper.IJsPromptResult
import com.didi.onehybrid.api.wrapper.IJsResult
import com.didi.onehybrid.api.wrapper.IValueCallback
import com.didi.onehybrid.api.wrapper.IWebResourceError
import com.didi.onehybrid.api.wrapper.IWebResourceRequest
import com.didi.onehybrid.api.wrapper.IWebResourceResponse

abstract class FunctionItem {

    private val tag = "FunctionItem"
    /**
     * A null link marks this item as the tail, where forwarding stops and the default answer is
     * returned.
     */
    private var nextItem: FunctionItem? = null

    /**
     * Replaces any earlier link rather than appending, so a chain A to B to C is built with
     * A.setNext(B) and then B.setNext(C).
     */
    fun setNext(next: FunctionItem){
        nextItem = next
    }

    /*
     * Page events go down the chain: an item that does not handle one hands it to the next, and
     * the end of the chain gives the default answer (false or null).
     */

    open fun shouldOverrideUrlLoading(view: IWebView?, url: String?): Boolean {
        // For example, A linked to a tail B where neither overrides this method: A asks B, B has
        // no link, so B returns false and A passes that false back.
        return nextItem?.shouldOverrideUrlLoading(view, url) ?: false
    }

    /**
     * Overloads forward independently, so overriding the String version does not catch calls made
     * with a request object.
     */
    open fun shouldOverrideUrlLoading(view: IWebView?, request: IWebResourceRequest): Boolean {
        return nextItem?.shouldOverrideUrlLoading(view, request) ?: false
    }

    open fun onPageStarted(view: IWebView?, url: String?, favicon: Bitmap?) {
        nextItem?.onPageStarted(view, url, favicon)
    }

    open fun onPageFinished(view: IWebView?, url: String?) {
        nextItem?.onPageFinished(view, url)
    }

    open fun onLoadResource(view: IWebView?, url: String?) {
        nextItem?.onLoadResource(view, url)
    }

    open fun shouldInterceptRequest(view: IWebView?, url: String?): IWebResourceResponse? {
        return nextItem?.shouldInterceptRequest(view, url) ?: null
    }

    /**
     * The first item to return a response ends the search, and later items never see the request.
     */
    open fun shouldInterceptRequest(view: IWebView?, request: IWebResourceRequest?): IWebResourceResponse? {
        return nextItem?.shouldInterceptRequest(view, request) ?: null
    }

    open fun onReceivedError(view: IWebView?, errorCode: Int, description: String?, failingUrl: String?) {
        nextItem?.onReceivedError(view, errorCode, description, failingUrl)
    }

    /**
     * Kept separate from the errorCode overload above, so a subclass that wants both kinds of
     * error report must override both.
     */
    open fun onReceivedError(view: IWebView?, request: IWebResourceRequest, error: IWebResourceError) {
        nextItem?.onReceivedError(view, request, error)
    }

    open fun onReceivedHttpError(view: IWebView?, request: IWebResourceRequest, errorResponse: IWebResourceResponse) {
        nextItem?.onReceivedHttpError(view, request, errorResponse)
    }

    open fun onProgressChanged(view: IWebView?, newProgress: Int) {
        nextItem?.onProgressChanged(view, newProgress)
    }

    /**
     * Returning true claims the dialog for this item. If no item claims it, the caller gets false.
     */
    open fun onJsAlert(view: IWebView?, url: String?, message: String?, result: IJsResult): Boolean {
        return nextItem?.onJsAlert(view, url, message, result) ?: false
    }

    open fun onJsConfirm(view: IWebView?, url: String?, message: String?, result: IJsResult): Boolean {
        return nextItem?.onJsConfirm(view, url, message, result) ?: false
    }

    open fun onJsPrompt(view: IWebView?, url: String?, message: String?, defaultValue: String?, result: IJsPromptResult): Boolean {
        return nextItem?.onJsPrompt(view, url, message, defaultValue, result) ?: false
    }

    open fun onConsoleMessage(message: String?, lineNumber: Int, sourceID: String?) {
        nextItem?.onConsoleMessage(message, lineNumber, sourceID)
    }

    open fun onConsoleMessage(consoleMessage: IConsoleMessage): Boolean {
        return nextItem?.onConsoleMessage(consoleMessage) ?: false
    }

    /**
     * The callback travels down the chain untouched, and nothing in this class invokes it.
     */
    open fun onShowFileChooser(webView: IWebView?, filePathCallback: IValueCallback<Array<Uri>>?, fileChooserParams: IFileChooserParams?): Boolean {
        return nextItem?.onShowFileChooser(webView, filePathCallback, fileChooserParams) ?: false
    }

    open fun openFileChooser(uploadMsg: IValueCallback<Uri>?, acceptType: String?, capture: String?) {
        nextItem?.openFileChooser(uploadMsg, acceptType, capture)
    }
}
