/*
 * Static lookup of load requests by id; lookup returns null when the id has no entry.
 */
package com.didi.bike.cms.util;

import com.didi.bike.cms.CmsLoader;

import java.util.HashMap;
import java.util.Map;

public class ComponentCache {
    private static Map<String, CmsLoader.LoadRequest> cache = new HashMap<>();

    public static CmsLoader.LoadRequest lookup(String id) {
        return cache.get(id);
    }

}
