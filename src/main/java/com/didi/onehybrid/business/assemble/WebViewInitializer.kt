/*
 * Creates a web view through the supplied factory and prepares it for hybrid pages. On pre-KitKat
 * devices it strips three named JavaScript interfaces, and for debug builds it turns on contents
 * debugging. It then applies a fixed set of settings and attaches the given view client and chrome
 * client, and the settings are applied before either client is attached. The configured view is
 * returned to the caller.
 */
package com.didi.onehybrid.business.assemble

import android.content.Context
import android.os.Build
import android.webkit.WebSettings

import com.didi.onehybrid.api.IWebIndicator
import com.didi.onehybrid.api.core.IWebChromeClient
import com.didi.onehybrid.api.core.IWebSettings
import com.didi.onehybrid.api.core.IWebView
import com.didi.onehybrid.api.core.IWebViewClient
import com.didi.onehybrid.api.factory.IWebViewFactory
import com.didi.onehybrid.util.Util
import com.didi.onehybrid.util.log.FusionLog

class WebViewInitializer internal constructor(private val context: Context) {
    fun init(
        factory: IWebViewFactory,

        webViewClient: IWebViewClient,

        chromeClient: IWebChromeClient,

        webIndicator: IWebIndicator
    ): IWebView {
        FusionLog.log("WebViewInitializer init start ...")
        val webView = factory.createWebView(context)


        // The three interface removals happen only below KitKat; on KitKat and later this block is
        // skipped entirely.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            webView.removeJavascriptInterface("searchBoxJavaBridge_")
            webView.removeJavascriptInterface("accessibility")
            webView.removeJavascriptInterface("accessibilityTraversal")
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // Contents debugging is switched on only when the app is a debug build, checked
            // through the application context rather than the passed context.
            if (Util.isApkDebug(context.applicationContext)) {
                webView.setWebContentsDebugEnabled(true)
            }
        }

        toSettings(webView.getWebSettings())

        webView.setWebViewClient(webViewClient)
        webView.setWebChromeClient(chromeClient)

        return webView
    }

    /**
     * Overwrites each listed setting regardless of its prior value, so repeated calls leave the
     * same state: JavaScript and DOM storage on, file access and automatic window opening off.
     */
    fun toSettings(webSettings: IWebSettings) {
        FusionLog.log("WebViewInitializer toSettings")
        webSettings.setPluginState(IWebSettings.PluginState.ON)

        webSettings.setJavaScriptEnabled(true)
        webSettings.setAllowFileAccess(false)
        webSettings.setLoadsImagesAutomatically(true)
        webSettings.setUseWideViewPort(true)
        webSettings.setBuiltInZoomControls(false)
        webSettings.setDefaultTextEncodingName("UTF-8")
        webSettings.setDomStorageEnabled(true)
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT)
        webSettings.setJavaScriptCanOpenWindowsAutomatically(false)


        // Render priority is raised only below Jelly Bean MR2, and mixed content is blocked only
        // from Lollipop onward, so mid-range versions get neither call.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
            webSettings.setRenderPriority(IWebSettings.RenderPriority.HIGH)
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW)
        }
    }
}
