/*
 * Builds one shared HTTP client on first use and returns it on every later call, from any thread.
 * The volatile field and the second null check inside the lock let only one thread build it, and
 * let the others see it fully built.
 */
package com.valrelin.bridge.hummer.apollo;

import android.content.Context;

import com.didichuxing.foundation.net.rpc.http.HttpRpcClient;
import com.didichuxing.foundation.rpc.RpcClient;
import com.didichuxing.foundation.rpc.RpcClientFactory;

/**
 * The HTTP client that the page bundles are downloaded with: the app's "https" client with
 * 30-second timeouts, made once.
 */
public final class MFEHttpManager {

    private static final long TIMEOUT_MILLIS = 30000L;

    private static volatile HttpRpcClient sClient;

    private MFEHttpManager() {
    }

    public static HttpRpcClient getHttpClient(Context context) {
        if (sClient == null) {
            synchronized (MFEHttpManager.class) {
                if (sClient == null) {
                    // Only the first call's context reaches the factory, as its application
                    // context; later calls return the cached client and ignore the context they
                    // pass.
                    RpcClient<?, ?> client = new RpcClientFactory(context.getApplicationContext()).getRpcClient("https");
                    // When the factory gives some other client type, a default HTTP client is the
                    // base instead.
                    HttpRpcClient base = client instanceof HttpRpcClient ? (HttpRpcClient) client : new HttpRpcClient();
                    sClient = base.newBuilder()
                            .setConnectTimeout(TIMEOUT_MILLIS)
                            .setReadTimeout(TIMEOUT_MILLIS)
                            .setWriteTimeout(TIMEOUT_MILLIS)
                            .build();
                }
            }
        }
        return sClient;
    }
}
