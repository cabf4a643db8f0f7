/*
 * Lazily creates one process-wide RPC client for GauzeApi, bound to the host that HttpGauzeUtils
 * returns at the moment of creation.
 */
package com.didichuxing.diface.gauze.http;

import android.content.Context;

import com.didichuxing.foundation.rpc.RpcServiceFactory;

public final class HttpRequester {

    private static volatile HttpRequester INSTANCE;
    private final GauzeApi requester;

    private HttpRequester(Context context) {
        RpcServiceFactory factory = new RpcServiceFactory(context);
        requester = factory.newRpcService(GauzeApi.class, HttpGauzeUtils.getHost());
    }

    /**
     * Uses double-checked locking on a volatile field, so the context and host of the first call
     * win and contexts passed later are ignored.
     */
    public static HttpRequester getInstance(Context context) {
        if (INSTANCE == null) {
            synchronized (HttpRequester.class) {
                if (INSTANCE == null) {
                    INSTANCE = new HttpRequester(context);
                }
            }
        }
        return INSTANCE;
    }

    public GauzeApi getRequester() {
        return this.requester;
    }


}
