package com.didi.bike.beatles.container.ui.custom;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The native components that pages may mount, by the component type the page names.
 */
public final class ComponentManager {

    private static final Map<String, Class<? extends CustomComponent>> COMPONENTS = new ConcurrentHashMap<>();

    private ComponentManager() {
    }

    /**
     * A later registration of the same type replaces the earlier one.
     */
    public static void registerCustomComponent(String componentType, Class<? extends CustomComponent> clazz) {
        COMPONENTS.put(componentType, clazz);
    }
}
