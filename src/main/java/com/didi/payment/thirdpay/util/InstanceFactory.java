/*
 * Creates and caches one instance per class through its no-argument constructor, even a private
 * one. Later calls return the cached object.
 */
package com.didi.payment.thirdpay.util;

import java.lang.reflect.Constructor;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 单例工厂
 */
public class InstanceFactory {
    /**
     * Keyed by class; holds only instances that were built without error.
     */
    private static final ConcurrentHashMap<Class<?>, Object> instances = new ConcurrentHashMap<>();

    /**
     * 获取单例
     * @param type 单例的类型
     * @param <T> 实例类型
     * @return 单例
     */
    @SuppressWarnings("unchecked")
    public static <T> T getInstance(Class<T> type) {
        Object instance = instances.get(type);
        if (instance != null) {
            return (T) instance;
        }

        // Locking on the class object makes two threads asking for the same type build it only
        // once. The second lookup inside the lock sees an instance that another thread has just
        // stored.
        synchronized (type) {
            instance = instances.get(type);
            if (instance == null) {
                try {
                    Constructor<T> constructor = type.getDeclaredConstructor();
                    constructor.setAccessible(true);
                    instance = constructor.newInstance();
                    instances.put(type, instance);
                } catch (Exception e) {
                    // Nothing is cached on failure, so null is returned and the next call tries
                    // again.
                    instance = null;
                }
            }

            return (T) instance;
        }
    }
}
