package com.didichuxing.foundation.spi;

/**
 * Obfuscated twin of {@link ServiceLoader}: {@code a(Class)} is load, {@code a()} is get and
 * {@code a(String)} is get by alias.
 */
public class a_2<S> extends ServiceLoader<S> {

    private a_2(Class<S> service) {
        super(service, null);
    }

    public static <S> a_2<S> a(Class<S> service) {
        return new a_2<>(service);
    }

    public S a() {
        return get();
    }

    public S a(String alias) {
        return get(alias);
    }
}
