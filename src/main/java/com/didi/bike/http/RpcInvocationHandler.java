/*
 * Backs a dynamic proxy for an RpcService interface. Each call to one of apiMethods builds a
 * client from rpcFactory for baseUri's scheme, configures it from the method's and the interface's
 * annotations, builds a request from the interface, method and arguments, and runs it. A trailing
 * RpcService.Callback argument makes the call asynchronous, with delivery on the thread
 * getThreadType picks; otherwise the result is returned directly. Object methods run on the
 * handler itself, so two proxies are equal when their handlers share apiClass, baseUri and
 * apiMethods. All package-private fields must be set before the first call, since invoke, equals
 * and hashCode use them without null checks.
 */
package com.didi.bike.http;

import android.net.Uri;

import com.didi.bike.utils.handler.MainThreadHandler;
import com.didichuxing.foundation.rpc.annotation.ThreadType;
import com.didichuxing.foundation.rpc.annotation.Interception;
import com.didichuxing.foundation.rpc.RpcClient;
import com.didichuxing.foundation.rpc.f;
import com.didichuxing.foundation.rpc.RpcRequest;
import com.didichuxing.foundation.rpc.RpcResponse;
import com.didichuxing.foundation.rpc.RpcService;
import com.didichuxing.foundation.rpc.RpcServiceFactory;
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
import java.util.Iterator;
import java.util.List;
import java.util.Set;

class RpcInvocationHandler implements InvocationHandler {

    /**
     * The proxied interface. Its Retry and Timeout apply only when the method has none, while its
     * Interception and c annotations are used in addition to the method's.
     */
    Class<? extends RpcService> apiClass;

    Uri baseUri;

    /**
     * Calls to these go to invokeRpc; any other method that is not an Object method ends in
     * NoSuchMethodException.
     */
    Set<Method> apiMethods;

    RpcServiceFactory rpcFactory;

    /**
     * All public Object methods, used to route Object calls to the handler instead of to
     * invokeRpc.
     */
    private static final Set<Method> objectMethods = Collections.unmodifiableSet(
            new HashSet<>(Arrays.asList(Object.class.getMethods())));



    @Override
    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
        // Checked exceptions the method declares, or their subclasses, pass through as they are.
        // Any other non-runtime throwable, Errors included, is wrapped in RuntimeException so the
        // proxy never throws UndeclaredThrowableException. For example, an IOException from a
        // method declaring throws IOException surfaces unchanged, but from a method declaring
        // nothing it arrives wrapped.
        if (apiMethods.contains(method)) {
            Class<?>[] exceptionTypes = method.getExceptionTypes();
            try {
                return invokeRpc(proxy, method, args);
            } catch (RuntimeException e) {
                throw e;
            } catch (Throwable e) {
                for (Class<?> exceptionType : exceptionTypes) {
                    if (exceptionType.isAssignableFrom(e.getClass())) {
                        throw e;
                    }
                }
                throw new RuntimeException(e);
            }
        } else if (objectMethods.contains(method)) {
            // Runs the Object method on this handler, not on the proxy object; a proxy argument
            // of equals is compared by its handler.
            if ("equals".equals(method.getName()) && args[0] != null && Proxy.isProxyClass(args[0].getClass())) {
                return equals(Proxy.getInvocationHandler(args[0]));
            }
            // Only equals, hashCode and toString get here, since Proxy forwards no other Object
            // method to its handler.
            return method.invoke(this, args);
        }
        // Reached by interface methods not in apiMethods, such as default methods left out of the
        // set.
        throw new NoSuchMethodException(method.toGenericString());
    }

    /**
     * Compares configuration, not identity. rpcFactory is ignored, so handlers that differ only in
     * their factory are equal.
     */
    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof RpcInvocationHandler)) {
            return false;
        }
        RpcInvocationHandler that = (RpcInvocationHandler) other;
        return this.apiClass.equals(that.apiClass) &&
                this.baseUri.equals(that.baseUri) &&
                this.apiMethods.equals(that.apiMethods);
    }

    /**
     * Starts from 16337 plus apiClass's hash and folds in baseUri and apiMethods with 31, the same
     * three fields equals compares.
     */
    @Override
    public int hashCode() {
        int result = 16337 + apiClass.hashCode();
        result = 31 * result + baseUri.hashCode();
        result = 31 * result + apiMethods.hashCode();
        return result;
    }

    @Override
    public String toString() {
        return "Proxy for " + apiClass.getName();
    }

    private Object invokeRpc(Object proxy, Method method, Object[] args) throws Throwable {
        final RpcRequest request;
        final Class<?> returnType = method.getReturnType();
        final RpcClient rpc;
        // The builder depends on baseUri's scheme and is configured anew on every call.
        // Interception classes are added before the retry handler, then timeouts, resolvers and
        // applyDefaults follow.
        RpcClient.Builder builder = rpcFactory.a(baseUri.getScheme()).newBuilder();
        applyRequestHandlers(method, builder);
        applyRetryConfig(method, builder);
        addInterceptors(method, builder);
        applyDefaults(method, builder);
        rpc = builder.build();

        // The request carries baseUri, the client, and the interface, method and raw args,
        // including any trailing callback.
        request = rpc.newRequestBuilder()
                .d(baseUri.toString())
                .b(rpc)
                .b(apiClass, method, args)
                .c();

        final com.didichuxing.foundation.rpc.b call = rpc.newRpc(request);
        final Object result;

        // The call is async only when the last argument is an RpcService.Callback; otherwise it blocks on
        // call.d().
        boolean hasCallback = null != args && args.length > 0 &&
                args[args.length - 1] instanceof RpcService.Callback;

        // Example: a method (String id, Callback cb) called with ("7", cb) takes this branch and
        // cb receives the result; a method (String id) called with ("7") blocks instead.
        if (hasCallback) {
            @SuppressWarnings("unchecked")
            final RpcService.Callback<Object> callback = (RpcService.Callback<Object>) args[args.length - 1];
            // Read once before the call, so success and failure use the same delivery thread.
            final ThreadType threadType = getThreadType(method, args);
            result = call.a(new com.didichuxing.foundation.rpc.b.a() {
                @Override
                public void onSuccess(Object request) {
                    handleSuccess((RpcResponse) request);
                }

                @Override
                public void onFailure(Object instance, IOException reason) {
                    handleFailure((RpcRequest) instance, reason);
                }

                // If callback.onSuccess throws, the error is wrapped in IOException and given to
                // onFailure right away, not through handleFailure, so on the MAIN path it stays on
                // the main thread with no second post. Errors raised before delivery go through
                // handleFailure and respect threadType.
                public void handleSuccess(RpcResponse response) {
                    try {
                        final Object body = response.i();
                        switch (threadType) {
                            case MAIN:
                                new MainThreadHandler().post(new Runnable() {
                                    @Override
                                    public void run() {
                                        try {
                                            callback.onSuccess(body);
                                        } catch (Throwable e) {
                                            notifyFailure(request, callback, new IOException(e));
                                        }
                                    }
                                });
                                break;
                            // Any type other than MAIN calls back on whichever thread completed
                            // the RPC.
                            default:
                                try {
                                    callback.onSuccess(body);
                                } catch (Throwable e) {
                                    notifyFailure(request, callback, new IOException(e));
                                }
                                break;
                        }
                    } catch (IOException e) {
                        handleFailure(request, e);
                    } catch (Throwable t) {
                        handleFailure(request, new IOException(t));
                    }
                }


                // Passes the IOException unchanged; MAIN posts it to the main thread, any other
                // type calls back directly.
                public void handleFailure(RpcRequest failedRequest, final IOException exception) {
                    switch (threadType) {
                        case MAIN:
                            new MainThreadHandler().post(new Runnable() {
                                @Override
                                public void run() {
                                    callback.onFailure(exception);
                                }
                            });
                            break;
                        default:
                            callback.onFailure(exception);
                            break;
                    }
                }
            });
            // When the method's return type is com.didichuxing.foundation.rpc.b or a subtype, the
            // caller gets the call object itself. Otherwise call.a's value is returned, or null
            // for void.
            if (com.didichuxing.foundation.rpc.b.class.isAssignableFrom(returnType)) {
                return call;
            }
        } else {
            // Any exception here propagates to invoke, which applies its declared-exception rule.
            result = call.d().i();
        }
        // Void methods return null on both paths, even though the call ran.
        if (void.class.equals(returnType) || Void.class.equals(returnType)) {
            return null;
        }
        return result;
    }


    private void addInterceptors(Method method, RpcClient.Builder builder)throws Throwable{
        // Collects ServiceLoader providers of com.didichuxing.foundation.net.b, then the method's
        // c annotation class, then the interface's. Each annotation class is instantiated on every
        // call with newInstance, so it needs an accessible no-arg constructor.
        final List<com.didichuxing.foundation.net.b> resolvers=new ArrayList<>();
        Iterator<com.didichuxing.foundation.net.b> interceptors=ServiceLoader.load(com.didichuxing.foundation.net.b.class).iterator();
        while (interceptors.hasNext()){
            com.didichuxing.foundation.net.b interceptor=interceptors.next();
            resolvers.add(interceptor);
        }
        if(method.isAnnotationPresent(com.didichuxing.foundation.rpc.annotation.c.class)){//方法的dns配置
            com.didichuxing.foundation.rpc.annotation.c annotation =method.getAnnotation(com.didichuxing.foundation.rpc.annotation.c.class);
            resolvers.add(annotation.a().newInstance());

        }
        if(apiClass.isAnnotationPresent(com.didichuxing.foundation.rpc.annotation.c.class)){
            com.didichuxing.foundation.rpc.annotation.c annotation = apiClass.getAnnotation(com.didichuxing.foundation.rpc.annotation.c.class);
            resolvers.add(annotation.a().newInstance());
        }

        // With no entries nothing is set, and with one entry it is set directly. With several, a
        // combiner is set. Example: one ServiceLoader provider plus a method annotation gives size
        // 2, which takes the combined path.
        int size = resolvers.size();
        if(1==size){
            builder.b(resolvers.get(0));
        }else if(size>1){
            builder.b(new com.didichuxing.foundation.net.b() {
                // Queries each entry in list order and concatenates the results without removing
                // duplicates. An UnknownHostException from one entry is ignored, and null or empty
                // lists are skipped. If every entry fails, an empty list is returned, not an
                // exception.
                @Override
                public List<InetAddress> a(String host) throws UnknownHostException {
                    List<InetAddress> addresses=new ArrayList<>();
                    for(com.didichuxing.foundation.net.b resolver:resolvers){
                        try {
                            List<InetAddress> list=resolver.a(host);
                            if( null != list && list.size() > 0) {
                                addresses.addAll(list);
                            }
                        }catch (UnknownHostException ignore){

                        }
                    }
                    return addresses;
                }
            });
        }
    }

    private void applyRetryConfig(Method method, RpcClient.Builder builder) {
        final int maxRetries;
        com.didichuxing.foundation.rpc.annotation.Retry retry;
        // The method's Retry replaces the interface's rather than adding to it; a value of 0 or
        // less turns retrying off.
        if (method.isAnnotationPresent(com.didichuxing.foundation.rpc.annotation.Retry.class)) {
            retry = method.getAnnotation(com.didichuxing.foundation.rpc.annotation.Retry.class);
        } else {
            retry = apiClass.getAnnotation(com.didichuxing.foundation.rpc.annotation.Retry.class);
        }
        if (null != retry && retry.value() > 0) {
            // Capped at 10, so Retry(50) allows at most 11 attempts: the first call plus ten
            // retries.
            maxRetries = Math.min(retry.value(), 10);
            builder.b(new f<RpcRequest, RpcResponse>() {
                @Override
                public RpcResponse intercept(f.a<RpcRequest, RpcResponse> chain) throws IOException {
                    RpcRequest request = chain.b();
                    RpcResponse response = chain.a(request);
                    int retryTimes = 0;
                    // Retries only while response.isSuccessful() is false; the last response is returned
                    // whether or not it succeeded.
                    while (!response.isSuccessful() && retryTimes < maxRetries) {
                        // The same request object is sent again on each retry.
                        response = chain.a(request);
                        retryTimes++;
                    }
                    return response;
                }
            });

        }

        com.didichuxing.foundation.rpc.annotation.Timeout timeouts;
        // The same rule as Retry applies: the method's annotation wins, otherwise the interface's;
        // with neither, no timeout is set here. value, readTimeout and writeTimeout go to the same
        // three builder calls that HttpRpcService.init feeds getTimeout().
        if (method.isAnnotationPresent(com.didichuxing.foundation.rpc.annotation.Timeout.class)) {
            timeouts = method.getAnnotation(com.didichuxing.foundation.rpc.annotation.Timeout.class);
        } else {
            timeouts = apiClass.getAnnotation(com.didichuxing.foundation.rpc.annotation.Timeout.class);
        }
        if (null != timeouts) {
            builder.f(timeouts.value());
            builder.e(timeouts.readTimeout());
            builder.d(timeouts.writeTimeout());
        }
    }

    private void applyRequestHandlers(Method method,RpcClient.Builder builder) throws InstantiationException, IllegalAccessException{
        Interception handlers;
        // Interface-level Interception classes are added before method-level ones, and both sets
        // apply. Each class is instantiated with newInstance on every call and must be castable to
        // f; otherwise a ClassCastException escapes through invoke.
        if(apiClass.isAnnotationPresent(Interception.class)){
            handlers=apiClass.getAnnotation(Interception.class);
            Class[] classes=handlers.value();
            if( null != classes) {
                for(Class clazz:classes) {
                    builder.b((f) clazz.newInstance());
                }
            }
        }
        if(method.isAnnotationPresent(Interception.class)){
            handlers =method.getAnnotation(Interception.class);
            Class[] classes = handlers.value();
            if( null != classes) {
                for(Class clazz:classes) {
                    builder.b((f) clazz.newInstance());
                }
            }
        }
    }
    private void applyDefaults(Method method, RpcClient.Builder builder) throws Throwable {
    }

    /**
     * Calls onFailure on the current thread, whatever threadType is.
     */
    private void notifyFailure(RpcRequest request, RpcService.Callback<Object> callback, IOException exception) {
        callback.onFailure(exception);
    }

    /**
     * Only the last parameter's annotations are checked. If it has no TargetThread annotation, MAIN is used.
     */
    private ThreadType getThreadType( Method method, Object... args) {
        Annotation[][] annotations = method.getParameterAnnotations();
        // Indexing by args.length - 1 reaches the last parameter because reflection passes one
        // argument per declared parameter, with varargs arriving as one array. invokeRpc calls
        // this only when args is non-empty.
        Annotation[] lastArgAnnotations = annotations[args.length - 1];
        for (Annotation annotation : lastArgAnnotations) {
            if (com.didichuxing.foundation.rpc.annotation.TargetThread.class.equals(annotation.annotationType())) {
                return ((com.didichuxing.foundation.rpc.annotation.TargetThread) annotation).value();
            }
        }
        return ThreadType.MAIN;
    }
}
