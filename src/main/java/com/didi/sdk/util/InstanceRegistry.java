/*
 * Keeps instances in a ConcurrentHashMap that nothing removes from, so each class gets one
 * instance for the life of the process; the lock is taken only while no instance exists yet.
 */
package com.didi.sdk.util;

import java.lang.reflect.Constructor;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * One instance per class, made on first request through the class's no-argument constructor,
 * private ones included.
 */
public final class InstanceRegistry {
    private static final Map<Class<?>, Object> INSTANCES = new ConcurrentHashMap<>();

    private InstanceRegistry() {
    }

    public static <T> T getInstance(Class<T> type) {
        Object instance = INSTANCES.get(type);
        // Reads without the lock first, so calls after creation never wait.
        if (instance == null) {
            synchronized (INSTANCES) {
                // Looks again under the lock, since another thread may have made the instance
                // while this one waited.
                instance = INSTANCES.get(type);
                if (instance == null) {
                    try {
                        Constructor<T> constructor = type.getDeclaredConstructor();
                        constructor.setAccessible(true);
                        instance = constructor.newInstance();
                    } catch (ReflectiveOperationException e) {
                        // Nothing is stored on failure, so the next call tries the constructor
                        // again.
                        throw new IllegalStateException("can't create " + type.getName(), e);
                    }
                    INSTANCES.put(type, instance);
                }
            }
        }
        return type.cast(instance);
    }
}
