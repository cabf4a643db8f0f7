/*
 * Builds HTTP calls on one OkHttpClient and an unmodifiable list of RpcInterceptors, handing both
 * to a new HttpRpc for each request. Settings change only through Builder. newBuilder seeds a
 * Builder from this client's OkHttp builder and from a copy of its interceptor list, so a derived
 * client inherits everything while this one stays as it is. cancel searches OkHttp's dispatcher
 * for calls whose request carries a tag. ServiceRequestBuilder turns one service method call into
 * an HttpRpcRequest through RpcServiceFactory and binds it to this client.
 */
package com.didichuxing.foundation.net.rpc.http;

import com.didichuxing.foundation.net.DnsResolver;
import com.didichuxing.foundation.rpc.RpcClient;
import com.didichuxing.foundation.rpc.RpcRequest;
import com.didichuxing.foundation.rpc.RpcService;
import com.didichuxing.foundation.rpc.RpcServiceFactory;
import com.didichuxing.foundation.rpc.RpcInterceptor;

import java.io.IOException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.Call;
import okhttp3.OkHttpClient;

/**
 * HTTP client on OkHttp, with interceptors of its own around every call.
 */
public class HttpRpcClient implements RpcClient<HttpRpcRequest, HttpRpcResponse> {
    /**
     * Every HttpRpc made here runs on this OkHttpClient, and cancel searches its dispatcher.
     */
    private final OkHttpClient mClient;
    private final List<RpcInterceptor<HttpRpcRequest, HttpRpcResponse>> mInterceptors;

    private HttpRpcClient(OkHttpClient client, List<RpcInterceptor<HttpRpcRequest, HttpRpcResponse>> interceptors) {
        mClient = client;
        // Copying before wrapping detaches the list from the Builder, so an interceptor added to
        // the same Builder after build() leaves this client's list unchanged.
        mInterceptors = Collections.unmodifiableList(new ArrayList<>(interceptors));
    }

    public HttpRpcClient() {
        // OkHttp's defaults and no interceptors; RpcServiceFactory derives its shared client from
        // this one through newBuilder.
        this(new OkHttpClient(), Collections.<RpcInterceptor<HttpRpcRequest, HttpRpcResponse>>emptyList());
    }

    @Override
    public HttpRpc newRpc(HttpRpcRequest request) {
        // Each request gets a fresh HttpRpc that shares this client's OkHttpClient and interceptor
        // list.
        return new HttpRpc(mClient, mInterceptors, request);
    }

    @Override
    public Builder newBuilder() {
        // The Builder starts from mClient.newBuilder(), so timeouts, TLS and DNS carry over. It
        // also takes a copy of the interceptors, so adding one there never reaches this client.
        return new Builder(this);
    }

    @Override
    public ServiceRequestBuilder newRequestBuilder() {
        // Requests built from this builder carry this client, which HttpRpcRequest.getRpcClient
        // returns.
        return new ServiceRequestBuilder().setRpcClient(this);
    }

    /** Clients built from one another share OkHttp's dispatcher, so this reaches their calls too. */
    @Override
    public void cancel(Object tag) {
        // A null tag matches nothing; returning here also keeps tag.equals from being called on
        // null.
        if (tag == null) {
            return;
        }
        // The given tag's equals is tested against each OkHttp request tag. Running and queued
        // calls are walked separately, so a call still waiting for a slot is reached too.
        for (Call call : mClient.dispatcher().runningCalls()) {
            if (tag.equals(call.request().tag())) {
                call.cancel();
            }
        }
        for (Call call : mClient.dispatcher().queuedCalls()) {
            if (tag.equals(call.request().tag())) {
                call.cancel();
            }
        }
    }

    /**
     * Collects OkHttp settings in OkHttp's builder and interceptors in its own list. Each build()
     * makes a new OkHttpClient and copies the list as it is at that moment.
     */
    public static class Builder implements RpcClient.Builder<HttpRpcRequest, HttpRpcResponse> {
        private final OkHttpClient.Builder mBuilder;
        private final List<RpcInterceptor<HttpRpcRequest, HttpRpcResponse>> mInterceptors = new ArrayList<>();

        public Builder() {
            mBuilder = new OkHttpClient.Builder();
        }

        Builder(HttpRpcClient client) {
            mBuilder = client.mClient.newBuilder();
            mInterceptors.addAll(client.mInterceptors);
        }

        @Override
        public Builder setConnectTimeout(long millis) {
            // Milliseconds go to OkHttp unchanged; in OkHttp zero means no timeout. The read and
            // write setters below follow the same rule.
            mBuilder.connectTimeout(millis, TimeUnit.MILLISECONDS);
            return this;
        }

        @Override
        public Builder setReadTimeout(long millis) {
            mBuilder.readTimeout(millis, TimeUnit.MILLISECONDS);
            return this;
        }

        @Override
        public Builder setWriteTimeout(long millis) {
            mBuilder.writeTimeout(millis, TimeUnit.MILLISECONDS);
            return this;
        }

        @Override
        public Builder setHostnameVerifier(HostnameVerifier verifier) {
            mBuilder.hostnameVerifier(verifier);
            return this;
        }

        /** A null factory keeps the default one. */
        @Override
        @SuppressWarnings("deprecation")
        public Builder setSSLSocketFactory(SSLSocketFactory factory) {
            if (factory != null) {
                mBuilder.sslSocketFactory(factory);
            }
            return this;
        }

        public Builder setSSLSocketFactory(SSLSocketFactory factory, X509TrustManager trustManager) {
            // Both arguments go straight to OkHttp, with none of the null handling of the
            // one-argument form.
            mBuilder.sslSocketFactory(factory, trustManager);
            return this;
        }

        @Override
        public Builder setDnsResolver(final DnsResolver resolver) {
            if (resolver == null) {
                // Null resets to the system resolver, replacing any resolver set earlier on this
                // builder.
                mBuilder.dns(okhttp3.Dns.SYSTEM);
            } else {
                // The method reference adapts the resolver to OkHttp's Dns, so OkHttp calls
                // resolve whenever it looks up a host.
                mBuilder.dns(resolver::resolve);
            }
            return this;
        }

        @Override
        public Builder addInterceptor(RpcInterceptor<HttpRpcRequest, HttpRpcResponse> interceptor) {
            // Interceptors keep the order they are added in, after any copied from a source
            // client.
            mInterceptors.add(interceptor);
            return this;
        }

        @Override
        public HttpRpcClient build() {
            return new HttpRpcClient(mBuilder.build(), mInterceptors);
        }
    }

    /**
     * The request of one call of a service method, built as RpcServiceFactory builds its calls:
     * URL, query, body and headers from the method's annotations and arguments, and the method's
     * deserializer, which the answer's getContent reads with.
     */
    public static class ServiceRequestBuilder implements RpcRequest.Builder {
        private String mUrl;
        private HttpRpcClient mClient;
        /**
         * Service, method and args stay null until setRpcService; without them build makes a plain
         * request.
         */
        private Class<? extends RpcService> mService;
        private Method mMethod;
        private Object[] mArgs;

        @Override
        public ServiceRequestBuilder setUrl(String url) {
            mUrl = url;
            return this;
        }

        @Override
        public ServiceRequestBuilder setRpcClient(RpcClient client) {
            // The cast limits this builder to an HttpRpcClient or null; any other client throws
            // ClassCastException here.
            mClient = (HttpRpcClient) client;
            return this;
        }

        @Override
        public ServiceRequestBuilder setRpcService(Class<? extends RpcService> service, Method method, Object[] args) {
            mService = service;
            mMethod = method;
            mArgs = args;
            return this;
        }

        /** The body can't be written (the serializer failed): an IllegalStateException with that cause. */
        @Override
        public HttpRpcRequest build() {
            // With no service method there are no annotations to read. The result is a GET of the
            // URL with no headers and no deserializer, and a null URL still makes build throw
            // IllegalStateException.
            if (mService == null || mMethod == null) {
                return new HttpRpcRequest.Builder().setUrl(mUrl).setRpcClient(mClient).build();
            }
            try {
                // Headers are passed as null, so a factory's own headers are not added on this
                // path. The deserializer is picked from the args: when the last argument is a
                // callback, the answer is read into the callback's type.
                return RpcServiceFactory.newRequest(mService, mUrl, mMethod, mArgs, null)
                        .setRpcClient(mClient)
                        .setDeserializer(RpcServiceFactory.newDeserializer(mService, mMethod, mArgs))
                        .build();
            } catch (IOException e) {
                throw new IllegalStateException("can't write the request of " + mMethod, e);
            }
        }
    }
}
