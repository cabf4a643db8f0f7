/*
 * Invokes a resolved static route method with arguments read from the parameter map built during
 * parsing. The constructor writes a request code into that map. call(Context) adds the Context
 * under the null key for one invocation, and invoke matches each method parameter to a map entry
 * by its @BikeRouteParam name. call(Context, Callback) registers the callback under the request
 * code first, so the target can answer through BikeRouter.invokeCallback.
 */
package com.didi.bike.ammox.tech.router;

import android.content.Context;

import com.didi.bike.ammox.tech.router.annotation.BikeRouteParam;

import java.lang.annotation.Annotation;
import java.lang.reflect.Method;
import java.lang.reflect.Type;
import java.util.Map;

public class MethodCallable<T> implements NoExceptionCallable<T> {
    protected final Method mMethodInfo;
    protected final Map<String, Object> mParams;

    MethodCallable(Method methodInfo, Map<String, Object> params) {
        // From here on the map is written by this object. A new code is drawn on every
        // construction, so with the default generator parsing the same protocol twice gives two
        // different codes.
        params.put(BikeRouter.Param.RequestCode, BikeRouter.getRequestCodeGenerator()
            .requestCodeOf(methodInfo));
        this.mMethodInfo = methodInfo;
        this.mParams = params;
    }

    @Override
    public T call(Context context) {
        // The Context travels through the shared map and is removed in finally, so it is not kept
        // after the call, even when invoke throws.
        mParams.put(BikeRouter.Param.Context, context);
        try {
            return (T) invoke();
        } catch (Exception e) {
            // The failure is reported to the monitor and then rethrown unchecked, because this
            // call signature declares no checked exception.
            BikeRouter.dispenseInvokeException(e, mMethodInfo);
            throw new RuntimeException(e);
        } finally {
            mParams.remove(BikeRouter.Param.Context);
        }
    }

    @Override
    public T call(Context context, Callback callback) {
        int requestCode = (Integer) mParams.get(BikeRouter.Param.RequestCode);
        // Registered before invoking, so the target method can fire the callback synchronously
        // while it runs.
        BikeRouter.CallbackManager.addCallback(requestCode, callback);
        return call(context);
    }

    public final Method getMethodInfo() {
        return mMethodInfo;
    }

    final Map<String, Object> getParams() {
        return mParams;
    }

    public final Type getReturnType() {
        return mMethodInfo.getReturnType();
    }

    public int requestCode() {
        return (Integer) mParams.get(BikeRouter.Param.RequestCode);
    }

    /**
     * Follows the matching rules of DefaultParamParser.parse but only reads values. An unannotated
     * Context parameter gets the current Context, and AllParams gets the copied map. A missing
     * optional name gets null, while a missing required name or an unannotated non-Context
     * parameter throws.
     */
    private Object invoke() throws Exception {
        Object[] methodParams = null;
        Annotation[][] methodAnnotations = mMethodInfo.getParameterAnnotations();
        Class<?>[] methodTypes = mMethodInfo.getParameterTypes();
        if (methodTypes != null && methodAnnotations != null && methodTypes.length == methodAnnotations.length) {
            methodParams = new Object[methodTypes.length];
            for (int i = 0; i < methodTypes.length; i++) {
                Annotation[] annotations = methodAnnotations[i];
                Type methodType = methodTypes[i];

                BikeRouteParam bikeRouteParam = null;
                if (annotations != null) {
                    for (Annotation annotation : annotations) {
                        if (annotation instanceof BikeRouteParam) {
                            bikeRouteParam = (BikeRouteParam) annotation;
                        }
                    }
                }
                if (bikeRouteParam == null) {
                    if (methodType == Context.class) {
                        // Reads the entry that call(Context) stored under the null Param.Context
                        // key.
                        methodParams[i] = mParams.get(BikeRouter.Param.Context);
                    } else {
                        throw new IllegalArgumentException(
                                "lack of @BikeRouterParam method: " + mMethodInfo.toString());
                    }
                } else {
                    String name = bikeRouteParam.name();
                    if (BikeRouter.Param.AllParams.equals(name)) {
                        methodParams[i] = mParams.get(BikeRouter.Param.AllParams);
                    } else if (mParams.containsKey(name)) {
                        Object paramValue = mParams.get(name);
                        methodParams[i] = paramValue;
                    } else if (bikeRouteParam.optional()) {
                        methodParams[i] = null;
                    } else {
                        throw new IllegalArgumentException("lack of necessary param: " + name);
                    }
                }
            }
        }

        // The null receiver works only for static methods. If the length check failed,
        // methodParams stays null, which Method.invoke accepts only for a method without
        // parameters.
        return mMethodInfo.invoke(null, methodParams);
    }
}
