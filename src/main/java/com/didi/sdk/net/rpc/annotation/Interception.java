/*
 * Lists the RpcServiceInvocationInterceptor classes for a method, kept at runtime so they can be
 * looked up through reflection when the method is called.
 */
package com.didi.sdk.net.rpc.annotation;

import com.didi.sdk.net.rpc.RpcServiceInvocationInterceptor;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target({ElementType.METHOD})
@Retention(RetentionPolicy.RUNTIME)
public @interface Interception {

    Class<? extends RpcServiceInvocationInterceptor>[] interceptors();

}
