/*
 * Object exposed to WebView JavaScript whose ddInvokeNative forwards each event and its params to
 * the mina's message transfer, tagged with the page's WebView id. On its first call it also
 * switches that transfer into old mode.
 */
package com.didi.dimina.container.ui.webview;

import android.webkit.JavascriptInterface;

import com.didi.dimina.container.util.Logger;

public class DMWebViewJSInterface_Old {

    public static String TAG = "_DMMina";

    private final DMWebView mWebView;

    /**
     * Makes setOldTransfer run only once per instance.
     */
    boolean isFirst = false;

    public DMWebViewJSInterface_Old(DMWebView webView) {
        mWebView = webView;
    }

    /**
     * 将 WebView 发来的消息转交给消息传递模块
     */
    @JavascriptInterface
    public void ddInvokeNative(String event, String params) {
        // Any exception, such as a missing page or mina, is printed and swallowed rather than
        // thrown back to the JavaScript caller.
        try {
            if (!isFirst) {
                isFirst = true;
                Logger.d("DMMessageTransfer", "use old message transfer by WebView");
                mWebView.getDmMina().getMessageTransfer().setOldTransfer(true);
            }
            mWebView.getDmMina().getMessageTransfer().sendMessage(
                    mWebView.getDmPage().getWebViewId(), event, params);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
