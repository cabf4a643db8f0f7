/*
 * Service contract for a JavaScript bridge that takes a raw Indexed callback, receives map-keyed
 * invocation parameters, and is told when it is ready.
 */
package com.quavinex.blackhorse.baseservice.bridge;

import com.didi.bike.services.ServiceInitializer;

import java.util.Map;

public interface JsBridge extends ServiceInitializer {

    void setCallback(Indexed callback);

    void invoke(Map<String, Object> param);

    void notifyReady();
}
