// Replacement for the inter-module-call library's annotation (its package came without files):
// marks an interface that one module offers to the others.
package com.didi.sdk.nimble.imc.annotation;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface ImcProtocol {
}
