/*
 * Caches RPC service instances in a static two-level map, keyed first by base URL and then by
 * interface class name, so each pair is built once and reused. getService fills in a default base
 * URL when none is given and finds or creates the map for that URL. Only when the class name is
 * missing does it call createService, which builds one shared factory from the first Context it is
 * given.
 */
package com.weltetor.nova.pospay.net;

import android.content.Context;
import android.text.TextUtils;

import com.didichuxing.foundation.rpc.RpcService;
import com.didichuxing.foundation.rpc.RpcServiceFactory;

import java.util.HashMap;
import java.util.Map;

public class RpcServiceCache {

    /**
     * The outer key is the base URL and the inner key is the fully qualified interface name; the
     * values are the service objects that were created.
     */
    private static Map<String, Map<String, Object>> cache = new HashMap<>(1);

    private static RpcServiceFactory rpcFactory;

    public static <T extends RpcService> T getService(Context context, Class<T> serviceType) {
        return getService(context, serviceType, null);
    }

    public static <T extends RpcService> T getService(Context context, Class<T> serviceType, String baseUrl) {
        if (serviceType == null) {
            return null;
        }
        String className = serviceType.getName();
        // A null or empty baseUrl both fall back to the default host, so calls made with either
        // one share a single cache entry.
        baseUrl = TextUtils.isEmpty(baseUrl) ? "https://pay.example/" : baseUrl;
        Map<String, Object> map = cache.get(baseUrl);
        if (map == null) {
            map = new HashMap<>(1);
            cache.put(baseUrl, map);
        }
        // The check uses containsKey rather than a null test, so a null returned by createService
        // is stored as well and later calls return it without trying again.
        if (map.containsKey(className)) {
            return (T) map.get(className);
        } else {
            T ret = createService(context, serviceType, baseUrl);
            map.put(className, ret);
            return ret;
        }
    }

    private static <T extends RpcService> T createService(Context context, Class<T> serviceType, String baseUrl) {
        // The factory is built once, from the Context of the first cache miss, and is reused for
        // every later base URL.
        if (rpcFactory == null) {
            rpcFactory = new RpcServiceFactory(context);
        }
        return rpcFactory.create(serviceType, baseUrl);
    }
}
