package com.didichuxing.foundation.rpc;

import android.content.Context;

import com.didichuxing.foundation.spi.ServiceLoader;

/**
 * Gives the RPC client of a scheme ("http", "https", ...). The clients are built by the factories
 * registered for this type in the SPI registry, each for the schemes it supports.
 */
public class RpcClientFactory {

    private final Context mContext;

    /** For the registered factories, which are handed the context of the caller. */
    protected RpcClientFactory() {
        mContext = null;
    }

    public RpcClientFactory(Context context) {
        mContext = context;
    }

    public Context getContext() {
        return mContext;
    }

    /** The client of the scheme, from the first registered factory that supports it. */
    public RpcClient<? extends RpcRequest, ? extends RpcResponse> getRpcClient(String scheme) {
        for (RpcClientFactory factory : ServiceLoader.load(RpcClientFactory.class)) {
            if (factory.supports(scheme)) {
                return factory.newRpcClient(mContext, scheme);
            }
        }
        throw new IllegalArgumentException("no RPC client for scheme " + scheme);
    }

    /** Whether this factory builds clients of the scheme; a registered factory overrides it. */
    protected boolean supports(String scheme) {
        return false;
    }

    /** Builds the client of a supported scheme; a registered factory overrides it. */
    protected RpcClient<? extends RpcRequest, ? extends RpcResponse> newRpcClient(Context context, String scheme) {
        throw new IllegalArgumentException("unsupported scheme " + scheme);
    }
}
