/*
 * Acts as the dynamic-proxy handler behind an RPC service interface, turning each call on one of
 * the interface's methods into a request against the stored URI. The client comes from the
 * factory, looked up by the URI's scheme. For each call, execute builds a fresh client builder and
 * applies interceptors, retry and timeout options, and DNS resolvers taken from annotations on the
 * method and on the interface. It then builds the request and either runs it synchronously or
 * enqueues it when the last argument is a callback. Object's methods are answered by the handler
 * itself, so two proxies compare equal when their handlers match on interface, URI and method set.
 */
package com.didi.bike.http;

import android.net.Uri;

import com.didi.bike.utils.handler.MainThreadHandler;
import com.didichuxing.foundation.net.DnsResolver;
import com.didichuxing.foundation.rpc.Rpc;
import com.didichuxing.foundation.rpc.RpcClient;
import com.didichuxing.foundation.rpc.RpcInterceptor;
import com.didichuxing.foundation.rpc.RpcRequest;
import com.didichuxing.foundation.rpc.RpcResponse;
import com.didichuxing.foundation.rpc.RpcService;
import com.didichuxing.foundation.rpc.RpcServiceFactory;
import com.didichuxing.foundation.rpc.annotation.DnsResolution;
import com.didichuxing.foundation.rpc.annotation.Interception;
import com.didichuxing.foundation.rpc.annotation.Retry;
import com.didichuxing.foundation.rpc.annotation.TargetThread;
import com.didichuxing.foundation.rpc.annotation.ThreadType;
import com.didichuxing.foundation.rpc.annotation.Timeout;
import com.didichuxing.foundation.spi.ServiceLoader;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * RpcService proxy implementation.
 *
 */
class InvocationHandlerProxy implements InvocationHandler {

    /// Tag for logging
    private static final String TAG = "BHRpcServiceProxy";

    /// RpcService factory
    final RpcServiceFactory mSvcFactory;
    /// Rpc interface
    final Class<? extends RpcService> mRpcClazz;
    /// Rpc uri
    final Uri mRpcUri;
    /// Rpc interface methods
    final Set<Method> mRpcMethods;
    /// Reference object
    final Object mRef;

    /**
     * Create RpcService invocation handler proxy instance.
     *
     * @param svcFactory RpcService factory.
     * @param rpcClazz Rpc interface.
     * @param rpcUri Rpc uri.
     * @param ref Reference object.
     */
    InvocationHandlerProxy(RpcServiceFactory svcFactory, Class<? extends RpcService> rpcClazz, Uri rpcUri, Object ref) {
        mSvcFactory = svcFactory;
        mRpcClazz = rpcClazz;
        mRpcUri = rpcUri;
        // Unmodifiable snapshot of the interface's public methods, inherited ones included; invoke
        // uses it to tell RPC calls from Object calls, and equals and hashCode compare it.
        mRpcMethods = Collections.unmodifiableSet(new HashSet<Method>(Arrays.asList(rpcClazz.getMethods())));
        mRef = ref;
    }

// Implements InvocationHandler

    /**
     * {@inheritDoc}
     */
    @Override
    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
        if (mRpcMethods.contains(method)) {
            // The declared exception types are read up front so that a checked failure is rethrown
            // unchanged only when the interface method declares it.
            Class<?>[] throwables = method.getExceptionTypes();
            try {
                return execute(proxy, method, args);
            } catch (final RuntimeException e) {
                throw e;
            } catch (final Throwable e) {
                for (Class<?> clazz : throwables) {
                    if (clazz.isAssignableFrom(e.getClass())) {
                        throw e;
                    }
                }
                // A checked throwable matching no declared type is wrapped in a RuntimeException,
                // because throwing it as is from a proxy would surface as
                // UndeclaredThrowableException.
                throw new RuntimeException(e);
            }
        } else if (OBJECT_METHODS.contains(method)) {
            // For equals against another proxy, that proxy's handler is compared instead, so two
            // proxies over the same interface and URI are equal; args[0] is the single argument of
            // equals.
            if ("equals".equals(method.getName()) && args[0] != null && Proxy.isProxyClass(args[0].getClass())) {
                return equals(Proxy.getInvocationHandler(args[0]));
            }
            // Other Object methods such as hashCode and toString run on this handler, which
            // overrides them below.
            return method.invoke(this, args);
        } else {
            // Reached only for a method that belongs neither to the interface nor to Object.
            throw new NoSuchMethodException(method.toGenericString());
        }
    }

// Overrides Object

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        } else if (obj instanceof InvocationHandlerProxy) {
            // mSvcFactory and mRef take no part in the comparison, so handlers built with
            // different factories or reference objects still compare equal.
            InvocationHandlerProxy that = (InvocationHandlerProxy) obj;
            return mRpcClazz.equals(that.mRpcClazz)
                    && mRpcUri.equals(that.mRpcUri)
                    && mRpcMethods.equals(that.mRpcMethods);
        }
        return false;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public int hashCode() {
        // Seed 527 (17 * 31) with multiplier 31 over the same three fields equals compares, so
        // equal handlers always get equal hash codes.
        int hashCode = 527;
        hashCode = hashCode * 31 + mRpcClazz.hashCode();
        hashCode = hashCode * 31 + mRpcUri.hashCode();
        hashCode = hashCode * 31 + mRpcMethods.hashCode();
        return hashCode;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String toString() {
        return "Proxy for " + mRpcClazz.getName();
    }

// Private

    /// Object methods
    private static final Set<Method> OBJECT_METHODS =
            Collections.unmodifiableSet(new HashSet<Method>(Arrays.asList(Object.class.getMethods())));

    /**
     * Execution remote procedure call.
     *
     * @param method Java method instance.
     * @param args arguments.
     * @return the result of calling the method specified by this Method object with the specified arguments.
     * @throws Throwable If this Method is declared to throw an exception.
     */
    private Object execute(Object proxy, Method method, Object[] args) throws Throwable {
        Class<?> returnType = method.getReturnType();
        // A new builder is taken from the scheme's client on every call, so the settings applied
        // below are built per invocation.
        RpcClient.Builder rpcClientBuilder = mSvcFactory.getRpcClient(mRpcUri.getScheme()).newBuilder();

        // Annotated interceptors are added before setRpcOptions adds the retry interceptor, so the
        // retry interceptor comes after them in the builder.
        setRpcInterceptors(method, rpcClientBuilder);
        setRpcOptions(method, rpcClientBuilder);
        setDnsResolver(method, rpcClientBuilder);
        setRpcTransporter(method, rpcClientBuilder);

        RpcClient rpcClient = rpcClientBuilder.build();

        RpcRequest.Builder rpcRequestBuilder = rpcClient.newRequestBuilder();
        final RpcRequest request = rpcRequestBuilder
                .setUrl(mRpcUri.toString())
                .setRpcClient(rpcClient)
                .setRpcService(mRpcClazz, method, args)
                .build();
        Rpc<RpcRequest, RpcResponse> rpc = rpcClient.newRpc(request);

        // A call is asynchronous only when its last argument is a RpcService.Callback; null or
        // empty args always mean a synchronous call.
        final boolean isAsync = args != null && args.length > 0 && args[args.length - 1] instanceof RpcService.Callback;
        Object result = null;
        if (isAsync) {
            final RpcService.Callback<Object> callback = (RpcService.Callback<Object>) args[args.length - 1];
            // The delivery thread comes from a TargetThread annotation on the callback parameter,
            // defaulting to MAIN.
            final ThreadType threadType = getTargetThreadType(method, args);
            result = rpc.enqueue(new Rpc.Callback<RpcRequest, RpcResponse>() {
                @Override
                public void onSuccess(RpcResponse response) {
                    try {
                        // If getContent throws, an IOException reaches onFailure as is, and any
                        // other throwable is first wrapped in an IOException.
                        final Object result = response.getContent();
                        switch (threadType) {
                            case MAIN:
                                // With MAIN the callback is posted to the main thread; if its
                                // onSuccess throws, the callback's onFailure receives that
                                // throwable wrapped in an IOException.
                                new MainThreadHandler().post(new Runnable() {
                                    @Override
                                    public void run() {
                                        try {
                                            callback.onSuccess(result);
                                        } catch (Throwable e) {
                                            callOnFailure(request, callback, new IOException(e));
                                        }
                                    }
                                });
                                break;
                            default:
                                // Any other thread type runs the callback directly on the thread
                                // that delivered the response.
                                try {
                                    callback.onSuccess(result);
                                } catch (Throwable e) {
                                    callOnFailure(request, callback, new IOException(e));
                                }
                                break;

                        }

                    } catch (IOException e) {
                        onFailure(request, e);
                    } catch (Throwable e) {
                        onFailure(request, new IOException(e));
                    }
                }

                @Override
                public void onFailure(RpcRequest req, final IOException e) {
                    // Failures follow the same thread choice as successes.
                    switch (threadType) {
                        case MAIN:
                            new MainThreadHandler().post(new Runnable() {
                                @Override
                                public void run() {
                                    callback.onFailure(e);
                                }
                            });
                            break;
                        default:
                            callback.onFailure(e);
                            break;
                    }
                }
            });

            // Normally enqueue's return value is the result, but a method declared to return an
            // Rpc gets the Rpc object itself.
            if (Rpc.class.isAssignableFrom(returnType)) {
                result = rpc;
            }
        } else {
            // The synchronous path blocks on execute; its exceptions propagate to invoke, which
            // applies the declared-exception rule.
            RpcResponse response = rpc.execute();
            result = response.getContent();
        }

        // Methods returning void or Void always yield null, whatever the response content or the
        // enqueue result.
        if (void.class.equals(returnType) || Void.class.equals(returnType)) {
            result = null;
        }

        return result;
    }

    private void setRpcTransporter(Method method, RpcClient.Builder builder) throws Throwable {

    }

    /**
     * Set the custom DNS resolution priority
     *
     * @param method         Java method instance.
     * @param rpcClientBuilder Rpc network request client builder.
     * @throws Throwable
     */
    private void setDnsResolver(Method method, RpcClient.Builder rpcClientBuilder) throws Throwable {
        // Resolvers found through ServiceLoader come first, then one from the method's
        // DnsResolution, then one from the interface's. Each annotated class is instantiated
        // through its no-argument constructor on every call.
        final List<DnsResolver> resolvers = new ArrayList<DnsResolver>();

        for (DnsResolver resolver : ServiceLoader.load(DnsResolver.class)) {
            resolvers.add(resolver);
        }


        if (method.isAnnotationPresent(DnsResolution.class)) {
            DnsResolution dnsResolution = method.getAnnotation(DnsResolution.class);
            DnsResolver dnsResolver = dnsResolution.value().newInstance();
            resolvers.add(dnsResolver);
        }

        if (mRpcClazz.isAnnotationPresent(DnsResolution.class)) {
            DnsResolution dnsResolution = mRpcClazz.getAnnotation(DnsResolution.class);
            DnsResolver dnsResolver = dnsResolution.value().newInstance();
            resolvers.add(dnsResolver);
        }

        // With no resolvers the builder keeps its default, exactly one is set directly, and two or
        // more are combined.
        int size = resolvers.size();
        if (size == 1) {
            rpcClientBuilder.setDnsResolver(resolvers.get(0));
        } else if (size > 1) {
            rpcClientBuilder.setDnsResolver(new DnsResolver() {
                @Override
                public List<InetAddress> resolve(String hostname) throws UnknownHostException {
                    // Every resolver is asked in list order and the answers are concatenated. A
                    // service resolver returning two addresses plus an annotated one returning one
                    // gives three, service ones first. A resolver throwing UnknownHostException
                    // adds nothing, and if all fail an empty list is returned rather than an
                    // exception.
                    List<InetAddress> addresses = new ArrayList<>();
                    for (DnsResolver resolver : resolvers) {
                        try {
                            List<InetAddress> tmp = resolver.resolve(hostname);
                            if (tmp != null && tmp.size() > 0) {
                                addresses.addAll(tmp);
                            }
                        } catch (UnknownHostException e) {

                        }
                    }
                    return addresses;
                }
            });
        }
    }

    private void setRpcOptions(Method method, RpcClient.Builder rpcClientBuilder) {
        // A method-level Retry takes precedence; the interface annotation is read only when the
        // method has none.
        Retry retry = null;
        if (method.isAnnotationPresent(Retry.class)) {
            retry = method.getAnnotation(Retry.class);
        } else {
            retry = mRpcClazz.getAnnotation(Retry.class);
        }


        if (retry != null && retry.value() > 0) {
            // Retries are capped at 10: value 3 allows up to 4 attempts in total, and value 50
            // allows at most 11.
            final int max = Math.min(retry.value(), 10);
            rpcClientBuilder.addInterceptor(new RpcInterceptor<RpcRequest, RpcResponse>() {
                @Override
                public RpcResponse intercept(RpcChain<RpcRequest, RpcResponse> chain) throws IOException {
                    RpcRequest req = chain.getRequest();
                    RpcResponse resp = chain.proceed(req);
                    int count = 0;
                    // Retries repeat only while the response reports failure; an IOException from
                    // proceed ends the loop and propagates.
                    while (!resp.isSuccessful() && count < max) {
                        resp = chain.proceed(req);
                        count++;
                    }
                    return resp;
                }
            });
        }

        Timeout timeout = null;
        // Timeout is resolved method-first as well, and all three timeouts come from the winning
        // annotation, so a method annotation replaces every interface value.
        if (method.isAnnotationPresent(Timeout.class)) {
            timeout = method.getAnnotation(Timeout.class);
        } else {
            timeout = mRpcClazz.getAnnotation(Timeout.class);
        }


        if (timeout != null) {
            rpcClientBuilder.setConnectTimeout(timeout.connectTimeout());
            rpcClientBuilder.setReadTimeout(timeout.readTimeout());
            rpcClientBuilder.setWriteTimeout(timeout.writeTimeout());
        }
    }

    private void setRpcInterceptors(Method method, RpcClient.Builder rpcClientBuilder) throws InstantiationException, IllegalAccessException {
        // Interface-level interceptors are added before method-level ones, each a fresh instance
        // from its no-argument constructor on every call.
        if (mRpcClazz.isAnnotationPresent(Interception.class)) {
            Interception interception = mRpcClazz.getAnnotation(Interception.class);
            Class<? extends RpcInterceptor>[] classes = interception.value();
            if (classes != null) {
                for (Class<? extends RpcInterceptor> clazz : classes) {
                    RpcInterceptor rpcInterceptor = clazz.newInstance();
                    rpcClientBuilder.addInterceptor(rpcInterceptor);
                }
            }
        }

        if (method.isAnnotationPresent(Interception.class)) {
            Interception interception = method.getAnnotation(Interception.class);
            Class<? extends RpcInterceptor>[] classes = interception.value();
            if (classes != null) {
                for (Class<? extends RpcInterceptor> clazz : classes) {
                    RpcInterceptor rpcInterceptor = clazz.newInstance();
                    rpcClientBuilder.addInterceptor(rpcInterceptor);
                }
            }
        }
    }

    private void callOnFailure(RpcRequest request, RpcService.Callback<Object> callback, IOException e) {
        callback.onFailure(e);
    }

    private ThreadType getTargetThreadType(Method method, Object... args) {
        //Annotations of the callback (last) parameter
        Annotation[][] annotations = method.getParameterAnnotations();
        // Index args.length - 1 is the callback position, so args must be non-empty; the first
        // TargetThread annotation found wins.
        for (Annotation annotation : annotations[args.length - 1]) {
            if (TargetThread.class.equals(annotation.annotationType())) {
                return ((TargetThread) annotation).value();
            }
        }
        return ThreadType.MAIN;
    }

}
