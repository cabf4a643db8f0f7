/*
 * Writes any value as Gson JSON text in UTF-8 and hands it back as an in-memory stream for the
 * request body.
 */
package com.didichuxing.foundation.gson;

import com.didichuxing.foundation.io.AbstractSerializer;
import com.google.gson.Gson;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/**
 * Writes the value as JSON with Gson.
 */
public class GsonSerializer<T> extends AbstractSerializer<T> {
    private final Gson mGson = new Gson();

    @Override
    public InputStream serialize(T value) throws IOException {
        // A null value gives the text null, because Gson writes JsonNull for it.
        return new ByteArrayInputStream(mGson.toJson(value).getBytes(StandardCharsets.UTF_8));
    }
}
