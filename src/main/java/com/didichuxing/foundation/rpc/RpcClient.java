package com.didichuxing.foundation.rpc;

import com.didichuxing.foundation.net.DnsResolver;

/**
 * Makes calls for requests.
 */
public interface RpcClient<Request extends RpcRequest, Response extends RpcResponse> {
    Rpc<Request, Response> newRpc(Request request);

    /** A builder that starts from this client's settings; the client itself stays as it is. */
    Builder<Request, Response> newBuilder();

    /** Cancels the running calls whose request carries this tag. */
    void cancel(Object tag);

    /** A builder of a request of this client, made from a service method's annotations and arguments. */
    RpcRequest.Builder newRequestBuilder();

    /**
     * Settings of a new client: timeouts in milliseconds and interceptors around every call.
     */
    interface Builder<Request extends RpcRequest, Response extends RpcResponse> {
        Builder<Request, Response> setConnectTimeout(long millis);

        Builder<Request, Response> setReadTimeout(long millis);

        Builder<Request, Response> setWriteTimeout(long millis);

        Builder<Request, Response> addInterceptor(RpcInterceptor<Request, Response> interceptor);

        Builder<Request, Response> setHostnameVerifier(javax.net.ssl.HostnameVerifier verifier);

        /** The TLS socket factory of the client's connections; null keeps the default. */
        Builder<Request, Response> setSSLSocketFactory(javax.net.ssl.SSLSocketFactory factory);

        /** Resolves the hosts of the client's calls; null keeps the system's DNS. */
        Builder<Request, Response> setDnsResolver(DnsResolver resolver);

        RpcClient<Request, Response> build();
    }
}
