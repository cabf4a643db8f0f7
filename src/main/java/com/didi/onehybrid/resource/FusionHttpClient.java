/*
 * Wraps a single HttpURLConnection for one GET request. connect() opens it with the given request
 * headers, and the getters then read the status, headers and body of that connection. The getters
 * only make sense after a successful connect. Before it, after a failed one or after disconnect,
 * connection is null and they give -1, null or an empty map instead of throwing.
 */
package com.didi.onehybrid.resource;

import java.io.IOException;
import java.io.BufferedInputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * One GET request of the web container's network stream.
 */
class FusionHttpClient {

    /**
     * Milliseconds, used for both the connect wait and each read wait.
     */
    private static final int TIMEOUT_MS = 10000;
    private final String url;
    private final Map<String, String> headers;
    /**
     * Null until connect succeeds, and again after disconnect.
     */
    private HttpURLConnection connection;

    FusionHttpClient(String url, Map<String, String> headers) {
        this.url = url;
        this.headers = headers;
    }

    /**
     * 0 once connected, -1 when the connection failed.
     */
    int connect() {
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setRequestMethod("GET");
            connection.setConnectTimeout(TIMEOUT_MS);
            connection.setReadTimeout(TIMEOUT_MS);
            if (headers != null) {
                for (Map.Entry<String, String> header : headers.entrySet()) {
                    // Request headers must be set before connect(). A repeated key replaces its
                    // earlier value.
                    connection.setRequestProperty(header.getKey(), header.getValue());
                }
            }
            connection.connect();
            return 0;
        } catch (IOException e) {
            // A failed connect is torn down, so later getters see null rather than a half-open
            // connection.
            disconnect();
            return -1;
        }
    }

    int getResponseCode() {
        try {
            // This may wait for the response. An I/O failure gives -1, the same as having no
            // connection.
            return connection == null ? -1 : connection.getResponseCode();
        } catch (IOException e) {
            return -1;
        }
    }

    String getHeaderValue(String name) {
        return connection == null ? null : connection.getHeaderField(name);
    }

    Map<String, List<String>> getResponseHeader() {
        // The live map still holds the status line under a null key, which FusionCacheClient
        // skips.
        return connection == null ? Collections.<String, List<String>>emptyMap() : connection.getHeaderFields();
    }

    BufferedInputStream getResponseStream() {
        try {
            // For error statuses HttpURLConnection throws here, so the caller gets null instead of
            // an error body.
            return connection == null ? null : new BufferedInputStream(connection.getInputStream());
        } catch (IOException e) {
            return null;
        }
    }

    void disconnect() {
        if (connection != null) {
            connection.disconnect();
            connection = null;
        }
    }
}
