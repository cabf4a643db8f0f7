/*
 * Treats a null list the same as an empty one.
 */
package com.didi.common.map.util;

import java.util.List;

public final class ListUtils {

    private ListUtils() {
    }

    public static boolean isEmpty(List<?> list) {
        return list == null || list.isEmpty();
    }
}
