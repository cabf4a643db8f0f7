// Replacement for the SDK's io codecs (its package came without files): a serializer for a value
// of a given type, which names the content type of the body it makes.
package com.didi.sdk.io;

import java.lang.reflect.Type;

public abstract class TypedSerializer<T> implements Serializer<T> {

    protected final Type type;

    protected TypedSerializer(Type type) {
        this.type = type;
    }

    public Type getType() {
        return type;
    }

    /** The MIME type of the body. */
    public abstract String getContentType();
}
