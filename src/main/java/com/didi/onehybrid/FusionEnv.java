package com.didi.onehybrid;

import android.app.Application;
import android.content.Context;

import com.didi.onehybrid.jsbridge.BridgeModuleController;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The older entry of the web container, kept for its callers: it hands on to {@link FusionEngine}
 * and the module table, and holds the pages that the app registers for urls.
 */
public final class FusionEnv {

    private static final FusionEnv sInstance = new FusionEnv();
    private static final Map<String, Class<?>> sPages = new ConcurrentHashMap<>();
    private UrlInterceptor urlInterceptor;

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

    public UrlInterceptor getUrlInterceptor() {
        return urlInterceptor;
    }

    public void setUrlInterceptor(UrlInterceptor urlInterceptor) {
        this.urlInterceptor = urlInterceptor;
    }

    /**
     * A url that the app's interceptor allows, or else that its business agent trusts.
     */
    public boolean isTrustedUrl(Context context, String url) {
        if (url == null) {
            return false;
        }
        if (urlInterceptor != null && urlInterceptor.isEnabled()) {
            return urlInterceptor.isUrlAllowed(context, url);
        }
        return FusionEngine.getBusinessAgent().isWhiteUrl(context, url);
    }
}
