package com.didi.sdk.logging.file.catchlog.request;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The headers of a {@link Request2}, in the order they were added; a name added again takes the
 * new value.
 */
public class Headers {
    private final Map<String, String> headers = new LinkedHashMap<>();

    public Headers add(String name, String value) {
        if (name != null && value != null) {
            headers.put(name, value);
        }
        return this;
    }

    public Map<String, String> toMap() {
        return new LinkedHashMap<>(headers);
    }

    @Override
    public String toString() {
        return headers.toString();
    }
}
