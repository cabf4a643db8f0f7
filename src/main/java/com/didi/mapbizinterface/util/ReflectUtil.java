package com.didi.mapbizinterface.util;

import java.lang.reflect.Field;

public class ReflectUtil {
    // Reads a declared int field reflectively; falls back to defaultValue on any failure.
    public static int getIntField(Class<?> clazz, Object instance, String fieldName, int defaultValue) {
        try {
            Field field = clazz.getDeclaredField(fieldName);
            // Needed to read private fields.
            field.setAccessible(true);
            return field.getInt(instance);
        } catch (Exception e) {
        }
        return defaultValue;
    }
}
