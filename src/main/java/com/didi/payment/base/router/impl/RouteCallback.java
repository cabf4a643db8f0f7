package com.didi.payment.base.router.impl;

import java.util.Map;

/**
 * The end of a route: whether the opened page succeeded, and the data it returned (its result's
 * extras).
 */
public interface RouteCallback {

    void onResult(boolean isSuccess, Map<String, Object> resultData);
}
