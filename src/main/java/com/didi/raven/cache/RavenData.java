package com.didi.raven.cache;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The config (aid, oid, uid, p, ...) and the common attrs of one Raven app id.
 */
public class RavenData {

    private final String ravenId;
    private final Map<String, Object> config = new ConcurrentHashMap<>();
    private final Map<String, Object> attrs = new ConcurrentHashMap<>();

    public RavenData(String ravenId) {
        this.ravenId = ravenId;
    }

    public String getRavenId() {
        return ravenId;
    }

    public Map<String, Object> getConfig() {
        return config;
    }

    /** Merges the given values into the config; null keys and values are skipped. */
    public void setConfig(Map<String, ?> values) {
        putAll(config, values);
    }

    public Map<String, Object> getAttrs() {
        return attrs;
    }

    public void setAttrs(Map<String, ?> values) {
        putAll(attrs, values);
    }

    private static void putAll(Map<String, Object> target, Map<String, ?> values) {
        if (values == null) {
            return;
        }
        for (Map.Entry<String, ?> entry : values.entrySet()) {
            if (entry.getKey() != null && entry.getValue() != null) {
                target.put(entry.getKey(), entry.getValue());
            }
        }
    }
}
