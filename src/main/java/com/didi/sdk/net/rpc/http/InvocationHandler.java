/*
 * Turns an RpcServiceInvocationTarget into an OkHttp request, runs it, and turns the response into
 * the method's result or a callback event. invokeTarget takes a client cached per service class
 * and applies per-call options read from the target's headers. It then hands off to executeCall,
 * which uses buildRequest to assemble the URL, headers, cookies and body. A trailing RpcCallback
 * argument makes the call asynchronous: the request is enqueued and the outcome goes through
 * dispatchResult or dispatchError, on the main thread unless the callback parameter's TargetThread
 * says otherwise. Each request is tagged with the target id, and all clients share one Dispatcher,
 * so cancel can stop a call by that id.
 */
package com.didi.sdk.net.rpc.http;

import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.StatFs;
import android.text.TextUtils;

import com.didi.sdk.io.Deserializer;
import com.didi.sdk.io.FormSerializer;
import com.didi.sdk.io.Serializer;
import com.didi.sdk.io.TypedDeserializer;
import com.didi.sdk.io.TypedSerializer;
import com.didi.sdk.logging.Logger;
import com.didi.sdk.logging.LoggerFactory;
import com.didi.sdk.net.UserAgent;
import com.didi.sdk.net.http.HttpHeaders;
import com.didi.sdk.net.http.HttpMethod;
import com.didi.sdk.net.rpc.AbstractRpcServiceInvocationHandler;
import com.didi.sdk.net.rpc.RpcCallback;
import com.didi.sdk.net.rpc.RpcException;
import com.didi.sdk.net.rpc.RpcService;
import com.didi.sdk.net.rpc.RpcServiceInvocationTarget;
import com.didi.sdk.net.rpc.RpcTimeoutException;
import com.didi.sdk.net.rpc.annotation.Deserialization;
import com.didi.sdk.net.rpc.annotation.HttpDelete;
import com.didi.sdk.net.rpc.annotation.HttpPost;
import com.didi.sdk.net.rpc.annotation.HttpPut;
import com.didi.sdk.net.rpc.annotation.Path;
import com.didi.sdk.net.rpc.annotation.Serialization;
import com.didi.sdk.net.rpc.annotation.TargetThread;
import com.didi.sdk.net.rpc.annotation.ThreadType;
import com.didi.sdk.net.rpc.http.annotation.Delete;
import com.didi.sdk.net.rpc.http.annotation.Head;
import com.didi.sdk.net.rpc.http.annotation.Patch;
import com.didi.sdk.net.rpc.http.annotation.Post;
import com.didi.sdk.net.rpc.http.annotation.Put;
import com.didi.sdk.net.ssl.AllowAllHostnameVerifier;
import com.google.gson.reflect.TypeToken;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.Dispatcher;
import com.squareup.okhttp.HttpUrl;
import com.squareup.okhttp.Interceptor;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;
import com.squareup.okhttp.ResponseBody;
import com.squareup.okhttp.logging.HttpLoggingInterceptor;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Method;
import java.lang.reflect.Type;
import java.net.CookieManager;
import java.net.URLEncoder;
import java.security.SecureRandom;
import java.security.cert.X509Certificate;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.ServiceLoader;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

import okio.Buffer;
import okio.BufferedSink;

class InvocationHandler extends AbstractRpcServiceInvocationHandler
        implements HttpHeaders {

    /**
     * Fallback for getAvailableSpace when StatFs cannot be read: 32 × 1024 × 1024 = 33,554,432
     * bytes.
     */
    private static final long DEFAULT_AVAILABLE_BYTES = 32 * 1024 * 1024L;

    /**
     * Installed together with TRUST_ALL_MANAGER only when an https call carries
     * rpc.certificate.verification=disable.
     */
    private static final HostnameVerifier ALLOW_ALL_HOSTNAME_VERIFIER = new AllowAllHostnameVerifier();

    /**
     * Both check methods return without throwing, so every certificate chain is accepted.
     * getAcceptedIssuers returns an empty array.
     */
    private static final X509TrustManager TRUST_ALL_MANAGER = new X509TrustManager() {
        @Override
        public void checkClientTrusted(X509Certificate[] chain, String authType) {

        }

        @Override
        public void checkServerTrusted(final X509Certificate[] chain, final String authType) {
        }

        @Override
        public X509Certificate[] getAcceptedIssuers() {
            return new X509Certificate[0];
        }
    };

    /**
     * Only target headers named exactly as listed here, or starting with "X-" or "x-", reach the
     * wire. The match is case-sensitive, so "content-type" is dropped while "Content-Type" passes.
     * The rpc.* control keys are never forwarded.
     */
    private static final Set<String> ALLOWED_HEADERS = Collections.unmodifiableSet(
            new HashSet<>(Arrays.asList("Accept",
                    "Accept-Charset",
                    "Accept-Encoding",
                    "Accept-Language",
                    "Authorization",
                    "Cache-Control",
                    "Content-Disposition",
                    "Content-Encoding",
                    "Content-Length",
                    "Content-Location",
                    "Content-Transfer-Encoding",
                    "Content-Type",
                    "Cookie",
                    "Date",
                    "Etag",
                    "Expires",
                    "Host",
                    "If-Match",
                    "If-Modified-Since",
                    "If-None-Match",
                    "If-Unmodified-Since",
                    "Last-Modified",
                    "Set-Cookie",
                    "User-Agent",
                    "Vary",
                    "WWW-Authenticate"
            )));

    private static final Logger LOGGER = LoggerFactory.getLogger(InvocationHandler.class);

    /**
     * One dispatcher on the inherited EXECUTOR is shared by every cached client, which is what
     * lets cancel(tag) reach a call from any service.
     */
    private static final Dispatcher DISPATCHER = new Dispatcher(EXECUTOR);

    /**
     * Holds one client per service interface, built on first use by getClient and kept for the
     * life of the process.
     */
    private static final Map<Class<? extends RpcService>, OkHttpClient> CLIENT_CACHE = new ConcurrentHashMap<>();

    private final UserAgent userAgent;

    private final Handler mainHandler;

    /**
     * Passes the two supported scheme names to the base class. The handler is bound to the main
     * looper so callbacks with ThreadType.MAIN can be posted there.
     */
    public InvocationHandler(final Context context) {
        super(context, "http", "https");
        this.userAgent = new WebUserAgent(context);
        this.mainHandler = new Handler(Looper.getMainLooper());
    }

    @Override
    public UserAgent getUserAgent() {
        return this.userAgent;
    }

    @Override
    public Object invokeTarget(final RpcServiceInvocationTarget target) throws Throwable {
        final String scheme = target.getUri().getScheme();
        OkHttpClient client = getClient(target);
        final Map<String, String> headers = target.getHeaders();
        // The value must equal "disable" exactly. The cached client is cloned first, so the
        // trust-all socket factory and hostname verifier apply only to this copy and not to
        // CLIENT_CACHE.
        if ("https".equalsIgnoreCase(scheme) && "disable".equals(headers.get("rpc.certificate.verification"))) {
            LOGGER.warn("Turn off certificate verification");
            client = client.clone();
            final SSLContext context = SSLContext.getInstance("TLS");
            context.init(null, new TrustManager[] {TRUST_ALL_MANAGER}, new SecureRandom());
            client.setSslSocketFactory(context.getSocketFactory());
            client.setHostnameVerifier(ALLOW_ALL_HOSTNAME_VERIFIER);
        }
        // Each timeout header is parsed as milliseconds, so "5000" gives five seconds. A
        // non-numeric value is logged, and the client keeps its existing timeout.
        if (headers.containsKey("rpc.http.connection.timeout")) {
            final String property = headers.get("rpc.http.connection.timeout");
            try {
                client.setConnectTimeout(Long.parseLong(property), TimeUnit.MILLISECONDS);
            } catch (NumberFormatException e) {
                LOGGER.info("Illegal value of property %s: %s", "rpc.http.connection.timeout", property);
            }
        }
        if (headers.containsKey("rpc.http.read.timeout")) {
            final String property = headers.get("rpc.http.read.timeout");
            try {
                client.setReadTimeout(Long.parseLong(property), TimeUnit.MILLISECONDS);
            } catch (NumberFormatException e) {
                LOGGER.info("Illegal value of property %s: %s", "rpc.http.read.timeout", property);
            }
        }
        if (headers.containsKey("rpc.http.write.timeout")) {
            final String property = headers.get("rpc.http.write.timeout");
            try {
                client.setWriteTimeout(Long.parseLong(property), TimeUnit.MILLISECONDS);
            } catch (NumberFormatException e) {
                LOGGER.info("Illegal value of property %s: %s", "rpc.http.write.timeout", property);
            }
        }
        // RuntimeException, RpcException and RpcTimeoutException pass through unchanged. Any other
        // Exception is wrapped in an RpcException with code -1 and the original message.
        try {
            return executeCall(client, target);
        } catch (RuntimeException | RpcException | RpcTimeoutException e) {
            throw e;
        } catch (Exception e) {
            throw new RpcException(-1, e.getMessage(), e);
        }
    }

    @Override
    public void cancel(final Object tag) {
        DISPATCHER.cancel(tag);
    }

    /**
     * The call is asynchronous exactly when the last argument is an RpcCallback. The thread type
     * and the asynchronous flag are worked out before buildRequest, because the flag decides how
     * many arguments count toward a body.
     */
    protected Object executeCall(final OkHttpClient client, final RpcServiceInvocationTarget target)
            throws Throwable {
        final Class<?> type = target.getMethod().getReturnType();
        final ThreadType threadType = getThreadType(target);
        final RpcCallback<Object> callback = getCallback(target);
        final boolean asynchronous = callback != null;
        final Request request = buildRequest(target, asynchronous);
        if (asynchronous) {
            client.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(final Request request, final IOException e) {
                    dispatchError(callback, request, threadType, e);
                }

                @Override
                public void onResponse(final Response response) throws IOException {
                    // The asynchronous path deserializes to the callback's own type, not to the
                    // method's return type, which for a tag-returning method would be the tag
                    // type.
                    final Type reified = callback.getType();
                    try {
                        if (!response.isSuccessful()) {
                            throw new RpcException(response.code(), response.message());
                        }
                        final Object result = deserializeResponse(target, response, reified);
                        // A null result is reported as an RpcException with code -1 instead of
                        // reaching onSuccess.
                        if (result == null) {
                            dispatchError(callback, request, threadType, new RpcException(-1,
                                    "Initialize " + reified.getClass().getName() + " failed"));
                        } else {
                            dispatchResult(callback, request, threadType, result);
                        }
                    } catch (Exception e) {
                        dispatchError(callback, request, threadType, e);
                    } finally {
                        // The body is closed whether the call succeeded, failed or threw, which
                        // releases the connection.
                        final ResponseBody body = response.body();
                        if (null != body) {
                            try {
                                body.close();
                            } catch (IOException ignored) {
                            }
                        }
                    }
                }
            });
            // Void methods get null. Any other return type gets the request tag, which is the
            // target id, for later use with cancel.
            if (void.class.isAssignableFrom(type) || Void.class.isAssignableFrom(type)) {
                return null;
            }
            return request.tag();
        } else {
            // This path blocks the calling thread. A non-2xx status becomes RpcException(status
            // code, message) before any deserialization.
            final Response response = client.newCall(request).execute();
            try {
                if (!response.isSuccessful()) {
                    throw new RpcException(response.code(), response.message());
                }
                return deserializeResponse(target, response, type);
            } finally {
                final ResponseBody body = response.body();
                if (null != body) {
                    try {
                        body.close();
                    } catch (IOException ignored) {
                    }
                }
            }
        }
    }

    OkHttpClient getClient(final RpcServiceInvocationTarget target) {
        final Class<? extends RpcService> clazz = target.getServiceClass();
        // Fast path without locking. On a miss, a new client is built and stored under the lock.
        if (CLIENT_CACHE.containsKey(clazz)) {
            return CLIENT_CACHE.get(clazz);
        }
        synchronized (CLIENT_CACHE) {
            final OkHttpClient client = new OkHttpClient();
            // Uses the process-wide default CookieManager as it stands when the client is built.
            client.setCookieHandler(CookieManager.getDefault());
            client.setDispatcher(DISPATCHER);
            // The logging interceptor is added before any service-loaded ones. Trace level logs
            // full bodies; debug level alone logs only request and response lines.
            if (LOGGER.isDebugEnabled()) {
                final HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor();
                if (LOGGER.isTraceEnabled()) {
                    interceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
                } else {
                    interceptor.setLevel(HttpLoggingInterceptor.Level.BASIC);
                }
                client.interceptors().add(interceptor);
            }
            try {
                // Extra interceptors are discovered with ServiceLoader on the context's class
                // loader. If loading fails, the error is logged and the client is still cached
                // without the rest of them.
                for (Interceptor interceptor : ServiceLoader.load(Interceptor.class,
                        getContext().getClassLoader())) {
                    if (null != interceptor) {
                        client.interceptors().add(interceptor);
                    }
                }
            } catch (Exception e) {
                LOGGER.error(e.getMessage(), e);
            }
            CLIENT_CACHE.put(clazz, client);
            return client;
        }
    }

    Request buildRequest(final RpcServiceInvocationTarget target, final boolean asyn)
            throws Throwable {
        final Class<?> clazz = target.getServiceClass();
        final Method method = target.getMethod();
        final Object[] args = target.getArgs();
        final Uri uri = target.getUri();
        // Starts from the target URI's scheme, authority, path and query, all kept in their
        // encoded form.
        final Uri.Builder uriBuilder = new Uri.Builder();
        uriBuilder.scheme(uri.getScheme());
        uriBuilder.encodedAuthority(uri.getEncodedAuthority());
        uriBuilder.encodedPath(uri.getEncodedPath());
        uriBuilder.encodedQuery(uri.getEncodedQuery());
        String path;
        if (clazz.isAnnotationPresent(Path.class)) {
            path = clazz.getAnnotation(Path.class).value();
            // Leading slashes are stripped so appendEncodedPath does not create an empty segment.
            // Base "/api" with class "/v1" and method "users/{id}" gives "/api/v1/users/{id}".
            path = path.replaceAll("^/+", "");
            uriBuilder.appendEncodedPath(path);
        }
        if (method.isAnnotationPresent(Path.class)) {
            // Get the path of the method
            path = method.getAnnotation(Path.class).value();
            path = path.replaceAll("^/+", "");
            // Concat the method path to the final url
            uriBuilder.appendEncodedPath(path);
        }
        final Uri tmpUri = uriBuilder.build();
        // Iterate over the path params
        path = tmpUri.getEncodedPath();
        // Substitution runs only if the built path contains both braces. Each path parameter
        // replaces every "{key}" with String.valueOf(value), inserted as already encoded. For
        // example, {id} with 42 becomes "/api/v1/users/42", and a null value becomes "null".
        if ((-1 != path.indexOf("{")) && (-1 != path.indexOf("}"))) {
            final Map<String, Object> pathParams = target.getPathParams();
            for (final Map.Entry<String, Object> entry : pathParams.entrySet()) {
                // The path is re-read on each pass so every replacement builds on the previous
                // ones.
                path = uriBuilder.build().getEncodedPath();
                uriBuilder.encodedPath(
                        path.replaceAll("\\{" + entry.getKey() + "\\}",
                                String.valueOf(entry.getValue())));
            }
        }
        // Query parameters go through HttpUrl so OkHttp encodes them. Each value is
        // String.valueOf, so null is sent as "null".
        final HttpUrl.Builder httpUrlBuilder = HttpUrl.parse(uriBuilder.build().toString()).newBuilder();
        final Request.Builder requestBuilder = new Request.Builder();
        //Generate the query params of the url
        final Map<String, Object> queryParams = target.getQueryParams();
        for (final Map.Entry<String, Object> entry : queryParams.entrySet()) {
            httpUrlBuilder.addQueryParameter(entry.getKey(),String.valueOf(entry.getValue()));
        }
        // Add headers for the request
        // Add default headers first
        requestBuilder.addHeader("Accept-Language", Locale.getDefault().getLanguage());
        // Default headers come first, and addHeader does not replace. A custom Accept-Language or
        // User-Agent is therefore sent as a second value, not in place of the default.
        requestBuilder.addHeader("User-Agent", String.valueOf(getUserAgent()));
        // Add custom headers
        for (final Map.Entry<String, String> entry : target.getHeaders().entrySet()) {
            final String headKey = entry.getKey();
            final String headValue = entry.getValue();
            // Entries with an empty name or an empty value are skipped before the allow-list
            // check.
            if (TextUtils.isEmpty(headKey) || TextUtils.isEmpty(headValue)) {
                continue;
            }
            if (ALLOWED_HEADERS.contains(headKey) || headKey.startsWith("X-") || headKey.startsWith("x-")) {
                requestBuilder.addHeader(headKey, headValue);
            }
        }
        // Add headers from cookie params
        final StringBuilder sb = new StringBuilder();
        // Cookie parameters are URL-encoded and joined with "; " in map iteration order. {a=1,
        // b="x y"} becomes "a=1; b=x+y".
        for (final Iterator<Map.Entry<String, Object>> iterator =
             target.getCookieParams().entrySet().iterator(); iterator.hasNext(); ) {
            final Map.Entry<String, Object> entry = iterator.next();
            try {
                sb.append(URLEncoder.encode(entry.getKey(), "UTF-8"));
                sb.append("=");
                sb.append(URLEncoder.encode(String.valueOf(entry.getValue()), "UTF-8"));
            } catch (UnsupportedEncodingException ignored) {
            }
            if (iterator.hasNext()) {
                sb.append("; ");
            }
        }
        // The Cookie header is added only when at least one cookie parameter exists.
        if (sb.length() > 0) {
            requestBuilder.addHeader("Cookie", sb.toString());
        }
        // Resolve http method
        final HttpMethod httpMethod = resolveHttpMethod(target);
        // No body is sent when the HTTP method forbids one, or when there are no arguments besides
        // the callback. An asynchronous call with only the callback argument has length 1, which
        // is ≤ 1, so it gets no body.
        if (!httpMethod.permitsRequestBody() || args.length <= (asyn ? 1 : 0)) {
            requestBuilder.method(httpMethod.name(), null);
        } else {
            MediaType contentType = null;
            // Choose a serializer
            Serializer<Object> serializer;
            // With @Serialization, a TypedSerializer is built with the Map type and, if supported,
            // the plain arguments, and it supplies the content type. Any other serializer uses its
            // no-argument constructor and leaves the content type null.
            if (method.isAnnotationPresent(Serialization.class)) {
                final Class<? extends Serializer<Object>> serializerClass =
                        (Class<? extends Serializer<Object>>) method
                                .getAnnotation(Serialization.class).serializer();
                if (TypedSerializer.class.isAssignableFrom(serializerClass)) {
                    final Type type = new TypeToken<Map<String, Object>>() {
                    }.getType();
                    try {
                        // Falls back to the single Type constructor. If that constructor is also
                        // missing, the NoSuchMethodException propagates to invokeTarget, which
                        // wraps it as RpcException(-1).
                        serializer = serializerClass.getConstructor(Type.class, Object[].class)
                                .newInstance(type, target.getPlainArgs());
                    } catch (NoSuchMethodException e) {
                        LOGGER.debug("Constructor <init>(java.lang.reflect.Type, java.lang.Object[])"
                                        + " of " + serializerClass + " not found",
                                e);
                        try {
                            serializer = serializerClass.getConstructor(Type.class).newInstance(type);
                        } catch (NoSuchMethodException nse) {
                            LOGGER.debug("Constructor <init>(java.lang.reflect.Type)" + " of "
                                    + serializerClass + " not found", nse);
                            throw nse;
                        }
                    }
                    contentType = MediaType.parse(((TypedSerializer) serializer).getContentType());
                } else {
                    serializer = serializerClass.newInstance();
                }
            } else {
                // With no @Serialization, the body parameters are form encoded by FormSerializer,
                // and its content type is used.
                final Type type = new TypeToken<Map<String, Object>>() {
                }.getType();
                serializer = new FormSerializer(type);
                contentType = MediaType.parse(((TypedSerializer) serializer).getContentType());
            }
            // Generate request body from body params
            final Map<String, Object> bodyParams = target.getBodyParams();
            // Only the body parameters are serialized, not the raw arguments.
            final InputStream is = serializer.serialize(bodyParams);
            try {
                // The whole body is read into memory once, so contentLength can report its exact
                // size before sending.
                final Buffer buffer = new Buffer().readFrom(is);
                final MediaType finalContentType = contentType;
                final RequestBody body = new RequestBody() {
                    @Override
                    public MediaType contentType() {
                        return finalContentType;
                    }

                    @Override
                    public void writeTo(final BufferedSink sink) throws IOException {
                        // Writes a clone so the buffer stays intact, and every writeTo call sends
                        // the full bytes.
                        sink.write(buffer.clone(), buffer.size());
                    }

                    @Override
                    public long contentLength() {
                        return buffer.size();
                    }
                };
                requestBuilder.method(httpMethod.name(), body);
            } finally {
                try {
                    is.close();
                } catch (IOException ignored) {
                }
            }
        }
        // The tag is the target id. It links cancel(tag) to this request, and callbacks receive it
        // as the request tag.
        return requestBuilder.url(httpUrlBuilder.build()).tag(target.getId()).build();
    }

    /**
     * Annotations are checked in order POST, PUT, DELETE, HEAD, PATCH, and the first match wins. A
     * method marked both Post and Put is sent as POST, and a method with none of them is sent as
     * GET.
     */
    private HttpMethod resolveHttpMethod(final RpcServiceInvocationTarget target) {
        HttpMethod httpMethod;
        final Method method = target.getMethod();
        if (method.isAnnotationPresent(HttpPost.class) || method.isAnnotationPresent(Post.class)) {
            httpMethod = HttpMethod.POST;
        } else if (method.isAnnotationPresent(HttpPut.class) || method.isAnnotationPresent(Put.class)) {
            httpMethod = HttpMethod.PUT;
        } else if (method.isAnnotationPresent(HttpDelete.class) || method.isAnnotationPresent(Delete.class)) {
            httpMethod = HttpMethod.DELETE;
        } else if (method.isAnnotationPresent(Head.class)) {
            httpMethod = HttpMethod.HEAD;
        } else if (method.isAnnotationPresent(Patch.class)) {
            httpMethod = HttpMethod.PATCH;
        } else {
            httpMethod = HttpMethod.GET;
        }
        return httpMethod;
    }

    public Object deserializeResponse(final RpcServiceInvocationTarget target,
                                      final Response response, final Type type) throws Exception {
        // Check whether the result is not expected
        if (void.class.equals(type) || Void.class.equals(type)) {
            return null;
        }
        Deserializer<?> deserializer;
        final Class<? extends Deserializer<?>> deserializerClass = target.getMethod()
                .getAnnotation(Deserialization.class)
                .deserializer();
        // The byte stream is closed in the finally block. Callers also close the response body.
        final InputStream is = response.body().byteStream();
        try {
            // The constructors are tried as in buildRequest: (Type, Object[]) with the plain
            // arguments, then (Type) with no logging. A missing second constructor throws, and a
            // non-typed deserializer uses its no-argument constructor.
            if (TypedDeserializer.class.isAssignableFrom(deserializerClass)) {
                try {
                    deserializer = deserializerClass.getConstructor(Type.class, Object[].class)
                            .newInstance(type, target.getPlainArgs());
                } catch (NoSuchMethodException e) {
                    deserializer = deserializerClass.getConstructor(Type.class).newInstance(type);
                }
            } else {
                deserializer = deserializerClass.newInstance();
            }
            return deserializer.deserialize(is);
        } finally {
            try {
                is.close();
            } catch (IOException ignored) {
            }
        }
    }

    /**
     * MAIN posts onSuccess to the main looper. Any other thread type calls it directly on the
     * thread that delivered the response.
     */
    private void dispatchResult(final RpcCallback<Object> callback, final Request request,
                                final ThreadType threadType, final Object result) {
        switch (threadType) {
            case MAIN:
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onSuccess(request.tag(), result);
                    }
                });
                break;
            default:
                callback.onSuccess(request.tag(), result);
                break;
        }
    }

    /**
     * Mirrors dispatchResult for failures: MAIN posts onFailure to the main looper, and any other
     * thread type calls it directly.
     */
    private void dispatchError(final RpcCallback<Object> callback, final Request request,
                               final ThreadType threadType, final Exception exception) {
        switch (threadType) {
            case MAIN:
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onFailure(request.tag(), exception);
                    }
                });
                break;
            default:
                callback.onFailure(request.tag(), exception);
                break;
        }
    }

    /**
     * Only the last argument is checked. Arguments (a, cb) yield cb, while (cb, a) yield null,
     * which makes the call synchronous.
     */
    static RpcCallback<Object> getCallback(final RpcServiceInvocationTarget target) {
        final Object[] args = target.getArgs();
        if (args.length <= 0) {
            return null;
        }
        final Object last = args[args.length - 1];
        if (!(last instanceof RpcCallback)) {
            return null;
        }
        return (RpcCallback<Object>) last;
    }

    /**
     * Returns MAIN unless the last argument is an RpcCallback and the last declared parameter
     * carries TargetThread, in which case its threadType is used.
     */
    static ThreadType getThreadType(final RpcServiceInvocationTarget target) {
        final Object[] args = target.getArgs();
        if (null == args || args.length <= 0) {
            return ThreadType.MAIN;
        }
        if (!(args[args.length - 1] instanceof RpcCallback)) {
            return ThreadType.MAIN;
        }
        final Annotation[][] annotations = target.getMethod().getParameterAnnotations();
        if (null == annotations || annotations.length <= 0) {
            return ThreadType.MAIN;
        }
        // Reads the annotations of the last declared parameter, which is expected to be the
        // callback's position.
        final Annotation[] targetAnnotations = annotations[annotations.length - 1];
        if (null != targetAnnotations && targetAnnotations.length > 0) {
            for (final Annotation annotation : targetAnnotations) {
                if (TargetThread.class.equals(annotation.annotationType())) {
                    return ((TargetThread) annotation).threadType();
                }
            }
            return ThreadType.MAIN;
        }
        return ThreadType.MAIN;
    }

    /**
     * Returns the free bytes on the file system holding the given path, or DEFAULT_AVAILABLE_BYTES
     * if anything throws.
     */
    static long getAvailableSpace(final File parent) {
        try {
            final StatFs stats = new StatFs(parent.getAbsolutePath());
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
                // Before API level 18, the block count is widened to long before multiplying to
                // avoid int overflow. For example, 1,000,000 blocks × 4096 bytes = 4,096,000,000,
                // which is more than the int maximum.
                return stats.getAvailableBlocks() * (long) stats.getBlockSize();
            }
            // On newer levels, getAvailableBytes is called through reflection, and the result is
            // unboxed from Long.
            final Method method = stats.getClass().getMethod("getAvailableBytes");
            return (Long) method.invoke(stats);
        } catch (Exception ignored) {
        }
        // Fall back to a fixed default size
        return DEFAULT_AVAILABLE_BYTES;
    }

}
