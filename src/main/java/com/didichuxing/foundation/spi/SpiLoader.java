/*
 * Two static factories create loaders for a service type, one without an alias (null) and one with
 * the given alias; the constructor is private, so these are the only way in.
 */
package com.didichuxing.foundation.spi;

/**
 * {@link ServiceLoader} under the name the scanner code uses.
 */
public class SpiLoader<S> extends ServiceLoader<S> {

    private SpiLoader(Class<S> service, String alias) {
        super(service, alias);
    }

    public static <S> SpiLoader<S> load(Class<S> service) {
        return new SpiLoader<>(service, null);
    }

    public static <S> SpiLoader<S> load(Class<S> service, String alias) {
        return new SpiLoader<>(service, alias);
    }
}
