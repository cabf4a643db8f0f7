package com.didichuxing.foundation.net.rpc.http;

import com.didichuxing.foundation.io.AbstractSerializer;

import java.io.IOException;
import java.io.InputStream;

/**
 * Obfuscated twin of {@link FormSerializer}, which is final: it hands on to it.
 */
public class b extends AbstractSerializer<Object> {
    private final FormSerializer mForm = new FormSerializer();

    @Override
    public InputStream serialize(Object value) throws IOException {
        return mForm.serialize(value);
    }
}
