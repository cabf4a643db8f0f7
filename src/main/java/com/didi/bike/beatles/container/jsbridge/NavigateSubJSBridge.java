/*
 * Handles page-navigation calls from a mini program's web page by turning a requested url into a
 * full url and forwarding it, with the webView's launch id, to the host that owns the page stack.
 * Relative paths starting with a dot are resolved against the host's current url and given a .html
 * suffix, while absolute http or https urls pass through unchanged. navigateTo forwards only when
 * the target exists locally, then waits for a page event and reports success once the new page's
 * predecessor is this webView's page. reLaunch, redirectTo and navigateBack never invoke the
 * callback, and getCurrentPages answers with the url of each page in host order.
 */
package com.didi.bike.beatles.container.jsbridge;

import android.text.TextUtils;

import com.didi.bike.beatles.container.launch.BeatlesLauncher;
import com.didi.bike.beatles.container.page.BeatlesPage;
import com.didi.bike.beatles.container.ui.webview.BeatlesWebView;
import com.didi.bike.beatles.container.util.BeatlesLog;
import com.didi.bike.beatles.container.util.FileUtils2;
import com.didi.bike.beatles.container.util.JsonUtils;
import com.didi.bike.beatles.container.util.PageEventDispatcher;
import com.didi.bike.beatles.container.util.PathUtils;
import com.didi.onehybrid.jsbridge.JsCallback;
import com.google.gson.JsonArray;

import java.net.URL;
import java.util.List;

import org.json.JSONObject;

class NavigateSubJSBridge {

    /**
     * Every operation reaches the launcher and host through this view, so they are looked up on
     * each call rather than cached here.
     */
    private BeatlesWebView webView;

    NavigateSubJSBridge(BeatlesWebView webView) {
        BeatlesLog.logInfo("NavigateSubJSBridge init");
        this.webView = webView;
    }

    void reLaunch(JSONObject jsonObject, final JsCallback callback) {
        BeatlesLog.logInfo("NavigateSubJSBridge reLaunch: " + jsonObject);
        // A request without a url key is ignored and the callback is never called, so the JS side
        // gets no reply.
        if (jsonObject.has("url")) {
            String url = jsonObject.optString("url");
            url = resolveUrl(url);
            int launchId = webView.getBeatlesMina().getLaunchId();
            webView.getBeatlesMina().getHost().reLaunch(launchId, url);
        }
    }

    void redirectTo(JSONObject jsonObject, final JsCallback callback) {
        BeatlesLog.logInfo("NavigateSubJSBridge redirectTo: " + jsonObject);
        if (jsonObject.has("url")) {
            String url = jsonObject.optString("url");
            url = resolveUrl(url);
            int launchId = webView.getBeatlesMina().getLaunchId();
            webView.getBeatlesMina().getHost().redirectTo(launchId, url);
        }
    }

    void navigateTo(JSONObject jsonObject, final JsCallback callback) {
        BeatlesLog.logInfo("NavigateSubJSBridge navigateTo: " + jsonObject);
        if (jsonObject.has("url")) {
            String url = jsonObject.optString("url");
            url = resolveUrl(url);
            int launchId = webView.getBeatlesMina().getLaunchId();
            // Existence is tested on the resolved string, the same one that is handed to the host.
            if (FileUtils2.isLocalFileExists(url)) {
                webView.getBeatlesMina().getHost().navigateTo(launchId, url);
                // The listener is registered after the host call and relies on a later page event,
                // such as the one injectComplete dispatches. It removes itself on the first event
                // whatever page that event is for, so an event from an unrelated page consumes it
                // without a reply.
                PageEventDispatcher.addListener(new PageEventDispatcher.PageListener() {
                    @Override
                    public void onPageEvent(BeatlesLauncher mina, BeatlesPage onPage) {
                        PageEventDispatcher.removeListener(this);
                        // Success is reported only when the page that fired the event sits
                        // directly after this webView's page in the host stack, meaning it is the
                        // page this call opened; otherwise nothing is sent back.
                        if (findPreviousPage(onPage) == webView.getBeatlesPage()) {
                            JSONObject result = new JSONObject();
                            JsonUtils.putJsonValue(result, "success", true);
                            callback.onCallBack(result);
                        }
                    }
                });
            } else {
                // The target is missing, so the reply is sent at once with success false, code -1
                // and a page-not-found message.
                JSONObject result = new JSONObject();
                JsonUtils.putJsonValue(result, "success", false);
                JsonUtils.putJsonValue(result, "code", -1);
                JsonUtils.putJsonValue(result, "message", "未找到指定页面，无法跳转");
                callback.onCallBack(result);
            }
        }
    }

    void navigateBack(JSONObject jsonObject, JsCallback callback) {
        BeatlesLog.logInfo("NavigateSubJSBridge navigateBack: " + jsonObject);
        if (jsonObject.has("delta")) {
            // optInt yields 0 when delta is not a number, and the value goes to the host with no
            // range check.
            int delta = jsonObject.optInt("delta");
            int launchId = webView.getBeatlesMina().getLaunchId();
            webView.getBeatlesMina().getHost().navigateBack(launchId, delta);
        }
    }

    void getCurrentPages(JSONObject jsonObject, JsCallback callback) {
        BeatlesLog.logInfo("NavigateSubJSBridge getCurrentPages");
        int launchId = webView.getBeatlesMina().getLaunchId();
        List<BeatlesPage> pages = webView.getBeatlesMina().getHost().getPages(launchId);
        JsonArray array = new JsonArray();
        // Urls are listed in the host's page order, and an empty stack gives an empty array.
        for (BeatlesPage page : pages) {
            array.add(page.getUrl());
        }
        callback.onCallBack(array);
    }

    // Resolves a relative path against the current page URL, appending ".html" when missing.
    private String resolveUrl(String param) {
        // Null or empty input resolves to an empty string, which the callers still forward to the
        // host.
        if (TextUtils.isEmpty(param)) {
            return "";
        }
        // Absolute web urls are returned as they are, without the .html suffix.
        if (param.startsWith("http://") || param.startsWith("https://")) {
            return param;
        }
        // Only dot-prefixed paths are resolved; any other form, such as "/a/b" or "page", is
        // returned untouched.
        if (param.startsWith(".")) {
            int launchId = webView.getBeatlesMina().getLaunchId();
            String url = webView.getBeatlesMina().getHost().getCurrentUrl(launchId);
            // Any failure, such as a malformed current url, leaves param as the original relative
            // string.
            try {
                URL current = new URL(url);
                String resolvedPath = PathUtils.resolvePath(current.getFile(), param);
                // Protocol, host and port are copied from the current url; getPort() is -1 when
                // there is no explicit port, which the URL constructor takes as the protocol
                // default.
                URL resolvedUrl = new URL(current.getProtocol(), current.getHost(), current.getPort(), resolvedPath);
                if (!TextUtils.isEmpty(resolvedUrl.getPath()) && !resolvedUrl.getPath().endsWith(".html")) {
                    // Example: a resolved path /app/pages/detail with query id=2 is rebuilt as
                    // /app/pages/detail.html?id=2.
                    resolvedPath = resolvedUrl.getPath() + ".html";
                    // The query must be reattached because getPath() leaves it out.
                    if (!TextUtils.isEmpty(resolvedUrl.getQuery())) {
                        resolvedPath += "?" + resolvedUrl.getQuery();
                    }
                    resolvedUrl = new URL(current.getProtocol(), current.getHost(), current.getPort(), resolvedPath);
                }
                param = resolvedUrl.toString();
            } catch (Exception e) {
            }
        }
        return param;
    }

    /**
     * Returns the page just before the given one in the host's stack, or null when the page is
     * first or not in the stack; the lookup uses List.indexOf and so depends on BeatlesPage
     * equality.
     */
    private BeatlesPage findPreviousPage(BeatlesPage page) {
        int launchId = webView.getBeatlesMina().getLaunchId();
        List<BeatlesPage> pages = webView.getBeatlesMina().getHost().getPages(launchId);
        int index = pages.indexOf(page);
        if (index == -1) {
            return null;
        }
        index = index - 1;
        if (index >= 0) {
            return pages.get(index);
        }
        return null;
    }
}
