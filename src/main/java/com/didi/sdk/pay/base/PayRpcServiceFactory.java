package com.didi.sdk.pay.base;

import android.content.Context;

import com.didichuxing.foundation.rpc.RpcServiceFactory;

/**
 * The one RPC service factory that the pay stores make their services with, made on first use
 * with the application context.
 */
public final class PayRpcServiceFactory {

    private static volatile RpcServiceFactory sFactory;

    private PayRpcServiceFactory() {
    }

    public static RpcServiceFactory getRpcServiceFactory(Context context) {
        if (sFactory == null) {
            synchronized (PayRpcServiceFactory.class) {
                if (sFactory == null) {
                    sFactory = new RpcServiceFactory(context.getApplicationContext());
                }
            }
        }
        return sFactory;
    }
}
