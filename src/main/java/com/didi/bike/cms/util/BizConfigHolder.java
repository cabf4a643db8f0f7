/*
 * Process-wide static registry mapping a business id to its config; adding again under the same id
 * replaces the entry, and an unknown id returns null.
 */
package com.didi.bike.cms.util;

import com.didi.bike.cms.LegoInstance;

import java.util.HashMap;
import java.util.Map;

public class BizConfigHolder {

    private static Map<String, LegoInstance.Config> configMap = new HashMap<>();

    public static void addConfig(String bizId, LegoInstance.Config config) {
        configMap.put(bizId, config);
    }

    public static LegoInstance.Config getConfig(String bizId) {
        return configMap.get(bizId);
    }

}
