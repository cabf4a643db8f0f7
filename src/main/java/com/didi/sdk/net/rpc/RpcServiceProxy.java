/*
 * Acts as the single invocation handler behind a service proxy and forwards each mapped interface
 * method to its own dispatcher. Calls missing from the map fall back to equals, hashCode and
 * toString implemented on this handler. Any other unmapped call raises NoSuchMethodException.
 */
package com.didi.sdk.net.rpc;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.Map;

/**
 * service proxy
 */
class RpcServiceProxy implements InvocationHandler {
    private final Class<? extends RpcService> serviceClass;

    private final Map<Method, InvocationHandler> handlers;

    public RpcServiceProxy(Class<? extends RpcService> serviceClass,
                           Map<Method, InvocationHandler> handlers) {
        this.serviceClass = serviceClass;
        this.handlers = handlers;
    }

    @Override
    public Object invoke(Object proxy, Method method, Object[] args)
            throws Throwable {

        // Object's equals, hashCode and toString are not returned by an interface's getMethods, so
        // they are absent from a map built that way and reach the checks below.
        InvocationHandler handler = handlers.get(method);

        if (handler != null) {
            return handler.invoke(proxy, method, args);
        }

        if (Object.class.getMethod("equals", Object.class).equals(method)) {
            // Compares this handler with the handler behind the argument proxy.
            return args[0] != null && Proxy.isProxyClass(args[0].getClass())
                    && this.equals(Proxy.getInvocationHandler(args[0]));
        }

        if (Object.class.getMethod("hashCode").equals(method)) {
            return this.hashCode();
        }

        if (Object.class.getMethod("toString").equals(method)) {
            return this.toString();
        }

        throw new NoSuchMethodException(method.toGenericString());
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }

        if (!(obj instanceof RpcServiceProxy)) {
            return false;
        }

        RpcServiceProxy proxy = (RpcServiceProxy) obj;

        // Dispatchers do not override equals. Proxies built by separate createService calls
        // therefore hold different dispatchers and compare unequal, even for the same class and
        // URI.
        if (!serviceClass.equals(proxy.serviceClass)
                || !handlers.equals(proxy.handlers)) {
            return false;
        }

        return true;
    }

    @Override
    public int hashCode() {
        final int prime = 31;

        int result = 16337;

        // For example, with a class hash of 10 and a map hash of 5 the result is 31 * 16347 + 5 =
        // 506762.
        result += serviceClass.hashCode();
        result = prime * result + handlers.hashCode();

        return result;
    }

    @Override
    public String toString() {
        return "Proxy for " + serviceClass.getName();
    }
}
