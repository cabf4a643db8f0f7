/*
 * Handles every call made on a service proxy. Each call resolves the handler for the URI's scheme
 * and answers cancel and user-agent methods directly from it. For any other method it builds a
 * target and an invocation, then runs the interceptors named by the method's Interception
 * annotation against the target. Finally it hands the target to the handler and returns the
 * handler's result.
 */
package com.didi.sdk.net.rpc;

import android.content.Context;
import android.net.Uri;

import com.didi.sdk.net.UserAgentReference;
import com.didi.sdk.net.rpc.annotation.Interception;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * service invocation dispatcher
 */
class RpcServiceInvocationDispatcher implements InvocationHandler {

    /**
     * Method objects taken from these interfaces equal the inherited methods a service interface
     * exposes, so a membership check identifies cancel and user-agent calls.
     */
    private static final Set<Method> CANCELABLE_METHODS = Collections
            .unmodifiableSet(new HashSet<Method>(Arrays.asList(Cancelable.class
                    .getMethods())));

    private static final Set<Method> USER_AGENT_METHODS = Collections
            .unmodifiableSet(new HashSet<Method>(
                    Arrays.asList(UserAgentReference.class.getMethods())));

    private final RpcServiceFactory factory;

    private final Class<? extends RpcService> serviceClass;

    private final Uri uri;

    private final Map<String, String> params;

    public RpcServiceInvocationDispatcher(RpcServiceFactory factory,
                                          Class<? extends RpcService> serviceClass, Uri uri) {
        this(factory, serviceClass, uri, Collections.<String, String>emptyMap());
    }

    public RpcServiceInvocationDispatcher(RpcServiceFactory factory,
                                          Class<? extends RpcService> serviceClass, Uri uri,
                                          Map<String, String> params) {
        this.factory = factory;
        this.serviceClass = serviceClass;
        this.uri = uri;
        // A null map becomes an empty one, since the target copies it into a new HashMap.
        this.params = params != null ? params : Collections
                .<String, String>emptyMap();
    }

    @Override
    public Object invoke(Object proxy, Method method, Object[] args)
            throws Throwable {
        Context context = factory.getContext();
        RpcServiceInvocationHandlerFactoryService service = RpcServiceInvocationHandlerFactoryService
                .getInstance(context);

        // The handler is looked up on every call, not cached, so this throws
        // UnsupportedSchemeException when no handler is registered for the scheme.
        RpcServiceInvocationHandler handler = service.getHandler(uri);

        if (CANCELABLE_METHODS.contains(method)) {
            // cancel takes a single argument, the tag, which is passed through unchanged.
            handler.cancel(args[0]);

            return null;
        }

        if (USER_AGENT_METHODS.contains(method)) {
            return handler.getUserAgent();
        }

        RpcServiceInvocationTarget target = new RpcServiceInvocationTarget(
                context, uri, params, serviceClass, method, args);
        RpcServiceInvocation invocation = new RpcServiceInvocation(target,
                handler);

        if (method.isAnnotationPresent(Interception.class)) {
            Interception interception = method.getAnnotation(Interception.class);

            Class<?>[] clazzs = interception.interceptors();

            if (clazzs != null) {
                // A new interceptor instance is created for each listed class on every call, in
                // the order the annotation gives.
                for (Class<?> clazz : clazzs) {
                    RpcServiceInvocationInterceptor interceptor = null;

                    try {
                        // The plain-arguments array is wrapped in another Object[] so that
                        // newInstance passes it as the single varargs parameter instead of
                        // spreading its elements.
                        Constructor<?> constructor = clazz
                                .getDeclaredConstructor(Object[].class);
                        constructor.setAccessible(true);
                        interceptor = (RpcServiceInvocationInterceptor) constructor
                                .newInstance(new Object[]{target.getPlainArgs()});
                    } catch (NoSuchMethodException e) {
                        // Without an Object[] constructor the no-argument one is used. If that is
                        // missing too, NoSuchMethodException propagates out of invoke.
                        Constructor<?> constructor = clazz
                                .getDeclaredConstructor();
                        constructor.setAccessible(true);
                        interceptor = (RpcServiceInvocationInterceptor) constructor
                                .newInstance();
                    }

                    // A false result skips only the remaining interceptors; the handler below is
                    // still invoked.
                    if (!interceptor.intercept(target)) {
                        break;
                    }
                }
            }
        }

        return invocation.proceed();
    }

}
