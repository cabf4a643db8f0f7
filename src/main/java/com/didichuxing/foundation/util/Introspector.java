package com.didichuxing.foundation.util;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Reads an object's fields as a name to value map.
 */
public final class Introspector {
    private Introspector() {
    }

    /**
     * The instance fields of the object and, when inherited is true, of its superclasses; static
     * and transient fields are left out, and a subclass field hides a superclass one of the same
     * name.
     */
    public static Map<String, Object> properties(Object object, boolean inherited) {
        Map<String, Object> result = new LinkedHashMap<>();
        if (object == null) {
            return result;
        }
        for (Class<?> c = object.getClass(); c != null && c != Object.class; c = inherited ? c.getSuperclass() : null) {
            for (Field field : c.getDeclaredFields()) {
                int modifiers = field.getModifiers();
                if (Modifier.isStatic(modifiers) || Modifier.isTransient(modifiers) || field.isSynthetic()
                        || result.containsKey(field.getName())) {
                    continue;
                }
                try {
                    field.setAccessible(true);
                    result.put(field.getName(), field.get(object));
                } catch (IllegalAccessException | RuntimeException ignored) {
                }
            }
        }
        return result;
    }
}
