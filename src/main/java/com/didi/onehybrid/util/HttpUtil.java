package com.didi.onehybrid.util;

import java.net.HttpURLConnection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Headers of the container's own http requests.
 */
public final class HttpUtil {

    private HttpUtil() {
    }

    public static void putHeader(HttpURLConnection connection, Map<String, String> headers) {
        for (Map.Entry<String, String> header : headers.entrySet()) {
            if (header.getKey() != null && header.getValue() != null) {
                connection.setRequestProperty(header.getKey(), header.getValue());
            }
        }
    }

    /**
     * One value a header: several values are joined with ", "; the status line (null name) is left
     * out.
     */
    public static Map<String, String> generateHeadersMap(Map<String, List<String>> headerFields) {
        Map<String, String> headers = new HashMap<>();
        if (headerFields == null) {
            return headers;
        }
        for (Map.Entry<String, List<String>> field : headerFields.entrySet()) {
            if (field.getKey() != null && field.getValue() != null) {
                headers.put(field.getKey(), String.join(", ", field.getValue()));
            }
        }
        return headers;
    }
}
