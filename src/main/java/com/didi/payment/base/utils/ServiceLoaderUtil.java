/*
 * Process-wide singleton that loads the first SPI provider for a class and caches it. The holder
 * class creates the instance lazily on the first getInstance call.
 */
package com.didi.payment.base.utils;

import com.didichuxing.foundation.spi.ServiceLoader;

import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ServiceLoaderUtil {

    private Map<Class,Object> cacheMap  = new ConcurrentHashMap<Class, Object>();

    private ServiceLoaderUtil() {
    }

    public static ServiceLoaderUtil getInstance() {
        return SingleHolder.INSTANCE;
    }

    private static class SingleHolder {
        private static ServiceLoaderUtil INSTANCE = new ServiceLoaderUtil();
    }


    public <T> T load(Class<T> clz) {
        return load(clz, null);

    }


    public <T> T load(Class<T> clz, String alias) {
        T t = null;
        // The cache key is the class alone, so a later call with a different alias gets the
        // instance that was cached first.
        Object object = cacheMap.get(clz);
        if (object != null) {
            t= (T) object;
        } else {
            ServiceLoader<T> service = ServiceLoader.load(clz, alias);
            Iterator<T> it = service.iterator();
            // When no provider exists, null is returned and nothing is cached, so the next call
            // searches again.
            if (it.hasNext()) {
                t= it.next();
                cacheMap.put(clz,t);
            }
        }
        return t;

    }

}
