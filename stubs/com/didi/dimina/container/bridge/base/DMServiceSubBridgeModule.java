// Replacement for the mini-program container's mark of an internal bridge module: level orders it
// in the internal table (above 0 ahead of the others, 0 or below after them).
package com.didi.dimina.container.bridge.base;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface DMServiceSubBridgeModule {

    int level() default 0;
}
