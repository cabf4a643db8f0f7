package com.didichuxing.foundation.gson;

import java.lang.reflect.Type;

/**
 * Obfuscated twin of {@link GsonDeserializer}.
 */
public class a<T> extends GsonDeserializer<T> {
    public a(Type type) {
        super(type);
    }
}
