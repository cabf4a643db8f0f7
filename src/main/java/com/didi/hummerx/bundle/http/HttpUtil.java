/*
 * Runs one blocking HTTP request with HttpURLConnection and hands the result to a callback: get
 * and post decode the body as UTF-8 text, while download passes the raw bytes. All three share
 * request, which throws IOException on any failure, so each public method only chooses between
 * onComplete and onError.
 */
package com.didi.hummerx.bundle.http;

import com.didichuxing.foundation.io.Streams;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * Blocking HTTP calls behind {@link HttpMgr}, which runs them on its own threads. A status other
 * than 2xx, like a failed connection, reaches the callback's onError.
 */
public class HttpUtil {

    /**
     * Applied both to connecting and to each read, so the limit is 15 seconds of silence at each
     * step, not 15 seconds for the whole request.
     */
    private static final int TIMEOUT_MS = 15000;

    @SuppressWarnings("unchecked")
    public static void get(String url, NetCallback callback) {
        try {
            callback.onComplete(new String(request(url, "GET"), StandardCharsets.UTF_8));
        } catch (IOException e) {
            callback.onError(e);
        }
    }

    @SuppressWarnings("unchecked")
    public static void post(String url, NetCallback callback) {
        try {
            callback.onComplete(new String(request(url, "POST"), StandardCharsets.UTF_8));
        } catch (IOException e) {
            callback.onError(e);
        }
    }

    public static void download(String url, DownloadCallback callback) {
        try {
            callback.onComplete(request(url, "GET"));
        } catch (IOException e) {
            callback.onError(e);
        }
    }

    private static byte[] request(String url, String method) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            connection.setRequestMethod(method);
            connection.setConnectTimeout(TIMEOUT_MS);
            connection.setReadTimeout(TIMEOUT_MS);
            // A POST sends an empty body. Opening the output stream and closing it at once commits
            // the request without content.
            if ("POST".equals(method)) {
                connection.setDoOutput(true);
                connection.getOutputStream().close();
            }
            int code = connection.getResponseCode();
            if (code < 200 || code >= 300) {
                throw new IOException("HTTP " + code + " for " + url);
            }
            try (InputStream in = connection.getInputStream()) {
                return Streams.readFully(in);
            }
        } finally {
            // Runs even when the status check throws, so the connection is freed on every path.
            connection.disconnect();
        }
    }
}
