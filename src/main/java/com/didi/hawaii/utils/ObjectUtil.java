package com.didi.hawaii.utils;

/**
 * Object helpers of the route models.
 */
public final class ObjectUtil {

    private ObjectUtil() {
    }

    /** Null-safe equals: two nulls are equal, a null and a non-null are not. */
    public static boolean isEqual(Object a, Object b) {
        return a == null ? b == null : a.equals(b);
    }
}
