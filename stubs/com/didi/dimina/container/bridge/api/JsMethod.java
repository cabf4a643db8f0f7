// Replacement for the mini-program container's mark of a method of a JS bridge module, a method
// (JSONObject params, JsCallback callback) that script calls under value.
package com.didi.dimina.container.bridge.api;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface JsMethod {

    String value();
}
