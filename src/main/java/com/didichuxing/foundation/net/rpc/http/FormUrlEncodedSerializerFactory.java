package com.didichuxing.foundation.net.rpc.http;

import com.didichuxing.foundation.io.AbstractSerializer;

import java.io.IOException;
import java.io.InputStream;

/**
 * {@link FormSerializer} under the name that {@code @Serialization} of some services gives: writes
 * the body parameters (or an object's properties) as an url-encoded form.
 */
public class FormUrlEncodedSerializerFactory extends AbstractSerializer<Object> {
    private final FormSerializer mSerializer = new FormSerializer();

    @Override
    public InputStream serialize(Object object) throws IOException {
        return mSerializer.serialize(object);
    }
}
