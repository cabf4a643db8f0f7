/*
 * Static configuration lookups for scripts, each resolving a ConfigStore through ServiceLoaderUtil
 * before reading a JSON block, a presence flag or a typed value from it.
 */
package com.valrelin.bridge.hummer.regist.clazz;

import com.didi.hummer.annotation.Component;
import com.didi.hummer.annotation.JsMethod;
import com.valrelin.function.utils.ServiceLoaderUtil;
import com.valrelin.service.ConfigStore;

import org.json.JSONObject;

@Component
public class MFEApollo {

    /**
     * Shared by all three methods, each call passes the current value to loadService and stores
     * the result back before using it.
     */
    private static ConfigStore service;

    @JsMethod
    public static JSONObject getApolloParams(String key) {
        service = ServiceLoaderUtil.loadService(ConfigStore.class, service);
        return service.getJson(key);
    }

    @JsMethod
    public static boolean isAllow(String key) {
        service = ServiceLoaderUtil.loadService(ConfigStore.class, service);
        return service.contains(key);
    }

    @JsMethod
    public static <T> T getParam(String module, String key, T def) {
        service = ServiceLoaderUtil.loadService(ConfigStore.class, service);
        return service.getValue(module, key, def);
    }
}
