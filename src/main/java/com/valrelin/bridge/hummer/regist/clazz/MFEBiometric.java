/*
 * Exposes a static JavaScript-callable method to Hummer that forwards the engine to a service
 * object held in a static field.
 */
package com.valrelin.bridge.hummer.regist.clazz;

import com.didi.hummer.annotation.Component;
import com.didi.hummer.annotation.JsMethod;

@Component
public class MFEBiometric {
    private static com.valrelin.service.b service;

    @JsMethod
    public static void fingerprintAuth(com.didi.hummer.core.engine.a_2 engine) {
        // The helper gets the current field value, which is null on the first call, and its result
        // replaces the field.
        service = com.valrelin.function.i.c.a(com.valrelin.service.b.class, service);
        service.a(engine);
    }
}
