/*
 * Declares a web view container that is also a lifecycle observer. createWebView builds the view
 * around a WebViewListener, and content is loaded from either a WebViewModel or a Uri, both of
 * which may be null. The hosting activity is passed in through attachActivity and detachActivity.
 * The interface also exposes history navigation, reload, a payment callback, error and loading
 * display, and destroyWebView.
 */
package com.quavinex.blackhorse.baseservice.webview;

import android.app.Activity;
import android.net.Uri;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.DefaultLifecycleObserver;

import com.didi.bike.services.ServiceInitializer;

/**
 * H5 容器代理类
 */
public interface WebViewService extends ServiceInitializer, DefaultLifecycleObserver {
    WebView createWebView(@NonNull WebViewListener webViewListener);

    void loadModel(@Nullable WebViewModel model);

    void loadUri(@Nullable Uri data);

    void setPaymentCallback(@Nullable com.didi.payment.base.view.webview.callback.PayCallback payCallback);

    void setRefreshable(boolean refreshable);

    String getCurrentUrl();

    void reload();

    void attachActivity(@NonNull Activity activity);

    void detachActivity(@NonNull Activity activity);

    void goBack();

    boolean canGoBack();

    void clearHistory();

    /**
     * The title bar's right button was tapped; the page hears it as its nav button click.
     */
    void onRightButtonClick();

    void destroyWebView();

    void showError(int errorCode, String description);

    void hideLoading();
}
