package com.didi.payment.base.utils;

import java.util.HashMap;
import java.util.Map;

/**
 * A payment's params by name, as a source for the logger and as a plain map.
 */
public class ParamMap implements PayParamsSource {

    private final Map<String, Object> params;

    /** A null map gives an empty one. */
    public ParamMap(Map<String, Object> params) {
        this.params = params == null ? new HashMap<String, Object>() : params;
    }

    @Override
    public Map<String, Object> getParams() {
        return params;
    }

    public Map<String, Object> toMap() {
        return params;
    }
}
