/*
 * Names the Serializer class that InvocationHandler.buildRequest uses to encode a method's body
 * parameters. Without it, the body is form encoded.
 */
package com.didi.sdk.net.rpc.annotation;

import com.didi.sdk.io.Serializer;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target({ElementType.METHOD})
@Retention(RetentionPolicy.RUNTIME)
public @interface Serialization {

    Class<? extends Serializer<?>> serializer();

}
