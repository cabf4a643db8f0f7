/*
 * Key-based local storage for scripts: it checks whether a key exists, saves a map, reads a String
 * back and removes an entry. Each method resolves a LocalCache through ServiceLoaderUtil into one
 * shared static field before delegating to it.
 */
package com.valrelin.bridge.hummer.regist.clazz;

import com.didi.hummer.annotation.Component;
import com.didi.hummer.annotation.JsMethod;
import com.valrelin.function.utils.ServiceLoaderUtil;
import com.valrelin.service.LocalCache;

import java.util.HashMap;

@Component
public class MFEStorage {

    /**
     * Passed back into loadService and reassigned at the start of every method, so all four
     * methods read the same reference.
     */
    private static LocalCache mStoreService;

    @JsMethod
    public static boolean exist(String key) {

        mStoreService = ServiceLoaderUtil.loadService(LocalCache.class, mStoreService);
        return mStoreService.contains(key);
    }

    @JsMethod
    public static void setData(String key, HashMap<String, Object> data) {

        mStoreService = ServiceLoaderUtil.loadService(LocalCache.class, mStoreService);
        mStoreService.put(key, data);
    }

    @JsMethod
    public static String getData(String key) {

        mStoreService = ServiceLoaderUtil.loadService(LocalCache.class, mStoreService);
        return mStoreService.get(key);
    }

    @JsMethod
    public static void remove(String key) {

        mStoreService = ServiceLoaderUtil.loadService(LocalCache.class, mStoreService);
        mStoreService.remove(key);
    }

}
