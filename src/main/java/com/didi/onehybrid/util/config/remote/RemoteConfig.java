package com.didi.onehybrid.util.config.remote;

import com.didichuxing.apollo.sdk.Apollo;
import com.didichuxing.apollo.sdk.IToggle;

/**
 * Values that the remote configuration service gives the web container: a parameter of a toggle's
 * experiment while the toggle is on, else the default.
 */
public final class RemoteConfig {

    private RemoteConfig() {
    }

    public static <T> T getValue(String toggleName, String key, T defaultValue) {
        try {
            IToggle toggle = Apollo.getToggle(toggleName);
            if (toggle != null && toggle.allow()) {
                return toggle.getExperiment().getParam(key, defaultValue);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return defaultValue;
    }
}
