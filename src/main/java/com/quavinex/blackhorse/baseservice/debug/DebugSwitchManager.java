/*
 * Looks up debug switches by name. A lazily created singleton walks every DebugSwitch
 * implementation that the service loader yields. It returns the first one whose getName equals the
 * key, such as one of the KEY_ constants, or null when none matches or the loader is null.
 */
package com.quavinex.blackhorse.baseservice.debug;

import com.didichuxing.foundation.spi.ServiceLoader;

import java.util.Iterator;

/**
 * @desc: 开关管理器
 */
public class DebugSwitchManager {
    public static final String KEY_ASSIST_UNLOCK = "key_assist_unlock";
    public static final String KEY_ASSIST_LOCK = "key_assist_lock";
    public static final String KEY_IGNORE_DISTANCE = "key_ignore_distance";
    public static final String KEY_RANDOM_TIME = "key_random_time";

    private DebugSwitchManager() {
    }

    /**
     * Holder idiom: INSTANCE is created only when getInstance first touches this class, and JVM
     * class initialisation guarantees it is created once.
     */
    private static class InstanceHolder {
        static DebugSwitchManager INSTANCE = new DebugSwitchManager();
    }

    public static DebugSwitchManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    public DebugSwitch getSwitch(String key) {
        ServiceLoader<DebugSwitch> services = ServiceLoader.load(DebugSwitch.class);
        if (services != null) {
            Iterator<DebugSwitch> iterator = services.iterator();
            while (iterator.hasNext()) {
                DebugSwitch service = iterator.next();
                // When several implementations share a name, the first one the iterator returns
                // wins.
                if (service.getName().equals(key)) {
                    return service;
                }
            }
        }
        return null;
    }
}
