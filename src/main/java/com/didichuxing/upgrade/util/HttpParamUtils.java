/*
 * Turns a parameter map into the query part that the upgrade requests append after the "?" of
 * their path.
 */
package com.didichuxing.upgrade.util;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;

/**
 * Query strings of the upgrade requests.
 */
public final class HttpParamUtils {

    private HttpParamUtils() {
    }

    /** The params as "k1=v1&k2=v2", keys and values URL-encoded; null values are left out. */
    public static String getParamStrStr(Map<String, String> params) {
        StringBuilder builder = new StringBuilder();
        if (params == null) {
            return "";
        }
        // Entries follow the map's iteration order; a null key or value is skipped, and "&" goes
        // only between kept entries. For example, a map iterating a="x y", b=null, c="1" gives
        // "a=x+y&c=1".
        for (Map.Entry<String, String> entry : params.entrySet()) {
            if (entry.getKey() == null || entry.getValue() == null) {
                continue;
            }
            if (builder.length() > 0) {
                builder.append('&');
            }
            builder.append(encode(entry.getKey())).append('=').append(encode(entry.getValue()));
        }
        return builder.toString();
    }

    private static String encode(String value) {
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return value;
        }
    }
}
