/*
 * Declares what a web page container must handle: page-load, progress and loading-state updates,
 * back, close, reload, share and menu actions, title changes, and traffic between the page's
 * JavaScript and native code. JavaScript calls arrive as a JSON payload with a JsCallback for the
 * reply. Native requests and responses report back through the nested Callback, which is
 * registered with setCallback and removed with removeCallback.
 */
package com.quavinex.blackhorse.baseservice.webview;

import android.webkit.WebView;

import com.didi.onehybrid.jsbridge.JsCallback;

import org.json.JSONObject;

/**
 * H5 监听器
 */
public interface WebViewListener {

    /**
     * Used by respondJs and sendRequest as well as by setCallback, so one type serves both one-off
     * replies and registration.
     */
    interface Callback {
        void onSuccess();
        void onData(Object obj);
    }

    void onPageLoaded(WebView webView, String title);

    void setLoading(boolean loading);

    void setProgress(int newProgress);

    void onBack();

    void onClose();

    void onReload();

    /**
     * Loads the current page again.
     */
    void reloadPage();

    void onShare();

    void onRefresh();

    void showMenu();

    void hideMenu();

    void setTitle(String title);

    void setSubtitle(String subTitle);

    void showLoading();

    void hideLoading();

    void openUrl(String url);

    void reportEvent(int type, long msgId, int param, int subType);

    void handleJsCall(JSONObject jsonObject, JsCallback callback);

    void respondJs(JSONObject jsonObject, Callback callback);

    void sendRequest(Callback callback, String url, String params, String method, String content, String extra, int type);

    void replyJs(JSONObject jsonObject, JsCallback callback);

    void onCallbackResult(int code, String jsResult);

    void storeValue(String key, String value, boolean flag);

    void openScheme(String url);

    void setCallback(Callback callback);

    void removeCallback(Callback callback);

}
