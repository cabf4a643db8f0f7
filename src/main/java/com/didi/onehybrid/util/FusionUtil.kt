/*
 * Holds small standalone Kotlin helpers for the hybrid web container. They detach views, add a
 * user-agent token, forward tracking events to OmegaSDK and derive MD5 cache keys from URLs. Each
 * helper logs through FusionLog. Failures in the view and key helpers are caught and printed
 * instead of thrown.
 */
package com.didi.onehybrid.util

import android.content.MutableContextWrapper
import android.view.View
import android.view.ViewGroup

import com.didi.onehybrid.FusionEngine
import com.didi.onehybrid.api.core.IWebView
import com.didi.onehybrid.util.log.FusionLog
import com.didichuxing.omega.sdk.init.OmegaSDK

import java.net.URLDecoder

/**
 * 从父容器中remove
 */
fun View.removeFormParent(): Boolean {
    try {
        // A view with no parent counts as already detached and reports success.
        if (parent == null) {
            return true
        }
        if (parent is ViewGroup) {
            (parent as ViewGroup).removeView(this)
        }
        context ?: return false
        // The base context is swapped to the application context, so the detached view stops
        // pointing at whatever context it wrapped before.
        if (context is MutableContextWrapper) {
            (context as MutableContextWrapper).baseContext = FusionEngine.getAppContext()
        }
        return true
    } catch (t: Throwable) {
        FusionLog.log("removeFormParent is fail ${t.message}")
        t.printStackTrace()
        // Any throwable is turned into false, so callers see failure without an exception.
        return false
    }
}

/**
 * ua 追加
 */
fun IWebView.appendUA(ua: String) {
    val settings = getWebSettings()
    val srcUA = settings.userAgentString
    // This is a substring check, so a token already present anywhere in the agent is not appended
    // a second time.
    if (srcUA.contains(ua)) {
        FusionLog.log("append UserAgent is already exist")
        return
    }

    val newUserAgent = srcUA + " " + ua
    FusionLog.log("append UserAgent before：${srcUA} \n  after：${newUserAgent}")
    settings.userAgentString = newUserAgent
}

/**
 *埋点
 */
fun trackEvent(eventId: String, attrs: Map<String, Any?>) {
    FusionLog.log("Omega trackEvent ：eventId ${eventId}  attrs size ：${attrs.size}")
    OmegaSDK.trackEvent(eventId, attrs)
}

/**
 * html urls drop their query before hashing
 */
fun String.getMD5Key(): String {
    var u = this
    try {
        val mimeType = FusionMimeTypeMap.getMimeTypeFromUrl(u) ?: ""
        // Only URLs mapped to text/html lose their query, e.g. "p.html?a=1" and "p.html?a=2" share
        // one key.
        if (mimeType == "text/html") {
            val decodeUrl = URLDecoder.decode(u, "UTF-8")
            val firstQueryIndex = decodeUrl.indexOf("?")
            if (firstQueryIndex != -1) {
                // The decoded form is kept only when a '?' is found. Otherwise the original,
                // undecoded string is hashed.
                u = decodeUrl.substring(0, firstQueryIndex)
                FusionLog.log("remove query .... ,mime =${mimeType}" + " ,url =${u}")

            }
        }
    } catch (e: Throwable) {
        e.printStackTrace()
    }

    // A null digest becomes an empty key.
    return MD5Util.md5(u) ?: ""
}
