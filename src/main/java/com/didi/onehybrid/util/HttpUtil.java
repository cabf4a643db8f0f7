package com.didi.onehybrid.util;

import com.didichuxing.foundation.io.Streams;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Headers of the container's own http requests, and a plain GET.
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

    /**
     * GETs url on the calling thread (never the main one) and gives back the body as UTF-8 text;
     * null when the request fails or the answer is no 2xx.
     */
    public static String get(String url) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            int code = connection.getResponseCode();
            if (code < 200 || code >= 300) {
                return null;
            }
            try (InputStream in = connection.getInputStream()) {
                return new String(Streams.readFully(in), StandardCharsets.UTF_8);
            }
        } catch (IOException | RuntimeException e) {
            return null;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
