/*
 * Wraps an optional caller-supplied WebViewClient so that each callback shown is forwarded to it,
 * or to the stock WebViewClient behaviour when none is set. A few navigation, page-lifecycle and
 * error callbacks also report analytics events through RavenSdk under the configured ravenId.
 * onPageStarted stamps a start time that onPageFinished later turns into a load duration, so the
 * two must arrive in that order for the duration to mean anything. The reporting helpers build
 * their attributes in one reusable map field, which getAttrs clears before each report, so a
 * payload holds only the keys of the current event.
 */
package com.valrelin.function.web;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.webkit.ClientCertRequest;
import android.webkit.HttpAuthHandler;
import android.webkit.RenderProcessGoneDetail;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.didi.raven.RavenSdk;

import java.util.HashMap;
import java.util.Map;

/**
 * Description: 提供默认WebViewClient,对外提供接入方自己的WebViewClient，并给出相关注释
 */
public class MFEWebViewClient extends WebViewClient {

    /**
     * ravenId 用于H5统计相关数据
     */
    private String ravenId;

    /**
     * 接入方 WebViewClient
     */
    private WebViewClient webViewClient;

    /**
     * H5统计相关数据
     */
    private Map<String, Object> map = new HashMap<>();

    /**
     * onPageStarted开始时间
     */
    private long mLastPageStart = 0;

    /**
     * 默认构造函数
     */
    public MFEWebViewClient() {
    }

    /**
     * 默认构造函数
     *
     * @param webViewClient {@link WebViewClient}
     */
    public MFEWebViewClient(WebViewClient webViewClient) {
        // The delegate may be null; every override then falls back to the superclass, and ravenId
        // stays null, so trackEvent sends nothing.
        this.webViewClient = webViewClient;
    }

    /**
     * 默认构造 h5统计相关数据信息
     *
     * @param ravenId h5统计相关数据自定义参数
     */
    public MFEWebViewClient(String ravenId) {
        this.ravenId = ravenId;
    }

    /**
     * 默认构造函数
     *
     * @param webViewClient {@link WebViewClient}
     * @param ravenId       h5统计相关数据自定义参数
     */
    public MFEWebViewClient(String ravenId, WebViewClient webViewClient) {
        // Either argument may be null. A null delegate means default WebViewClient handling, and a
        // null or empty ravenId makes the trackEvent helpers skip reporting.
        this.ravenId = ravenId;
        this.webViewClient = webViewClient;
    }

    /**
     * ravenID Get 方法
     *
     * @return ravenID string
     */
    public String getRavenId() {
        return ravenId;
    }

    /**
     * ravenID Set方法
     *
     * @param ravenId string
     */
    public void setRavenId(String ravenId) {
        this.ravenId = ravenId;
    }

    /**
     * webViewClient Get方法
     *
     * @return {@link WebViewClient}
     */
    public WebViewClient getWebViewClient() {
        return webViewClient;
    }


    /**
     * webViewClient Set方法
     *
     * @param webViewClient {@link WebViewClient}
     */
    public void setWebViewClient(WebViewClient webViewClient) {
        // Swapping the delegate takes effect on the next callback, because every override reads
        // this field afresh rather than caching it.
        this.webViewClient = webViewClient;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // The open event is reported before delegating, so it is sent even when the delegate
        // returns true and the WebView does not load the URL itself.
        trackEvent("RavenH5WebOpen", url);
        if (webViewClient == null) {
            return super.shouldOverrideUrlLoading(view, url);
        } else {
            return webViewClient.shouldOverrideUrlLoading(view, url);
        }
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        // Without a delegate, this request-based variant falls back to the superclass's string
        // overload using the request URL, not to the superclass's request overload.
        trackEvent("RavenH5WebOpen", request.getUrl().toString());
        if (webViewClient == null) {
            return super.shouldOverrideUrlLoading(view, request.getUrl().toString());
        } else {
            return webViewClient.shouldOverrideUrlLoading(view, request);
        }
    }

    /**
     * 记录页面开始加载时间并上报
     */
    @Override
    public void onPageStarted(WebView webView, String s, Bitmap bitmap) {
        // The start time is wall-clock and kept in one field for every page this client serves. A
        // second onPageStarted before the first page finishes overwrites it, so the next
        // onPageFinished measures from the later start.
        mLastPageStart = System.currentTimeMillis();
        trackEvent("RavenH5WebStart", s);
        if (webViewClient == null) {
            super.onPageStarted(webView, s, bitmap);
        } else {
            webViewClient.onPageStarted(webView, s, bitmap);
        }
    }

    /**
     * 计算页面加载时长并上报，超过两小时或为负数时记为0
     */
    @Override
    public void onPageFinished(WebView webView, String s) {
        // The duration is in milliseconds since the last onPageStarted. If no start was ever
        // recorded, mLastPageStart is 0 and pd equals the current epoch time. That exceeds the
        // two-hour cap below, so pd becomes 0.
        long pd = System.currentTimeMillis() - mLastPageStart;
        // 2 * 3600 * 1000 is 7,200,000 ms, which fits in int before widening. For example, a start
        // at 1,000 and a finish at 3,500 give pd 2,500, which is kept. A negative value, from the
        // clock being moved back, is also reset to 0.
        if (pd > 2 * 3600 * 1000 || pd < 0) {
            pd = 0;
        }
        // The finish event carries pd as an extra attribute. It goes through the three-argument
        // trackEvent overload, which also catches any exception from building or sending the
        // report.
        trackEvent("RavenH5WebFinish", s, pd);
        if (webViewClient == null) {
            super.onPageFinished(webView, s);
        } else {
            webViewClient.onPageFinished(webView, s);
        }
    }

    @Override
    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        // The numeric WebView error code, as a string, becomes both the "et" attribute and part of
        // the error message.
        trackError("RavenH5UrlError", request.getUrl().toString(), String.valueOf(error.getErrorCode()), error.getDescription().toString());
        if (webViewClient == null) {
            // With no delegate, the request and error objects are unpacked into the older
            // four-argument superclass overload.
            super.onReceivedError(view, error.getErrorCode(), error.getDescription().toString(), request.getUrl().toString());
        } else {
            webViewClient.onReceivedError(view, request, error);
        }
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        trackError("RavenH5UrlError", failingUrl, String.valueOf(errorCode), description);
        if (webViewClient == null) {
            super.onReceivedError(view, errorCode, description, failingUrl);
        } else {
            webViewClient.onReceivedError(view, errorCode, description, failingUrl);
        }
    }

    @Override
    public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
        // HTTP errors reuse the same event id as load errors and differ only in the values: here
        // the code is the HTTP status, such as 404, and the message is the response's reason
        // phrase.
        trackError("RavenH5UrlError", request.getUrl().toString(), String.valueOf(errorResponse.getStatusCode()), errorResponse.getReasonPhrase());
        if (webViewClient == null) {
            super.onReceivedHttpError(view, request, errorResponse);
        } else {
            webViewClient.onReceivedHttpError(view, request, errorResponse);
        }
    }

    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        // For SSL errors the code is the primary SslError constant, and the message is the simple
        // class name of the error object rather than a description. The handler is passed on
        // unchanged, so the delegate or the superclass decides whether loading proceeds.
        trackError("RavenH5UrlError", error.getUrl(), String.valueOf(error.getPrimaryError()), error.getClass().getSimpleName());
        if (webViewClient == null) {
            super.onReceivedSslError(view, handler, error);
        } else {
            webViewClient.onReceivedSslError(view, handler, error);
        }
    }

    /**
     * From here on, callbacks are only forwarded and report nothing.
     */
    @Override
    public void onLoadResource(WebView view, String url) {
        if (webViewClient == null) {
            super.onLoadResource(view, url);
        } else {
            webViewClient.onLoadResource(view, url);
        }
    }

    @Override
    public void onPageCommitVisible(WebView view, String url) {
        if (webViewClient == null) {
            super.onPageCommitVisible(view, url);
        } else {
            webViewClient.onPageCommitVisible(view, url);
        }
    }

    /**
     * 过滤资源的url
     */
    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
        // Android may call this from a thread other than the UI thread, so a delegate's
        // implementation runs on that thread too.
        if (webViewClient == null) {
            return super.shouldInterceptRequest(view, request);
        } else {
            return webViewClient.shouldInterceptRequest(view, request);
        }
    }

    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
        if (webViewClient == null) {
            return super.shouldInterceptRequest(view, url);
        } else {
            return webViewClient.shouldInterceptRequest(view, url);
        }
    }

    @Override
    public void onFormResubmission(WebView view, Message dontResend, Message resend) {
        if (webViewClient == null) {
            super.onFormResubmission(view, dontResend, resend);
        } else {
            webViewClient.onFormResubmission(view, dontResend, resend);
        }
    }

    @Override
    public void doUpdateVisitedHistory(WebView view, String url, boolean isReload) {
        if (webViewClient == null) {
            super.doUpdateVisitedHistory(view, url, isReload);
        } else {
            webViewClient.doUpdateVisitedHistory(view, url, isReload);
        }
    }

    @Override
    public void onReceivedClientCertRequest(WebView view, ClientCertRequest request) {
        if (webViewClient == null) {
            super.onReceivedClientCertRequest(view, request);
        } else {
            webViewClient.onReceivedClientCertRequest(view, request);
        }
    }

    @Override
    public void onReceivedHttpAuthRequest(WebView view, HttpAuthHandler handler, String host, String realm) {
        if (webViewClient == null) {
            super.onReceivedHttpAuthRequest(view, handler, host, realm);
        } else {
            webViewClient.onReceivedHttpAuthRequest(view, handler, host, realm);
        }
    }

    @Override
    public boolean shouldOverrideKeyEvent(WebView view, KeyEvent event) {
        if (webViewClient == null) {
            return super.shouldOverrideKeyEvent(view, event);
        } else {
            return webViewClient.shouldOverrideKeyEvent(view, event);
        }
    }

    @Override
    public void onScaleChanged(WebView view, float oldScale, float newScale) {
        if (webViewClient == null) {
            super.onScaleChanged(view, oldScale, newScale);
        } else {
            webViewClient.onScaleChanged(view, oldScale, newScale);
        }
    }

    @Override
    public void onReceivedLoginRequest(WebView view, String realm, String account, String args) {
        if (webViewClient == null) {
            super.onReceivedLoginRequest(view, realm, account, args);
        } else {
            webViewClient.onReceivedLoginRequest(view, realm, account, args);
        }
    }

    @Override
    public boolean onRenderProcessGone(WebView view, RenderProcessGoneDetail detail) {
        if (webViewClient == null) {
            return super.onRenderProcessGone(view, detail);
        } else {
            return webViewClient.onRenderProcessGone(view, detail);
        }
    }

    /**
     * 统计H5相关错误信息
     *
     * @param eventId 事件ID
     * @param url     H5 URL
     * @param errCode H5 URL错误码
     * @param errMsg  H5 URL错误信息
     */
    private void trackError(String eventId, String url, String errCode, String errMsg) {
        // The error payload is pn from getAttrs plus et (error code), em (error message) and url.
        // The SDK message text prefixes the code, giving for example "H5 Error:404".
        Map<String, Object> map = getAttrs();
        map.put("et", errCode);
        map.put("em", errMsg);
        map.put("url", url);
        RavenSdk.getInstance().trackError(this.ravenId, eventId, "H5 Error:" + errCode, map);
    }

    /**
     * 统计H5相关数据信息
     *
     * @param eventId 事件ID
     * @param url     H5URL
     */
    private void trackEvent(String eventId, String url) {
        // Reports are sent only when a non-empty ravenId is set; with null or "" this method does
        // nothing.
        if (!TextUtils.isEmpty(this.ravenId)) {
            // getAttrs returns the shared map field rather than a new map, so at this point the
            // payload is only pn and url.
            Map<String, Object> map = getAttrs();
            map.put("url", url);
            if (this.map.containsKey("pd")) {
                this.map.remove("pd");
            }
            RavenSdk.getInstance().trackEvent(this.ravenId, eventId, map);
        }
    }

    /**
     * 统计H5相关数据信息
     *
     * @param eventId 事件ID
     * @param url     H5 URL
     * @param pd      页面加载时长
     */
    private void trackEvent(String eventId, String url, long pd) {
        // A failure while reporting is printed rather than thrown, so onPageFinished still goes on
        // to forward the callback afterwards.
        try {
            if (!TextUtils.isEmpty(this.ravenId)) {
                Map<String, Object> map = getAttrs();
                map.put("url", url);
                map.put("pd", pd);
                RavenSdk.getInstance().trackEvent(this.ravenId, eventId, map);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取统计相关信息Map
     * pn - 包名
     *
     * @return map<String, Object> 统计H5相关数据信息Map
     */
    private Map<String, Object> getAttrs() {
        // Clearing and refilling this one map means each payload starts with just pn, the runtime
        // class name, so a subclass reports its own name. The same map object is handed to
        // RavenSdk on every report, and the next report clears and rebuilds it.
        map.clear();
        map.put("pn", this.getClass().getName());
        return map;
    }
}
