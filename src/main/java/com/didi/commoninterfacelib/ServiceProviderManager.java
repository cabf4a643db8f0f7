/*
 * Process-wide singleton that finds service implementations through the SPI ServiceLoader. For
 * each requested type, getComponent caches the first implementation found in a concurrent map, so
 * repeat calls get that same object. getComponentIterator skips the cache and builds a new loader
 * on every call.
 */
package com.didi.commoninterfacelib;

import com.didichuxing.foundation.spi.ServiceLoader;

import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ServiceProviderManager {

    private static ServiceProviderManager INSTANCE = new ServiceProviderManager();

    private Map<Class, Object> cacheMap;

    private ServiceProviderManager() {
        cacheMap = new ConcurrentHashMap<>();
    }

    public static ServiceProviderManager getInstance() {
        return INSTANCE;
    }

    /**
     * 根据类型创建一个实例，因为会缓存实例，所以重复调用这个方法不会创建多个实例
     *
     * @param type 类型
     */
    public <S> S getComponent(Class<S> type) {
        S result = null;
        Object obj = cacheMap.get(type);
        if (obj != null) {
            result = (S) obj;
        } else {
            // Only on a cache miss is a loader built. The first implementation it yields is
            // stored. If it yields none, null is returned and nothing is cached, so the next call
            // searches again.
            ServiceLoader<S> loader = ServiceLoader.load(type);
            Iterator<S> iterator = loader.iterator();
            if (iterator.hasNext()) {
                result = iterator.next();
                cacheMap.put(type, result);
            }
        }
        return result;
    }

    /**
     * 根据类型获取实例迭代器，不会缓存实例
     *
     * @param type 类型
     */
    public <S> Iterator<S> getComponentIterator(Class<S> type) {
        ServiceLoader<S> loader = ServiceLoader.load(type);
        Iterator<S> iterator = loader.iterator();
        return iterator;
    }

}
