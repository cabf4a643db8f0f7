/*
 * Configures BikeRouter's parsing. init adds three parse interceptors and an exception monitor.
 * Each interceptor receives a Chain and either forwards a RouteIntent with proceed or returns its
 * own Callable. The logging one always forwards. The scheme one stops any intent whose scheme is
 * not the lowercase "blackhorse". The old-router one swaps a few legacy module names for fixed
 * bicycle routes. Parse and invoke failures are reported as "tech_ride_router_failed" trace
 * events.
 */
package com.quavinex.blackhorse.ui.router;

import android.content.Context;
import android.text.TextUtils;

import com.didi.bike.ammox.tech.AmmoxTechService;
import com.didi.bike.ammox.tech.router.BikeRouter;
import com.didi.bike.ammox.tech.router.Callable;
import com.didi.bike.ammox.tech.router.Callback;
import com.didi.bike.ammox.tech.router.ParseInterceptor;
import com.didi.bike.ammox.tech.router.RouteIntent;
import com.didi.bike.utils.JsonUtil;
import com.didi.ride.biz.RideTrace;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RouterManager {
    public static final String BLACK_HORSE_LOWERCASE = "blackhorse";

    public static final String BLACK_HORSE = "BlackHorse";

    /**
     * The interceptors are added in this order, and each call to init adds another set.
     */
    public static void init() {
        BikeRouter.addParseInterceptor(new LogInterceptor());
        BikeRouter.addParseInterceptor(new SchemeInterceptor());
        BikeRouter.addParseInterceptor(new OldRouterInterceptor());
        BikeRouter.setExceptionMonitor(new MyExceptionMonitor());
    }

    /**
     * Intercept the old router url
     */
    private static class OldRouterInterceptor implements ParseInterceptor {
        /**
         * This is written only in the static block, and lookups key on the module name alone. For
         * example, a route with module "cert" becomes blackhorse/bicycle/cert with no args, and
         * its original method and parameters are dropped.
         */
        private static Map<String, RouteIntent> sMap = new HashMap<>();

        static {
            sMap.put("entrance", RouteIntent.createWithArgs(BLACK_HORSE_LOWERCASE, "bicycle", "entrance", new Object[0], ""));
            sMap.put("cert", RouteIntent.createWithArgs(BLACK_HORSE_LOWERCASE, "bicycle", "cert", new Object[0], ""));
            sMap.put("qrscan", RouteIntent.createWithArgs(BLACK_HORSE_LOWERCASE, "bicycle", "qrscan", new Object[0], ""));
        }

        @Override
        public Callable<?> intercept(Chain chain) {
            RouteIntent routeIntent = chain.routeIntent();
            String moduleName = routeIntent.getModuleName();
            if (sMap.containsKey(moduleName)) {
                RouteIntent targetRouteIntent = sMap.get(moduleName);
                return chain.proceed(targetRouteIntent);
            }
            // Modules that are not in the map pass on unchanged.
            return chain.proceed(chain.routeIntent());
        }
    }

    /**
     * Intercept by scheme
     */
    private static class SchemeInterceptor implements ParseInterceptor {

        @Override
        public Callable<?> intercept(Chain chain) {
            RouteIntent routeIntent = chain.routeIntent();
            String scheme = routeIntent.getSchemeName();
            // This is an exact comparison with the lowercase name. For any other scheme, proceed
            // is never called and a no-op callable is returned instead.
            if (BLACK_HORSE_LOWERCASE.equals(scheme)) {
                return chain.proceed(routeIntent);
            }
            return new EmptyCallable();
        }

        /**
         * Logs and does nothing else. The callback form answers with an empty map, so a caller
         * waiting on the callback still gets a result.
         */
        private static class EmptyCallable implements Callable<Void> {

            @Override
            public Void call(Context context) throws Exception {
                AmmoxTechService.getLogService().logi("BikeRouter", "EmptyCallable");
                return null;
            }

            @Override
            public Void call(Context context, Callback callback) {
                AmmoxTechService.getLogService().logi("BikeRouter", "EmptyCallable");
                if (callback != null) {
                    callback.onResult(new HashMap<>());
                }
                return null;
            }
        }
    }

    /**
     * Log
     */
    private static class LogInterceptor implements ParseInterceptor {

        @Override
        public Callable<?> intercept(Chain chain) {
            RouteIntent routeIntent = chain.routeIntent();
            try {
                // This is rebuilt only for logging, so it shows the parsed parts, not the original
                // string.
                String url = routeIntent.getSchemeName() + "://" + routeIntent.getModuleName() + "/" + routeIntent.getMethodName();
                String paramList = JsonUtil.jsonFromObject(routeIntent.getParams());
                String paramMap = JsonUtil.jsonFromObject(routeIntent.getRawParams());
                AmmoxTechService.getLogService().logi("BikeRouter", "url: " + url);
                // Serialized parameter lists and maps equal to "{}" or "[]" respectively are
                // treated as empty and not logged.
                if (!TextUtils.isEmpty(paramList) && !"{}".equals(paramList)) {
                    AmmoxTechService.getLogService().logi("BikeRouter", "paramList: " + paramList);
                }
                if (!TextUtils.isEmpty(paramMap) && !"[]".equals(paramMap)) {
                    AmmoxTechService.getLogService().logi("BikeRouter", "paramMap: " + paramMap);
                }
            } catch (Exception e) {
                // do nothing
            }
            // Logging errors are ignored above, so the route always continues.
            return chain.proceed(routeIntent);
        }
    }

    /**
     * Each hook sends a "tech_ride_router_failed" trace with a description of the route and the
     * stage that failed. The exception itself is not included, and any failure while reporting is
     * swallowed.
     */
    private static class MyExceptionMonitor extends BikeRouter.ExceptionMonitor {

        @Override
        public void onParseStringException(Exception e, String original) {
            try {
                RideTrace.newBuilder("tech_ride_router_failed")
                        .addParams("router", original)
                        .addParams("error_msg", "from: Parse String Exception")
                        .send();
            } catch (Exception ignored) {
            }
        }

        @Override
        public void onParseRouteIntentException(Exception e, RouteIntent routeIntent) {
            try {
                RideTrace.newBuilder("tech_ride_router_failed")
                        .addParams("router", routeIntent.getSchemeName() + routeIntent.getModuleName() + routeIntent.getMethodName() + routeIntent.getParams())
                        .addParams("error_msg", "from: Parse Route Intent")
                        .send();
            } catch (Exception ignored) {
            }
        }

        @Override
        public void onParseParamException(Exception e, List<String> rawParamList, Method method) {
            try {
                RideTrace.newBuilder("tech_ride_router_failed")
                        .addParams("router", method.toGenericString() + rawParamList.toString())
                        .addParams("error_msg", "from: Parse Param Exception")
                        .send();
            } catch (Exception ignored) {
            }
        }

        @Override
        public void onInvokeException(Exception e, Method method) {
            try {
                RideTrace.newBuilder("tech_ride_router_failed")
                        .addParams("router", method.toGenericString())
                        .addParams("error_msg", "from: Invoke Exception")
                        .send();
            } catch (Exception ignored) {
            }

        }
    }
}
