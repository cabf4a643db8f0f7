/*
 * Copies all entries of a source map into a container map, but only when the container is non-null
 * and the source is non-empty, so either side can be null without an error. The three methods
 * differ only in their generic types. Putting a Map<String, String> into a Map<String, Object>
 * compiles because putAll accepts maps of subtypes.
 */
package com.didi.didipay.pay.util;

import com.didi.sdk.util.collection.CollectionUtil;

import java.util.Map;

public class DidiPayCollectionUtil {

    public static void putAll(Map<String, Object> container, Map<String, Object> source) {
        if (null != container && !CollectionUtil.isEmpty(source)) {
            container.putAll(source);
        }
    }

    public static void putAllStringInObject(Map<String, Object> container, Map<String, String> source) {
        if (null != container && !CollectionUtil.isEmpty(source)) {
            container.putAll(source);
        }
    }

    public static void putAllStringInString(Map<String, String> container, Map<String, String> source) {
        if (null != container && !CollectionUtil.isEmpty(source)) {
            container.putAll(source);
        }
    }
}
