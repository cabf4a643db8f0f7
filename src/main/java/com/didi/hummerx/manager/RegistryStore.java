/*
 * Holds static lookup tables: business handlers by type, alias names by name, and one shared
 * container holder, all read through static getters. An unknown key returns null from HashMap.get.
 */
package com.didi.hummerx.manager;

import com.didi.hummerx.container.ContainerHolder;
import com.didi.ph.foundation.network.KopClient;

import java.util.HashMap;
import java.util.Map;

public class RegistryStore {
    private static Map<String, KopClient> handlers = new HashMap<>();//注册的业务handler
    private static Map<String, String> aliases = new HashMap<>();//注册的别名类
    private static ContainerHolder container;

    public static KopClient getHandler(String type) {
        return handlers.get(type);
    }

    public static String getAlias(String name) {
        return aliases.get(name);
    }

    public static ContainerHolder getContainer() {
        return container;
    }

}
