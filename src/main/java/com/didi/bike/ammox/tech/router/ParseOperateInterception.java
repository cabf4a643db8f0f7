/*
 * The step BikeRouter.parse appends last to the chain, turning a RouteIntent into a callable. It
 * looks up the Method for the intent's module and method names. It builds the argument map with
 * the current ParamParser while the params are still raw strings, or uses the intent's ready map
 * otherwise, and wraps the method and map in a MethodCallable. An unknown method or a failed param
 * parse is reported to the monitor and returned as an ExceptionCallable, and chain.proceed is not
 * called.
 */
package com.didi.bike.ammox.tech.router;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ParseOperateInterception implements ParseInterceptor {

    @Override
    public Callable<?> intercept(Chain chain) {
        List<Callable<?>> callableList;
        Callable<?> returnedCallable;
        RouteIntent routeIntent = chain.routeIntent();
        callableList = new ArrayList<Callable<?>>();
        // The loop body runs exactly once; each continue jumps to the result selection with the
        // failure already in the list.
        for (int i = 0; i < 1; i++) {
            String moduleName = routeIntent.getModuleName();
            String methodName = routeIntent.getMethodName();
            Method methodInfo = RouteModules.getMethod(moduleName, methodName);
            if (methodInfo == null) {
                Exception exception = new IllegalArgumentException(
                    "Can't find method that names: " + methodName);
                BikeRouter.dispenseParseRouteIntentException(exception, routeIntent);
                callableList.add(new ExceptionCallable(exception));
                continue;
            }
            Map<String, Object> params;
            if (routeIntent.isRawParams()) {
                try {
                    params = BikeRouter.getParamParser()
                        .parse(methodInfo, routeIntent.getRawParams());
                } catch (Exception e) {
                    // The monitor gets a copy of the raw params, so anything it does to the list
                    // does not reach the RouteIntent.
                    ArrayList<String> rawParamsCopy = new ArrayList<String>(routeIntent.getRawParams());
                    BikeRouter.dispenseParseParamException(e, rawParamsCopy, methodInfo);
                    callableList.add(
                        new ExceptionCallable(e, "Can't parse raw params, type conflict?"));
                    continue;
                }
            } else {
                // Ready params are used as they are, without conversion or required-name checks,
                // and MethodCallable then adds its request code to this same map.
                params = routeIntent.getParams();
            }
            callableList.add(new MethodCallable(methodInfo, params));
        }
        if (callableList.size() == 0) {
            returnedCallable = new ExceptionCallable(
                new IllegalArgumentException("routeIntents length is 0"));
        } else {
            // With a single pass, the list holds exactly one entry, either the MethodCallable or
            // the ExceptionCallable for the failure.
            returnedCallable = callableList.get(0);
        }
        return returnedCallable;
    }
}
