/*
 * Hooks web-view navigation and page starts to enforce a host whitelist and to watch URLs for
 * configured sensitive query parameters. On each navigation request it first asks the WebDelegate
 * stored on the view to show or hide a third-party-page reminder, then returns false, without
 * consulting the base class, when the current page's host is not whitelisted by the settings
 * supervisor. On page start it scans the URL's query string on a shared background thread and
 * sends a tracking event when a configured key or value appears. The key and value lists come from
 * a remote toggle and are loaded lazily into companion fields shared by every instance.
 */
package com.didi.onehybrid.business.function.safety

import android.graphics.Bitmap
import android.net.Uri
import android.text.TextUtils

import com.didi.onehybrid.api.core.IWebView
import com.didi.onehybrid.api.wrapper.IWebResourceRequest
import com.didi.onehybrid.business.core.WebDelegate
import com.didi.onehybrid.business.function.FunctionItem
import com.didi.onehybrid.business.setting.FusionSettingSupervisor
import com.didi.onehybrid.util.Util
import com.didi.onehybrid.util.log.FusionLog
import com.didi.onehybrid.util.toggle.ToggleUtils
import com.didichuxing.omega.sdk.init.OmegaSDK

import java.util.HashMap
import java.util.concurrent.Executors
import java.util.regex.Matcher
import java.util.regex.Pattern

class SafetyCheckItem(private val settingSupervisor: FusionSettingSupervisor) : FunctionItem() {

    companion object {
        private const val TAG = "SafetyCheckItem"
        /**
         * Reloaded only while either array is empty; because split always returns at least one
         * element, the first load fills both for the life of the process.
         */
        private var paramKey=arrayOf<String>()
        private var paramValue=arrayOf<String>()
        /**
         * One thread for all instances, so scans run one at a time, in the order pages start, off
         * the caller's thread.
         */
        private val checkExecutor = Executors.newSingleThreadExecutor()
    }


    override fun shouldOverrideUrlLoading(
        view: IWebView?,
        request: IWebResourceRequest
    ): Boolean {
        FusionLog.log(TAG, "shouldOverrideUrlLoading(request) enter ... ")
        try {
            val url = request.url?.toString()
            // Without a WebDelegate in the view's extra data, the reminder step is skipped but the
            // whitelist check still runs.
            val webDelegate = view?.getExtraData("webDelegate") as? WebDelegate
            if(!TextUtils.isEmpty(url) && webDelegate!=null){
                // The reminder is requested only for http URLs that shouldIntercept flags for a
                // move from the current page URL to the target.
                val shouldAdd = Util.isHttpUrl(url) && WebDelegate.shouldIntercept(
                    view?.url,
                    url
                )
                webDelegate.addThirdPageReminderView(view, shouldAdd,url)
            }
            // The host checked is the page being navigated from, falling back to originalUrl when
            // url is empty.
            var originUrl = view?.url
            if (originUrl.isNullOrEmpty()) {
                originUrl = view?.originalUrl
            }
            if (originUrl.isNullOrEmpty()) {
                FusionLog.log(TAG, "shouldOverrideUrlLoading originUrl is null... ")
                return false
            }
            val host = Uri.parse(originUrl).host
            if (view != null && !host.isNullOrEmpty()) {
                // Uses the inner view's context when present, otherwise the activity.
                if (!settingSupervisor.isWhiteUrl(view.view?.context ?: view.activity, host)) {
                    FusionLog.log(
                        TAG,
                        "shouldOverrideUrlLoading host $host is not in bridge WhiteUrl... "
                    )
                    return false
                }
            }
        } catch (e: Throwable) {
            // Any exception falls through to the base class result instead of blocking navigation.
            FusionLog.log(TAG, "error ${e.message}")
            e.printStackTrace()
        }
        return super.shouldOverrideUrlLoading(view, request)
    }

    /**
     * Same flow as the request overload, taking the URL as a plain string.
     */
    override fun shouldOverrideUrlLoading(
        view: IWebView?,
        url: String?
    ): Boolean {
        FusionLog.log(TAG, "shouldOverrideUrlLoading(url) enter ... ")
        try {
            val webDelegate = view?.getExtraData("webDelegate") as? WebDelegate
            if(!TextUtils.isEmpty(url) && webDelegate!=null){
                val shouldAdd = Util.isHttpUrl(url) && WebDelegate.shouldIntercept(
                    view?.url,
                    url
                )
                webDelegate.addThirdPageReminderView(view, shouldAdd,url)
            }
            var originUrl = view?.url
            if (originUrl.isNullOrEmpty()) {
                originUrl = view?.originalUrl
            }
            if (originUrl.isNullOrEmpty()) {
                FusionLog.log(TAG, "shouldOverrideUrlLoading originUrl is null... ")
                return false
            }
            val host = Uri.parse(originUrl).host
            if (view != null && !host.isNullOrEmpty()) {
                if (!settingSupervisor.isWhiteUrl(view.view?.context ?: view.activity, host)) {
                    FusionLog.log(
                        TAG,
                        "shouldOverrideUrlLoading host $host is not in bridge WhiteUrl... "
                    )
                    return false
                }
            }
        } catch (e: Throwable) {
            FusionLog.log(TAG, "error ${e.message}")
            e.printStackTrace()
        }

        return super.shouldOverrideUrlLoading(view, url)
    }



    override fun onPageStarted(
        webView: IWebView?,
        url: String?,
        favicon: Bitmap?
    ) {
        FusionLog.log(TAG, "onPageStarted enter ... ")
        try {
            // A failure here, such as in the toggle lookup, is logged and the page start is still
            // passed on.
            checkSensitiveParam(url)
        }catch (e:Throwable){
            FusionLog.log(TAG, "checkSensitiveParam error :****************${e.message}")
            e.printStackTrace()
        }
        super.onPageStarted(webView, url, favicon)
    }

    /**
     * The toggle lookup runs on the caller's thread; the query scan runs on a single-thread
     * executor shared by all page starts.
     */
    private fun checkSensitiveParam (url: String?) {
        if(url.isNullOrEmpty()){
            return
        }
        if(paramKey.isEmpty() || paramValue.isEmpty()){
            paramKey =  ToggleUtils.getApolloExperimentStringValue("fusion_url_sensitive_param",
                "param_key", "").split(";").toTypedArray()
            paramValue =  ToggleUtils.getApolloExperimentStringValue("fusion_url_sensitive_param",
                "param_value", "").split(";").toTypedArray()
        }
        FusionLog.log("get monitor param key :${paramKey.size} value :${paramValue.size}");
        checkExecutor.execute {
            try {
                // Both buffers start with "&" and each entry is followed by "&", so "x?a=1&b=2"
                // yields key "&a&b&" and value "&1&2&".
                val kbf: StringBuilder = StringBuilder("&")
                val vbf: StringBuilder = StringBuilder("&")

                val qf = url.indexOf("?")
                // Only text after the first '?' is scanned, and only when it is non-empty.
                if ((qf >= 0) && (url.length > qf + 1)) {
                    val str = url.substring(qf + 1)
                    for (item in str.split("&").toTypedArray()) {
                        val temp = item.split("=").toTypedArray()
                        // Text after a second '=' in an entry is ignored; entries without '=' add
                        // a key but no value.
                        kbf.append(temp[0])
                        kbf.append("&")
                        if (temp.size > 1) {
                            vbf.append(temp[1])
                            vbf.append("&")
                        }
                    }
                }
                val key = kbf.toString()
                val value = vbf.toString()
                if (paramKey.isNotEmpty()) {
                    for (k in paramKey) {
                        if (TextUtils.isEmpty(key)) {
                            continue
                        }
                        // A substring test: "&$k" matches any key starting with k, and "$k&"
                        // matches any key ending with k, so "to" hits "&token&".
                        if (k.length > 0 && (key.contains("&$k") || key.contains("$k&"))) {
                            FusionLog.log("Sensitive Param hit: key=$k ,")
                            trackEvent(url)
                            // The first key hit sends one event and skips the value scan.
                            return@execute
                        }
                    }
                }


                if (paramValue.isNotEmpty()) {
                    for (k in paramValue) {
                        // Each configured value is compiled as a regex, so metacharacters in it
                        // act as pattern syntax; every matching value sends its own event.
                        val pattern: Pattern = Pattern.compile("&$k&")
                        val matcher: Matcher = pattern.matcher(value)
                        if (matcher.find()) {
                            FusionLog.log("Sensitive Param hit: Value=$k ,")
                            trackEvent(url)
                        }
                    }
                }
            } catch (e: Throwable) {
                FusionLog.log("checkSensitiveParam error ${e.message}")
            }
        }
    }


    private fun trackEvent(
        url:String,
    ){
        // The URL is decoded before splitting, so path and param are recorded decoded; without a
        // '?' in the decoded URL nothing is tracked.
        val url = Util.URLDecode(url)
        val ind = url.indexOf("?")
        if(ind!=-1){
            val data: MutableMap<String, Any> = HashMap()
            data["path"] = url.substring(0, ind)
            data["param"] = url.substring(ind + 1)
            data["from"] = 1
            OmegaSDK.trackEvent("tech_sensitive_param_monitor", data)
            // only the path is logged; the query holds the sensitive parameters
            FusionLog.log("trace event ${data["path"]}")
        }


    }
}
