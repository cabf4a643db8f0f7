/*
 * Holds one static ConcurrentHashMap of DidipaySMData keyed by string; the getter hands out the
 * live map, so callers read and write it directly.
 */
package com.didi.didipay.pay.util;

import com.didi.didipay.pay.model.DidipaySMData;

import java.util.concurrent.ConcurrentHashMap;

public class SMDataCache {

    private static ConcurrentHashMap<String, DidipaySMData> smDataMap = new ConcurrentHashMap<String, DidipaySMData>();

    public static ConcurrentHashMap<String, DidipaySMData> getSmDataMap() {
        return smDataMap;
    }
}
