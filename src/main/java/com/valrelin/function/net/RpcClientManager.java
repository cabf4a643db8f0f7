/*
 * Keeps named HttpRpcClient instances in a process-wide singleton. It also holds a lazily created
 * default client built from AppContext's Application, with 30-second connect, write and read
 * timeouts. The default client is registered under the empty name, and getClient resolves an empty
 * or null name to it.
 */
package com.valrelin.function.net;

import android.content.Context;
import android.text.TextUtils;

import com.didichuxing.foundation.net.rpc.http.HttpRpcClient;
import com.didichuxing.foundation.rpc.RpcServiceFactory;
import com.valrelin.function.AppContext;

import java.util.concurrent.ConcurrentHashMap;

public class RpcClientManager {

    /**
     * ConcurrentHashMap rejects null keys and values, so register needs a non-null name and
     * client, and unregister needs a non-null name.
     */
    private ConcurrentHashMap<String, HttpRpcClient> clientMap = new ConcurrentHashMap<>();
    private HttpRpcClient defaultClient = null;

    public static RpcClientManager getInstance() {
        return SingletonHolder.instance;
    }

    public void register(String name,  HttpRpcClient httpRpcClient){
        clientMap.put(name, httpRpcClient);
    }

    public HttpRpcClient getClient(String name){
        if(TextUtils.isEmpty(name)) {
            // Before any default client exists, the "" entry is ignored and getDefaultClient
            // creates one. After that, whatever is stored under "" is returned, which a register
            // call may have replaced. If that entry was unregistered, the existing default client
            // is returned.
            HttpRpcClient client = defaultClient != null ? clientMap.get("") : null;
            return client != null ? client : getDefaultClient();
        } else {
            return clientMap.get(name);
        }
    }

    public void unregister(String name) {
        clientMap.remove(name);
    }

    /**
     * Synchronized so that concurrent first calls create and register only one default client.
     */
    public synchronized HttpRpcClient getDefaultClient() {
        if(defaultClient == null) {
            // Needs AppContext.init to have run first; otherwise the factory receives a null
            // context.
            defaultClient = createClient(AppContext.getApplication());
            register("", defaultClient);
        }
        return defaultClient;
    }

    public HttpRpcClient createClient(Context context) {
        RpcServiceFactory factory = new RpcServiceFactory(context);
        // The "https" lookup is cast to HttpRpcClient and rebuilt with the timeouts. The cast
        // throws if the factory returns another type.
        HttpRpcClient rawHttpClient = (HttpRpcClient) factory.a("https");
        HttpRpcClient httpRpcClient = rawHttpClient.newBuilder()
                .setConnectTimeout(30000L)
                .setWriteTimeout(30000L)
                .setReadTimeout(30000L)
                .build();

        return httpRpcClient;
    }

    private static class SingletonHolder {
        /**
         * The JVM initializes this holder class once, on the first getInstance call.
         */
        private static RpcClientManager instance = new RpcClientManager();
    }
}
