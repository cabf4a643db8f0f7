package com.didi.universal.pay.sdk.util;

import com.didichuxing.foundation.spi.ServiceLoader;

import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Caches components loaded through ServiceLoader.
 */
public class ServiceLoaderUtil {

    /**
     * Keyed by interface only, so the first implementation found is cached regardless of
     * moduleAlias; later calls with another alias get the cached one.
     */
    private Map<Class, Object> cacheMap;

    private ServiceLoaderUtil() {
        cacheMap = new ConcurrentHashMap<Class, Object>();
    }

    public static ServiceLoaderUtil getInstance() {
        return SingleHolder.INSTANCE;
    }

    /**
     * Returns the first implementation of the interface for the given alias, cached per interface.
     *
     * @param skeletonInterface interface to look up
     * @param moduleAlias alias of the implementation
     * @param <S>
     * @return the implementation, or null if none is found
     */
    public <S> S getComponent(Class<S> skeletonInterface, String moduleAlias) {
        // A lookup that finds nothing is not cached, so it is retried on every call.
        S component = null;
        Object object = cacheMap.get(skeletonInterface);
        if(object != null) {
            // Unchecked cast; safe only because entries are stored under their own interface
            // class.
            component = (S) object;
        }else{
            ServiceLoader<S> implLoader = ServiceLoader.load(skeletonInterface, moduleAlias);
            Iterator<S> iterator = implLoader.iterator();
            if (iterator.hasNext()) {
                component = iterator.next();
                cacheMap.put(skeletonInterface, component);
            }
        }
        return component;
    }

    /**
     * Holder idiom: the instance is created lazily on first getInstance() and class loading makes
     * it thread-safe.
     */
    private static class SingleHolder {
        private static ServiceLoaderUtil INSTANCE = new ServiceLoaderUtil();

    }
}
