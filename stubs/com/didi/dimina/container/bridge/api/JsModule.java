// Replacement for the mini-program container's mark of a JS bridge module, named value to the
// script.
package com.didi.dimina.container.bridge.api;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface JsModule {

    String value();
}
