package com.didi.onehybrid;

import android.app.Application;
import android.content.Context;
import android.webkit.WebSettings;

import com.didi.onehybrid.jsbridge.BridgeModuleController;
import com.didi.onehybrid.util.memory.MemorySizeCalculator;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The older entry of the web container, kept for its callers: it hands on to {@link FusionEngine}
 * and the module table, and holds the pages that the app registers for urls.
 */
public final class FusionEnv {

    private static final FusionEnv sInstance = new FusionEnv();
    private static final Map<String, Class<?>> sPages = new ConcurrentHashMap<>();
    /**
     * Sizes the in-memory resource cache; {@link FusionEngine#init} gives it the app context.
     */
    public static MemorySizeCalculator memorySizeCalculator = new MemorySizeCalculator(null);
    /**
     * Until the app sets one, no url is handled by the container itself.
     */
    private UrlInterceptor urlInterceptor = new UrlInterceptor() {
        @Override
        public boolean isUrlAllowed(Context context, String url) {
            return FusionEngine.getBusinessAgent().isWhiteUrl(context, url);
        }

        @Override
        public List<String> getWhitelist() {
            return new ArrayList<>(FusionEngine.getWhiteHost());
        }

        @Override
        public boolean isEnabled() {
            return false;
        }
    };
    private InvokeListener invokeListener = new InvokeListener() {
    };
    private final DefaultSetting defaultSetting = new DefaultSetting();

    private FusionEnv() {
    }

    public static FusionEnv getInstance() {
        return sInstance;
    }

    public static void init(Context context) {
        FusionEngine.init(context);
    }

    public static void init(Application app, FusionSettingEngine settingEngine) {
        FusionEngine.init(app, settingEngine);
    }

    public static void registerModule(String moduleName, Class<?> moduleClass) {
        BridgeModuleController.export(moduleName, moduleClass);
    }

    /**
     * The page class that opens the given url.
     */
    public static void register(String url, Class<?> pageClass) {
        if (url != null && pageClass != null) {
            sPages.put(url, pageClass);
        }
    }

    public InvokeListener getInvokeListener() {
        return invokeListener;
    }

    public void setInvokeListener(InvokeListener invokeListener) {
        if (invokeListener != null) {
            this.invokeListener = invokeListener;
        }
    }

    public DefaultSetting getDefaultSetting() {
        return defaultSetting;
    }

    public UrlInterceptor getUrlInterceptor() {
        return urlInterceptor;
    }

    public void setUrlInterceptor(UrlInterceptor urlInterceptor) {
        if (urlInterceptor != null) {
            this.urlInterceptor = urlInterceptor;
        }
    }

    /**
     * A url that the app's interceptor allows, or else that its business agent trusts.
     */
    public boolean isTrustedUrl(Context context, String url) {
        if (url == null) {
            return false;
        }
        if (urlInterceptor.isEnabled()) {
            return urlInterceptor.isUrlAllowed(context, url);
        }
        return FusionEngine.getBusinessAgent().isWhiteUrl(context, url);
    }

    /**
     * The web view settings that hold when the app sets none.
     */
    public static final class DefaultSetting {

        /**
         * The system web view's own user agent.
         */
        public String getUserAgent() {
            Context context = FusionEngine.getAppContext();
            return context == null ? System.getProperty("http.agent", "") : WebSettings.getDefaultUserAgent(context);
        }
    }
}
