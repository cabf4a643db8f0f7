/*
 * Builds a URL-encoded form body from a map, or from an object's properties read through
 * Introspector, and returns its bytes as a stream. Keys and values are encoded as UTF-8. Entries
 * whose key or value is null are dropped. A collection or array value repeats its key once for
 * each element.
 */
package com.didichuxing.foundation.net.rpc.http;

import com.didichuxing.foundation.io.AbstractSerializer;
import com.didichuxing.foundation.util.Introspector;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Array;
import java.net.URLEncoder;
import java.util.Collection;
import java.util.Iterator;
import java.util.Map;

public final class FormSerializer extends AbstractSerializer<Object> {

    @Override
    public InputStream serialize(Object object) throws IOException {
        StringBuilder buf = new StringBuilder();
        Map<?, ?> map;
        if (object instanceof Map<?, ?>) {
            map = (Map) object;
        } else {
            map = Introspector.properties(object, true);
        }
        for (Iterator<?> it = map.entrySet().iterator(); it.hasNext();) {
            Map.Entry<?, ?> entry = (Map.Entry<?, ?>) it.next();
            if (entry.getKey() == null || entry.getValue() == null) {
                continue;
            }
            String name = URLEncoder.encode(String.valueOf(entry.getKey()), "UTF-8");
            Object value = entry.getValue();
            // For example, key "id" with the list [1, 2] yields "id=1&id=2", while an empty
            // collection or array writes no pair for that key.
            if (value instanceof Collection<?> || value.getClass().isArray()) {
                // Array reflection cannot read collections, so turn them into arrays first
                Object values = value instanceof Collection<?> ? ((Collection<?>) value).toArray() : value;
                int size = Array.getLength(values);
                for (int i = 0; i < size; ++i) {
                    if (i == 0) {
                        buf.append(name);
                        buf.append('=');
                        // String.valueOf turns a null element into the text "null".
                        buf.append(URLEncoder.encode(String.valueOf(Array.get(values, i)), "UTF-8"));
                    } else {
                        buf.append('&');
                        buf.append(name);
                        buf.append('=');
                        buf.append(URLEncoder.encode(String.valueOf(Array.get(values, i)), "UTF-8"));
                    }
                }
            } else {
                buf.append(name);
                buf.append("=");
                buf.append(URLEncoder.encode(String.valueOf(value), "UTF-8"));
            }
            // The separator is written only while entries remain, so the map {a=1, b=2} gives
            // "a=1&b=2".
            if (it.hasNext()) {
                buf.append("&");
            }
        }
        // After URL encoding the text is pure ASCII, so getBytes() with the platform default
        // charset yields the same bytes in any ASCII-compatible charset.
        return new ByteArrayInputStream(buf.toString().getBytes());
    }
}
