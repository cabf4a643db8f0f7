/*
 * Wraps a route's params map without copying it, and reads values with a fallback. A null map is
 * kept as it is, and every read then gives the default.
 */
package com.didi.payment.base.utils;

import java.util.Map;

/**
 * Typed reads of a route's params; a missing or unreadable value gives the default.
 */
public class RouteParams {

    private final Map<String, Object> params;

    public RouteParams(Map<String, Object> params) {
        this.params = params;
    }

    public String getString(String key, String defValue) {
        Object value = params == null ? null : params.get(key);
        return value == null ? defValue : String.valueOf(value);
    }

    public int getInt(String key, int defValue) {
        Object value = params == null ? null : params.get(key);
        // Non-integer numbers are truncated, so 3.9 gives 3.
        if (value instanceof Number) {
            return ((Number) value).intValue();
        }
        // Strings are trimmed before parsing, so " 42 " gives 42, while "4.2" or "abc" give
        // defValue. Other types, such as Boolean, also give defValue.
        if (value instanceof String) {
            try {
                return Integer.parseInt(((String) value).trim());
            } catch (NumberFormatException e) {
                return defValue;
            }
        }
        return defValue;
    }
}
