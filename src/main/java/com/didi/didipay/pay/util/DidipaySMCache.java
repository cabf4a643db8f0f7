/*
 * Holds one process-wide ConcurrentHashMap from String keys to DidipaySMData; getCache always
 * returns that same shared instance.
 */
package com.didi.didipay.pay.util;

import com.didi.didipay.pay.model.DidipaySMData;

import java.util.concurrent.ConcurrentHashMap;

public class DidipaySMCache {
    private static ConcurrentHashMap<String, DidipaySMData> cache;

    static {
        cache = new ConcurrentHashMap<>();
    }

    public static ConcurrentHashMap<String, DidipaySMData> getCache() {
        return cache;
    }
}
