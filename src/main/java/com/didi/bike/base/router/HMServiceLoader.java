/*
 * Caches one ServiceLoader per interface name in a concurrent map. It returns either the first
 * provider or the provider whose ServiceProvider alias equals a given key.
 */
package com.didi.bike.base.router;

import com.didichuxing.foundation.spi.ServiceLoader;
import com.didichuxing.foundation.spi.annotation.ServiceProvider;

import java.util.concurrent.ConcurrentHashMap;

public class HMServiceLoader {

    private static ConcurrentHashMap<String, ServiceLoader> mCache = new ConcurrentHashMap<>();

    public static <T> T getFirstInstance(Class<T> clazz) {
        ServiceLoader<T> loader;
        if (mCache.get(clazz.getName()) != null) {
            loader = mCache.get(clazz.getName());
        } else {
            loader = ServiceLoader.load(clazz);
            mCache.put(clazz.getName(), loader);
        }
        return loader.iterator().next();
    }

    public static <T> T getFirstInstance(Class<T> clazz, String key) {
        ServiceLoader<T> loader;
        if (mCache.get(clazz.getName()) != null) {
            loader = mCache.get(clazz.getName());
        } else {
            loader = ServiceLoader.load(clazz);
            mCache.put(clazz.getName(), loader);
        }
        // Walks the loaded providers in order and compares each alias with equals, so a null key
        // never matches; returns null when no alias matches.
        for (T clzz : loader) {
            ServiceProvider provider = clzz.getClass().getAnnotation(ServiceProvider.class);
            String alias = provider.alias();
            if (alias.equals(key)) {
                return clzz;
            }
        }
        return null;
    }

}
