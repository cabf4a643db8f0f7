/*
 * Keeps one lazily created instance per class in a process-wide concurrent map, built reflectively
 * through the no-argument constructor, including a private one. remove drops one entry and destroy
 * drops them all, so the next getInstance builds a fresh object.
 */
package com.didi.payment.thirdpay.util;

import java.lang.reflect.Constructor;
import java.util.concurrent.ConcurrentHashMap;

public class SingletonHolder {

    private static final ConcurrentHashMap<Class<?>, Object> INSTANCE_MAP = new ConcurrentHashMap<Class<?>, Object>();


    /**
     * Returns the shared instance of the class, creating it through its no-arg constructor on first use.
     */
    @SuppressWarnings({"unchecked", "UnusedDeclaration"})
    public static <T> T getInstance(final Class<T> clazz) {

        // Lock-free fast path for classes that already have an instance.
        T instance = (T) INSTANCE_MAP.get(clazz);

        if (instance != null) {
            return instance;
        }

        // The lock is the Class object itself. The second lookup inside it stops two racing
        // threads from each constructing an instance.
        synchronized (clazz) {
            instance = (T) INSTANCE_MAP.get(clazz);

            if (instance != null) {
                return instance;
            }

            try {
                Constructor<T> constructor = clazz.getDeclaredConstructor();
                constructor.setAccessible(true);
                instance = constructor.newInstance();

                INSTANCE_MAP.put(clazz, instance);


            } catch (Exception e) {

            }
        }
        // If the constructor is missing or throws, the exception is swallowed, nothing is stored,
        // and null is returned. The next call tries again.
        return instance;
    }


    @SuppressWarnings({"UnusedDeclaration"})
    public static void remove(Class<?> clazz) {

        INSTANCE_MAP.remove(clazz);
    }


    @SuppressWarnings({"UnusedDeclaration"})
    public static void destroy() {

        INSTANCE_MAP.clear();
    }
}
