/*
 * Maps a module name and route name to a static method found by reflection. The first getMethod
 * call fills a static map from the classes ServiceRegistry returns for BikeRouterMarker, and later
 * calls only read it. Lookup and registration both build their key with genKey, so the two stay in
 * step.
 */
package com.didi.bike.ammox.tech.router;

import android.text.TextUtils;

import com.didi.bike.ammox.tech.router.annotation.BikeRouteMethod;
import com.didi.bike.ammox.tech.router.annotation.BikeRouterMarker;
import com.didichuxing.foundation.spi.ServiceRegistry;
import com.didichuxing.foundation.spi.annotation.ServiceProvider;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * 所有module的路由方法
 *
 */
public final class RouteModules {

    /**
     * 所有路由方法
     */
    private static Map<String, Method> S_ROUTE_METHOD_MAP;

    /**
     * 找到对应模块中的路由方法
     *
     * @param module 对应模块名称
     * @param method 路由匹配名称
     */
    public static Method getMethod(String module, String method) {
        // The map is built once, on first lookup, and never rebuilt afterwards.
        if (S_ROUTE_METHOD_MAP == null) {
            cacheMethod();
        }
        return S_ROUTE_METHOD_MAP.get(genKey(module, method));
    }

    /**
     * 缓存所有路由方法
     */
    private static void cacheMethod() {
        S_ROUTE_METHOD_MAP = new HashMap<>();
        // 所有标记该接口的类
        Set<Class<? extends BikeRouterMarker>> markers = ServiceRegistry.get(BikeRouterMarker.class);
        for (Class<? extends BikeRouterMarker> marker : markers) {
            // 默认模块
            String module = "bike";
            // 获取模块名
            ServiceProvider provider = marker.getAnnotation(ServiceProvider.class);
            // A marker without a ServiceProvider alias, or with an empty one, falls into the
            // module "bike".
            if (provider != null && !TextUtils.isEmpty(provider.alias())) {
                module = provider.alias();
            }
            // 所有方法
            Method[] methods = marker.getDeclaredMethods();
            // Only the class's own declared methods are scanned, so inherited static methods are
            // not registered.
            for (Method method : methods) {
                // 为static方法
                if (Modifier.isStatic(method.getModifiers())) {
                    // 查找到路由匹配注解
                    BikeRouteMethod routeMethod = method.getAnnotation(BikeRouteMethod.class);
                    if (routeMethod != null) {
                        // 缓存路由方法
                        String methodName = routeMethod.value();
                        String key = genKey(module, methodName);
                        // Two methods with the same module and route name share a key such as
                        // "bike/open", and the one met later replaces the earlier.
                        S_ROUTE_METHOD_MAP.put(key, method);
                    }
                }
            }
        }
    }

    /**
     * 生成存储key
     *
     * @param module 模块名
     * @param method 路由名
     */
    private static String genKey(String module, String method) {
        return module + "/" + method;
    }

}
