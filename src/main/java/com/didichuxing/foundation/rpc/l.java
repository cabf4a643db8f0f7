package com.didichuxing.foundation.rpc;

import android.content.Context;


/**
 * Obfuscated twin of {@link RpcServiceFactory}: {@code a(Class, String)} is newRpcService and
 * {@code a(String)} is getRpcClient.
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
    @SuppressWarnings("unchecked")
    public <T extends c<? extends h, ? extends i>> T a(String scheme) {
        return (T) getRpcClient(scheme);
    }
}
