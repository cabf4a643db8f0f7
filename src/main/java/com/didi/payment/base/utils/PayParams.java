package com.didi.payment.base.utils;

import java.util.Map;

/**
 * The parameters that a page hands a pay method, read by key with a default.
 */
public class PayParams extends MapParamWrapper {

    public PayParams(Map<String, Object> params) {
        super(params);
    }

    public boolean has(String key) {
        return contains(key);
    }

    public String get(String key, String defaultValue) {
        return getString(key, defaultValue);
    }

    public int get(String key, int defaultValue) {
        return getInt(key, defaultValue);
    }
}
