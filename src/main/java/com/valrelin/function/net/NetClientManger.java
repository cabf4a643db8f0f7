/*
 * Keeps one process-wide registry of HTTP RPC clients keyed by string, with a default client
 * stored under the empty key. Callers add their own clients with putClient and fetch them with
 * getClient. An empty key goes to getDefaultClient, which builds the default client on first use
 * from the application context, with all three timeouts set, and registers it. Any other key is a
 * plain map lookup and returns null when nothing is stored under it.
 */
package com.valrelin.function.net;

import android.content.Context;
import android.text.TextUtils;

import com.didichuxing.foundation.net.rpc.http.HttpRpcClient;
import com.didichuxing.foundation.rpc.RpcServiceFactory;
import com.valrelin.function.AppContext;

import java.util.concurrent.ConcurrentHashMap;

/**
 * 用于管理多个网络请求连接的单例类
 * 子项目只需自行创建并传入即可加入连接池。
 * <p>
 * key 为空时，默认选取 defaultClient 作为返回值
 */
public class NetClientManger {

    /**
     * Used for the connect, write and read timeouts of the default client.
     */
    private static final long TIME_OUT = 30000L;

    private ConcurrentHashMap<String, HttpRpcClient> clientMap = new ConcurrentHashMap<>();
    /**
     * Volatile so the unsynchronized check in getClient sees a client published by the
     * synchronized getDefaultClient.
     */
    private volatile HttpRpcClient mainClient = null;

    private static class SingleHolder {
        private static NetClientManger mInstance = new NetClientManger();
    }

    public static NetClientManger getInstance() {
        return SingleHolder.mInstance;
    }

    public void putClient(String key, HttpRpcClient client) {
        // ConcurrentHashMap rejects a null key or value with NullPointerException, so callers must
        // pass both.
        clientMap.put(key, client);
    }

    public HttpRpcClient getClient(String key) {

        if (TextUtils.isEmpty(key)) {
            // An empty key returns the client stored under "" once the default exists, and creates
            // it lazily on first use. After clearClient or removeClient("") the default client is
            // returned.
            HttpRpcClient client = mainClient != null ? clientMap.get("") : null;
            return client != null ? client : getDefaultClient();
        } else {
            return clientMap.get(key);
        }
    }
    public void removeClient(String key) {
        clientMap.remove(key);
    }

    public void clearClient() {
        clientMap.clear();
    }

    /**
     * Synchronized so that concurrent first calls build only one default client. The client is put
     * in the map before mainClient is set, so once getClient sees mainClient non-null, the ""
     * entry is already there.
     */
    public synchronized HttpRpcClient getDefaultClient() {
        if (mainClient == null) {
            HttpRpcClient client = createDefaultClient(AppContext.getApplication());
            putClient("", client);
            mainClient = client;
        }
        return mainClient;
    }

    /**
     * 创建默认通讯 client,其余业务可采用同样的方式构建单独的 client
     */
    public HttpRpcClient createDefaultClient(Context context) {
        // The cast relies on the factory returning an HttpRpcClient for the "https" scheme.
        HttpRpcClient client = (HttpRpcClient) new RpcServiceFactory(context).getRpcClient("https");
        return client.newBuilder()
                .setConnectTimeout(TIME_OUT)
                .setWriteTimeout(TIME_OUT)
                .setReadTimeout(TIME_OUT)
                .build();
    }

}
