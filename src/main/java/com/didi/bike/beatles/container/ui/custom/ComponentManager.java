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

    /**
     * A new component of the registered type, or null when none is registered or it cannot be
     * made (it needs a public no-argument constructor).
     */
    public static CustomComponent create(String componentType) {
        Class<? extends CustomComponent> clazz = componentType == null ? null : COMPONENTS.get(componentType);
        if (clazz == null) {
            return null;
        }
        try {
            return clazz.newInstance();
        } catch (Exception e) {
            return null;
        }
    }
}
