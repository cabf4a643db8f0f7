// Replacement for HummerX's plain HTTP settings (its package came without files): the headers that
// every request of the HttpClient component carries, and its timeout.
package com.didi.hummerx.http;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

public class HttpConfig {

    private final Map<String, String> headers;
    private final long timeoutMillis;

    private HttpConfig(Builder builder) {
        headers = Collections.unmodifiableMap(new LinkedHashMap<>(builder.headers));
        timeoutMillis = builder.timeoutMillis;
    }

    public Map<String, String> getHeaders() {
        return headers;
    }

    /**
     * Milliseconds a whole request may take; 0 is the client's default.
     */
    public long getTimeoutMillis() {
        return timeoutMillis;
    }

    public static class Builder {

        private final Map<String, String> headers = new LinkedHashMap<>();
        private long timeoutMillis;

        public Builder addHeader(String name, String value) {
            headers.put(name, value);
            return this;
        }

        public Builder setTimeout(long millis) {
            timeoutMillis = millis;
            return this;
        }

        public HttpConfig build() {
            return new HttpConfig(this);
        }
    }
}
