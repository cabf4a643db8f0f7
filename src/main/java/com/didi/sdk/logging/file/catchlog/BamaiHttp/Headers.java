package com.didi.sdk.logging.file.catchlog.BamaiHttp;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The headers of a Bamai {@link Request}, in the order they were put; a name put again takes the
 * new value.
 */
public class Headers {
    private final Map<String, String> params = new LinkedHashMap<>();

    public Headers put(String name, String value) {
        if (name != null && value != null) {
            params.put(name, value);
        }
        return this;
    }

    /** The headers to set on the connection. */
    public Map<String, String> getRequestParams() {
        return new LinkedHashMap<>(params);
    }

    @Override
    public String toString() {
        return params.toString();
    }
}
