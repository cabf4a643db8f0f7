/*
 * Sends HTTP GET requests asynchronously through one shared instance. The instance holds two
 * clients built from the same RpcServiceFactory, one for plain URLs and one for secure URLs. init
 * creates the instance once under the class lock, and getInstance calls init only while none
 * exists, so the Context from the first call is the one kept.
 */
package com.didi.aoe.utils;

import android.content.Context;

import com.didichuxing.foundation.net.rpc.http.HttpRpc;
import com.didichuxing.foundation.net.rpc.http.HttpRpcClient;
import com.didichuxing.foundation.net.rpc.http.HttpRpcRequest;
import com.didichuxing.foundation.rpc.Rpc;
import com.didichuxing.foundation.rpc.RpcServiceFactory;

public class AoeHttpManager {

    private static final String TAG = "AoeHttpManager";

    private static AoeHttpManager instance;

    private HttpRpcClient httpClient;

    private HttpRpcClient httpsClient;

    private RpcServiceFactory factory;

    public static final String HTTPS_PREFIX = "https://";

    protected AoeHttpManager(Context context) {
        factory = new RpcServiceFactory(context);
        createRPCClient();
    }

    public static void init(Context context) {
        synchronized (AoeHttpManager.class) {
            if (instance == null) {
                instance = new AoeHttpManager(context);
            }
        }
    }

    public static AoeHttpManager getInstance(Context context) {
        if (instance == null) {
            init(context);
        }
        return instance;
    }

    private void createRPCClient() {
        httpClient = (HttpRpcClient) factory.getRpcClient("http");
        httpsClient = (HttpRpcClient) factory.getRpcClient("https");
        // The secure client is rebuilt so that its connections check hostnames with
        // AoeTrustManager's verifier.
        httpsClient = httpsClient.newBuilder().setHostnameVerifier(AoeTrustManager.hostnameVerifier).build();
    }

    public void performRequest(final String url, HttpRpc.Callback callback) {
        HttpRpcClient client = this.httpClient;
        // contains matches the prefix anywhere in the URL, not only at its start; every other URL
        // goes through the plain client, and the callback receives the queued call's result.
        if (url.contains(HTTPS_PREFIX)) {
            client = this.httpsClient;
        }
        final Rpc rpc = client.newRpc(new HttpRpcRequest.Builder()
                .get(url)
                .build());
        ((HttpRpc) rpc).enqueue(callback);
    }
}
