/*
 * Process-wide trace settings held in a lazily built singleton, which starts disabled, with four
 * package prefixes to ignore and an empty property map.
 */
package com.didi.onecar.trace;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TraceConfig {

    private static volatile TraceConfig instance;

    private boolean enabled;
    private List<String> ignoredPackages;
    private Map<String, Object> properties;

    private TraceConfig() {
        enabled = false;
        ignoredPackages = new ArrayList<>();
        ignoredPackages.add("com.android");
        ignoredPackages.add("android");
        ignoredPackages.add("java");
        ignoredPackages.add("dalvik");
        properties = new HashMap<>();
    }

    public static TraceConfig getInstance() {
        // Double-checked locking: the volatile field makes the published instance visible to other
        // threads, and the inner check stops two threads from both constructing one.
        if (instance == null) {
            synchronized (TraceConfig.class) {
                if (instance == null) {
                    instance = new TraceConfig();
                }
            }
        }
        return instance;
    }

    public boolean isEnabled() {
        return this.enabled;
    }
}
