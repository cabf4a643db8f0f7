package com.didi.dimina.container.secondparty;

import android.app.Application;

import com.didi.dimina.container.AppContextHolder;
import com.didi.dimina.container.Dimina;
import com.didi.dimina.container.concurrent.ThreadPoolManager;
import com.didi.dimina.container.util.LogUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * Start of the container for hosts that give it their own app id and a map of partner app ids;
 * the container itself is {@link Dimina}.
 */
public class DiminaHelper {

    private static volatile Config sConfig;

    private DiminaHelper() {
    }

    public static synchronized void init(Config config) {
        sConfig = config;
        Dimina.init(config);
    }

    public static boolean isInitialized() {
        return sConfig != null && Dimina.isInitialized();
    }

    public static AppContextHolder.DiminaConfig getConfig() {
        return sConfig;
    }

    /**
     * Installs the bundle of {@code manager} ahead of the first launch, off the calling thread;
     * a bundle installed already is kept.
     */
    public static void preDownload(final DiminaBundleManager manager) {
        ThreadPoolManager.getPool().execute(() -> {
            if (!manager.isInstalled()) {
                int code = manager.install();
                LogUtil.i("DiminaHelper", "preDownload " + manager.getBundleConfig().getAppId() + ": " + code);
            }
        });
    }

    /**
     * For test builds: installs the bundle of {@code manager} afresh, over any installed one, off
     * the calling thread, and tells {@code callback} (may be null) the result code.
     */
    public static void preDownloadDebug(final DiminaBundleManager manager, final DiminaBundleManager.InstallCallback callback) {
        ThreadPoolManager.getPool().execute(() -> {
            int code = manager.install();
            LogUtil.i("DiminaHelper", "preDownloadDebug " + manager.getBundleConfig().getAppId() + ": " + code);
            if (callback != null) {
                callback.onResult(code);
            }
        });
    }

    public static class Config extends AppContextHolder.DiminaConfig {

        private String appId;

        private Map<String, String> appIdMap = new HashMap<>();

        public Config setApplication(Application application) {
            setApp(application);
            return this;
        }

        public String getAppId() {
            return appId;
        }

        public Config setAppId(String appId) {
            this.appId = appId;
            return this;
        }

        public Map<String, String> getAppIdMap() {
            return appIdMap;
        }

        public Config setAppIdMap(Map<String, String> appIdMap) {
            this.appIdMap = appIdMap != null ? appIdMap : new HashMap<String, String>();
            return this;
        }
    }
}
