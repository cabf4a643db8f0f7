/*
 * Reports page opens, starts, finishes and load errors to RavenSdk from WebViewClient callbacks.
 * Each callback is then forwarded to an optional delegate client or, without one, to the base
 * WebViewClient behaviour. The start time stored in onPageStarted is read in onPageFinished to
 * compute load duration. Every report fills one shared map that is cleared per call. Event reports
 * are skipped when no page name was given, while error reports are not.
 */
package com.valrelin.function.webview;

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
 * H5埋点跟踪
 */
public class TrackingWebViewClient extends WebViewClient {


    /**
     * pn 页面类路径
     */
    private Map<String, Object> extras;
    /**
     * Raven page name; null or empty suppresses open, start and finish events but not error
     * reports.
     */
    private String pageName;
    /**
     * When non-null, receives every overridden callback in place of super.
     */
    private WebViewClient delegate;
    /**
     * Set in onPageStarted; 0 until the first page start.
     */
    private long pageStartTime;

    /**
     * Each constructor zeroes the start time and creates a new params map; pageName and delegate
     * stay null unless passed in.
     */
    public TrackingWebViewClient() {
        pageStartTime = 0L;
        extras = new HashMap<>();
    }

    public TrackingWebViewClient(WebViewClient delegate) {
        pageStartTime = 0L;
        extras = new HashMap<>();
        this.delegate = delegate;
    }

    public TrackingWebViewClient(String pageName) {
        pageStartTime = 0L;
        extras = new HashMap<>();
        this.pageName = pageName;
    }

    public TrackingWebViewClient(String pageName, WebViewClient delegate) {
        pageStartTime = 0L;
        extras = new HashMap<>();
        this.pageName = pageName;
        this.delegate = delegate;
    }

    /**
     * Reuses the single extras map, clearing whatever the previous report put there. It sets pn to
     * the runtime class name, which is the subclass's name when this class is extended. Successive
     * reports therefore share one map object.
     */
    private Map<String, Object> buildParams() {
        extras.clear();
        extras.put("pn", this.getClass().getName());
        return extras;
    }


    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Tracked on every navigation check, whether or not the load is then overridden.
        String eventName = "RavenH5WebOpen";
        trackEvent(eventName, url);
        return delegate == null ? super.shouldOverrideUrlLoading(view, url) : delegate.shouldOverrideUrlLoading(view, url);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        String eventName = "RavenH5WebOpen";
        trackEvent(eventName, request.getUrl().toString());
        // Without a delegate this calls the String overload of super, built from the request URL.
        return delegate == null ? super.shouldOverrideUrlLoading(view, request.getUrl().toString()) : delegate.shouldOverrideUrlLoading(view, request);
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        // Wall-clock time, so a clock change before the finish can produce a negative duration,
        // which onPageFinished resets.
        this.pageStartTime = System.currentTimeMillis();
        String eventName = "RavenH5WebStart";
        trackEvent(eventName, url);
        if (delegate == null) {
            super.onPageStarted(view, url, favicon);
        } else {
            delegate.onPageStarted(view, url, favicon);
        }
    }

    @Override
    public void onPageFinished(WebView view, String url) {

        long duration = System.currentTimeMillis() - pageStartTime;
        // 2 * 60 * 60 * 1000 = 7,200,000 ms, two hours; longer or negative spans become 0. If
        // onPageStarted never ran, pageStartTime is 0 and the span is the full epoch time in ms,
        // far above the cap, so 0 is sent.
        if (duration > 2 * 60 * 60 * 1000 || duration < 0) {
            duration = 0;
        }
        String eventName = "RavenH5WebFinish";
        trackPageFinish(eventName, url, duration);
        if (delegate == null) {
            super.onPageFinished(view, url);
        } else {
            delegate.onPageFinished(view, url);
        }
    }

    @Override
    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        String eventName = "RavenH5UrlError";
        // The int error code is sent as text, so -2 becomes "-2"; the CharSequence description
        // becomes a String.
        trackError(eventName, request.getUrl().toString(), "" + error.getErrorCode(), error.getDescription().toString());

        if (delegate == null) {
            // Without a delegate, the four-argument super overload is called with values taken
            // from the request and error.
            super.onReceivedError(view, error.getErrorCode(), error.getDescription().toString(), request.getUrl().toString());
        } else {
            delegate.onReceivedError(view, request, error);
        }
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        String eventName = "RavenH5UrlError";
        // Uses the same event name as the request-based overload, so both error paths report
        // alike.
        trackError(eventName, failingUrl, "" + errorCode, description);
        if (delegate == null) {
            super.onReceivedError(view, errorCode, description, failingUrl);
        } else {
            delegate.onReceivedError(view, errorCode, description, failingUrl);
        }
    }

    @Override
    public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
        String eventName = "RavenH5UrlError";
        // Records the HTTP status and reason phrase; a 404 response gives et "404".
        trackError(eventName, request.getUrl().toString(), "" + errorResponse.getStatusCode(), errorResponse.getReasonPhrase());

        if (delegate == null) {
            super.onReceivedHttpError(view, request, errorResponse);
        } else {
            delegate.onReceivedHttpError(view, request, errorResponse);
        }
    }

    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        String eventName = "RavenH5UrlError";
        // et is the primary SslError code, and em is the error object's class simple name rather
        // than a description.
        trackError(eventName, error.getUrl(), "" + error.getPrimaryError(), error.getClass().getSimpleName());

        if (delegate == null) {
            // The base behaviour cancels the load; a delegate may decide otherwise.
            super.onReceivedSslError(view, handler, error);
        } else {
            delegate.onReceivedSslError(view, handler, error);
        }
    }


    /**
     * This and the remaining overrides only forward to the delegate or super, without tracking.
     */
    @Override
    public void onLoadResource(WebView view, String url) {
        if (delegate == null) {
            super.onLoadResource(view, url);
        } else {
            delegate.onLoadResource(view, url);
        }
    }

    @Override
    public void onPageCommitVisible(WebView view, String url) {
        if (delegate == null) {
            super.onPageCommitVisible(view, url);
        } else {
            delegate.onPageCommitVisible(view, url);
        }
    }

    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
        return delegate == null ? super.shouldInterceptRequest(view, request) : delegate.shouldInterceptRequest(view, request);
    }

    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
        return delegate == null ? super.shouldInterceptRequest(view, url) : delegate.shouldInterceptRequest(view, url);
    }

    @Override
    public void onFormResubmission(WebView view, Message dontResend, Message resend) {
        if (delegate == null) {
            super.onFormResubmission(view, dontResend, resend);
        } else {
            delegate.onFormResubmission(view, dontResend, resend);
        }
    }

    @Override
    public void doUpdateVisitedHistory(WebView view, String url, boolean isReload) {
        if (delegate == null) {
            super.doUpdateVisitedHistory(view, url, isReload);
        } else {
            delegate.doUpdateVisitedHistory(view, url, isReload);
        }
    }

    @Override
    public void onReceivedClientCertRequest(WebView view, ClientCertRequest request) {
        if (delegate == null) {
            super.onReceivedClientCertRequest(view, request);
        } else {
            delegate.onReceivedClientCertRequest(view, request);
        }
    }

    @Override
    public void onReceivedHttpAuthRequest(WebView view, HttpAuthHandler handler, String host, String realm) {
        if (delegate == null) {
            super.onReceivedHttpAuthRequest(view, handler, host, realm);
        } else {
            delegate.onReceivedHttpAuthRequest(view, handler, host, realm);
        }
    }

    @Override
    public boolean shouldOverrideKeyEvent(WebView view, KeyEvent event) {
        return delegate == null ? super.shouldOverrideKeyEvent(view, event) : delegate.shouldOverrideKeyEvent(view, event);
    }

    @Override
    public void onScaleChanged(WebView view, float oldScale, float newScale) {
        if (delegate == null) {
            super.onScaleChanged(view, oldScale, newScale);
        } else {
            delegate.onScaleChanged(view, oldScale, newScale);
        }
    }

    @Override
    public void onReceivedLoginRequest(WebView view, String realm, String account, String args) {
        if (delegate == null) {
            super.onReceivedLoginRequest(view, realm, account, args);
        } else {
            delegate.onReceivedLoginRequest(view, realm, account, args);
        }
    }

    @Override
    public boolean onRenderProcessGone(WebView view, RenderProcessGoneDetail detail) {
        return delegate == null ? super.onRenderProcessGone(view, detail) : delegate.onRenderProcessGone(view, detail);
    }

    /**
     * 上报错误
     */
    private void trackError(String eventName, String url, String errorCode, String errorMsg) {
        // Unlike trackEvent, there is no pageName check, so errors are reported even with a null
        // or empty page name.
        Map<String, Object> params = buildParams();
        // et holds the code and em the message; the code also appears in the error text "H5
        // Error:<code>".
        params.put("et", errorCode);
        params.put("em", errorMsg);
        params.put("url", url);
        //Raven
        RavenSdk.getInstance().trackError(pageName, eventName, "H5 Error:" + errorCode, params);
    }

    /**
     * 埋点
     */
    private void trackEvent(String eventName, String url) {
        if (TextUtils.isEmpty(pageName)) {
            return;
        }
        Map<String, Object> params = buildParams();
        params.put("url", url);
        if (extras.containsKey("pd")) {
            extras.remove("pd");
        }
        //Raven
        RavenSdk.getInstance().trackEvent(pageName, eventName, params);
    }

    /**
     * WebView页面结束加载
     */
    private void trackPageFinish(String eventName, String url, long duration) {
        // Any exception while building params or reporting is printed and dropped, so
        // onPageFinished still forwards to the delegate or super.
        try {
            if (TextUtils.isEmpty(pageName)) {
                return;
            }
            Map<String, Object> params = buildParams();
            params.put("url", url);
            // pd is the load duration in milliseconds, boxed to a Long in the map.
            params.put("pd", duration);
            //Raven
            RavenSdk.getInstance().trackEvent(pageName, eventName, params);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
