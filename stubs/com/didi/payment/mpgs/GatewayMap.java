// Replacement for the card gateway SDK's request/response map, which no registry serves: a map whose dotted keys ("a.b.c") set values in nested maps.
package com.didi.payment.mpgs;

import java.util.LinkedHashMap;
import java.util.Map;

public class GatewayMap extends LinkedHashMap<String, Object> {

    /** Sets value under keyPath, making the maps on the way; returns this map for chaining. */
    @SuppressWarnings("unchecked")
    public GatewayMap set(String keyPath, Object value) {
        String[] keys = keyPath.split("\\.");
        Map<String, Object> map = this;
        for (int i = 0; i < keys.length - 1; i++) {
            Object next = map.get(keys[i]);
            if (!(next instanceof Map)) {
                next = new GatewayMap();
                map.put(keys[i], next);
            }
            map = (Map<String, Object>) next;
        }
        map.put(keys[keys.length - 1], value);
        return this;
    }
}
