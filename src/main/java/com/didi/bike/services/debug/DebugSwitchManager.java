/*
 * Lazily created singleton that looks up DebugSwitch providers by name through ServiceLoader and
 * defines three switch-name keys.
 */
package com.didi.bike.services.debug;

import java.util.ServiceLoader;

public class DebugSwitchManager {

    private DebugSwitchManager() {
    }

    public static DebugSwitchManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    public static final String KEY_IGNORE_DISTANCE = "key_ignore_distance";

    public static final String KEY_ASSIST_LOCK = "key_assist_lock";

    public static final String KEY_ASSIST_UNLOCK = "key_assist_unlock";

    public DebugSwitch getSwitch(String name) {
        // A new loader is created on each call, so providers are instantiated again and nothing is
        // cached between lookups.
        ServiceLoader<DebugSwitch> providers = ServiceLoader.load(DebugSwitch.class);
        if (providers != null) {
            // Returns the first provider whose name equals the argument. If none matches or none
            // is registered, the result is null.
            for (DebugSwitch provider : providers) {
                if (provider.getName().equals(name)) {
                    return provider;
                }
            }
        }
        return null;
    }

    private static class InstanceHolder {
        static DebugSwitchManager INSTANCE = new DebugSwitchManager();
    }
}
