/*
 * Builds a single string by walking a value recursively and appending each part to one
 * StringBuilder.
 */
package com.quavinex.blackhorse.utils;

import java.lang.reflect.Array;
import java.util.Collection;
import java.util.Iterator;
import java.util.Map;

/**
 * Renders a value as one line of text for logs and traces: collections and arrays as [a,b],
 * maps as {key:value}, nested values the same way, null as "null".
 */
public final class ValueFormatter {

    private ValueFormatter() {
    }

    public static String format(Object value) {
        StringBuilder sb = new StringBuilder();
        append(sb, value);
        return sb.toString();
    }

    private static void append(StringBuilder sb, Object value) {
        if (value == null) {
            sb.append("null");
        } else if (value instanceof Map) {
            sb.append('{');
            // Entries appear in the map's iteration order, with a comma written only while another
            // entry follows; an empty map gives "{}".
            Iterator<? extends Map.Entry<?, ?>> it = ((Map<?, ?>) value).entrySet().iterator();
            while (it.hasNext()) {
                Map.Entry<?, ?> entry = it.next();
                append(sb, entry.getKey());
                sb.append(':');
                append(sb, entry.getValue());
                if (it.hasNext()) {
                    sb.append(',');
                }
            }
            sb.append('}');
        } else if (value instanceof Collection) {
            sb.append('[');
            Iterator<?> it = ((Collection<?>) value).iterator();
            while (it.hasNext()) {
                append(sb, it.next());
                if (it.hasNext()) {
                    sb.append(',');
                }
            }
            sb.append(']');
        } else if (value.getClass().isArray()) {
            sb.append('[');
            int length = Array.getLength(value);
            for (int i = 0; i < length; i++) {
                if (i > 0) {
                    sb.append(',');
                }
                append(sb, Array.get(value, i));
            }
            sb.append(']');
        } else {
            // Any other value is appended by its toString. Strings are not quoted, so a list
            // holding "a,b" and a list holding "a" and "b" both print "[a,b]".
            sb.append(value);
        }
    }
}
