/*
 * Sets up the router's interception chain and its failure reporting. register adds three
 * interceptors: a logger, a filter that answers non-"blackhorse" routes with a no-op callable, and
 * a table that swaps in preset intents by module name. It also installs a listener that turns each
 * kind of router failure into the same trace event. Each interceptor either returns a callable
 * itself or passes an intent on with chain.proceed.
 */
package com.quavinex.blackhorse.ui.router;

import android.content.Context;
import android.text.TextUtils;

import com.didi.bike.ammox.tech.TechServices;
import com.didi.bike.ammox.tech.router.RouteCallable;
import com.didi.bike.ammox.tech.router.RouteCallback;
import com.didi.bike.ammox.tech.router.RouteIntent;
import com.didi.bike.ammox.tech.router.RouteInterceptor;
import com.didi.bike.ammox.tech.router.Router;
import com.didi.bike.utils.JsonUtils;
import com.didi.ride.biz.RideTrace;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RouterRegistry {

    public static void register() {
        // Interceptors are added in this order: logging, then scheme filtering, then presets.
        Router.addInterceptor(new LoggingRouteHandler());
        Router.addInterceptor(new EmptyRouteHandler());
        Router.addInterceptor(new PresetRouteHandler());
        Router.setErrorListener(new FailureReporter());
    }

    private static class EmptyRouteHandler implements RouteInterceptor {

        @Override
        public RouteCallable<?> intercept(Chain chain) {
            // The scheme comparison is exact and case-sensitive. Any other scheme gets an
            // EmptyCallable without calling proceed, so later interceptors and the target method
            // never see it.
            RouteIntent intent = chain.getIntent();

            // 非 blackhorse 打头的路由返回空实现
            if ("blackhorse".equals(intent.getSchemeName())) {
                return chain.proceed(intent);
            }

            return new EmptyCallable();
        }

        /**
         * Both call forms only log. The callback form also hands the callback an empty map, so a
         * caller waiting for parameters still gets an answer.
         */
        private static class EmptyCallable implements RouteCallable<Void> {

            @Override
            public Void call(Context context) throws Exception {
                // ignore
                TechServices.getLocationService().log("BikeRouter", "EmptyCallable");
                return null;
            }

            @Override
            public Void call(Context context, RouteCallback callback) {
                // ignore
                TechServices.getLocationService().log("BikeRouter", "EmptyCallable");
                if (callback != null) {
                    callback.collectParams(new HashMap<String, Object>());
                }
                return null;
            }

        }
    }

    private static class LoggingRouteHandler implements RouteInterceptor {

        @Override
        public RouteCallable<?> intercept(Chain chain) {
            RouteIntent intent = chain.getIntent();
            try {
                final String url = intent.getSchemeName() + "://" + intent.getModuleName() + "/" + intent.getMethodName();
                final String paramList = JsonUtils.toJson(intent.getParams());
                final String paramMap = JsonUtils.toJson(intent.getRawParams());

                TechServices.getLocationService().log("BikeRouter", "url: " + url);

                // Serialized parameters are logged only when they are not an empty JSON object or
                // array. Any serialization error is swallowed, so logging never blocks the route.
                if (!TextUtils.isEmpty(paramList) && !"{}".equals(paramList)) {
                    TechServices.getLocationService().log("BikeRouter", "paramList: " + paramList);
                }

                if (!TextUtils.isEmpty(paramMap) && !"[]".equals(paramMap)) {
                    TechServices.getLocationService().log("BikeRouter", "paramMap: " + paramMap);
                }
            } catch (Exception e) {
                // ignore
            }

            // Always proceeds with the unchanged intent.
            return chain.proceed(intent);
        }

    }

    /**
     * 统一路由的上报
     */
    private static class FailureReporter extends Router.ErrorListener {

        /**
         * All four callbacks report "tech_ride_router_failed" and differ only in the router
         * description and in the error_msg tag naming the failing stage. The exception itself is
         * not sent, and any error while reporting is swallowed.
         */
        @Override
        public void onError(Exception e, String args) {
            try {
                RideTrace.createEvent("tech_ride_router_failed")
                        .addParam("router", args)
                        .addParam("error_msg", "from: Parse String Exception")
                        .report();
            } catch (Exception err) {
                // ignore
            }
        }

        @Override
        public void onIntentError(Exception e, RouteIntent routeIntent) {
            try {
                // Scheme, module, method and the params' string form are joined without
                // separators.
                RideTrace.createEvent("tech_ride_router_failed")
                        .addParam("router", routeIntent.getSchemeName() + routeIntent.getModuleName() + routeIntent.getMethodName() + routeIntent.getParams())
                        .addParam("error_msg", "from: Parse Route Intent")
                        .report();
            } catch (Exception err) {
                // ignore
            }
        }

        @Override
        public void onInvocationError(Exception e, List<String> paramTypeNames, Method method) {
            try {
                RideTrace.createEvent("tech_ride_router_failed")
                        .addParam("router", method.toGenericString() + paramTypeNames.toString())
                        .addParam("error_msg", "from: Parse Param Exception")
                        .report();
            } catch (Exception err) {
                // ignore
            }
        }

        @Override
        public void onMethodError(Exception e, Method method) {
            try {
                RideTrace.createEvent("tech_ride_router_failed")
                        .addParam("router", method.toGenericString())
                        .addParam("error_msg", "from: Invoke Exception")
                        .report();
            } catch (Exception err) {
                // ignore
            }
        }
    }

    /**
     * 预设的route
     */
    private static class PresetRouteHandler implements RouteInterceptor {

        /**
         * Filled once in the static block and only read after that. Each preset has no arguments
         * and an empty raw string.
         */
        private static Map<String, RouteIntent> routeIntents = new HashMap<>();

        static {
            routeIntents.put("entrance", RouteIntent.createWithArgs("blackhorse", "bicycle", "entrance", new Object[0], ""));
            routeIntents.put("cert", RouteIntent.createWithArgs("blackhorse", "bicycle", "cert", new Object[0], ""));
            routeIntents.put("qrscan", RouteIntent.createWithArgs("blackhorse", "bicycle", "qrscan", new Object[0], ""));
        }

        @Override
        public RouteCallable<?> intercept(Chain chain) {
            RouteIntent intent = chain.getIntent();

            // The lookup key is the incoming intent's module name. A hit replaces the whole intent
            // with the preset, dropping the incoming method and parameters.
            String key = intent.getModuleName();
            if (routeIntents.containsKey(key)) {
                return chain.proceed(routeIntents.get(key));
            }

            // 所有未命中的，走向下一个拦截器
            return chain.proceed(intent);
        }
    }

}
