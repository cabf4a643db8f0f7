package com.didichuxing.foundation.gson;

import java.lang.reflect.Type;

/**
 * {@link GsonDeserializer} under the name that {@code @Deserialization} of some services gives:
 * reads the JSON reply into the type the callback expects.
 */
public class GsonResponseBody<T> extends GsonDeserializer<T> {

    public GsonResponseBody(Type type) {
        super(type);
    }
}
