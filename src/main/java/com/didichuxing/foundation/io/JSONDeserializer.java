/*
 * Reads a response body as UTF-8 text and parses it as one org.json JSONObject.
 */
package com.didichuxing.foundation.io;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/**
 * Reads the body as a JSONObject.
 */
public class JSONDeserializer extends AbstractDeserializer<JSONObject> {

    public JSONDeserializer() {
        super(JSONObject.class);
    }

    @Override
    public JSONObject deserialize(InputStream in) throws IOException {
        String text = Streams.readFullyNoClose(in, StandardCharsets.UTF_8);
        try {
            // A body that is not a JSON object, such as an array or empty text, throws
            // JSONException, which reaches the caller as an IOException.
            return new JSONObject(text);
        } catch (JSONException e) {
            throw new IOException(e);
        }
    }
}
