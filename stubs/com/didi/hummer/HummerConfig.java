// Replacement for Hummer's configuration (its package came without files): what one namespace of
// script pages uses, its logger, tracer, exception hook and adapters. Hummer.init hands it on.
package com.didi.hummer;

import com.didi.hummer.adapter.http.IHttpAdapter;
import com.didi.hummer.adapter.imageloader.IImageLoaderAdapter;
import com.didi.hummer.adapter.location.ILocationAdapter;
import com.didi.hummer.adapter.navigator.INavigatorAdapter;
import com.didi.hummer.adapter.storage.IStorageAdapter;
import com.didi.hummer.adapter.tracker.ITrackerAdapter;
import com.didi.hummer.adapter.websocket.IWebSocketAdapter;
import com.didi.hummer.core.common.logger.JSLogger;
import com.didi.hummer.core.common.tracer.EventTracer;
import com.didi.hummer.core.exception.ExceptionCallback;

import java.util.LinkedHashMap;
import java.util.Map;

public class HummerConfig {

    /**
     * The namespace of a config that names none; HMAdapterMgr looks adapters up under it.
     */
    public static final String DEFAULT_NAMESPACE = "_HummerSDK_";

    private String namespace = DEFAULT_NAMESPACE;
    private JSLogger.Logger jsLogger;
    private int logLevel;
    private EventTracer.Trace eventTracer;
    private ExceptionCallback exceptionCallback;
    private ITrackerAdapter trackerAdapter;
    private final Map<String, IHttpAdapter> httpAdapterMap = new LinkedHashMap<>();
    private final Map<String, IWebSocketAdapter> webSocketAdapterMap = new LinkedHashMap<>();
    private final Map<String, IImageLoaderAdapter> imageLoaderAdapterMap = new LinkedHashMap<>();
    private final Map<String, IStorageAdapter> storageAdapterMap = new LinkedHashMap<>();
    private final Map<String, ILocationAdapter> locationAdapterMap = new LinkedHashMap<>();
    private final Map<String, INavigatorAdapter> navigatorAdapterMap = new LinkedHashMap<>();
    private final Map<String, ITrackerAdapter> trackerAdapterMap = new LinkedHashMap<>();

    protected HummerConfig() {
    }

    public String getNamespace() {
        return namespace;
    }

    public JSLogger.Logger getJsLogger() {
        return jsLogger;
    }

    /**
     * The lowest priority (JSLogger.Logger's scale) that the logger is given.
     */
    public int getLogLevel() {
        return logLevel;
    }

    public EventTracer.Trace getEventTracer() {
        return eventTracer;
    }

    public ExceptionCallback getExceptionCallback() {
        return exceptionCallback;
    }

    public ITrackerAdapter getTrackerAdapter() {
        return trackerAdapter;
    }

    public Map<String, IHttpAdapter> getHttpAdapterMap() {
        return httpAdapterMap;
    }

    public Map<String, IWebSocketAdapter> getWebSocketAdapterMap() {
        return webSocketAdapterMap;
    }

    public Map<String, IImageLoaderAdapter> getImageLoaderAdapterMap() {
        return imageLoaderAdapterMap;
    }

    public Map<String, IStorageAdapter> getStorageAdapterMap() {
        return storageAdapterMap;
    }

    public Map<String, ILocationAdapter> getLocationAdapterMap() {
        return locationAdapterMap;
    }

    public Map<String, INavigatorAdapter> getNavigatorAdapterMap() {
        return navigatorAdapterMap;
    }

    public Map<String, ITrackerAdapter> getTrackerAdapterMap() {
        return trackerAdapterMap;
    }

    /**
     * Takes in the adapters of another config, each under its namespace; a later one of the same
     * namespace replaces the earlier.
     */
    void addAdapters(HummerConfig other) {
        httpAdapterMap.putAll(other.httpAdapterMap);
        webSocketAdapterMap.putAll(other.webSocketAdapterMap);
        imageLoaderAdapterMap.putAll(other.imageLoaderAdapterMap);
        storageAdapterMap.putAll(other.storageAdapterMap);
        locationAdapterMap.putAll(other.locationAdapterMap);
        navigatorAdapterMap.putAll(other.navigatorAdapterMap);
        trackerAdapterMap.putAll(other.trackerAdapterMap);
    }

    /**
     * This stub's builder fills only the navigator and tracker maps, unlike Hummer's builder,
     * which also takes image loader, storage and other adapters through setters of their own; here
     * the other adapter maps stay empty unless a caller fills them through the live maps their
     * getters return.
     */
    public static class Builder {

        private final HummerConfig config = new HummerConfig();
        private INavigatorAdapter navigatorAdapter;

        public Builder setNamespace(String namespace) {
            config.namespace = namespace;
            return this;
        }

        public Builder setJSLogger(JSLogger.Logger logger) {
            config.jsLogger = logger;
            return this;
        }

        public Builder setJsLogger(com.didi.hummer.f.b.a logger) {
            return setJSLogger(logger);
        }

        /**
         * A tracer that is also a tracker adapter serves as both.
         */
        public Builder setEventTracer(EventTracer.Trace tracer) {
            config.eventTracer = tracer;
            if (tracer instanceof ITrackerAdapter && config.trackerAdapter == null) {
                config.trackerAdapter = (ITrackerAdapter) tracer;
            }
            return this;
        }

        public Builder setTrackerAdapter(ITrackerAdapter trackerAdapter) {
            config.trackerAdapter = trackerAdapter;
            return this;
        }

        public Builder setExceptionCallback(ExceptionCallback callback) {
            config.exceptionCallback = callback;
            return this;
        }

        public Builder setNavigatorAdapter(INavigatorAdapter adapter) {
            navigatorAdapter = adapter;
            return this;
        }

        /**
         * The lowest Android log priority (android.util.Log.VERBOSE to ERROR) that reaches the
         * logger.
         */
        public Builder a(int androidLogLevel) {
            // android.util.Log's VERBOSE..ERROR are 2..6, JSLogger.Logger's 1..5
            config.logLevel = androidLogLevel - 1;
            return this;
        }

        public HummerConfig build() {
            String ns = config.namespace;
            if (navigatorAdapter != null) {
                config.navigatorAdapterMap.put(ns, navigatorAdapter);
            }
            if (config.trackerAdapter != null) {
                config.trackerAdapterMap.put(ns, config.trackerAdapter);
            }
            return config;
        }

        public HummerConfig builder() {
            return build();
        }
    }
}
