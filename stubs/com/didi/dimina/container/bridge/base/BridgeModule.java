// Replacement for the mini-program container's mark of a service bridge module: value names it to
// the script; empty means the class's simple name.
package com.didi.dimina.container.bridge.base;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface BridgeModule {

    String value() default "";
}
