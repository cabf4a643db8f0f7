/*
 * Keeps one Interceptor per alias for the whole process. On a cache miss it scans the SPI
 * ServiceLoader and caches the first provider whose @ServiceProvider alias equals the requested
 * one. AoeClient passes its client id as the alias, so clients with the same id share one
 * instance.
 */
package com.didi.aoe.core;

import android.content.Context;
import android.text.TextUtils;

import com.didi.sdk.logging.Logger;
import com.didi.sdk.logging.LoggerFactory;
import com.didichuxing.foundation.spi.ServiceLoader;
import com.didichuxing.foundation.spi.annotation.ServiceProvider;

import java.util.HashMap;
import java.util.Map;

public final class InterpreterManager {
    private final Logger mLogger = LoggerFactory.getLogger("InterpreterManager");
    /**
     * Only found interceptors are stored; a miss is not cached, so an alias with no provider is
     * rescanned on every call.
     */
    private final Map<String, Interceptor> mServiceCache = new HashMap<>();

    private static volatile InterpreterManager sInstance;

    private InterpreterManager() {
    }

    public static InterpreterManager getInstance() {
        // Double-checked locking; volatile makes the fully constructed instance visible to other
        // threads.
        if (sInstance == null) {
            synchronized (InterpreterManager.class) {
                if (sInstance == null) {
                    sInstance = new InterpreterManager();
                }
            }
        }
        return sInstance;
    }

    public <T extends Interceptor> T getInterpreter(Context context, String alias){
        // The cache check and the loader scan happen under one lock, so two threads asking for the
        // same alias get the same instance.
        synchronized (this) {
            if (mServiceCache.containsKey(alias)) {
                return (T) mServiceCache.get(alias);
            }

            // The double cast only retypes the loader to the caller's T; nothing checks that the
            // providers are of that type.
            ServiceLoader<T> loader = (ServiceLoader<T>) (ServiceLoader<?>) ServiceLoader.load(Interceptor.class);
            if (loader == null) {
                return null;
            }

            for (T svr : loader) {
                ServiceProvider provider = svr.getClass().getAnnotation(ServiceProvider.class);
                // A provider without the annotation is skipped, and the search goes on with the
                // next one.
                if (provider == null) {
                    mLogger.info("ServiceProvider not found, alias: " + alias);
                    continue;
                }
                String checkAlias = provider.alias();
                // Empty aliases never match. For example, with alias "x" and providers aliased ""
                // and "x", the first is skipped and the second is cached and returned.
                if (!TextUtils.isEmpty(checkAlias) && checkAlias.equals(alias)) {
                    mLogger.info("ServiceProvider created, alias: " + alias);
                    return createLoader(context, alias, svr);
                }
            }
        }

        // Reached when no provider's alias matches.
        return null;
    }

    /** The newer client's name for {@link #getInterpreter}. */
    public Interceptor getInterceptor(Context context, String alias) {
        return getInterpreter(context, alias);
    }

    private <T extends Interceptor> T createLoader(Context context, String alias, T loader) {
        // Called while the lock in getInterpreter is held.
        mServiceCache.put(alias, loader);
        return loader;
    }

    public void clear() {
        // After clearing, the next lookup for each alias loads a fresh instance through
        // ServiceLoader.
        mServiceCache.clear();
    }
}
