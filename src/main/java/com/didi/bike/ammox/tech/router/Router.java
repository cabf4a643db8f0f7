/*
 * Turns a route URL into a callable command and holds the process-wide routing settings.
 * createCommand parses the URL with the current IntentParser, which is DEFAULT_PARSER unless
 * replaced. It then hands the resulting RouteIntent to dispatch, which runs it through the
 * registered interceptors and a final package-level IntentParser interceptor in an
 * InterceptorChain. The static fields for parser, request-code generator, error listener, param
 * resolver and interceptors are shared state read on every call. DefaultParamResolver maps raw
 * query strings onto a method's @RouteParam-annotated parameters and converts each value to the
 * declared type. The report* helpers forward failures to an optional ErrorListener.
 */
package com.didi.bike.ammox.tech.router;

import android.content.Context;
import android.util.SparseArray;

import com.didi.bike.ammox.tech.router.a.RouteParam;

import java.lang.annotation.Annotation;
import java.lang.reflect.Method;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class Router {

    public static final IntentParser DEFAULT_PARSER = new IntentParser() {

        @Override
        public RouteIntent parseIntent(String scheme) throws Exception {
            String moduleName;
            String methodName;
            String schemeName;
            List<String> params;

            Uri uri = Uri.parse(scheme);
            moduleName = uri.getHost();

            // Without "//" there is no authority, so "app:user" yields an empty host and fails
            // here.
            if (RouteUtils.isEmpty(moduleName)) {
                throw new IllegalArgumentException("method name is empty");
            }

            schemeName = uri.getScheme();

            // Uri always gives a path starting with "/", and an empty path becomes "/", so after
            // stripping the method is never null and may be "".
            methodName = uri.getPath();
            if (methodName.startsWith("/")) {
                methodName = methodName.substring(1);
            }

            params = UrlParams.splitQuery(uri.getQuery());
            RouteIntent request = RouteIntent.createWithRawParams(schemeName, moduleName, methodName, params, scheme);
            return request;
        }

    };

    public static final RequestCodeGenerator DEFAULT_CODE_GENERATOR = new RequestCodeGenerator() {
        // Codes start at 0x1000 (4096). Each call returns the current code and then advances the
        // counter. After 0xffff (65535) is handed out, the next call returns 0x1000 again.
        private int requestCode = 0x1000;

        @Override
        public int nextRequestCode(Method method) {
            int ret = requestCode;
            requestCode++;
            if (requestCode > 0xffff) {
                requestCode = 0x1000;
            }
            return ret;
        }
    };

    /**
     * Global settings read on every route; changes affect all later calls.
     */
    static IntentParser sRequestParser = DEFAULT_PARSER;
    static RequestCodeGenerator sRequestCodeGenerator = DEFAULT_CODE_GENERATOR;
    static ErrorListener sErrorListener;
    static ParamResolver sParamResolver = DefaultParamResolver.INSTANCE;

    /**
     * dispatch copies this list on each call, so an interceptor added later does not affect a
     * chain that is already running.
     */
    static final List<RouteInterceptor> sInterceptors = new ArrayList<>();

    static class CommandRegistry {
        /**
         * Callbacks keyed by request code. Writes are synchronized on the CommandRegistry class.
         */
        private static final SparseArray<RouteCallback> commands = new SparseArray<>();

        static void register(int requestCode, RouteCallback command) {
            synchronized (CommandRegistry.class) {
                commands.append(requestCode, command);
            }
        }
    }

    public static RequestCodeGenerator getCodeGenerator() {
        return sRequestCodeGenerator;
    }

    public static ParamResolver getParamResolver() {
        return sParamResolver;
    }

    public static void addInterceptor(RouteInterceptor interceptor) {
        if (interceptor == null) {
            throw new IllegalArgumentException("interceptor == null");
        }
        sInterceptors.add(interceptor);
    }

    public static void setErrorListener(ErrorListener l) {
        sErrorListener = l;
    }

    static void reportError(Exception e, String scheme) {
        // The listener is read once into a local, so a concurrent setErrorListener(null) cannot
        // clear it between the check and the call. Exceptions thrown by the listener are printed
        // and swallowed; the three helpers below follow the same pattern.
        ErrorListener l = sErrorListener;
        if (l != null) {
            try {
                l.onError(e, scheme);
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        }
    }

    static void reportIntentError(Exception e, RouteIntent request) {
        ErrorListener l = sErrorListener;
        if (l != null) {
            try {
                l.onIntentError(e, request);
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        }
    }

    static void reportInvocationError(Exception e, List<String> scheme, Method method) {
        ErrorListener l = sErrorListener;
        if (l != null) {
            try {
                l.onInvocationError(e, scheme, method);
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        }
    }

    static void reportMethodError(Exception e, Method method) {
        ErrorListener l = sErrorListener;
        if (l != null) {
            try {
                l.onMethodError(e, method);
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        }
    }

    public static class DefaultParamResolver implements ParamResolver {
        public static final DefaultParamResolver INSTANCE = new DefaultParamResolver();

        /**
         * 解析Route，获取方法的各个参数。
         *
         * @param method 目标方法
         * @param params 原始参数列表
         * @return 解析好的参数，可直接用于调用方法
         */
        @Override
        public Map<String, Object> resolveParams(Method method, List<String> params) throws Exception {
            // Rather than building a new result, this pass validates and converts the parsed map
            // in place, keyed by parameter name.
            Map<String, Object> paramsMap = UrlParams.parseParams(params, true);

            Annotation[][] annotations = method.getParameterAnnotations();
            Class<?>[] types = method.getParameterTypes();

            // If the type and annotation counts differ, no parameter is checked and the parsed map
            // is returned unconverted.
            if (types != null && annotations != null) {
                if (types.length == annotations.length) {
                    Annotation[] annotation;
                    Class<?> type;
                    String name;
                    for (int i = 0; i < types.length; i++) {
                        annotation = annotations[i];
                        type = types[i];

                        // If a parameter carries several RouteParam annotations, the last one
                        // wins.
                        RouteParam param = null;
                        if (annotation != null) {
                            for (Annotation curAnnotation : annotation) {
                                if (curAnnotation instanceof RouteParam) {
                                    param = (RouteParam) curAnnotation;
                                }
                            }
                        }
                        if (param == null) {
                            // A Context parameter may go unannotated; any other unannotated
                            // parameter fails the whole resolution.
                            if (type == Context.class) {
                                continue;
                            }
                            throw new IllegalArgumentException("lack of @BikeRouterParam method: " + method.toString());
                        } else {
                            name = param.name();
                            // Names wrapped in double underscores, such as RequestContext.value,
                            // are not taken from the URL and are skipped here.
                            if (name.startsWith("__") && name.endsWith("__")) {
                                continue;
                            } else if ("_AllParams_".equals(name)) {
                                paramsMap.put("_AllParams_", new HashMap<String, Object>());
                            } else if (!paramsMap.containsKey(name)) {
                                if (param.optional()) {
                                    continue;
                                }
                                throw new IllegalArgumentException("lack of necessary param: " + name);
                            } else {
                                Object obj = paramsMap.get(name);
                                // A present key with a null value is left as null and not
                                // converted.
                                if (obj == null) {
                                    continue;
                                }
                                Object o = convertParam(type, name, obj);
                                // The map is updated only when conversion produced a different
                                // object, so a value already of the right type keeps its identity.
                                if (o != obj) {
                                    paramsMap.put(name, o);
                                }
                            }
                        }
                    }
                }
            }

            // Copies the map after conversion, so the copy holds converted values. The copy also
            // holds the empty placeholder under "_AllParams_". For example, {a=1, _AllParams_={}}
            // becomes {a=1, _AllParams_={a=1, _AllParams_={}}}.
            if (paramsMap.containsKey("_AllParams_")) {
                Map<String, Object> paramMap = new HashMap<>(paramsMap);
                paramsMap.put("_AllParams_", paramMap);
            }
            return paramsMap;
        }

        protected static boolean isEmptyValue(Object value) {
            return (value == null || (value instanceof CharSequence && ((CharSequence) value).length() == 0));
        }

        public Object convertParam(Type type, String name, Object value) {
            Class rawClass = toRawClass(type);
            Object rawValue = null;
            // The caller guarantees value is non-null, because resolveParams skips null entries.
            if (type == String.class) {
                rawValue = value.toString();
            } else if (type == boolean.class || type == Boolean.class) {
                // For scalar types, null or "" becomes null, and any other text must parse or the
                // method throws.
                rawValue = (isEmptyValue(value) ? null : parseBoolean(value.toString()));
            } else if (type == int.class || type == Integer.class) {
                // The value is parsed as long, then narrowed to int, so out-of-range values wrap:
                // "4294967297" gives 1.
                rawValue = (isEmptyValue(value) ? null : (int) parseLong(value.toString()));
            } else if (type == long.class || type == Long.class) {
                rawValue = (isEmptyValue(value) ? null : parseLong(value.toString()));
            } else if (type == float.class || type == Float.class) {
                rawValue = (isEmptyValue(value) ? null : Float.valueOf(value.toString()));
            } else if (type == double.class || type == Double.class) {
                rawValue = (isEmptyValue(value) ? null : Double.valueOf(value.toString()));
            } else if (type == String[].class) {
                // Array types expect the value to be a List of strings. Each element goes through
                // Integer.valueOf and the like without the ".0" stripping, so "5.0" fails for
                // int[].
                List<String> list = (List<String>) value;
                rawValue = list.toArray(new String[list.size()]);
            } else if (type == int[].class) {
                List<String> list = (List<String>) value;
                int len;
                len = list.size();
                int[] re = new int[len];
                for (int i = 0; i < len; i++) {
                    re[i] = Integer.valueOf(list.get(i));
                }
                rawValue = re;
            } else if (type == long[].class) {
                List<String> list = (List<String>) value;
                int len;
                len = list.size();
                long[] re = new long[len];
                for (int i = 0; i < len; i++) {
                    re[i] = Long.valueOf(list.get(i));
                }
                rawValue = re;
            } else if (type == float[].class) {
                List<String> list = (List<String>) value;
                int len;
                len = list.size();
                float[] re = new float[len];
                for (int i = 0; i < len; i++) {
                    re[i] = Float.valueOf(list.get(i));
                }
                rawValue = re;
            } else if (type == double[].class) {
                List<String> list = (List<String>) value;
                int len;
                len = list.size();
                double[] re = new double[len];
                for (int i = 0; i < len; i++) {
                    re[i] = Double.valueOf(list.get(i));
                }
                rawValue = re;
            } else if (type == boolean[].class) {
                List<String> list = (List<String>) value;
                int len;
                len = list.size();
                boolean[] re = new boolean[len];
                for (int i = 0; i < len; i++) {
                    re[i] = parseBoolean(list.get(i));
                }
                rawValue = re;
            } else {
                if (rawClass != List.class && rawClass != Map.class && rawClass == type && rawClass.isInstance(value)) {
                }
                // any other type is passed through unchanged
                rawValue = value;
            }
            return rawValue;
        }

        protected Boolean parseBoolean(String value) {
            // Case-insensitive: "YES" gives true and "0" gives false; anything else, including "",
            // throws.
            if (value.equalsIgnoreCase("true") || value.equalsIgnoreCase("1") || value.equalsIgnoreCase("yes")) {
                return true;
            } else if (value.equalsIgnoreCase("false") || value.equalsIgnoreCase("0") || value.equalsIgnoreCase("no")) {
                return false;
            } else {
                throw new IllegalArgumentException("cannot parse to Boolean");
            }
        }

        /**
         * Only a trailing ".0" is removed. "100.0" gives 100, while "100.5" still throws
         * NumberFormatException.
         */
        protected long parseLong(String value) {
            if (value.endsWith(".0")) {
                // values written from doubles look like "100.0", e.g. Double.toString(100D)
                value = value.substring(0, value.length() - 2);
            }
            return Long.parseLong(value);
        }

        protected static Class<?> toRawClass(Type type) {
            return RouteUtils.toRawClass(type);
        }

    }

    /**
     * Returns 0 when the command ran without throwing and -1 when call threw. A URL that fails to
     * parse still returns whatever the ErrorCallable's call produces.
     */
    public static int openRoute(Context context, String pageUrl) {
        RouteCallable<?> command = createCommand(pageUrl);
        return callCommand(context, command);
    }

    private static int callCommand(Context context, RouteCallable<?> command) {
        try {
            command.call(context);
        } catch (Exception e) {
            e.printStackTrace();
            return -1;
        }
        return 0;
    }

    /**
     * 创建{@link RouteCallable}
     */
    public static <T extends RouteCallable<?>> T createCommand(String scheme) {
        // A parse failure is reported to the listener and turned into an ErrorCallable instead of
        // being thrown, so callers always get a command back.
        RouteIntent request;
        try {
            request = sRequestParser.parseIntent(scheme);
        } catch (Exception e) {
            Router.reportError(e, scheme);
            return (T) new ErrorCallable(e, "Can't parse protocol, wrong protocol?");
        }
        return dispatch(request);
    }

    public static <T extends RouteCallable<?>> T dispatch(RouteIntent request) {
        // The snapshot is sized for the global list plus one appended entry.
        List<RouteInterceptor> interceptors = new ArrayList<>(sInterceptors.size() + 1);
        interceptors.addAll(sInterceptors);
        // This refers to the package-level IntentParser class used as an interceptor, not the
        // nested IntentParser interface. It is always placed last in the chain.
        interceptors.add(new com.didi.bike.ammox.tech.router.IntentParser());
        // The chain starts at index 0 with the request, and its result is cast unchecked to the
        // caller's T.
        InterceptorChain chain = new InterceptorChain(0, interceptors, request);
        return (T) chain.proceed(request);
    }

    public interface IntentParser {
        RouteIntent parseIntent(String scheme) throws Exception;
    }

    public interface ParamResolver {
        Map<String, Object> resolveParams(Method method, List<String> rawParams) throws Exception;
    }

    /**
     * 为方法调用生成 requestCode
     */
    public interface RequestCodeGenerator {
        int nextRequestCode(Method method);

        /**
         * The id under which a call's callback is registered: the next request code.
         */
        default int generateId(Method method) {
            // Each generated id consumes one request code from the same sequence.
            return nextRequestCode(method);
        }
    }

    /**
     * The key under which a call's Context sits in its params while the method runs.
     */
    public interface RequestContext {
        String value = "__RequestContext__";
    }

    /**
     * Every hook does nothing by default, so a subclass overrides only the failures it cares
     * about.
     */
    public abstract static class ErrorListener {

        public void onIntentError(Exception e, RouteIntent request) {

        }

        public void onError(Exception e, String scheme) {

        }

        public void onMethodError(Exception e, Method method) {

        }

        public void onInvocationError(Exception e, List<String> scheme, Method method) {

        }

    }

    public @interface RouteTag {
        String DEFAULT_VALUE = null;
    }

}
