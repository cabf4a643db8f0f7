package com.didi.dimina.container;

import android.app.Application;

import com.didi.dimina.container.service.ApolloAdapter;
import com.didi.dimina.container.service.DefaultApolloAdapter;
import com.didi.dimina.container.service.DefaultImageLoaderService;
import com.didi.dimina.container.service.DefaultTrackerService;
import com.didi.dimina.container.service.DefaultWsgService;
import com.didi.dimina.container.service.ImageLoaderService;
import com.didi.dimina.container.service.TrackerService;
import com.didi.dimina.container.service.WsgService;

/**
 * Entry point of the mini-program container: holds the configuration the host starts it with and
 * tells callers whether it has been started.
 */
public class Dimina {

    /**
     * Version of this native container, the one the web engine reports in its user agent.
     */
    private static final String SDK_VERSION = "2.25.62";

    private static volatile Config sConfig;

    private Dimina() {
    }

    /**
     * Starts the container with the host's configuration; the application context is kept for
     * the container's modules.
     */
    public static synchronized void init(Config config) {
        if (config == null) {
            return;
        }
        if (config.getApp() != null) {
            AppContextHolder.init(config.getApp());
        }
        sConfig = config;
    }

    public static boolean isInit() {
        return sConfig != null;
    }

    public static boolean isInitialized() {
        return isInit();
    }

    public static Config getConfig() {
        return sConfig;
    }

    public static String getSdkVersion() {
        return SDK_VERSION;
    }

    public static String getVersion() {
        return getSdkVersion();
    }

    /**
     * The host's configuration of the container.
     */
    public static class Config {

        private Application app;

        private boolean debug;

        private final AdapterConfig adapterConfig = new AdapterConfig();

        private final TrackerService tracker = new DefaultTrackerService();

        public Application getApp() {
            return app;
        }

        public Config setApp(Application app) {
            this.app = app;
            return this;
        }

        public boolean isDebug() {
            return debug;
        }

        public Config setDebug(boolean debug) {
            this.debug = debug;
            return this;
        }

        public AdapterConfig getAdapterConfig() {
            return adapterConfig;
        }

        /**
         * Where the container's events go; the app's event tracking.
         */
        public TrackerService getTracker() {
            return tracker;
        }
    }

    /**
     * The services the container asks the host for; each starts as its plain Android default and
     * a host may set its own.
     */
    public static class AdapterConfig {

        private WsgService wsgService = new DefaultWsgService();

        private ImageLoaderService imageLoaderService = new DefaultImageLoaderService();

        private ApolloAdapter apolloAdapter = new DefaultApolloAdapter();

        public WsgService getWsgService() {
            return wsgService;
        }

        public AdapterConfig setWsgService(WsgService wsgService) {
            this.wsgService = wsgService;
            return this;
        }

        public ImageLoaderService getImageLoaderService() {
            return imageLoaderService;
        }

        public AdapterConfig setImageLoaderService(ImageLoaderService imageLoaderService) {
            this.imageLoaderService = imageLoaderService;
            return this;
        }

        public ApolloAdapter getApolloAdapter() {
            return apolloAdapter;
        }

        public AdapterConfig setApolloAdapter(ApolloAdapter apolloAdapter) {
            this.apolloAdapter = apolloAdapter;
            return this;
        }
    }
}
