package com.didichuxing.apollo.sdk.event;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

/**
 * The parameters a toggle request was sent with, by name.
 */
public class ParamsEvent {

    private final Map<String, String> params;

    public ParamsEvent(Map<String, String> params) {
        this.params = Collections.unmodifiableMap(new LinkedHashMap<>(params));
    }

    public Set<Map.Entry<String, String>> entries() {
        return params.entrySet();
    }
}
