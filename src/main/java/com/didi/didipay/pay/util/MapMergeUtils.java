/*
 * Copies every entry of one map into another in place, with variants for Object and String values.
 * A null target or a null or empty source leaves the target unchanged, and a key present in both
 * takes the source's value.
 */
package com.didi.didipay.pay.util;

import com.didi.sdk.util.collection.CollectionUtils;

import java.util.Map;

public class MapMergeUtils {

    /**
     * 合并Map<String, Object>
     */
    public static void mergeObjectMap(Map<String, Object> target, Map<String, Object> value) {

        if (target == null) {
            return;
        }
        if (CollectionUtils.isEmpty(value)) {
            return;
        }
        target.putAll(value);
    }

    /**
     * 合并Map<String, String> 到 Map<String, Object>
     */
    public static void mergeIntoObjectMap(Map<String, Object> target, Map<String, String> value) {

        if (target == null) {
            return;
        }
        if (CollectionUtils.isEmpty(value)) {
            return;
        }
        // String values enter the Object map through putAll's wildcard parameter type.
        target.putAll(value);
    }

    /**
     * 合并Map<String, String>
     */
    public static void mergeStringMap(Map<String, String> target, Map<String, String> value) {

        if (target == null) {
            return;
        }
        if (CollectionUtils.isEmpty(value)) {
            return;
        }
        target.putAll(value);
    }
}
