/*
 * Builds and drives one hybrid WebView for a host screen: attachActivity must supply the activity
 * before createWebView, which uses it as the view's context, builds the view once and wires in a
 * WebView client and a chrome client. loadModel then adds common query parameters and loads the
 * URL. Page callbacks update fields shared across the class (progress, start and finish flags,
 * timing) that drive analytics events, white-screen detection and title handling. Bridge calls
 * from page script are forwarded to whichever WebViewListener was passed most recently, and
 * file-chooser results flow back through loadUri or goBack.
 */
package com.quavinex.blackhorse.baseservice.impl.webview;

import android.app.Activity;
import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.Picture;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.webkit.RenderProcessGoneDetail;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LifecycleOwner;

import com.didi.bike.ammox.biz.BizServices;
import com.didi.bike.utils.DeviceInfoUtils;
import com.didi.bike.utils.PageSourceTracker;
import com.didi.h5safeguard.H5SafeguardWebViewClient;
import com.didi.onehybrid.container.FusionWebChromeClient;
import com.didi.onehybrid.container.FusionWebView;
import com.didi.onehybrid.FusionEnv;
import com.didi.onehybrid.jsbridge.JsCallback;
import com.didi.payment.base.view.webview.callback.PayCallback;
import com.didi.payment.base.view.webview.intercept.UrlInterceptor;
import com.didi.ride.util.RideLog;
import com.didi.ride.util.UrlParamUtil;
import com.didi.sdk.util.FastClickUtils;
import com.didichuxing.foundation.spi.annotation.ServiceProvider;
import com.quavinex.blackhorse.baseservice.webjs.WebJsLoader;
import com.quavinex.blackhorse.baseservice.webview.WebViewListener;
import com.quavinex.blackhorse.baseservice.webview.WebViewModel;
import com.quavinex.blackhorse.baseservice.webview.WebViewService;
import com.quavinex.blackhorse.utils.log.Logger;

import org.json.JSONObject;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

/**
 * Registered as a service provider so callers get it through the service interface. One instance
 * owns at most one WebView at a time, held in the webView field.
 */
@ServiceProvider
public class WebViewServiceImpl implements WebViewService {

    /**
     * Gets the first chance at every URL passed to the String overload of
     * shouldOverrideUrlLoading; its listener is the payment callback set through
     * setPaymentCallback.
     */
    private UrlInterceptor urlInterceptor = new UrlInterceptor();

    /**
     * Set when loadModel starts a load and reset to zero once the finish event is traced, so the
     * finish event is sent at most once per loadModel call.
     */
    private long pageStartTime = 0;
    /**
     * Latest load progress (0 to 100) reported by the chrome client; onPageFinished reads it to
     * decide whether the page really finished.
     */
    private int progress = 0;
    /**
     * A single shared task, so removeCallbacks can cancel a pending run before a new one is
     * posted.
     */
    private final Runnable detectTask = new Runnable() {
        @Override public void run() {
            WhiteScreenDetector.getInstance().detectWhiteScreen(webView, getCurrentUrl(),
                pageEnterTime);
        }
    };
    /**
     * Set in onPageStarted and cleared by onReceivedError; gates the onReload forward in
     * onPageFinished and the title updates in onReceivedTitle.
     */
    private boolean pageStarted;
    /**
     * True only after a finish with progress above 80; white-screen checks run only while it
     * holds.
     */
    private boolean pageFinished;
    /**
     * When the first picture after a finished load arrived; zero means no detection window is open
     * yet.
     */
    private long firstDetectTime;

    WebViewListener listener;
    private FusionWebView webView;
    private Context appContext;
    private Activity activity;
    /**
     * Scroll offset in pixels at which ScrollTitleWebView switches the title; zero turns the
     * switching off.
     */
    private int scrollThreshold;
    private String scrollTitle;
    private ValueCallback<Uri> fileCallbackUri;
    private ValueCallback<Uri[]> fileCallback;
    private String currentUrl;
    /**
     * The WebView's original URL seen at the last page start or finish; a change marks a new page
     * and resets pageEnterTime.
     */
    private String originalUrl;
    /**
     * Time the current page was entered; passed to the white-screen detector with the current URL.
     */
    private long pageEnterTime;

    /**
     * Clears the picture listener so no more detection runs are scheduled. The field is nulled
     * only when the view is still attached and gets removed from its parent.
     */
    @Override
    public void onDestroy(LifecycleOwner lifecycleOwner) {
        if (webView != null) {
            webView.setPictureListener(null);
            if (webView.getParent() != null) {
                ((ViewGroup) webView.getParent()).removeView(webView);
                webView = null;
            }
        }
    }

    @Override
    public void init(Context context) {
        appContext = context;
    }

    /**
     * The callback reaches the host only through urlInterceptor, which is consulted when URLs are
     * overridden.
     */
    @Override
    public void setPaymentCallback(PayCallback callback) {
        urlInterceptor.setListener(callback);
    }

    /**
     * Builds the view only on the first call, with the activity from attachActivity as its
     * context; later calls reuse it. The listener is replaced on every call, and each forwarding
     * method below reads the field when it runs, so passing a new listener reroutes all bridge
     * calls without rebuilding the view.
     */
    @Override
    public WebView createWebView(WebViewListener webViewListener) {
        if (webView == null) {
            // Every override below forwards one WebViewListener call to the current listener and
            // does nothing while none is set.
            webView = new ScrollTitleWebView(activity) {
                @Override
                public void setTitle(String title) {
                    if (listener != null) {
                        listener.setTitle(title);
                    }
                }

                @Override
                public void storeValue(String key, String value, boolean localOnly) {
                    if (listener != null) {
                        listener.storeValue(key, value, localOnly);
                    }
                }

                @Override
                public void reloadPage() {
                    if (listener != null) {
                        listener.reloadPage();
                    }
                }

                @Override
                public void onShare() {
                    if (listener != null) {
                        listener.onShare();
                    }
                }

                @Override
                public void replyJs(JSONObject params, final JsCallback callback) {
                    if (listener != null) {
                        listener.replyJs(params, callback);
                    }
                }

                @Override
                public void respondJs(JSONObject params, Callback callback) {
                    if (listener != null) {
                        listener.respondJs(params, callback);
                    }
                }

                @Override
                public void handleJsCall(JSONObject params, JsCallback callback) {
                    if (listener != null) {
                        listener.handleJsCall(params, callback);
                    }
                }

                @Override
                public void setCallback(Callback callback) {
                    if (listener != null) {
                        listener.setCallback(callback);
                    }
                }

                @Override
                public void removeCallback(Callback callback) {
                    if (listener != null) {
                        listener.removeCallback(callback);
                    }
                }

                @Override
                public void onRefresh() {
                    if (listener != null) {
                        listener.onRefresh();
                    }
                }

                @Override
                public void setSubtitle(String subtitle) {
                    if (listener != null) {
                        listener.setSubtitle(subtitle);
                    }
                }

                @Override
                public void openUrl(String url) {
                    if (listener != null) {
                        listener.openUrl(url);
                    }
                }

                @Override
                public void openScheme(String url) {
                    if (listener != null) {
                        listener.openScheme(url);
                    }
                }

                @Override
                public void showLoading() {
                    if (listener != null) {
                        listener.showLoading();
                    }
                }

                @Override
                public void hideLoading() {
                    if (listener != null) {
                        listener.hideLoading();
                    }
                }

                @Override
                public void setLoading(boolean isLoading) {
                    if (listener != null) {
                        listener.setLoading(isLoading);
                    }
                }

                @Override
                public void sendRequest(Callback callback, String url, String method, String token,
                    String track, String extParams, int reLoadNum) {
                    if (listener != null) {
                        listener.sendRequest(callback, url, method, token, track, extParams,
                            reLoadNum);
                    }
                }

                @Override
                public void onPageLoaded(WebView view, String url) {
                    if (listener != null) {
                        listener.onPageLoaded(view, url);
                    }
                }

                @Override
                public void onBack() {
                    if (listener != null) {
                        listener.onBack();
                    }
                }

                @Override
                public void onClose() {
                    if (listener != null) {
                        listener.onClose();
                    }
                }

                @Override
                public void onReload() {
                    if (listener != null) {
                        listener.onReload();
                    }
                }

                @Override
                public void reportEvent(int code, long ecode, int s_level, int p_level) {
                    if (listener != null) {
                        listener.reportEvent(code, ecode, s_level, p_level);
                    }
                }

                @Override
                public void setProgress(int p) {
                    if (listener != null) {
                        listener.setProgress(p);
                    }
                }

                @Override
                public void hideMenu() {
                    if (listener != null) {
                        listener.hideMenu();
                    }
                }

                @Override
                public void onCallbackResult(int cmd, String result) {
                    if (listener != null) {
                        listener.onCallbackResult(cmd, result);
                    }
                }

                @Override
                public void showMenu() {
                    if (listener != null) {
                        listener.showMenu();
                    }
                }
            };
            // One device flag both turns off the HTTP cache and, on API 19 and above, enables
            // remote debugging of web contents.
            if (DeviceInfoUtils.isEnabledByFlag(appContext)) {
                webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && DeviceInfoUtils.isEnabledByFlag(appContext)) {
                WebView.setWebContentsDebuggingEnabled(true);
            }
            WebSettings webSettings = webView.getSettings();
            // Appends a "; " separator and an app version tag to the default user agent so pages
            // can identify the app.
            webSettings.setUserAgentString(
                webSettings.getUserAgentString()
                    + new StringBuilder("; ").append("hm.passenger/" + DeviceInfoUtils.getVersionName(appContext))
                    .toString());
            WhiteScreenDetector detector = WhiteScreenDetector.getInstance();
            if (detector.isEnabled()) {
                final long delay = detector.getDelay();
                final long maxDelay = detector.getMaxDelay();
                // Each new frame restarts the detection timer. Say delay is 500 ms and maxDelay
                // 3000 ms: the first frame after finish records the time and posts the check for
                // 500 ms later; frames arriving every 200 ms keep cancelling and reposting it,
                // until one arrives more than 3000 ms after the first, which runs the check at
                // once instead of waiting.
                webView.setPictureListener(new WebView.PictureListener() {
                    @Override public void onNewPicture(WebView webView, Picture picture) {
                        if (webView == null) {
                            return;
                        }
                        RideLog.log("onNewPic() called, pageFinished===" + pageFinished);
                        //每次出发监测任务时，先移除之前的，防止积压执行
                        webView.removeCallbacks(detectTask);
                        //如果pageFinished为true的情况下，才允许进行白屏检测
                        if (!pageFinished) {
                            return;
                        }
                        if (firstDetectTime == 0) {
                            RideLog.log("first begin try detect===");
                            firstDetectTime = System.currentTimeMillis();
                        } else if (System.currentTimeMillis() - firstDetectTime > maxDelay) {
                            //如果超过最大时间，直接执行白屏检测
                            RideLog.log("timeout just detect===");
                            detectTask.run();
                            return;
                        }
                        webView.postDelayed(detectTask, delay);
                    }
                });
            }
            // The safeguard client is the base; the overrides add interception, reporting, state
            // resets and crash recovery, and most defer to super at the end.
            webView.setWebViewClient(new H5SafeguardWebViewClient(webView) {
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                    // Only when debugging is enabled: a class looked up by name through reflection
                    // may claim the request. If it is absent or throws, the stack trace is printed
                    // and loading falls through to the normal handling.
                    if (FastClickUtils.isDebugEnabled(appContext)) {
                        try {
                            Class clazz = Class.forName("com.weltetor.npmkit.NicePerformanceKit");
                            Object instance = clazz.getDeclaredField("Companion").get(null);
                            Method method = instance.getClass()
                                .getMethod("shouldOverrideUrlLoading", WebView.class,
                                    WebResourceRequest.class);
                            boolean intercept =
                                (boolean) method.invoke(instance, view, request);
                            if (intercept) {
                                return true;
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    return super.shouldOverrideUrlLoading(view, request);
                }

                // This older String overload asks urlInterceptor first; returning true stops the
                // WebView from loading the URL.
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    RideLog.log("shouldOverrideUrlLoading() called, url===" + url);
                    if (urlInterceptor.intercept(view, url)) {
                        return true;
                    }
                    return super.shouldOverrideUrlLoading(view, url);
                }

                @Override
                public WebResourceResponse shouldInterceptRequest(final WebView view,
                    WebResourceRequest request) {
                    if (request != null && request.getUrl() != null) {
                        final String url = request.getUrl().toString();
                        if (!TextUtils.isEmpty(url) && url.startsWith("http://")
                            && view != null) {
                            view.post(new Runnable() {
                                @Override
                                public void run() {
                                    reportUrl(url, view);
                                }
                            });
                        }
                    }
                    return super.shouldInterceptRequest(view, request);
                }

                private void reportUrl(String url, WebView view) {
                    DeviceInfoUtils.reportHttpUrlWithOrigin(url, view.getOriginalUrl());
                }

                // Resets all per-page state: scroll title switching, the finish flag and the
                // detection window, so a new page never inherits the previous one's white-screen
                // timing.
                @Override
                public void onPageStarted(WebView view, String url, Bitmap favicon) {
                    super.onPageStarted(view, url, favicon);
                    RideLog.log("pagestarted, url===" + url);
                    originalUrl = view.getOriginalUrl();
                    pageEnterTime = System.currentTimeMillis();
                    RideLog.log("ourlEnterTime set1===");
                    pageStarted = true;
                    scrollThreshold = 0;
                    scrollTitle = null;
                    pageFinished = false;
                    firstDetectTime = 0;
                    // Debug builds only: injects script through WebJsLoader and registers an extra
                    // script with the app's assets through the same reflective class; failures are
                    // only printed.
                    if (FastClickUtils.isDebugEnabled(appContext)) {
                        WebJsLoader.loadJs(view, url);
                        try {
                            Class clazz = Class.forName("com.weltetor.npmkit.NicePerformanceKit");
                            Object instance = clazz.getDeclaredField("Companion").get(null);
                            Method method = instance.getClass()
                                .getMethod("registerContentDokitJsByPost", WebView.class,
                                    AssetManager.class);
                            method.invoke(instance, view, appContext.getAssets());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }

                // A finish can fire for redirects or partial loads, so the progress value decides
                // what counts as finished.
                @Override
                public void onPageFinished(WebView view, String url) {
                    super.onPageFinished(view, url);
                    // If the original URL changed since onPageStarted, for example after a
                    // redirect that did not raise a new start, the page enter time restarts here.
                    if (originalUrl == null || !originalUrl.equals(view.getOriginalUrl())) {
                        originalUrl = view.getOriginalUrl();
                        pageEnterTime = System.currentTimeMillis();
                        RideLog.log("ourlEnterTime set2===");
                    }
                    if (listener != null && pageStarted) {
                        listener.onReload();
                    }
                    if (listener != null) {
                        listener.onPageLoaded(view, url);
                    }
                    RideLog.log("pagefinished, progress===" + progress + ", url=" + url);
                    // Above 80 marks the page finished and enables detection. At 80 or below after
                    // an earlier finish, the detection window is reopened so the next picture
                    // starts a fresh timer.
                    if (progress > 80) {
                        pageFinished = true;
                    } else if (pageFinished && firstDetectTime != 0) {
                        firstDetectTime = 0;
                    }
                    // Traced only once progress reaches 100 and a loadModel start is still
                    // pending; zeroing pageStartTime stops repeat finish events for the same load.
                    if (progress >= 100 && pageStartTime != 0) {
                        tracePageFinished(view.getOriginalUrl(), url);
                        pageStartTime = 0;
                    }
                    onPageEnd(url);
                }

                private void onPageEnd(String url) {
                }

                // Clearing pageStarted stops later title updates and the onReload forward for this
                // page. The error code is passed to the listener through setProgress.
                @Override
                public void onReceivedError(WebView view, int errorCode, String description,
                    String failingUrl) {
                    super.onReceivedError(view, errorCode, description, failingUrl);
                    Logger.info("HybridLog", "onReceivedError error is" + errorCode);
                    pageStarted = false;
                    if (listener != null) {
                        listener.setProgress(errorCode);
                    }
                }

                // The SSL decision is delegated to SslCertificateVerifier, which receives the
                // handler.
                @Override
                public void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler,
                    SslError sslError) {
                    SslCertificateVerifier.handleSslError(webView, sslErrorHandler, sslError);
                }

                // On API 26 and above the crashed renderer's view is detached and destroyed, the
                // field is cleared if it held this view, and the screen is closed; returning true
                // tells the system the app handled the loss, so the app process is not killed.
                // Below API 26 super decides.
                @Override
                public boolean onRenderProcessGone(WebView view, RenderProcessGoneDetail detail) {
                    String brand = DeviceInfoUtils.getSafeKeyB();
                    int aLevel = Build.VERSION.SDK_INT;
                    if (aLevel >= Build.VERSION_CODES.O) {
                        Context context = view.getContext();
                        boolean crashSelf = detail != null ? detail.didCrash() : false;
                        RideLog.logError("onRenderProcessGone() called, view===" + view + ", context="
                            + context + ", crashSelf=" + crashSelf + ", brand=" + brand
                            + ", aLevel=" + aLevel);
                        if (view.getParent() instanceof ViewGroup) {
                            ((ViewGroup) view.getParent()).removeView(view);
                            view.destroy();
                            if (WebViewServiceImpl.this.webView == view) {
                                WebViewServiceImpl.this.webView = null;
                            }
                        }
                        if (context instanceof FragmentActivity) {
                            FragmentActivity fragmentActivity = (FragmentActivity) context;
                            boolean feedback = true;
                            // For an activity whose simple class name matches this fixed string,
                            // only the top fragment is popped; if that throws, the whole activity
                            // is finished instead.
                            if ("BlackHorseActivity".equals(
                                fragmentActivity.getClass().getSimpleName())) {
                                try {
                                    fragmentActivity.getSupportFragmentManager().popBackStack();
                                    feedback = false;
                                } catch (Throwable e) {
                                    feedback = true;
                                }
                            }
                            if (feedback) {
                                fragmentActivity.finish();
                            }
                        }
                        return true;
                    }
                    return super.onRenderProcessGone(view, detail);
                }
            });

            // Keeps the progress field current and filters the page titles passed to the listener.
            webView.setWebChromeClient(new FusionWebChromeClient(webView) {
                @Override
                public void onProgressChanged(WebView view, int progress) {
                    super.onProgressChanged(view, progress);
                    WebViewServiceImpl.this.progress = progress;
                }

                @Override
                public void onReceivedTitle(WebView view, String title) {
                    super.onReceivedTitle(view, title);

                    if (!pageStarted) {
                        return;
                    }

                    // Titles that are URLs or appear inside the page URL are dropped, so the bar
                    // does not show an address while the real title is missing.
                    if (!TextUtils.isEmpty(title)
                        && (title.startsWith("http://") || title.startsWith("https://"))) {
                        return;
                    }
                    String url = view.getUrl();
                    if (!TextUtils.isEmpty(url) && url.contains(title)) {
                        return;
                    }
                    if (listener != null) {
                        listener.setTitle(title);
                    }
                }

                // Works from the service's own view URL, not the parameter, and returns false when
                // it is outside the whitelist, which lets WebView cancel the request. Returning
                // true keeps the callback, which must then be answered through loadUri or goBack.
                @Override
                public boolean onShowFileChooser(WebView webView,
                    ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
                    String url = WebViewServiceImpl.this.webView.getUrl();
                    if (!WebViewHelper.isWhitelisted(url)) {
                        Logger.debug("HybridLog", "onShowFileChooser not in the whitelist，url=" + url);
                        return false;
                    }

                    Logger.info("HybridLog", "onShowFileChooser");

                    setFileCallback(filePathCallback);
                    return true;
                }
            });
        }
        listener = webViewListener;
        return webView;
    }


    /**
     * The elapsed time is in seconds as a float: a load started 2350 ms earlier gives 2.35, and
     * the max with 0 keeps a clock step backwards from giving a negative value. web_url is the raw
     * URL from loadModel, and redirect compares the final URL with the original URL.
     */
    private void tracePageFinished(String originUrl, String currentUrl) {
        Map<String, Object> params = new HashMap<>();
        params.put("web_url", this.currentUrl);
        params.put("redirect_url", currentUrl);
        params.put("redirect", !TextUtils.equals(currentUrl, originUrl));
        params.put("time_interval",
            Math.max((System.currentTimeMillis() - pageStartTime) * 1.0f / 1000, 0));
        BizServices.getAnalytics().trackEvent("tech_qj_web_open_end", params);
        RideLog.log("WebViewServiceImpl", "tracePageFinished:"
            + (System.currentTimeMillis() - pageStartTime) * 1.0f / 1000);
    }

    private void tracePageStarted() {
        Map<String, Object> params = new HashMap<>();
        params.put("web_url", currentUrl);
        BizServices.getAnalytics().trackEvent("tech_qj_web_open_begin", params);
        RideLog.log("WebViewServiceImpl", "tracePageStarted:" + currentUrl);
    }

    /**
     * Stores the pending chooser callback and calls onRefresh so the host can open its own picker.
     */
    private void setFileCallback(ValueCallback<Uri[]> filePathCallback) {
        fileCallback = filePathCallback;
        if (listener != null) {
            listener.onRefresh();
        }
    }

    /**
     * Answers any pending chooser with null, which tells WebView the selection was cancelled, and
     * clears it so it cannot be answered twice.
     */
    @Override
    public void goBack() {
        if (fileCallbackUri != null) {
            fileCallbackUri.onReceiveValue(null);
            fileCallbackUri = null;
        }
        if (fileCallback != null) {
            fileCallback.onReceiveValue(null);
            fileCallback = null;
        }
    }

    /**
     * Delivers the chosen URI to whichever chooser callback is pending, preferring the single-Uri
     * form, wrapping it in a one-element array otherwise, then clears it. With nothing pending the
     * URI is dropped.
     */
    @Override
    public void loadUri(Uri uri) {
        if (fileCallbackUri != null) {
            fileCallbackUri.onReceiveValue(uri);
            fileCallbackUri = null;
        } else if (fileCallback != null) {
            fileCallback.onReceiveValue(new Uri[]{uri});
            fileCallback = null;
        }
    }

    /**
     * Besides answering the query, navigates back when history allows and first resets the scroll
     * title so the previous page does not keep it.
     */
    @Override
    public boolean canGoBack() {
        if (webView != null && webView.canGoBack()) {
            destroyWebView();
            webView.goBack();
            return true;
        }
        return false;
    }

    /**
     * Must come before createWebView, because the view is built with this activity as its context.
     */
    @Override
    public void attachActivity(Activity activity) {
        this.activity = activity;
        WebViewHelper.init(activity);
    }

    /**
     * Null models and empty URLs are ignored, as is any call before createWebView. currentUrl
     * keeps the raw URL for analytics while the loaded URL gets common parameters, except on one
     * fixed host, and is upgraded from http to https.
     */
    @Override
    public void loadModel(WebViewModel model) {
        if (model == null) {
            return;
        }
        if (TextUtils.isEmpty(model.url)) {
            return;
        }
        if (webView != null) {
            String url = model.url;
            this.currentUrl = url;
            PageSourceTracker.parseUrlParams(model.url);
            if (!"netpay.cmbchina.com".equals(Uri.parse(currentUrl).getHost())) {
                url = appendCommonParams(model.url);
            }
            if (!TextUtils.isEmpty(url) && url.startsWith("http://")) {
                url = DeviceInfoUtils.toHttpsUrl(url);
            }
            Logger.info("morning", "url is =" + url);
            pageStartTime = System.currentTimeMillis();
            tracePageStarted();
            webView.loadUrl(url);
        }
    }

    /**
     * Adds channel only when the URL has no channel= yet and the login token only for trusted URLs
     * without token=. For example, a trusted URL with no query and no mode value gains channel and
     * token plus the public page-source parameters. With no parameters collected the original
     * string is returned unchanged.
     */
    private String appendCommonParams(String url) {
        if (TextUtils.isEmpty(url)) {
            return url;
        }
        Map<String, String> params = new HashMap();
        if (!url.contains("channel=")) {
            params.put("channel", "hmapp");
        }
        if (!url.contains("token=") && FusionEnv.getInstance().isTrustedUrl(appContext, url)) {
            params.put("token", BizServices.getShare().getToken());
        }
        String osim = BizServices.getConfig().getMode("ofo");
        String osimValue = BizServices.getConfig().getModeValue("ofo");
        if (TextUtils.equals(osim, "OSim") && !TextUtils.isEmpty(osimValue)) {
            params.put("osim", osimValue);
        }
        params.putAll(PageSourceTracker.getPublicParams(true, url));
        if (params.isEmpty()) {
            return url;
        }
        return UrlParamUtil.appendParams(url, params);
    }

    /**
     * Reads the live URL from the view, so after redirects it can differ from the currentUrl field
     * used in analytics.
     */
    @Override
    public String getCurrentUrl() {
        if (webView != null) {
            return webView.getUrl();
        }
        return null;
    }

    @Override
    public void reload() {
        if (webView != null) {
            webView.reload();
        }
    }

    /**
     * Clears the WebView cache, disk files included.
     */
    @Override
    public void setRefreshable(boolean refreshable) {
        if (webView != null) {
            webView.clearCache(true);
        }
    }

    /**
     * Needs createWebView to have run first, since the view is used without a null check. It calls
     * navBtnClick on the page's BlackHorseBridge object with an empty argument.
     */
    @Override
    public void clearHistory() {
        Logger.info("HybridLog", "onRightTitleClick");
        webView.getJavascriptBridge()
            .invokeJSMethod("BlackHorseBridge", "navBtnClick", new Object());
    }

    @Override
    public void onRightButtonClick() {
        // clearHistory above is what sends navBtnClick to the page.
        clearHistory();
    }

    /**
     * Stores the offset and title used by ScrollTitleWebView; a positive length turns on title
     * switching while scrolling.
     */
    @Override
    public void showError(int length, String title) {
        this.scrollThreshold = length;
        this.scrollTitle = title;
    }

    /**
     * Does nothing when switching is off; otherwise clears the title once and turns switching off.
     * The listener must be set whenever switching is on, since it is not null-checked.
     */
    @Override
    public void destroyWebView() {
        if (scrollThreshold == 0) {
            return;
        }

        listener.setTitle(null);
        scrollThreshold = 0;
        scrollTitle = null;
    }

    /**
     * Drops the activity reference and destroys the view; the field keeps pointing at the
     * destroyed view.
     */
    @Override
    public void hideLoading() {
        activity = null;
        if (webView != null) {
            webView.destroy();
        }
    }

    @Override
    public void detachActivity(Activity activityBase) {
        this.activity = activityBase;
    }

    /**
     * Switches the toolbar title with scroll position, using the threshold and title set by
     * showError: for example, with a threshold of 300 a scroll to t=120 clears the title and a
     * scroll to t=450 shows the stored one. Its setTitle is the listener-forwarding override from
     * createWebView.
     */
    abstract class ScrollTitleWebView extends FusionWebView implements WebViewListener {

        public ScrollTitleWebView(Context context) {
            super(context);
        }

        @Override
        protected void onScrollChanged(int l, int t, int oldl, int oldt) {
            super.onScrollChanged(l, t, oldl, oldt);
            Logger.info("HybridLog",
                "mScrollLength is =" + scrollThreshold + "current length is =" + t);
            if (scrollThreshold > 0) {
                if (t < scrollThreshold) {
                    setTitle(null);
                } else {
                    setTitle(scrollTitle);
                }
            }
        }
    }
}
