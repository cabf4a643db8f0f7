package com.didi.onehybrid.jsbridge;

/**
 * The bridge of one web view, as the function items see it; {@link WebViewJavascriptBridge} is it.
 */
public interface WebJavascriptBridge extends IBridgeInvoker {
}
