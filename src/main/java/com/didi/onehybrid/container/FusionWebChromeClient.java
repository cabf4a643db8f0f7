package com.didi.onehybrid.container;

import android.webkit.JsPromptResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.didi.onehybrid.api.core.IWebChromeClient;
import com.didi.onehybrid.jsbridge.BridgeHelper;
import com.didi.onehybrid.jsbridge.BridgeModuleController;
import com.didi.onehybrid.jsbridge.OldJavascriptBridgeAdapter;

import org.json.JSONObject;

/**
 * Chrome client of a {@link FusionWebView}: loads the page's bridge script once a page has begun
 * to show, answers the bridge messages that page script sends through the prompt, shows the load
 * progress, and hands progress and titles on to an engine-independent client where one is set.
 */
public class FusionWebChromeClient extends WebChromeClient {

    static final String BRIDGE_SCRIPT = "fusion/didibridge4.js";
    private final FusionWebView webView;
    private final IWebChromeClient engineClient;
    private final OldJavascriptBridgeAdapter oldBridgeAdapter;
    private boolean bridgeInjected;

    public FusionWebChromeClient(FusionWebView webView) {
        this(webView, null);
    }

    public FusionWebChromeClient(FusionWebView webView, IWebChromeClient engineClient) {
        this.webView = webView;
        this.engineClient = engineClient;
        this.oldBridgeAdapter = new OldJavascriptBridgeAdapter(webView.getJavascriptBridge());
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        // Below 25 a new page is loading, so its bridge script is loaded again later.
        if (newProgress < 25) {
            bridgeInjected = false;
        } else if (!bridgeInjected) {
            BridgeHelper.webViewLoadLocalJs(view, BRIDGE_SCRIPT);
            bridgeInjected = true;
        }
        if (newProgress < 100) {
            webView.showLoadProgress(newProgress);
        } else {
            webView.hiddenLoadProgress();
        }
        if (engineClient != null) {
            engineClient.onProgressChanged(webView, newProgress);
        }
        super.onProgressChanged(view, newProgress);
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        if (engineClient != null) {
            engineClient.onReceivedTitle(webView, title);
        }
        super.onReceivedTitle(view, title);
    }

    /**
     * A prompt whose message is a JSON bridge message is answered here: {"fusion":"loadJSModules"}
     * gets the exported modules, a message of a trusted page is run by the bridge.
     */
    @Override
    public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
        JSONObject json;
        try {
            json = new JSONObject(message);
        } catch (Exception e) {
            return super.onJsPrompt(view, url, message, defaultValue, result);
        }
        if ("loadJSModules".equals(json.optString("fusion"))) {
            result.confirm(BridgeModuleController.getExportModules().toString());
        } else if (!FusionWebViewClient.isTrustedPage(webView)) {
            webView.getFusionRuntimeInfo().recordRejectBridgeUrl(url);
            result.confirm("please put this url into white list");
        } else if (oldBridgeAdapter.matchPreviousBridgeProtocol(json)) {
            oldBridgeAdapter.handleInvokeOfPreviousJS(json);
            result.confirm("prompt ok");
        } else {
            result.confirm(oldBridgeAdapter.handleInvokeFromAncientJS(message));
        }
        return true;
    }
}
