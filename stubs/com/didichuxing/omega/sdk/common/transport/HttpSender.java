// Replacement for the analytics SDK's HTTP sender (its package came without files): a POST of a
// text body with the given headers, answered with the response body.
package com.didichuxing.omega.sdk.common.transport;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;

public final class HttpSender {

    private static final int TIMEOUT_MILLIS = 15000;

    private HttpSender() {
    }

    /**
     * Posts body (UTF-8) to url. A 413 throws FileTooLargeException and any status of 400 or above
     * an IOException; else the response body is returned as text.
     */
    public static String post(String url, String body, Map<String, String> headers) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        try {
            conn.setRequestMethod("POST");
            conn.setConnectTimeout(TIMEOUT_MILLIS);
            conn.setReadTimeout(TIMEOUT_MILLIS);
            conn.setDoOutput(true);
            if (headers != null) {
                for (Map.Entry<String, String> header : headers.entrySet()) {
                    if (header.getKey() != null && header.getValue() != null) {
                        conn.setRequestProperty(header.getKey(), header.getValue());
                    }
                }
            }
            byte[] bytes = body == null ? new byte[0] : body.getBytes(StandardCharsets.UTF_8);
            try (OutputStream out = conn.getOutputStream()) {
                out.write(bytes);
            }
            int code = conn.getResponseCode();
            if (code == HttpURLConnection.HTTP_ENTITY_TOO_LARGE) {
                throw new FileTooLargeException("url:" + url + " response code:" + code);
            }
            if (code >= HttpURLConnection.HTTP_BAD_REQUEST) {
                throw new IOException("url:" + url + " response code:" + code);
            }
            try (InputStream in = conn.getInputStream()) {
                ByteArrayOutputStream result = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    result.write(buffer, 0, n);
                }
                return new String(result.toByteArray(), StandardCharsets.UTF_8);
            }
        } finally {
            conn.disconnect();
        }
    }
}
