// Replacement for the mini-program container's mark of a bridge method of a service module, a
// method (JSONObject params, CallbackFunction callback) that script calls under name.
package com.didi.dimina.container.bridge.base;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface BridgeMethod {

    String name();
}
