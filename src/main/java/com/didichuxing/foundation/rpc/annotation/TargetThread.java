/*
 * Kept at runtime and allowed on a callback parameter or on a method.
 */
package com.didichuxing.foundation.rpc.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * The thread the callback runs on.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.PARAMETER, ElementType.METHOD})
public @interface TargetThread {
    // Left unset, the callback runs on the main thread.
    ThreadType value() default ThreadType.MAIN;
}
