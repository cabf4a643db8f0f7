/*
 * Single-method contract that receives a map of named values.
 */
package com.didi.bike.ammox.tech.router;

import java.util.Map;

public interface RouteCallback {
    void collectParams(Map<String, Object> params);
}
