package com.didi.drouter.api;

/**
 * Obfuscated service entry of {@link DRouter}: a(Class) is build(Class).
 */
public class a_2 {

    public static <T> ServiceBuilder<T> a(Class<T> type) {
        return DRouter.build(type);
    }
}
