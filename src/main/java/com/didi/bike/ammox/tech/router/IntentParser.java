/*
 * First parsing step of routing: looks up the static method registered for the intent's module and
 * method names, builds its argument map, and returns a ReflectMethodCallable for it. Raw string
 * params go through Router's param resolver against the found method, while ready-made maps are
 * used as they are. A lookup or resolving failure is reported to Router and returned as an
 * ErrorCallable instead of thrown.
 */
package com.didi.bike.ammox.tech.router;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class IntentParser implements RouteInterceptor {
    @Override
    public RouteCallable<?> intercept(Chain chain) {
        final RouteIntent routeIntent = chain.getIntent();
        List<RouteCallable<?>> callables = new ArrayList<>();
        for (int i = 0; i < 1; i++) {
            String module = routeIntent.getModuleName();
            String method = routeIntent.getMethodName();
            // Null means no @RouteMethod was registered under this module/method key.
            Method candidate = MethodRegistry.find(module, method);
            if (candidate == null) {
                IllegalArgumentException exception = new IllegalArgumentException("Can't find method that names: " + method);
                Router.reportIntentError(exception, routeIntent);
                callables.add(new ErrorCallable(exception));
            } else {
                Map<String, Object> params;
                if (routeIntent.isRawParams()) {
                    try {
                        params = Router.getParamResolver().resolveParams(candidate, routeIntent.getRawParams());
                    } catch (Exception e) {
                        List<String> paramList = new ArrayList<>(routeIntent.getRawParams());
                        Router.reportInvocationError(e, paramList, candidate);
                        callables.add(new ErrorCallable(e, "Can't parse raw params, type conflict?"));
                        // Skips adding a ReflectMethodCallable, so the ErrorCallable just added is
                        // the sole result.
                        continue;
                    }
                } else {
                    params = routeIntent.getParams();
                }
                callables.add(new ReflectMethodCallable(candidate, params));
            }
        }

        // The loop runs once and each branch adds one entry, so get(0) is that result; the empty
        // case is only a guard.
        return callables.size() == 0 ? new ErrorCallable(new IllegalArgumentException("routeIntents length is 0")) : callables.get(0);
    }
}
