/*
 * Runs a registered static route method by reflection, filling each parameter from a shared params
 * map. The constructor tags the map with an id from Router's code generator; the callback form
 * registers the callback under that id before calling, and call places the context in the map only
 * while the method runs.
 */
package com.didi.bike.ammox.tech.router;

import android.content.Context;

import com.didi.bike.ammox.tech.router.a.RouteParam;

import java.lang.annotation.Annotation;
import java.lang.reflect.Method;
import java.util.Map;

public class ReflectMethodCallable<T> implements ReflectCallable {
    protected final Map<String, Object> params;
    protected final Method              method;

    ReflectMethodCallable(Method method, Map<String, Object> params) {
        // Writes into the caller's map, so that map must accept puts; the callback form reads this
        // id back as an Integer.
        params.put("__RouterId__", Router.getCodeGenerator().generateId(method));
        this.method = method;
        this.params = params;
    }

    @Override
    public T call(Context context) {
        // Stored in params so invokeMethod can hand it to unannotated Context parameters.
        params.put(Router.RequestContext.value, context);
        try {
            return (T) invokeMethod();
        } catch (Exception e) {
            // Failures, including argument errors raised by invokeMethod, are reported and
            // rethrown unchecked.
            Router.reportMethodError(e, method);
            throw new RuntimeException(e);
        } finally {
            // Removed in finally so a context never stays in the map between calls.
            params.remove(Router.RequestContext.value);
        }
    }

    @Override
    public T call(Context context, RouteCallback callback) {
        Router.CommandRegistry.register((Integer) params.get("__RouterId__"), callback);
        return call(context);
    }

    private Object invokeMethod() throws Exception {
        final Annotation[][] parameterAnnotations = method.getParameterAnnotations();
        final Class<?>[] parameterTypes = method.getParameterTypes();

        Object[] args = null;
        // When the two arrays disagree in length, args stays null and the method is invoked with
        // no arguments.
        if (parameterTypes != null && parameterAnnotations != null && parameterTypes.length == parameterAnnotations.length) {
            args = new Object[parameterTypes.length];

            for (int i = 0; i < parameterTypes.length; i++) {
                Annotation[] annotations = parameterAnnotations[i];
                Class<?> clazz = parameterTypes[i];
                RouteParam param = null;
                if (annotations != null) {
                    for (Annotation annotation : annotations) {
                        if (annotation instanceof RouteParam) {
                            param = (RouteParam) annotation;
                        }
                    }
                }

                // Only a Context parameter may omit @RouteParam; any other unannotated type
                // rejects the whole call.
                if (param == null) {
                    if (clazz == Context.class) {
                        args[i] = params.get(Router.RequestContext.value);
                    } else {
                        throw new IllegalArgumentException("lack of @BikeRouterParam method: " + method.toString());
                    }
                } else {
                    String name = param.name();
                    // This name reads the map entry keyed "_AllParams_", not the whole map.
                    if ("_AllParams_".equals(name)) {
                        args[i] = params.get("_AllParams_");
                    } else if (params.containsKey(name)) {
                        args[i] = params.get(name);
                    } else {
                        // A missing optional param gets null, which Method.invoke rejects for a
                        // primitive parameter type.
                        if (param.optional()) {
                            args[i] = null;
                        } else {
                            throw new IllegalArgumentException("lack of necessary param: " + name);
                        }
                    }
                }
            }
        }

        // Null target because the registry holds static methods only.
        return method.invoke(null, args);
    }

}
