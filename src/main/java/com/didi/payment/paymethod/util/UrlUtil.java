package com.didi.payment.paymethod.util;

import android.net.Uri;

import java.util.Map;

/**
 * Adds params to a URL's query.
 */
public class UrlUtil {

    /** The URL with each entry of params appended as a query param; the URL itself when there are none. */
    public static String appendUrl(String url, Map<String, String> params) {
        if (url == null || params == null || params.isEmpty()) {
            return url;
        }
        Uri.Builder builder = Uri.parse(url).buildUpon();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            if (entry.getKey() != null && entry.getValue() != null) {
                builder.appendQueryParameter(entry.getKey(), entry.getValue());
            }
        }
        return builder.build().toString();
    }
}
