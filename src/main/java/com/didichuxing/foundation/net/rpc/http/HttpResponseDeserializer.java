package com.didichuxing.foundation.net.rpc.http;

import com.didichuxing.foundation.gson.GsonDeserializer;

import java.lang.reflect.Type;

/**
 * The reader of an HTTP reply under the name that {@code @Deserialization} of some services gives:
 * the JSON body into the type the callback expects ({@link GsonDeserializer}).
 */
public class HttpResponseDeserializer<T> extends GsonDeserializer<T> {

    public HttpResponseDeserializer(Type type) {
        super(type);
    }
}
