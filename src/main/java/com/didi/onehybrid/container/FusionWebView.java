package com.didi.onehybrid.container;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Bitmap;
import android.graphics.Picture;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.didi.onehybrid.api.core.ErrorViewHandler;
import com.didi.onehybrid.api.core.IWebChromeClient;
import com.didi.onehybrid.api.core.IWebSettings;
import com.didi.onehybrid.api.core.IWebView;
import com.didi.onehybrid.api.core.IWebViewClient;
import com.didi.onehybrid.api.wrapper.IValueCallback;
import com.didi.onehybrid.api.wrapper.IWebBackForwardList;
import com.didi.onehybrid.business.defaultimpl.DefaultWebBackForwardList;
import com.didi.onehybrid.devmode.FusionRuntimeInfo;
import com.didi.onehybrid.jsbridge.IBridgeInvoker;
import com.didi.onehybrid.jsbridge.WebViewJavascriptBridge;

import java.lang.reflect.Constructor;
import java.util.HashMap;
import java.util.Map;

/**
 * The app's web view: Android's WebView with the page bridge. Page script reaches the exported
 * modules through {@code fusion://} urls and the prompt (see {@link FusionWebViewClient} and
 * {@link FusionWebChromeClient}); each module class gets one instance per web view.
 */
public class FusionWebView extends WebView implements HybridContainer, ErrorViewHandler {

    private final FusionRuntimeInfo fusionRuntimeInfo = new FusionRuntimeInfo();
    private final Map<Class<?>, Object> exportModules = new HashMap<>();
    private final Map<String, Object> extraData = new HashMap<>();
    private final WebViewApi webViewApi = new WebViewApi();
    private final WebViewJavascriptBridge javascriptBridge;
    private ProgressBar progressBar;
    private UpdateUIHandler updateUIHandler;

    public FusionWebView(Context context) {
        this(context, null);
    }

    public FusionWebView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.webViewStyle);
    }

    public FusionWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        javascriptBridge = new WebViewJavascriptBridge(webViewApi, fusionRuntimeInfo);
        WebSettings settings = getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setAllowFileAccess(false);
        settings.setDefaultTextEncodingName("UTF-8");
        setWebViewClient(new FusionWebViewClient(this));
        setWebChromeClient(new FusionWebChromeClient(this));
    }

    public WebViewJavascriptBridge getJavascriptBridge() {
        return javascriptBridge;
    }

    public FusionRuntimeInfo getFusionRuntimeInfo() {
        return fusionRuntimeInfo;
    }

    IWebView webViewApi() {
        return webViewApi;
    }

    @Override
    public FusionWebView getWebView() {
        return this;
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public Activity getActivity() {
        Context context = getContext();
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    public UpdateUIHandler getUpdateUIHandler() {
        return updateUIHandler;
    }

    public void setUpdateUIHandler(UpdateUIHandler updateUIHandler) {
        this.updateUIHandler = updateUIHandler;
    }

    /**
     * The module instance of this web view for an exported class, made on first use through its
     * constructor that takes a HybridContainer, a HybridableContainer or an ErrorViewHandler.
     */
    public Object getExportModuleInstance(Class clazz) {
        Object instance = exportModules.get(clazz);
        if (instance != null || clazz == null) {
            return instance;
        }
        Object[][] candidates = {{HybridContainer.class, this}, {HybridableContainer.class, webViewApi},
                {ErrorViewHandler.class, this}};
        for (Object[] candidate : candidates) {
            try {
                Constructor<?> constructor = clazz.getConstructor((Class<?>) candidate[0]);
                instance = constructor.newInstance(candidate[1]);
                break;
            } catch (NoSuchMethodException e) {
                // try the next constructor form
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }
        if (instance != null) {
            exportModules.put(clazz, instance);
        }
        return instance;
    }

    public void showLoadProgress(int progress) {
        if (progressBar == null) {
            progressBar = new ProgressBar(getContext(), null, android.R.attr.progressBarStyleHorizontal);
            progressBar.setMax(100);
            addView(progressBar, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    (int) (3 * getResources().getDisplayMetrics().density)));
        }
        progressBar.setVisibility(View.VISIBLE);
        progressBar.setProgress(progress);
    }

    public void hiddenLoadProgress() {
        if (progressBar != null) {
            progressBar.setVisibility(View.GONE);
        }
    }

    /**
     * This web view as the engine-independent {@link IWebView} that the bridge talks to.
     */
    private final class WebViewApi implements IWebView, HybridableContainer {

        private IBridgeInvoker bridgeInvoker;

        @Override
        public void addJavascriptInterface(Object obj, String interfaceName) {
            FusionWebView.this.addJavascriptInterface(obj, interfaceName);
        }

        @Override
        public int getContentHeight() {
            return FusionWebView.this.getContentHeight();
        }

        @Override
        public void loadUrl(String url) {
            FusionWebView.this.loadUrl(url);
        }

        @Override
        public void evaluateJavascript(String script, IValueCallback<String> resultCallback) {
            FusionWebView.this.evaluateJavascript(script, resultCallback == null ? null : resultCallback::onReceiveValue);
        }

        @Override
        public void goBack() {
            FusionWebView.this.goBack();
        }

        @Override
        public void clearCache(boolean includeDiskFiles) {
            FusionWebView.this.clearCache(includeDiskFiles);
        }

        @Override
        public void setWebContentsDebugEnabled(boolean enabled) {
            WebView.setWebContentsDebuggingEnabled(enabled);
        }

        @Override
        public boolean canGoBackOrForward(int steps) {
            return FusionWebView.this.canGoBackOrForward(steps);
        }

        @Override
        public void onResume() {
            FusionWebView.this.onResume();
        }

        @Override
        public float getScale() {
            return FusionWebView.this.getScale();
        }

        @Override
        public void goForward() {
            FusionWebView.this.goForward();
        }

        @Override
        public IWebBackForwardList copyBackForwardLists() {
            return new DefaultWebBackForwardList(FusionWebView.this.copyBackForwardList());
        }

        @Override
        public String getOriginalUrl() {
            return FusionWebView.this.getOriginalUrl();
        }

        @Override
        public void goBackOrForward(int steps) {
            FusionWebView.this.goBackOrForward(steps);
        }

        @Override
        public int getProgress() {
            return FusionWebView.this.getProgress();
        }

        @Override
        public void removeAllViews() {
            FusionWebView.this.removeAllViews();
        }

        @Override
        public void reload() {
            FusionWebView.this.reload();
        }

        @Override
        public String getTitle() {
            return FusionWebView.this.getTitle();
        }

        @Override
        public void loadDataWithBaseURL(String baseUrl, String data, String mimeType, String encoding, String failUrl) {
            FusionWebView.this.loadDataWithBaseURL(baseUrl, data, mimeType, encoding, failUrl);
        }

        @Override
        public Picture capturePicture() {
            return FusionWebView.this.capturePicture();
        }

        @Override
        public void onPause() {
            FusionWebView.this.onPause();
        }

        @Override
        public void resumeTimers() {
            FusionWebView.this.resumeTimers();
        }

        @Override
        public void clearHistory() {
            FusionWebView.this.clearHistory();
        }

        @Override
        public boolean canGoForward() {
            return FusionWebView.this.canGoForward();
        }

        @Override
        public void onDestroy() {
            FusionWebView.this.destroy();
        }

        @Override
        public void clearView() {
            FusionWebView.this.clearView();
        }

        @Override
        public void removeJavascriptInterface(String name) {
            FusionWebView.this.removeJavascriptInterface(name);
        }

        @Override
        public void stopLoading() {
            FusionWebView.this.stopLoading();
        }

        @Override
        public boolean canGoBack() {
            return FusionWebView.this.canGoBack();
        }

        @Override
        public String getUrl() {
            return FusionWebView.this.getUrl();
        }

        @Override
        public void postUrl(String url, byte[] postData) {
            FusionWebView.this.postUrl(url, postData);
        }

        @Override
        public void pauseTimers() {
            FusionWebView.this.pauseTimers();
        }

        @Override
        public void clearFormData() {
            FusionWebView.this.clearFormData();
        }

        @Override
        public void loadData(String data, String mimeType, String encoding) {
            FusionWebView.this.loadData(data, mimeType, encoding);
        }

        @Override
        public void setRendererPriorityPolicy(int rendererRequestedPriority, boolean waivedWhenNotVisible) {
            FusionWebView.this.setRendererPriorityPolicy(rendererRequestedPriority, waivedWhenNotVisible);
        }

        @Override
        public View getView() {
            return FusionWebView.this;
        }

        @Override
        public String getType() {
            return "System";
        }

        @Override
        public void setWebViewClient(IWebViewClient client) {
            FusionWebView.this.setWebViewClient(new FusionWebViewClient(this, client));
        }

        @Override
        public void setWebChromeClient(IWebChromeClient chromeClient) {
            FusionWebView.this.setWebChromeClient(new FusionWebChromeClient(FusionWebView.this, chromeClient));
        }

        @Override
        public Bitmap getFavicon() {
            return FusionWebView.this.getFavicon();
        }

        @Override
        public void recycle() {
            exportModules.clear();
            extraData.clear();
            FusionWebView.this.destroy();
        }

        @Override
        public boolean pageUp(boolean top) {
            return FusionWebView.this.pageUp(top);
        }

        @Override
        public boolean pageDown(boolean bottom) {
            return FusionWebView.this.pageDown(bottom);
        }

        @Override
        public IWebSettings getWebSettings() {
            return new SystemWebSettings(FusionWebView.this.getSettings());
        }

        @Override
        public Activity getActivity() {
            return FusionWebView.this.getActivity();
        }

        @Override
        public IWebView getWebView() {
            return this;
        }

        @Override
        public void setUpdateUIHandler(UpdateUIHandler handler) {
            FusionWebView.this.setUpdateUIHandler(handler);
        }

        @Override
        public UpdateUIHandler getUpdateUIHandler() {
            return FusionWebView.this.getUpdateUIHandler();
        }

        @Override
        public void setBridgeInvoker(IBridgeInvoker bridgeInvoker) {
            this.bridgeInvoker = bridgeInvoker;
        }

        @Override
        public IBridgeInvoker getBridgeInvoker() {
            return bridgeInvoker != null ? bridgeInvoker : javascriptBridge;
        }

        @Override
        public void setExtraData(String key, Object value) {
            extraData.put(key, value);
        }

        @Override
        public Object getExtraData(String key) {
            return extraData.get(key);
        }

        @Override
        public Object getExportModuleInstance(Class<?> exportClass) {
            return FusionWebView.this.getExportModuleInstance(exportClass);
        }

        @Override
        public void setDownloadListener(IWebView.DownloadListener listener) {
            FusionWebView.this.setDownloadListener(listener == null ? null : listener::onDownloadStart);
        }
    }

    /**
     * Android's WebSettings as {@link IWebSettings}.
     */
    private static final class SystemWebSettings implements IWebSettings {

        private final WebSettings settings;

        SystemWebSettings(WebSettings settings) {
            this.settings = settings;
        }

        /**
         * Android's WebView has had no plugins since API 18, so there is nothing to switch.
         */
        @Override
        public void setPluginState(PluginState state) {
        }

        @Override
        public void setJavaScriptEnabled(boolean enabled) {
            settings.setJavaScriptEnabled(enabled);
        }

        @Override
        public void setAllowFileAccess(boolean allow) {
            settings.setAllowFileAccess(allow);
        }

        @Override
        public void setLoadsImagesAutomatically(boolean flag) {
            settings.setLoadsImagesAutomatically(flag);
        }

        @Override
        public void setUseWideViewPort(boolean use) {
            settings.setUseWideViewPort(use);
        }

        @Override
        public void setBuiltInZoomControls(boolean enabled) {
            settings.setBuiltInZoomControls(enabled);
        }

        @Override
        public void setDefaultTextEncodingName(String encoding) {
            settings.setDefaultTextEncodingName(encoding);
        }

        @Override
        public void setDomStorageEnabled(boolean flag) {
            settings.setDomStorageEnabled(flag);
        }

        @Override
        public void setCacheMode(int mode) {
            settings.setCacheMode(mode);
        }

        @Override
        public void setJavaScriptCanOpenWindowsAutomatically(boolean flag) {
            settings.setJavaScriptCanOpenWindowsAutomatically(flag);
        }

        @Override
        public void setRenderPriority(RenderPriority priority) {
            settings.setRenderPriority(WebSettings.RenderPriority.valueOf(priority.name()));
        }

        @Override
        public void setMixedContentMode(int mode) {
            settings.setMixedContentMode(mode);
        }
    }
}
