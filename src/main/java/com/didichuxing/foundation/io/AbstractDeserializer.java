package com.didichuxing.foundation.io;

import java.lang.reflect.Type;

/**
 * Base of the deserializers; the RPC layer builds them with the type the callback expects.
 */
public abstract class AbstractDeserializer<T> implements Deserializer<T> {
    private final Type mType;

    public AbstractDeserializer(Type type) {
        mType = type;
    }

    public Type getType() {
        return mType;
    }
}
