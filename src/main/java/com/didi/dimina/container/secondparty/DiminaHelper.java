package com.didi.dimina.container.secondparty;

import android.app.Application;

import com.didi.dimina.container.AppContextHolder;
import com.didi.dimina.container.Dimina;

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
