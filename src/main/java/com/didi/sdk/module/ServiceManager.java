package com.didi.sdk.module;

import com.didichuxing.foundation.spi.ServiceLoader;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The modules' services: the first provider the SPI registry has for a type, made once and
 * shared; null when there is none.
 */
public final class ServiceManager {
    private static final Map<Class<?>, Object> SERVICES = new ConcurrentHashMap<>();

    private ServiceManager() {
    }

    public static <T> T getService(Class<T> type) {
        Object service = SERVICES.get(type);
        if (service == null) {
            synchronized (SERVICES) {
                service = SERVICES.get(type);
                if (service == null) {
                    service = ServiceLoader.load(type).get();
                    if (service != null) {
                        SERVICES.put(type, service);
                    }
                }
            }
        }
        return type.cast(service);
    }
}
