package com.didi.bike.services.config;

import com.didi.bike.services.ServiceInitializer;

/**
 * Remote switches and their parameters, read by switch name and parameter key. A switch that is
 * missing or off counts as disabled.
 */
public interface ConfigService extends ServiceInitializer {
    /**
     * Whether the switch exists and is on.
     */
    boolean hasKey(String toggle);

    int getInt(String toggle, String key);

    String getString(String toggle, String key);

    default boolean isEnabled(String toggle) {
        return hasKey(toggle);
    }

    default boolean isToggleOn(String toggle) {
        return hasKey(toggle);
    }

    default int getIntValue(String toggle, String key) {
        return getInt(toggle, key);
    }

    default int getIntParam(String toggle, String key) {
        return getInt(toggle, key);
    }

    default String getValue(String toggle, String key) {
        return getString(toggle, key);
    }
}
