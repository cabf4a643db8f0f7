/*
 * Builds a system WebView that carries its own page bridge and runtime record, and serves both as
 * the host page bridge modules take and as the engine-independent web view. The constructor makes
 * the bridge, sets defaults, then installs FusionWebViewClient and FusionWebChromeClient, which
 * read that bridge and record. Engine-independent clients set later are wrapped in those same
 * classes, so bridge urls and prompts are handled before an outside client sees them. Module
 * instances and extra data live in per-view maps that recycle empties before destroying the view.
 */
package com.didi.onehybrid.container;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Bitmap;
import android.graphics.Picture;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ValueCallback;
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
public class FusionWebView extends WebView implements FusionContainer, ErrorViewHandler, IWebView {

    /**
     * Shared with the bridge and both clients, which record page starts, rejected bridge urls and
     * bridge calls into it.
     */
    private final FusionRuntimeInfo fusionRuntimeInfo = new FusionRuntimeInfo();
    /**
     * One cached instance per module class, filled by getExportModuleInstance and emptied by
     * recycle.
     */
    private final Map<Class<?>, Object> exportModules = new HashMap<>();
    /**
     * Caller-owned key-value store; a HashMap, so null keys and values are kept, and recycle
     * clears it.
     */
    private final Map<String, Object> extraData = new HashMap<>();
    private final WebViewJavascriptBridge javascriptBridge;
    /**
     * Made on the first showLoadProgress call and reused afterwards.
     */
    private ProgressBar progressBar;
    private UpdateUIHandler updateUIHandler;
    /**
     * Null until setBridgeInvoker is called; getBridgeInvoker then falls back to the web view's
     * own bridge.
     */
    private IBridgeInvoker bridgeInvoker;

    public FusionWebView(Context context) {
        this(context, null);
    }

    public FusionWebView(Context context, AttributeSet attrs) {
        // Passing the platform webViewStyle gives a view built from layout the same default style
        // as a plain WebView.
        this(context, attrs, android.R.attr.webViewStyle);
    }

    public FusionWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Must be set before the chrome client is made, because FusionWebChromeClient's
        // constructor reads getJavascriptBridge for its adapter and would otherwise get null.
        javascriptBridge = new WebViewJavascriptBridge(this, fusionRuntimeInfo);
        WebSettings settings = getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        // File access starts off; callers can turn it on through getWebSettings.
        settings.setAllowFileAccess(false);
        settings.setDefaultTextEncodingName("UTF-8");
        // These go to WebView's own setters with Android client types, not to the IWebView
        // overloads that wrap an engine client.
        setWebViewClient(new FusionWebViewClient(this));
        setWebChromeClient(new FusionWebChromeClient(this));
    }

    public WebViewJavascriptBridge getJavascriptBridge() {
        return javascriptBridge;
    }

    public FusionRuntimeInfo getFusionRuntimeInfo() {
        return fusionRuntimeInfo;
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
        // Walks down wrapped contexts until it reaches an activity. A theme wrapper around an
        // activity finds it one step down, while the application context ends the walk at a
        // non-wrapper base and gives null.
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    @Override
    public UpdateUIHandler getUpdateUIHandler() {
        return updateUIHandler;
    }

    @Override
    public void setUpdateUIHandler(UpdateUIHandler updateUIHandler) {
        this.updateUIHandler = updateUIHandler;
    }

    /**
     * The module instance of this web view for an exported class, made on first use through its
     * constructor that takes a HybridContainer, a HybridableContainer or an ErrorViewHandler.
     */
    @Override
    public Object getExportModuleInstance(Class clazz) {
        Object instance = exportModules.get(clazz);
        // Returns a cached instance at once; a null class returns null and is never cached.
        if (instance != null || clazz == null) {
            return instance;
        }
        // Tried in this order and the first public match wins, so a class with several of these
        // constructors gets the HybridContainer one.
        Class<?>[] candidates = {HybridContainer.class, HybridableContainer.class, ErrorViewHandler.class};
        for (Class<?> candidate : candidates) {
            try {
                Constructor<?> constructor = clazz.getConstructor(candidate);
                // The web view itself is the argument, since it implements all three candidate
                // types.
                instance = constructor.newInstance(this);
                break;
            } catch (NoSuchMethodException e) {
                // try the next constructor form
            } catch (Exception e) {
                e.printStackTrace();
                // Any other failure, such as a throwing constructor, returns null and caches
                // nothing, so the next call tries again.
                return null;
            }
        }
        // When no candidate constructor exists, the instance stays null, nothing is cached and
        // null is returned.
        if (instance != null) {
            exportModules.put(clazz, instance);
        }
        return instance;
    }

    @Override
    public void evaluateJavascript(String script, IValueCallback<String> resultCallback) {
        // Adapts the engine-independent callback to Android's ValueCallback; a null callback stays
        // null, so the script runs with no result delivered.
        evaluateJavascript(script, resultCallback == null ? null : (ValueCallback<String>) resultCallback::onReceiveValue);
    }

    @Override
    public void setWebContentsDebugEnabled(boolean enabled) {
        // This is WebView's static switch, so it applies to every WebView in the process, not just
        // this one.
        WebView.setWebContentsDebuggingEnabled(enabled);
    }

    @Override
    public IWebBackForwardList copyBackForwardLists() {
        // Wraps the snapshot that copyBackForwardList takes at this moment.
        return new DefaultWebBackForwardList(copyBackForwardList());
    }

    @Override
    public void onDestroy() {
        destroy();
    }

    @Override
    public String getType() {
        return "System";
    }

    @Override
    public void setWebViewClient(IWebViewClient client) {
        // Wrapping keeps bridge-url handling ahead of the given client, which is reached only for
        // other urls.
        setWebViewClient(new FusionWebViewClient(this, client));
    }

    @Override
    public void setWebChromeClient(IWebChromeClient chromeClient) {
        // Wrapping keeps bridge-script loading and prompt handling; each call builds a new chrome
        // client with a fresh bridge adapter.
        setWebChromeClient(new FusionWebChromeClient(this, chromeClient));
    }

    /**
     * Drops the module instances and extra data, then destroys the web view.
     */
    @Override
    public void recycle() {
        // Maps are cleared before destroy, so cached modules and extra data stop being referenced
        // from this view.
        exportModules.clear();
        extraData.clear();
        destroy();
    }

    @Override
    public IWebSettings getWebSettings() {
        // A new wrapper each call, over the same WebSettings, so changes made through it apply to
        // this view.
        return new SystemWebSettings(getSettings());
    }

    @Override
    public void setBridgeInvoker(IBridgeInvoker bridgeInvoker) {
        this.bridgeInvoker = bridgeInvoker;
    }

    /**
     * The invoker that was set, else this web view's own bridge.
     */
    @Override
    public IBridgeInvoker getBridgeInvoker() {
        return bridgeInvoker != null ? bridgeInvoker : javascriptBridge;
    }

    @Override
    public void setExtraData(String key, Object value) {
        // A second put with the same key replaces the earlier value.
        extraData.put(key, value);
    }

    @Override
    public Object getExtraData(String key) {
        return extraData.get(key);
    }

    @Override
    public void setDownloadListener(IWebView.DownloadListener listener) {
        // Adapts the listener by method reference; null clears the download listener.
        setDownloadListener(listener == null ? null : (android.webkit.DownloadListener) listener::onDownloadStart);
    }

    public void showLoadProgress(int progress) {
        if (progressBar == null) {
            // A horizontal bar with a maximum of 100 matches the 0 to 100 progress that the chrome
            // client passes in.
            progressBar = new ProgressBar(getContext(), null, android.R.attr.progressBarStyleHorizontal);
            progressBar.setMax(100);
            // A 3 dp height converted to pixels and truncated: density 2.0 gives 6 px, density
            // 2.75 gives 8.25, which becomes 8.
            addView(progressBar, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    (int) (3 * getResources().getDisplayMetrics().density)));
        }
        progressBar.setVisibility(View.VISIBLE);
        progressBar.setProgress(progress);
    }

    public void hiddenLoadProgress() {
        if (progressBar != null) {
            // GONE hides the bar but keeps it for the next page load.
            progressBar.setVisibility(View.GONE);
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
            // Maps by constant name, so HIGH becomes WebSettings.RenderPriority.HIGH; a null
            // priority throws NullPointerException.
            settings.setRenderPriority(WebSettings.RenderPriority.valueOf(priority.name()));
        }

        @Override
        public void setMixedContentMode(int mode) {
            // Takes WebSettings' MIXED_CONTENT constants unchanged.
            settings.setMixedContentMode(mode);
        }

        @Override
        public String getUserAgentString() {
            return settings.getUserAgentString();
        }

        @Override
        public void setUserAgentString(String ua) {
            settings.setUserAgentString(ua);
        }
    }
}
