/*
 * Names the Deserializer class for a method. InvocationHandler.deserializeResponse reads it to
 * turn a response body into the method's result.
 */
package com.didi.sdk.net.rpc.annotation;

import com.didi.sdk.io.Deserializer;
import com.didi.sdk.reflect.TypeOf;
import com.didi.sdk.reflect.TypeOfVoid;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target({ElementType.METHOD})
@Retention(RetentionPolicy.RUNTIME)
public @interface Deserialization {

    // If the class is a TypedDeserializer, it is built with the target type, plus the plain
    // arguments when it has that constructor; otherwise its no-argument constructor is used.
    Class<? extends Deserializer<?>> deserializer();

    /**
     * Set the type of deserialized object.
     */
    @Deprecated
    Class<? extends TypeOf<?>> typeOf() default TypeOfVoid.class;

}
