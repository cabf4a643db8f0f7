package com.didi.bike.utils;

import com.didichuxing.foundation.spi.ServiceLoader;

/**
 * Looks services and pages up in the SPI registry, by type and by the alias that their
 * {@code @ServiceProvider} gives.
 */
public class SpiUtil {

    /**
     * The first provider of the service, or null.
     */
    public static <S> S load(Class<S> service) {
        return ServiceLoader.load(service).get();
    }

    /**
     * The first provider registered under the alias, or null.
     */
    public static <S> S load(Class<S> service, String alias) {
        return ServiceLoader.load(service, alias).get();
    }

    public static <S> S getService(Class<S> service, String alias) {
        return load(service, alias);
    }

    public static <S> Iterable<S> getServices(Class<S> service) {
        return ServiceLoader.load(service);
    }

    public static <S> Iterable<S> loadList(Class<S> service, String alias) {
        return ServiceLoader.load(service, alias);
    }

    /**
     * The class of the first provider registered under the alias, or null.
     */
    @SuppressWarnings("unchecked")
    public static <S> Class<? extends S> loadFirstType(Class<S> service, String alias) {
        S provider = load(service, alias);
        return provider == null ? null : (Class<? extends S>) provider.getClass();
    }

    public static <S> Class<? extends S> findClass(Class<S> service, String alias) {
        return loadFirstType(service, alias);
    }
}
