/*
 * Guards a plain HashMap with one lock held for every lookup, creation and removal, so a
 * constructor runs inside the lock while other callers wait. This map is apart from
 * InstanceRegistry's, so the two can hold different instances of one class.
 */
package com.didi.sdk.util;

import java.lang.reflect.Constructor;
import java.util.HashMap;
import java.util.Map;

/**
 * One instance per class, made on first use through the class's no-argument constructor (private
 * ones too), until it is removed.
 */
public final class SingletonHolder {

    private static final Map<Class<?>, Object> INSTANCES = new HashMap<>();

    private SingletonHolder() {
    }

    public static <T> T getInstance(Class<T> clazz) {
        synchronized (INSTANCES) {
            Object instance = INSTANCES.get(clazz);
            if (instance == null) {
                try {
                    Constructor<T> constructor = clazz.getDeclaredConstructor();
                    constructor.setAccessible(true);
                    instance = constructor.newInstance();
                } catch (ReflectiveOperationException e) {
                    // Nothing is stored on failure, so a later call tries again.
                    throw new IllegalStateException("cannot make " + clazz.getName(), e);
                }
                INSTANCES.put(clazz, instance);
            }
            return clazz.cast(instance);
        }
    }

    /**
     * The next getInstance makes a fresh instance; callers holding the old one keep it.
     */
    public static void remove(Class<?> clazz) {
        synchronized (INSTANCES) {
            INSTANCES.remove(clazz);
        }
    }
}
