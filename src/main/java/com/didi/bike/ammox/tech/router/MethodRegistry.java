/*
 * Builds, on first lookup, a table from "module/method" keys to static methods of the RouteService
 * classes found by ServiceRegistry, then answers every lookup from that table. The table is filled
 * once and not reloaded afterwards.
 */
package com.didi.bike.ammox.tech.router;

import android.text.TextUtils;

import com.didi.bike.ammox.tech.router.a.RouteMethod;
import com.didi.bike.ammox.tech.router.a.RouteService;
import com.didichuxing.foundation.spi.ServiceRegistry;
import com.didichuxing.foundation.spi.annotation.ServiceProvider;
import com.didichuxing.foundation.spi.annotation.ServiceInfo;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.HashMap;
import java.util.Map;

/**
 * Methods auto-register sub-module.
 */
public final class MethodRegistry {
    private static Map<String, Method> methods; // module+method name -> method object

    /**
     * Find a registered Method by name.
     * @param module     module name
     * @param methodName method name
     *
     * @return null if not found
     */
    public static Method find(String module, String methodName) {
        // The map is assigned before it is filled, so later calls skip loading even if no service
        // was found.
        if (methods == null) {
            loadMethods();
        }

        return methods.get(routeKey(module, methodName));
    }

    private static void loadMethods() {
        methods = new HashMap<String, Method>();
        for (Class clazz : ServiceRegistry.get(RouteService.class)) {
            ServiceProvider info = (ServiceProvider) clazz.getAnnotation(ServiceProvider.class);
            ServiceInfo named = (ServiceInfo) clazz.getAnnotation(ServiceInfo.class);
            String module;
            // Module name precedence: ServiceProvider alias, then ServiceInfo name, then the
            // default below; an empty string counts as absent.
            if (info != null && !TextUtils.isEmpty(info.alias())) {
                module = info.alias();
            } else if (named != null && !TextUtils.isEmpty(named.name())) {
                module = named.name();
            } else {
                // Services with no module name in either annotation fall under "bike".
                module = "bike";
            }
            // getDeclaredMethods covers methods declared in this class only, not inherited ones;
            // instance methods are skipped because routes are invoked with no target object.
            for (Method method : clazz.getDeclaredMethods()) {
                if (Modifier.isStatic(method.getModifiers())) {
                    RouteMethod annotation = method.getAnnotation(RouteMethod.class);
                    if (annotation != null) {
                        String name = annotation.name();
                        // A duplicate key, within a class or across classes, overwrites the
                        // earlier entry, so the last one scanned wins.
                        methods.put(routeKey(module, name), method);
                    }
                }
            }
        }
    }

    private static String routeKey(String module, String name) {
        // For example module "bike" and name "open" give the key "bike/open".
        return module + "/" + name;
    }
}
