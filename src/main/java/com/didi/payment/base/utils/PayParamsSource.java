package com.didi.payment.base.utils;

import java.util.Map;

/**
 * Hands out the current payment's params; callers may add entries to the map.
 */
public interface PayParamsSource {

    Map<String, Object> getParams();
}
