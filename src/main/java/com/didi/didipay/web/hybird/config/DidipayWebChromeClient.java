/*
 * Sits between the WebView and WebChromeClient events to run the old prompt-based JS bridge and
 * inject the bridge script into each page. Progress events are first passed to an optional chained
 * client. The bridge script is injected once per load, and the WebView's bridge is destroyed when
 * loading completes. Console errors are forwarded to the WebView's notifyJs.
 */
package com.didi.didipay.web.hybird.config;

import android.webkit.ConsoleMessage;
import android.webkit.JsPromptResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.didi.didipay.pay.util.ContextUtils;
import com.didi.didipay.web.hybird.DidipayWebView;

public class DidipayWebChromeClient extends WebChromeClient {

    private final DidipayWebView webView;
    /**
     * Tracks whether the bridge script has been injected into the current page load.
     */
    private boolean injected = false;
    private DidipayJSBridgeAdapter jsAdapter;
    private WebChromeClient chainedClient;

    public DidipayWebChromeClient(DidipayWebView webView) {
        this.webView = webView;
        this.jsAdapter = webView.getJSAdapter();
    }

    public void setChainedClient(WebChromeClient chainedClient) {
        this.chainedClient = chainedClient;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {

        if (chainedClient != null) {
            chainedClient.onProgressChanged(view, newProgress);
        }
        // Progress under 25 is taken as a new load starting, so the flag is cleared and the script
        // will be injected again for that page.
        if (newProgress < 25) {
            if (injected) {
                //如果injected为true，但是马上又有个新页面加载了
                injected = false;
            }
        } else {
            if (!injected) {
                // Reads the asset on each injection and runs it as a javascript: URL.
                view.loadUrl("javascript:" + ContextUtils.readAssetText(view.getContext(), "fusion/didipaybridge4.js"));
                injected = true;
            }
        }

        // At 100 the injection branch above has already run for this call, so a page that reaches
        // 100 in one step is still injected before destroyBridge.
        if (newProgress >= 100) {
            this.webView.destroyBridge();
        }
    }

    //老版js桥
    @Override
    public boolean onJsPrompt(WebView view, String url, String message, String defaultValue,
                              final JsPromptResult result) {
        try {
            String resultText = jsAdapter.handleInvokeFromAncientJS(message);
            // Every prompt message is treated as a bridge call, and returning true keeps the
            // WebView from showing a dialog; on any exception the page receives an empty string.
            result.confirm(resultText);
            return true;
        } catch (final Exception e) {
            result.confirm("");
            return true;
        }
    }

    @Override
    public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
        if (consoleMessage.messageLevel() == ConsoleMessage.MessageLevel.ERROR) {
            this.webView.notifyJs(consoleMessage.sourceId(), consoleMessage.message());
        }
        return super.onConsoleMessage(consoleMessage);
    }
}
