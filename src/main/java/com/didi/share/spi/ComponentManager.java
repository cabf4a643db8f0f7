/*
 * Process-wide singleton that resolves a service interface to an implementation through the
 * service loader, caching the first provider found for each class in a concurrent map so later
 * lookups skip loading.
 */
package com.didi.share.spi;

import com.didichuxing.foundation.spi.ServiceLoader;

import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ComponentManager {
    private static ComponentManager INSTANCE = new ComponentManager();
    private Map<Class, Object> cacheMap = new ConcurrentHashMap();

    private ComponentManager() {
    }

    public static ComponentManager getInstance() {
        return INSTANCE;
    }

    public <S> S getComponent(Class<S> clazz) {
        S component = null;
        // If no provider exists, null is returned and nothing is cached, so every such call loads
        // again.
        Object cached = this.cacheMap.get(clazz);
        if (cached != null) {
            component = (S) cached;
        } else {
            ServiceLoader<S> load = ServiceLoader.load(clazz);
            Iterator<S> it = load.iterator();
            if (it.hasNext()) {
                component = it.next();
                this.cacheMap.put(clazz, component);
            }
        }
        return component;
    }

    /**
     * Bypasses the cache and returns a fresh iterator over all providers on each call.
     */
    public <S> Iterator<S> getComponentIterator(Class<S> clazz) {
        return ServiceLoader.load(clazz).iterator();
    }
}
