/*
 * Turns an RpcService interface into a dynamic proxy whose method calls become HTTP requests. For
 * each call, newRequest builds the URL, headers and body from the method's annotations and
 * arguments. A per-call client is then derived from the shared HTTP client with the call's
 * timeouts, interceptors and retry, and a deserializer is chosen for the result type. A blocking
 * call executes and returns read(); a callback call is enqueued and reports through deliver,
 * posting to the main thread when asked. The shared client is built once, on first use, with the
 * SPI-registered interceptors, and the factory's headers are copied under the map's lock for each
 * call.
 */
package com.didichuxing.foundation.rpc;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.didichuxing.foundation.gson.GsonDeserializer;
import com.didichuxing.foundation.gson.GsonSerializer;
import com.didichuxing.foundation.io.Deserializer;
import com.didichuxing.foundation.io.JSONSerializer;
import com.didichuxing.foundation.io.Serializer;
import com.didichuxing.foundation.io.StringDeserializer;
import com.didichuxing.foundation.io.Streams;
import com.didichuxing.foundation.net.MimeType;
import com.didichuxing.foundation.net.UnsupportedSchemeException;
import com.didichuxing.foundation.net.http.HttpBody;
import com.didichuxing.foundation.net.http.HttpEntity;
import com.didichuxing.foundation.net.http.HttpMethod;
import com.didichuxing.foundation.net.http.MultipartSerializer;
import com.didichuxing.foundation.net.rpc.http.FormSerializer;
import com.didichuxing.foundation.net.rpc.http.HttpRpc;
import com.didichuxing.foundation.net.rpc.http.HttpRpcClient;
import com.didichuxing.foundation.net.rpc.http.HttpRpcRequest;
import com.didichuxing.foundation.net.rpc.http.HttpRpcResponse;
import com.didichuxing.foundation.net.rpc.http.annotation.ContentType;
import com.didichuxing.foundation.net.rpc.http.annotation.Get;
import com.didichuxing.foundation.net.rpc.http.annotation.Post;
import com.didichuxing.foundation.rpc.annotation.BodyParameter;
import com.didichuxing.foundation.rpc.annotation.Field;
import com.didichuxing.foundation.rpc.annotation.Deserialization;
import com.didichuxing.foundation.rpc.annotation.Interception;
import com.didichuxing.foundation.rpc.annotation.Path;
import com.didichuxing.foundation.rpc.annotation.PathParameter;
import com.didichuxing.foundation.rpc.annotation.QueryParameter;
import com.didichuxing.foundation.rpc.annotation.Retry;
import com.didichuxing.foundation.rpc.annotation.Serialization;
import com.didichuxing.foundation.rpc.annotation.TargetThread;
import com.didichuxing.foundation.rpc.annotation.ThreadType;
import com.didichuxing.foundation.rpc.annotation.Timeout;
import com.didichuxing.foundation.spi.ServiceLoader;

import java.io.IOException;
import java.io.InputStream;
import java.lang.annotation.Annotation;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Proxy;
import java.lang.reflect.Type;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Makes {@link RpcService} instances: each method call becomes an HTTP request to the service URL
 * plus the method's {@link Path}, with its query and body parameters, the factory's headers, the
 * interceptors registered for {@link RpcInterceptor} and those the method names. A call whose last
 * argument is a callback runs in the background and reports to it (on the main thread unless
 * {@link TargetThread} says otherwise) and returns the {@link Rpc}; any other call blocks and
 * returns the deserialized result.
 */
public class RpcServiceFactory {
    /**
     * Bound to the main looper, so a report posted here runs on the main thread.
     */
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private final Context mContext;
    /**
     * Synchronized and insertion-ordered. Iterating a synchronized map needs its lock held, which
     * is why call copies it inside synchronized(mHeaders).
     */
    private final Map<String, String> mHeaders = Collections.synchronizedMap(new LinkedHashMap<String, String>());
    /**
     * Built on first use by getRpcClient and reused for both schemes afterwards; only touched
     * inside that synchronized method.
     */
    private HttpRpcClient mClient;

    public RpcServiceFactory(Context context) {
        // Keeps the application context when there is one, so the factory doesn't hold a
        // shorter-lived context. It falls back to the given context when getApplicationContext
        // returns null, and a null context stays null.
        Context app = context == null ? null : context.getApplicationContext();
        mContext = app != null ? app : context;
    }

    public Context getContext() {
        return mContext;
    }

    /**
     * Headers sent with every call of the services made here.
     */
    public void setHeaders(Map<String, String> headers) {
        // Replaces rather than merges, so the old headers are removed even when headers is null.
        mHeaders.clear();
        if (headers != null) {
            mHeaders.putAll(headers);
        }
    }

    /**
     * The HTTP client of the "http" and "https" schemes.
     */
    public synchronized RpcClient<HttpRpcRequest, HttpRpcResponse> getRpcClient(String scheme) {
        // Case is ignored, so "HTTPS" is accepted, and both schemes get the same client.
        if (!"http".equalsIgnoreCase(scheme) && !"https".equalsIgnoreCase(scheme)) {
            throw new IllegalArgumentException("unsupported scheme " + scheme);
        }
        if (mClient == null) {
            // Starts from a default HttpRpcClient and adds each interceptor ServiceLoader finds,
            // in the loader's order. The built client is then kept for every later call.
            HttpRpcClient.Builder builder = new HttpRpcClient().newBuilder();
            for (RpcInterceptor interceptor : ServiceLoader.load(RpcInterceptor.class)) {
                builder.addInterceptor(interceptor);
            }
            mClient = builder.build();
        }
        return mClient;
    }

    /**
     * The client of the url's scheme (or of the scheme itself, such as "https"). Every call of the
     * services made here gets its client here, so a subclass may hand out a client of its own (with
     * interceptors of its own, say).
     */
    @SuppressWarnings("unchecked")
    public <T extends RpcClient<? extends RpcRequest, ? extends RpcResponse>> T a(String baseUrl)
            throws UnsupportedSchemeException {
        String scheme = baseUrl.contains("://") ? Uri.parse(baseUrl).getScheme() : baseUrl;
        if (!"http".equalsIgnoreCase(scheme) && !"https".equalsIgnoreCase(scheme)) {
            throw new UnsupportedSchemeException(scheme);
        }
        // The unchecked cast relies on the caller's target type; call then casts the result to
        // HttpRpcClient.
        return (T) getRpcClient(scheme);
    }

    public <T extends RpcService> T newRpcService(final Class<T> service, final String url) {
        @SuppressWarnings("unchecked")
        T proxy = (T) Proxy.newProxyInstance(service.getClassLoader(), new Class<?>[]{service},
                new InvocationHandler() {
                    @Override
                    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
                        // equals, hashCode and toString are the Object methods a proxy forwards.
                        // They are answered here without a request: equality is proxy identity,
                        // and the default branch is toString, giving the service name and URL.
                        if (method.getDeclaringClass() == Object.class) {
                            switch (method.getName()) {
                                case "equals":
                                    return proxy == args[0];
                                case "hashCode":
                                    return System.identityHashCode(proxy);
                                default:
                                    return service.getName() + "@" + url;
                            }
                        }
                        // Proxy passes null args for a method without parameters; an empty array
                        // lets call treat both cases alike.
                        return call(service, url, method, args == null ? new Object[0] : args);
                    }
                });
        return proxy;
    }

    public <T extends RpcService> T create(Class<T> service, String url) {
        return newRpcService(service, url);
    }

    private Object call(Class<?> service, String url, Method method, Object[] args) throws IOException {
        Annotation[][] parameterAnnotations = method.getParameterAnnotations();
        RpcService.Callback<Object> callback = null;
        // The main thread is the default. A TargetThread on the method overrides it, and one on
        // the callback parameter overrides both.
        ThreadType thread = ThreadType.MAIN;
        TargetThread methodThread = method.getAnnotation(TargetThread.class);
        if (methodThread != null) {
            thread = methodThread.value();
        }
        int last = args.length - 1;
        // Only the last argument can be the callback, and only when its value is a Callback, so
        // passing a null callback makes the call blocking.
        if (last >= 0 && args[last] instanceof RpcService.Callback) {
            callback = (RpcService.Callback<Object>) args[last];
            for (Annotation annotation : parameterAnnotations[last]) {
                if (annotation instanceof TargetThread) {
                    thread = ((TargetThread) annotation).value();
                }
            }
        }
        Map<String, String> headers;
        // The copy fixes this call's headers, so setHeaders during the call doesn't change the
        // request.
        synchronized (mHeaders) {
            headers = new LinkedHashMap<>(mHeaders);
        }
        HttpRpcRequest.Builder request = newRequest(service, url, method, args, headers);

        // The per-call builder starts from the shared client, so its settings and SPI interceptors
        // come first. Service timeouts and interceptors are applied before the method's, so a
        // method Timeout overrides the service one field by field and method interceptors are
        // added after service ones. a() throws UnsupportedSchemeException for a URL that isn't
        // http or https.
        HttpRpcClient.Builder client = ((HttpRpcClient) a(url)).newBuilder();
        applyTimeout(client, service.getAnnotation(Timeout.class));
        applyTimeout(client, method.getAnnotation(Timeout.class));
        addInterceptors(client, service.getAnnotation(Interception.class));
        addInterceptors(client, method.getAnnotation(Interception.class));
        // A Retry on the method wins whenever present, even Retry(0), which turns retries off for
        // a service that asks for them. The service's Retry is read only when the method has none.
        int retries = retries(method.getAnnotation(Retry.class));
        if (retries < 0) {
            retries = retries(service.getAnnotation(Retry.class));
        }
        if (retries > 0) {
            // Capped at 10: Retry(25) gives 10, so the chain proceeds at most 11 times. The retry
            // interceptor is added last of all.
            client.addInterceptor(new RetryInterceptor(Math.min(retries, 10)));
        }
        // A fresh client for each call, so these annotations never change the shared client.
        final HttpRpc rpc = client.build().newRpc(request.build());

        // An async call reads into the callback's type argument, a blocking one into the method's
        // return type.
        Type resultType = resultType(method, callback != null);
        final Deserializer<?> deserializer = deserializer(service, method, resultType);
        if (callback == null) {
            // read throws IOException for a status outside 200 to 299, so a blocking call never
            // returns content from a failed answer.
            return read(rpc.execute(), deserializer);
        }
        final RpcService.Callback<Object> target = callback;
        final boolean onMain = thread == ThreadType.MAIN;
        rpc.enqueue(new HttpRpc.Callback() {
            @Override
            public void onSuccess(HttpRpcResponse response) {
                try {
                    // An IOException from read, such as a non-2xx status, goes to onFailure just
                    // like a transport failure. Other exceptions from the deserializer are not
                    // caught here.
                    deliver(target, read(response, deserializer), null, onMain);
                } catch (IOException e) {
                    deliver(target, null, e, onMain);
                }
            }

            @Override
            public void onFailure(HttpRpcRequest request, IOException e) {
                deliver(target, null, e, onMain);
            }
        });
        // The Rpc is returned only when the return type accepts it, such as Rpc or Object. A void
        // or String method gets null.
        return method.getReturnType().isInstance(rpc) ? rpc : null;
    }

    /**
     * The request of one call of a service method: the URL below the base URL with the method's
     * path and query parameters, the given headers and then the method's own, and for a POST the
     * body that the method's serializer writes. A trailing callback argument is no parameter.
     */
    public static HttpRpcRequest.Builder newRequest(Class<?> service, String url, Method method, Object[] args,
                                                    Map<String, String> headers) throws IOException {
        Annotation[][] parameterAnnotations = method.getParameterAnnotations();
        Map<String, Object> query = new LinkedHashMap<>();
        Map<String, Object> body = new LinkedHashMap<>();
        Map<String, Object> pathValues = new LinkedHashMap<>();
        Object rawBody = null;
        // Called from ServiceRequestBuilder as well, where args may be null.
        if (args == null) {
            args = new Object[0];
        }
        for (int i = 0; i < args.length; i++) {
            // A trailing callback is skipped with the same test call uses; a callback in any other
            // position is read as an ordinary argument.
            if (i == args.length - 1 && args[i] instanceof RpcService.Callback) {
                continue;
            }
            for (Annotation annotation : parameterAnnotations[i]) {
                // name stays null for query and path parameters and for other annotations, so only
                // BodyParameter and Field values reach the body step below.
                String name = null;
                if (annotation instanceof QueryParameter) {
                    QueryParameter p = (QueryParameter) annotation;
                    put(query, p.value(), args[i]);
                } else if (annotation instanceof PathParameter) {
                    put(pathValues, ((PathParameter) annotation).value(), args[i]);
                } else if (annotation instanceof BodyParameter) {
                    BodyParameter p = (BodyParameter) annotation;
                    name = p.value();
                } else if (annotation instanceof Field) {
                    name = ((Field) annotation).value();
                }
                if (name != null) {
                    // An empty name with a non-Map value makes that argument the whole body,
                    // serialized as is; if several do, the last wins. An empty name with a Map
                    // spreads the Map's entries into the named body.
                    if (name.isEmpty() && !(args[i] instanceof Map)) {
                        rawBody = args[i];
                    } else {
                        put(body, name, args[i]);
                    }
                }
            }
        }

        Path path = method.getAnnotation(Path.class);
        String relative = path != null ? path.value() : "";
        for (Map.Entry<String, Object> entry : pathValues.entrySet()) {
            // Each {name} is replaced by the URI-encoded value, so id "a b" in "/users/{id}" gives
            // "/users/a%20b". A null value becomes the text null, and a placeholder with no
            // parameter stays as written.
            relative = relative.replace("{" + entry.getKey() + "}", Uri.encode(String.valueOf(entry.getValue())));
        }
        // A path on the service interface comes before the method's own.
        Path servicePath = method.getDeclaringClass().getAnnotation(Path.class);
        String base = servicePath != null ? join(url, servicePath.value()) : url;
        Uri.Builder uri = Uri.parse(join(base, relative)).buildUpon();
        for (Map.Entry<String, Object> entry : query.entrySet()) {
            // Null query values are left out instead of being sent as "null"; the rest go through
            // String.valueOf and are encoded by appendQueryParameter.
            if (entry.getValue() != null) {
                uri.appendQueryParameter(entry.getKey(), String.valueOf(entry.getValue()));
            }
        }

        HttpRpcRequest.Builder request = new HttpRpcRequest.Builder().setUrl(uri.build().toString());
        if (headers != null) {
            // Factory headers come first, then the annotation's. Names are not merged, so a header
            // given in both places is sent twice.
            for (Map.Entry<String, String> header : headers.entrySet()) {
                request.addHeader(header.getKey(), header.getValue());
            }
        }
        Get get = method.getAnnotation(Get.class);
        // Only a method with Get sends no body. Every other method, whether it has Post or no
        // annotation, is sent as a POST with a serialized body, even when it has no body
        // parameters.
        if (get != null) {
            request.setMethod(HttpMethod.GET, null);
            addHeaders(request, get.headers());
        } else {
            Post post = method.getAnnotation(Post.class);
            addHeaders(request, post == null ? null : post.headers());
            Serializer serializer = serializer(service, method);
            // A raw body, when set, wins, and the named body parameters are then ignored.
            InputStream in = serializer.serialize(rawBody != null ? rawBody : body);
            byte[] bytes;
            try {
                // The whole body is read into memory, and the stream is closed even when reading
                // fails.
                bytes = Streams.readFully(in);
            } finally {
                Streams.closeQuietly(in);
            }
            request.setMethod(HttpMethod.POST, HttpBody.newInstance(contentType(method, serializer), bytes));
        }
        return request;
    }

    /**
     * How the answer of a call of the method is read: into the callback's type for a call whose
     * last argument is a callback, else into the method's return type.
     */
    public static Deserializer<?> newDeserializer(Class<?> service, Method method, Object[] args) {
        // Same test as call: a trailing Callback instance makes the call asynchronous.
        boolean async = args != null && args.length > 0 && args[args.length - 1] instanceof RpcService.Callback;
        return deserializer(service, method, resultType(method, async));
    }

    /** The content of a successful answer read with the deserializer. */
    public static Object read(HttpRpcResponse response, Deserializer<?> deserializer) throws IOException {
        if (!response.isSuccessful()) {
            throw new IOException("HTTP " + response.getStatus() + " " + response.getReason());
        }
        HttpEntity entity = response.getEntity();
        // A successful answer without an entity reads as null without calling the deserializer.
        if (entity == null) {
            return null;
        }
        InputStream in = entity.getContent();
        try {
            return deserializer.deserialize(in);
        } finally {
            // Closed even when deserializing throws.
            Streams.closeQuietly(in);
        }
    }

    private static void deliver(final RpcService.Callback<Object> callback, final Object value,
                                final IOException error, boolean onMain) {
        Runnable report = new Runnable() {
            @Override
            public void run() {
                if (error != null) {
                    callback.onFailure(error);
                } else {
                    callback.onSuccess(value);
                }
            }
        };
        // When already on the main thread, or when a background report was asked for, the callback
        // runs at once on the current thread. Otherwise it is posted and runs later on the main
        // looper.
        if (onMain && Looper.myLooper() != Looper.getMainLooper()) {
            MAIN.post(report);
        } else {
            report.run();
        }
    }

    /**
     * Adds the headers an annotation writes as "Name: value".
     */
    private static void addHeaders(HttpRpcRequest.Builder request, String[] headers) {
        if (headers == null) {
            return;
        }
        for (String header : headers) {
            // Split at the first colon and trimmed: "Accept : a:b" gives name Accept and value
            // a:b. An entry with no colon, or nothing before it, is skipped.
            int colon = header.indexOf(':');
            if (colon > 0) {
                request.addHeader(header.substring(0, colon).trim(), header.substring(colon + 1).trim());
            }
        }
    }

    private static void put(Map<String, Object> params, String name, Object value) {
        // An empty name spreads a Map's entries, with String.valueOf of each key; an empty name
        // with any other value adds nothing. A later value under the same name replaces the
        // earlier one.
        if (name.isEmpty()) {
            if (value instanceof Map) {
                for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                    params.put(String.valueOf(entry.getKey()), entry.getValue());
                }
            }
        } else {
            params.put(name, value);
        }
    }

    private static String join(String base, String path) {
        if (TextUtils.isEmpty(path)) {
            return base;
        }
        if (base.endsWith("/") && path.startsWith("/")) {
            return base + path.substring(1);
        }
        if (!base.endsWith("/") && !path.startsWith("/")) {
            return base + "/" + path;
        }
        return base + path;
    }

    /**
     * The type the callback receives, or the method's return type for a blocking call.
     */
    private static Type resultType(Method method, boolean async) {
        if (!async) {
            return method.getGenericReturnType();
        }
        Type[] parameters = method.getGenericParameterTypes();
        Type type = parameters[parameters.length - 1];
        if (type instanceof ParameterizedType) {
            // Callback<User> gives User; a raw Callback gives Object.
            return ((ParameterizedType) type).getActualTypeArguments()[0];
        }
        return Object.class;
    }

    private static Serializer serializer(Class<?> service, Method method) {
        Serialization annotation = method.getAnnotation(Serialization.class);
        if (annotation == null) {
            annotation = service.getAnnotation(Serialization.class);
        }
        Class<? extends Serializer> type = annotation == null ? Serializer.class
                : annotation.value();
        // Serializer.class itself, whether as the annotation's value or because no annotation was
        // found, means FormSerializer. Any other class needs an accessible no-argument
        // constructor.
        if (type == Serializer.class) {
            return new FormSerializer();
        }
        try {
            return type.newInstance();
        } catch (Exception e) {
            throw new IllegalStateException("can't create " + type.getName(), e);
        }
    }

    private static Deserializer<?> deserializer(Class<?> service, Method method, Type type) {
        Deserialization annotation = method.getAnnotation(Deserialization.class);
        if (annotation == null) {
            annotation = service.getAnnotation(Deserialization.class);
        }
        Class<? extends Deserializer> cls = annotation == null ? Deserializer.class
                : annotation.value();
        if (cls == Deserializer.class) {
            // A String result is read as text; any other type is read as JSON with Gson into that
            // type.
            return type == String.class ? new StringDeserializer() : new GsonDeserializer<>(type);
        }
        try {
            // A constructor taking the Type is tried first; a class without one falls back to its
            // no-argument constructor.
            return cls.getConstructor(Type.class).newInstance(type);
        } catch (NoSuchMethodException e) {
            try {
                return cls.newInstance();
            } catch (Exception e2) {
                throw new IllegalStateException("can't create " + cls.getName(), e2);
            }
        } catch (Exception e) {
            throw new IllegalStateException("can't create " + cls.getName(), e);
        }
    }

    private static MimeType contentType(Method method, Serializer serializer) {
        // Order: Post's contentType, then ContentType on the method, then the serializer's kind,
        // then url-encoded form. A ContentType on the service interface is not read here.
        Post post = method.getAnnotation(Post.class);
        if (post != null) {
            String value = post.contentType();
            if (!value.isEmpty()) {
                return MimeType.parse(value);
            }
        }
        ContentType contentType = method.getAnnotation(ContentType.class);
        if (contentType != null && !contentType.value().isEmpty()) {
            return MimeType.parse(contentType.value());
        }
        if (serializer instanceof MultipartSerializer) {
            return ((MultipartSerializer) serializer).getContentType();
        }
        if (serializer instanceof GsonSerializer || serializer instanceof JSONSerializer) {
            return MimeType.parse("application/json;charset=utf-8");
        }
        return MimeType.parse("application/x-www-form-urlencoded;charset=utf-8");
    }

    private static void applyTimeout(HttpRpcClient.Builder client, Timeout timeout) {
        if (timeout == null) {
            return;
        }
        // A specific field wins over value, and zero or less counts as unset. Timeout(value=5000,
        // readTimeout=20000) gives connect 5000, read 20000 and write 5000; a field that ends at 0
        // keeps the builder's earlier setting.
        long connect = timeout.connectTimeout() > 0 ? timeout.connectTimeout() : timeout.value();
        long read = timeout.readTimeout() > 0 ? timeout.readTimeout() : timeout.value();
        long write = timeout.writeTimeout() > 0 ? timeout.writeTimeout() : timeout.value();
        if (connect > 0) {
            client.setConnectTimeout(connect);
        }
        if (read > 0) {
            client.setReadTimeout(read);
        }
        if (write > 0) {
            client.setWriteTimeout(write);
        }
    }

    private static void addInterceptors(HttpRpcClient.Builder client, Interception interception) {
        if (interception != null) {
            addInterceptors(client, interception.value());
        }
    }

    @SuppressWarnings("unchecked")
    private static void addInterceptors(HttpRpcClient.Builder client, Class<? extends RpcInterceptor>[] types) {
        for (Class<? extends RpcInterceptor> type : types) {
            try {
                // Each interceptor class needs an accessible no-argument constructor; if creating
                // one fails, the call stops with IllegalStateException.
                client.addInterceptor(type.newInstance());
            } catch (Exception e) {
                throw new IllegalStateException("can't create " + type.getName(), e);
            }
        }
    }

    /** The retries the annotation asks for; -1 when it is not there. */
    private static int retries(Retry retry) {
        return retry != null ? retry.value() : -1;
    }

    /**
     * Sends a call again while its answer is not successful, up to the given number of times.
     */
    private static final class RetryInterceptor implements RpcInterceptor<HttpRpcRequest, HttpRpcResponse> {
        private final int mTimes;

        RetryInterceptor(int times) {
            mTimes = times;
        }

        @Override
        public HttpRpcResponse intercept(RpcChain<HttpRpcRequest, HttpRpcResponse> chain) throws IOException {
            HttpRpcRequest request = chain.getRequest();
            HttpRpcResponse response = chain.proceed(request);
            // The same request is sent again. An IOException from proceed ends the loop and
            // propagates, so only unsuccessful answers are retried, not transport failures. With
            // mTimes 2 and three 503 answers, three attempts are made and the last 503 is
            // returned.
            for (int i = 0; i < mTimes && !response.isSuccessful(); i++) {
                response = chain.proceed(request);
            }
            return response;
        }
    }
}
