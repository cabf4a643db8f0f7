/*
 * Null-tolerant emptiness checks: a null collection or array counts as empty, as does one with no
 * elements.
 */
package com.didi.openble.ble.util;

import java.util.Collection;

/**
 * Description:集合工具类
 */
public class CollectionUtils {
    private CollectionUtils() {
    }

    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }

    public static <T> boolean isEmpty(T[] array) {
        return array == null || array.length == 0;
    }
}
