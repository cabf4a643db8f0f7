/*
 * A null collection counts as empty, the same as one with no elements.
 */
package com.didi.dimina.container.util;

import java.util.Collection;

public class CollectionUtils {

    private CollectionUtils() {
    }

    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }
}
