package com.didichuxing.foundation.rpc;

import android.content.Context;


/**
 * Obfuscated twin of {@link RpcServiceFactory}: {@code a(Class, String)} is newRpcService and
 * {@code a(String)} is the factory's client of a scheme or url.
 */
public class l extends RpcServiceFactory {

    public l(Context context) {
        super(context);
    }

    public <T extends RpcService> T a(Class<T> service, String url) {
        return newRpcService(service, url);
    }

    /**
     * The client of the scheme, typed as the caller asks; it is an HttpRpcClient.
     */
    @Override
    public <T extends RpcClient<? extends RpcRequest, ? extends RpcResponse>> T a(String scheme) {
        return super.a(scheme);
    }
}
