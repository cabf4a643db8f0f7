/*
 * FrameLayout for one page. load looks up the launcher config by index, inflates the title bar and
 * web view container, binds them, loads the URL, then dispatches create. Each lifecycle method
 * forwards to the PageLifecycleManager listeners and sends show, hide or unload notifications to
 * the web content. The map bridge is restored on start and cleared on stop. After back handling
 * has sent unload, stop skips the hide notification. Page events from PageEventDispatcher make
 * only the targeted page send its load and show notifications again.
 */
package com.didi.bike.beatles.container.page;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.didi.bike.beatles.container.R;
import com.didi.bike.beatles.container.launch.BeatlesLauncher;
import com.didi.bike.beatles.container.launch.LauncherRegistry;
import com.didi.bike.beatles.container.jsbridge.MapSubJSBridge;
import com.didi.bike.beatles.container.ui.title.WebTitleBar;
import com.didi.bike.beatles.container.ui.webview.BeatlesWebView;
import com.didi.bike.beatles.container.ui.webview.BeatlesWebViewContainer;
import com.didi.bike.beatles.container.util.BeatlesLog;
import com.didi.bike.beatles.container.util.PageEventDispatcher;
import com.didi.bike.beatles.container.util.WebViewScripts;

/**
 * 页面总体结构
 */

public class BeatlesPage extends FrameLayout {

    private BeatlesLauncher config;

    private String url;

    private WebTitleBar titleBar;

    private BeatlesWebViewContainer webViewContainer;

    private boolean backPressed = false;
    /**
     * Registered globally in load and removed in destroy; every page gets each event, so the
     * identity check picks out this one.
     */
    private PageEventDispatcher.PageListener pageEventListener = new PageEventDispatcher.PageListener() {
        @Override
        public void onPageEvent(BeatlesLauncher launcher, BeatlesPage page) {
            if (page == BeatlesPage.this) {
                BeatlesWebView webView = webViewContainer.getWebView();
                // Passes the web view's current URL, not the url field.
                WebViewScripts.notifyPageLoad(webView, webViewContainer.getWebView().getUrl());
                WebViewScripts.notifyPageShow(webView);
            }
        }
    };

    private View.OnClickListener backClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            handleBackPressed();
        }
    };

    /**
     * Mirrors title changes from the web container into the title bar.
     */
    private BeatlesWebViewContainer.ChangeTitleListener titleListener = new BeatlesWebViewContainer.ChangeTitleListener() {
        @Override
        public void onTitleChanged(String title) {
            titleBar.setTitle(title);
        }
    };

    public BeatlesPage(Context context) {
        super(context);
    }

    public BeatlesPage(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BeatlesPage(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * 加载页面
     */
    public void load(int pageIndex, String url) {
        BeatlesLog.logInfo("onCreate(" + pageIndex + ", " + url + ")");

        // Paired with removeListener in destroy.
        PageEventDispatcher.addListener(pageEventListener);

        // Must run before initViews, which reads config for binding and load parameters.
        initPageConfig(pageIndex, url);
        initViews();

        // Create is dispatched only after the views are built and the URL load has been requested.
        PageLifecycleManager.getInstance().dispatchCreate(config);
    }

    /**
     * 开始页面
     */
    public void start() {
        BeatlesLog.logInfo("onStart()");
        PageLifecycleManager.getInstance().dispatchStart(config);
        // getBridge may return null when this page has no map bridge, hence the check.
        MapSubJSBridge mapBridge = MapSubJSBridge.getBridge(this);
        if (mapBridge != null) {
            mapBridge.restoreMap();
        }
        WebViewScripts.notifyPageShow(webViewContainer.getWebView());
    }

    /**
     * 开始页面交互
     */
    public void resume() {
        BeatlesLog.logInfo("onResume()");

        PageLifecycleManager.getInstance().dispatchResume(config);
    }

    /**
     * 暂停页面交互
     */
    public void pause() {
        BeatlesLog.logInfo("onPause()");

        PageLifecycleManager.getInstance().dispatchPause(config);
    }

    /**
     * 停止页面
     */
    public void stop() {
        BeatlesLog.logInfo("onStop()");
        PageLifecycleManager.getInstance().dispatchStop(config);
        MapSubJSBridge mapBridge = MapSubJSBridge.getBridge(this);
        if (mapBridge != null) {
            mapBridge.clearMap();
        }
        // When back handling has already sent unload, the hide notification is skipped.
        if (!backPressed) {
            WebViewScripts.notifyPageHide(webViewContainer.getWebView());
        }
    }

    /**
     * 销毁页面
     */
    public void destroy() {
        BeatlesLog.logInfo("onDestroy()");
        PageEventDispatcher.removeListener(pageEventListener);

        PageLifecycleManager.getInstance().dispatchDestroy(config);
        // Null-checked so destroy does not touch a missing container.
        if (webViewContainer != null) {
            webViewContainer.destroy();
        }
    }

    public void handleBackPressed() {
        BeatlesLog.logInfo("onBackPressed()");
        // Set before closing so that a later stop skips the hide notification.
        backPressed = true;
        WebViewScripts.notifyPageUnload(webViewContainer.getWebView());
        // Asks the launcher's host to close the page for this launch id.
        config.getHost().closePage(config.getLaunchId(), 1);
    }

    public String getUrl() {
        return url;
    }

    public WebTitleBar getWebTitleBar() {
        return titleBar;
    }

    public BeatlesWebViewContainer getWebViewContainer() {
        return webViewContainer;
    }

    private void initPageConfig(int pageIndex, String url) {
        // The launcher registered under this page index supplies the host, container and load
        // settings.
        config = LauncherRegistry.get(pageIndex);
        this.url = url;
    }

    private void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.beatles_ride_webview_page,
                this, true);

        titleBar = findViewById(R.id.title_bar);
        titleBar.setOnBackClickListener(backClickListener);
        webViewContainer = findViewById(R.id.webview_container);
        webViewContainer.setChangeTitleListener(titleListener);
        // Binding happens before loadUrl so the container already knows its page and config.
        webViewContainer.bind(this, config, url);

        // With an empty URL the views are built but nothing is loaded.
        if (!TextUtils.isEmpty(url)) {
            webViewContainer.loadUrl(url, config.getContainer().getLoadParams(), config.getContainer().getLoadOptions());
        }
    }

}
