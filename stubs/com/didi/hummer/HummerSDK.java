// Replacement for Hummer's entry point (its package came without files): keeps the config of each
// namespace, hands the adapters to HMAdapterMgr, the loggers and tracers to JSLogger and
// EventTracer, and makes the page contexts. The JS engine behind a context is a host (see the
// README): a context here is ObjectJSContext.
package com.didi.hummer;

import android.app.Application;
import android.content.Context;

import com.didi.hummer.adapter.HMAdapterMgr;
import com.didi.hummer.adapter.navigator.impl.ActivityStackManager;
import com.didi.hummer.core.common.logger.JSLogger;
import com.didi.hummer.core.common.tracer.EventTracer;
import com.didi.hummer.core.engine.ObjectJSContext;
import com.didi.hummer.core.exception.ExceptionCallback;
import com.didi.hummer.render.style.HummerLayout;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class HummerSDK {

    /**
     * The application context, from the first init on.
     */
    public static Context appContext;

    private static final Map<String, HummerConfig> CONFIGS = new LinkedHashMap<>();
    private static final HummerConfig ALL_ADAPTERS = new HummerConfig();

    public static void init(Context context) {
        init(context, new HummerConfig.Builder().build());
    }

    /**
     * Takes in the config of one namespace; a later init of the same namespace replaces it.
     */
    public static synchronized void init(Context context, HummerConfig config) {
        appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        CONFIGS.put(config.getNamespace(), config);
        ALL_ADAPTERS.addAdapters(config);
        HMAdapterMgr.getInstance().setConfig(ALL_ADAPTERS);
        JSLogger.setLogger((com.didi.hummer.f.b.a) HummerSDK::log);
        EventTracer.setTrace(HummerSDK::trace);
        if (appContext instanceof Application) {
            ActivityStackManager.getInstance().register((Application) appContext);
        }
    }

    public static synchronized boolean isInited(String namespace) {
        return CONFIGS.containsKey(namespace);
    }

    /**
     * The config of namespace, else the default namespace's, else null.
     */
    public static synchronized HummerConfig getConfig(String namespace) {
        HummerConfig config = CONFIGS.get(namespace);
        return config != null ? config : CONFIGS.get(HummerConfig.DEFAULT_NAMESPACE);
    }

    /**
     * Hands a script exception of a page of namespace to that namespace's exception hook.
     */
    public static void onException(String namespace, Exception e) {
        HummerConfig config = getConfig(namespace);
        ExceptionCallback callback = config == null ? null : config.getExceptionCallback();
        if (callback != null) {
            callback.onException(e);
        }
        EventTracer.traceException(namespace, e);
    }

    /**
     * A new page context of namespace in the layout's context.
     */
    public static com.didi.hummer.context.HummerContext createContext(HummerLayout layout, String namespace) {
        return new com.didi.hummer.context.HummerContext(layout.getContext(), namespace, new ObjectJSContext());
    }

    private static void log(int priority, String message) {
        for (HummerConfig config : configs()) {
            JSLogger.Logger logger = config.getJsLogger();
            if (logger != null && priority >= config.getLogLevel()) {
                logger.log(priority, message);
            }
        }
    }

    private static void trace(String traceName, Map<String, Object> traceMap) {
        for (HummerConfig config : configs()) {
            if (config.getEventTracer() != null) {
                config.getEventTracer().record(traceName, traceMap);
            }
        }
    }

    private static synchronized List<HummerConfig> configs() {
        return new ArrayList<>(CONFIGS.values());
    }
}
