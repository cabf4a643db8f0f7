// Replacement for the inter-module-call library's annotation (its package came without files):
// marks the class that implements an @ImcProtocol interface.
package com.didi.sdk.nimble.imc.annotation;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface ImcProvider {
}
