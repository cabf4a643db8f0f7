package com.didi.sdk.util.collection;

/**
 * Checks on arrays.
 */
public final class ArrayUtil {

    private ArrayUtil() {
    }

    /** True for a null or empty array. */
    public static <T> boolean isEmpty(T[] array) {
        return array == null || array.length == 0;
    }
}
