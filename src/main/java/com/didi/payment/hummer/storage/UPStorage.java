/*
 * Gives scripts key-value storage backed by SharedStorage, using the context held by UPContext.
 * setData turns a map into JSON with Gson before saving it, and getData returns that JSON text as
 * is, so callers parse it themselves. Every operation logs its key and, where there is one, the
 * value.
 */
package com.didi.payment.hummer.storage;


import com.didi.hummer.annotation.Component;
import com.didi.hummer.annotation.JsMethod;
import com.didi.payment.base.logger.PayLogger;
import com.didi.payment.base.util.SharedStorage;
import com.didi.payment.hummer.config.UPContext;
import com.google.gson.Gson;

import java.util.HashMap;

@Component
public class UPStorage {

    private static final String MODULE = "UPStorage";

    public UPStorage() {
        throw new RuntimeException(getClass().getSimpleName() + " should not be instantiated");
    }

    @JsMethod
    public static boolean exist(String key) {
        boolean exist = SharedStorage.contains(UPContext.getContext(), key);
        PayLogger.info("HummerBase", MODULE, "exist: key:" + key + ", result:" + exist);
        return exist;
    }

    @JsMethod
    public static void setData(String key, HashMap<String, Object> data) {
        // Gson writes a null map as the text null, which is then stored like any other value.
        String json = new Gson().toJson(data);
        PayLogger.info("HummerBase", MODULE, "setData: key:" + key + ", data:" + json);
        SharedStorage.put(UPContext.getContext(), key, json);
    }

    @JsMethod
    public static String getData(String key) {
        // A key with no stored value yields an empty string rather than null.
        String result = SharedStorage.get(UPContext.getContext(), key, "");
        PayLogger.info("HummerBase", MODULE, "getData: key:" + key + ", result:" + result);
        return result;
    }

    @JsMethod
    public static void remove(String key) {
        PayLogger.info("HummerBase", MODULE, "remove: key:" + key);
        SharedStorage.remove(UPContext.getContext(), key);
    }
}
