/*
 * Called from the page on DOMContentLoaded. It schedules the WhiteCheckUtil stored on the web view
 * to run its check one second later on a background dispatcher.
 */
package com.didi.onehybrid.internalmodules

import android.webkit.JavascriptInterface
import com.didi.onehybrid.api.core.IWebView
import com.didi.onehybrid.devmode.FusionRuntimeInfo
import com.didi.onehybrid.resource.FusionAsynDispatcher
import com.didi.onehybrid.util.WhiteCheckUtil
import com.didi.onehybrid.util.log.FusionLog
import java.util.concurrent.TimeUnit

class WhiteModule(private val view: IWebView, private val fusionRuntimeInfo: FusionRuntimeInfo) {

    @JavascriptInterface
    fun onDomContentLoaded() {
        FusionLog.log("WhiteCheckUtil", "onDomContentLoaded")
        var url: String = ""
        // originalUrl is read on the view's thread through post. The delayed task captures url, so
        // it sees the posted value if that has already run, and an empty string otherwise.
        view.view?.post {
            url = view.originalUrl ?: ""
        }
        FusionAsynDispatcher.Instance.asynRunTask({
            val checker = view.getExtraData("whiteChecker") as? WhiteCheckUtil
            FusionLog.log("WhiteCheckUtil", checker.toString())
            checker?.startCheck(view, WhiteCheckUtil.CheckScene.DOM_CONTENT_LOADED, url, fusionRuntimeInfo)
        }, 1000, TimeUnit.MILLISECONDS)
    }
}
