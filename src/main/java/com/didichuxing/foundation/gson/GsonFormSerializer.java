/*
 * Writes a map of body parameters as a UTF-8 url-encoded form, with entries in the map's own
 * iteration order, joined by '&', and each key and value URL-encoded. Values other than text,
 * numbers and booleans become Gson JSON first.
 */
package com.didichuxing.foundation.gson;

import com.didichuxing.foundation.io.AbstractSerializer;
import com.google.gson.Gson;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Iterator;
import java.util.Map;

/**
 * Writes a map as a form; values that are not text or numbers are written as Gson JSON.
 */
public class GsonFormSerializer extends AbstractSerializer<Map<String, Object>> {
    private final Gson mGson = new Gson();

    @Override
    public InputStream serialize(Map<String, Object> value) throws IOException {
        StringBuilder buf = new StringBuilder();
        if (value != null) {
            for (Iterator<Map.Entry<String, Object>> it = value.entrySet().iterator(); it.hasNext(); ) {
                Map.Entry<String, Object> entry = it.next();
                // Entries with a null key or a null value are left out, and a null map gives an
                // empty body.
                if (entry.getKey() == null || entry.getValue() == null) {
                    continue;
                }
                Object v = entry.getValue();
                // For {a="x y", b=1, c=[1,2]} the body is a=x+y&b=1&c=%5B1%2C2%5D.
                String text = v instanceof CharSequence || v instanceof Number || v instanceof Boolean
                        ? String.valueOf(v) : mGson.toJson(v);
                // The separator goes before every written entry but the first, so skipped entries
                // leave no stray '&'.
                if (buf.length() > 0) {
                    buf.append('&');
                }
                buf.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(text, "UTF-8"));
            }
        }
        return new ByteArrayInputStream(buf.toString().getBytes(StandardCharsets.UTF_8));
    }
}
