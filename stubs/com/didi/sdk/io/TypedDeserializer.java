// Replacement for the SDK's io codecs (its package came without files): a deserializer that reads
// a value of a given type.
package com.didi.sdk.io;

import java.lang.reflect.Type;

public abstract class TypedDeserializer<T> implements Deserializer<T> {

    protected final Type type;

    protected TypedDeserializer(Type type) {
        this.type = type;
    }

    public Type getType() {
        return type;
    }
}
