/*
 * Hands out RpcService proxies and caches them in two levels, first by host URL and then by the
 * service interface's class name. One shared RpcServiceFactory, built on first use from the
 * caller's Context, creates each proxy.
 */
package com.weltetor.nova.pospay.net;

import android.content.Context;
import android.text.TextUtils;

import com.didichuxing.foundation.rpc.RpcService;
import com.didichuxing.foundation.rpc.RpcServiceFactory;

import java.util.HashMap;
import java.util.Map;

public class HttpServiceFactory {
    public static final String DEFAULT_HOST = "https://pay.example/";

    private static RpcServiceFactory rpcServiceFactory;
    private static Map<String, Map<String, Object>> mHostApiServices = new HashMap<>(1);

    /**
     * Uses DEFAULT_HOST, because a null host is replaced below.
     */
    public static <T extends RpcService> T getService(Context context, Class<T> rpcService) {
        return getService(context, rpcService, null);
    }

    public static <T extends RpcService> T getService(Context context,
                                                      Class<T> rpcService, String host) {
        if (null == rpcService) {
            return null;
        }
        String className = rpcService.getName();
        // Null and empty hosts both map to DEFAULT_HOST, so they share its cache entry.
        if (TextUtils.isEmpty(host)) {
            host = DEFAULT_HOST;
        }
        Map<String, Object> apiServices = mHostApiServices.get(host);
        if (null == apiServices) {
            apiServices = new HashMap<>(1);
            mHostApiServices.put(host, apiServices);
        }
        // containsKey, unlike a null check, also returns a cached null without asking the factory
        // again.
        if (apiServices.containsKey(className)) {
            return (T) apiServices.get(className);
        }
        T service = getServiceIn(context, rpcService, host);
        apiServices.put(className, service);
        return service;
    }

    private static <T extends RpcService> T getServiceIn(Context context, Class<T> serviceClass, String host) {
        // Only the first caller's Context builds the factory; later contexts are not used for it.
        if (null == rpcServiceFactory) {
            rpcServiceFactory = new RpcServiceFactory(context);
        }
        T service = rpcServiceFactory.newRpcService(serviceClass, host);
        return service;
    }
}
