/*
 * Writes a request body as UTF-8 text chosen by the value's kind: a map becomes a JSON object, a
 * collection becomes a JSON array, and anything else becomes its toString.
 */
package com.didichuxing.foundation.io;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.Collection;
import java.util.Map;

/**
 * Writes a JSONObject, JSONArray, map or collection as JSON text.
 */
public class JSONSerializer extends AbstractSerializer<Object> {

    @Override
    public InputStream serialize(Object value) throws IOException {
        String text;
        if (value == null) {
            // A null value gives an empty body, not the text null.
            text = "";
        } else if (value instanceof Map<?, ?>) {
            text = new JSONObject((Map<?, ?>) value).toString();
        } else if (value instanceof Collection<?>) {
            text = new JSONArray((Collection<?>) value).toString();
        } else {
            // JSONObject and JSONArray print themselves as JSON here, while a plain string such as
            // abc is written as abc, unquoted.
            text = value.toString();
        }
        return new ByteArrayInputStream(text.getBytes(StandardCharsets.UTF_8));
    }
}
