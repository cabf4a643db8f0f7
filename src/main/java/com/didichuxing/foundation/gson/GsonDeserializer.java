/*
 * Turns a response body into a value of the type given at construction, parsing the bytes as UTF-8
 * JSON with Gson.
 */
package com.didichuxing.foundation.gson;

import com.didichuxing.foundation.io.AbstractDeserializer;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.lang.reflect.Type;
import java.nio.charset.StandardCharsets;

/**
 * Reads JSON into the given type with Gson.
 */
public class GsonDeserializer<T> extends AbstractDeserializer<T> {
    private final Gson mGson = new Gson();

    public GsonDeserializer(Type type) {
        super(type);
    }

    @Override
    public T deserialize(InputStream in) throws IOException {
        // The reader is not closed here, so the stream stays open for its owner.
        Reader reader = new InputStreamReader(in, StandardCharsets.UTF_8);
        try {
            // Gson's read errors, malformed JSON included, are JsonParseException subtypes, so
            // each one reaches the caller as an IOException, like a stream failure.
            return mGson.fromJson(reader, getType());
        } catch (JsonParseException e) {
            throw new IOException(e);
        }
    }
}
