/*
 * Pass-through proxy handler that ServiceModel.getService wraps around each RPC service; every
 * call goes straight to the target on the calling thread.
 */
package com.didi.sdk.fastframe.base;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 *
 * 针对getService的proxy
 *
 */
public class ServiceInvocationHandler implements InvocationHandler {

    private Object target;

    public ServiceInvocationHandler(Object target) {
        this.target = target;
    }

    @Override
    public Object invoke(Object proxy, Method method, final Object[] args) throws Throwable {
        // Exceptions thrown by the target reach the caller as originally thrown.
        try {
            return method.invoke(target, args);
        } catch (InvocationTargetException e) {
            // Without this unwrapping, a checked exception that the interface does not declare
            // would reach the caller as an UndeclaredThrowableException.
            throw e.getCause();
        }
    }
}
