package com.didi.bike.ammox.tech.router;

import android.content.Context;
import android.net.Uri;
import android.util.SparseArray;

import com.didi.bike.ammox.tech.router.annotation.BikeRouteParam;

import java.lang.annotation.Annotation;
import java.lang.reflect.Method;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Protocol-Based Router
 *
 */
public final class BikeRouter {

    /****************************** Protocol Parser ******************************/

    public static final ProtocolParser DEFAULT_PROTOCOL_PARSER = new ProtocolParser() {
        @Override
        public RouteIntent parse(String protocol) throws Exception {
            Uri uri = Uri.parse(protocol);

            // 协议格式 scheme://module/method?query
            // parse module name
            String moduleName = uri.getHost();
            // A missing host aborts parsing; BikeRouter.parse(String) catches the exception,
            // reports it and returns an ExceptionCallable instead of throwing.
            if (RouteUtils.isEmpty(moduleName)) {
                throw new IllegalArgumentException("method name is empty");
            }

            // parse scheme
            String schemeName = uri.getScheme();

            // parse method name
            String methodName = uri.getPath();
            // Uri.getPath keeps the slash that separates host and path, so it is dropped to get
            // the bare method name that RouteModules is queried with later.
            if (methodName.startsWith("/")) {
                methodName = methodName.substring(1);
            }


            // parse raw params
            List<String> rawParam = UrlParams.splitQuery(uri.getQuery());
            // The query stays as raw strings here; conversion to typed values waits until the
            // target Method is known and the ParamParser can see its parameter types.
            return RouteIntent.createWithRawParams(schemeName,moduleName,methodName, rawParam, protocol);
        }

        // Builds a string back from a RouteIntent: the method name, a slash, the module name, then
        // '?' and the form-encoded parameters. Raw params are turned into a map first, each entry
        // is merged into mixParams, and a key seen twice with unequal values throws.
        public String toString(RouteIntent intent) throws Exception {
            // encode method name
            String methodName = intent.getMethodName();
            // Only an initial capacity; the builder grows if the protocol is longer.
            StringBuilder protocol = new StringBuilder(400 + 133);
            protocol.append(methodName);

            // encode module name
            String moduleName = intent.getModuleName();
            Map<String, Object> mixParams = UrlParams.newMap();

            if (!methodName.equals(intent.getMethodName())) {
                throw new IllegalArgumentException("can't encode to string with multiple method names");
            }
            protocol.append('/');
            protocol.append(moduleName);
            // mix params
            // encode params
            if (intent.hasParams()) {
                Map<String, Object> params;
                // Raw strings are parsed here without any target method, so the values are not
                // converted to parameter types.
                if (intent.isRawParams()) {
                    params = UrlParams.parseParams(intent.getRawParams(), true);
                } else {
                    params = intent.getParams();
                }
                for (Map.Entry<String, Object> entry : params.entrySet()) {
                    if (mixParams.containsKey(entry.getKey())) {
                        Object prev = mixParams.get(entry.getKey());
                        if (!RouteUtils.equals(prev, entry.getValue())) {
                            throw new IllegalArgumentException("conflict param: " + entry.getKey());
                        }
                    } else {
                        mixParams.put(entry.getKey(), entry.getValue());
                    }
                }
            }

            // The '?' is appended even when mixParams is empty, followed by whatever
            // UrlParams.toFormString produces for an empty map.
            return protocol.toString() + "?" + UrlParams.toFormString(mixParams, null);
        }
    };

    /**
     * Null means no monitor is installed, and the dispense helpers then do nothing.
     */
    static ExceptionMonitor sExceptionMonitor;
    /**
     * Not null after any setter call: setProtocolParser falls back to the default when given null.
     */
    static ProtocolParser sProtocolParser = DEFAULT_PROTOCOL_PARSER; // default
    static ParamParser sParamParser = DefaultParamParser.INSTANCE; // default

    /**
     * Interceptors are placed in the chain in insertion order, ahead of the built-in
     * ParseOperateInterception; parse(RouteIntent) copies this list on each call.
     */
    static final List<ParseInterceptor> sParseInterceptors = new ArrayList<ParseInterceptor>();

    /**
     * Returns the parser that was active before, so a caller can restore it later; passing null
     * restores the default.
     */
    public static ProtocolParser setProtocolParser(ProtocolParser parser) {
        ProtocolParser prev = sProtocolParser;
        sProtocolParser = parser != null ? parser : DEFAULT_PROTOCOL_PARSER;
        return prev;
    }

    public static ProtocolParser getProtocolParser() {
        return sProtocolParser;
    }

    /**
     * Same swap-and-return-previous rule as setProtocolParser, with DefaultParamParser.INSTANCE as
     * the fallback for null.
     */
    public static ParamParser setParamParser(ParamParser parser) {
        ParamParser prev = sParamParser;
        sParamParser = parser != null ? parser : DefaultParamParser.INSTANCE;
        return prev;
    }

    public static ParamParser getParamParser() {
        return sParamParser;
    }

    /**
     * The same interceptor may be added more than once and then runs once per addition.
     */
    public static void addParseInterceptor(ParseInterceptor interceptor) {
        if (interceptor == null) {
            throw new IllegalArgumentException("interceptor == null");
        }
        sParseInterceptors.add(interceptor);
    }

    /**
     * ArrayList.remove drops only the first entry equal to the argument; removing an interceptor
     * that is not registered does nothing.
     */
    public static void removeParseInterceptor(ParseInterceptor interceptor) {
        if (interceptor == null) {
            throw new IllegalArgumentException("interceptor == null");
        }
        sParseInterceptors.remove(interceptor);
    }

    /**
     * Returns a copy, so changing the returned list does not change the registered interceptors.
     */
    public static List<ParseInterceptor> getParseInterceptorList() {
        return new ArrayList<ParseInterceptor>(sParseInterceptors);
    }

    /**
     * Any exception thrown from parse is caught by BikeRouter.parse(String), reported to the
     * monitor and wrapped in an ExceptionCallable.
     */
    public interface ProtocolParser {
        /**
         * 解析协议
         *
         * @param protocol 协议
         * @return 解析后的结果
         */
        RouteIntent parse(String protocol) throws Exception;
    }

    /****************************** RequestCode ******************************/

    public interface RequestCodeGenerator {
        /**
         * 根据反射出来的方法生成 RequestCode
         * @param methodInfo 反射的方法
         * @return 生成的 RequestCode
         */
        int requestCodeOf(Method methodInfo);

        /**
         * RequestCode 是否一直不变
         *
         * NOTICE: 必须正确返回
         * @return YES 如果RequestCode一直不变
         */
        boolean isStableRequestCode();
    }

    /**
     * MethodCallable asks whichever generator is current for a new code each time one is
     * constructed; null restores the default generator.
     */
    public static RequestCodeGenerator setRequestCodeGenerator(RequestCodeGenerator generator) {
        RequestCodeGenerator prev = sRequestCodeGenerator;
        sRequestCodeGenerator = generator != null ? generator : DEFAULT_REQUEST_CODE_GENERATOR;
        return prev;
    }

    public static RequestCodeGenerator getRequestCodeGenerator() {
        return sRequestCodeGenerator;
    }

    /**
     * Hands out codes in sequence from MIN (4096) to MAX (65535) and then wraps back to MIN, so a
     * code repeats after 61440 calls; isStableRequestCode returns false because the code depends
     * on call order, not on the method.
     */
    public static final RequestCodeGenerator DEFAULT_REQUEST_CODE_GENERATOR = new RequestCodeGenerator() {

        private static final int MAX = 0xffff;
        private static final int MIN = 0x1 << 12;
        private int mCurrent = MIN;

        @Override
        public int requestCodeOf(Method methodInfo) {
            // Example: with mCurrent at 65535 the call returns 65535, mCurrent becomes 65536,
            // which exceeds MAX, so it is reset to 4096 for the next call.
            int ret = mCurrent++;
            if (mCurrent > MAX) {
                mCurrent = MIN;
            }
            return ret;
        }

        @Override
        public boolean isStableRequestCode() {
            return false;
        }
    };

    /**
     * Declared after DEFAULT_REQUEST_CODE_GENERATOR because static fields initialize in textual
     * order; declared earlier, it would read null.
     */
    static RequestCodeGenerator sRequestCodeGenerator = DEFAULT_REQUEST_CODE_GENERATOR;

    /****************************** Exception ******************************/

    public static abstract class ExceptionMonitor {

        /**
         * Every hook has an empty body, so a subclass overrides only the failures it wants to hear
         * about.
         */
        public void onParseStringException(Exception e, String message) {

        }

        public void onParseRouteIntentException(Exception e, RouteIntent routeIntent) {

        }

        public void onParseParamException(Exception e, List<String> rawParams, Method methodInfo) {

        }

        public void onInvokeException(Exception e, Method methodInfo) {

        }
    }

    /**
     * Passing null turns reporting off.
     */
    public static void setExceptionMonitor(ExceptionMonitor monitor){
        sExceptionMonitor = monitor;
    }

    public static ExceptionMonitor getExceptionMonitor() {
        return sExceptionMonitor;
    }

    /**
     * Exceptions thrown by the monitor are printed and swallowed so that a failing monitor does
     * not stop the parse; the other three dispense methods follow the same pattern.
     */
    static void dispenseParseStringException(Exception e, String message) {
        if (sExceptionMonitor != null) {
            try {
                sExceptionMonitor.onParseStringException(e, message);
            } catch (Exception ee) {
                ee.printStackTrace();
            }
        }
    }

    static void dispenseParseRouteIntentException(Exception e, RouteIntent routeIntent) {
        if (sExceptionMonitor != null) {
            try {
                sExceptionMonitor.onParseRouteIntentException(e, routeIntent);
            } catch (Exception ee) {
                ee.printStackTrace();
            }
        }
    }

    static void dispenseParseParamException(Exception e, List<String> rawParams, Method methodInfo) {
        if (sExceptionMonitor != null) {
            try {
                sExceptionMonitor.onParseParamException(e, rawParams, methodInfo);
            } catch (Exception ee) {
                ee.printStackTrace();
            }
        }
    }

    static void dispenseInvokeException(Exception e, Method methodInfo) {
        if (sExceptionMonitor != null) {
            try {
                sExceptionMonitor.onInvokeException(e, methodInfo);
            } catch (Exception ee) {
                ee.printStackTrace();
            }
        }
    }

    /****************************** Start ******************************/

    public static int start(Context context, String protocol) {
        // Parse failures do not throw here: they come back as an ExceptionCallable whose call
        // throws, and doStart turns that into -1.
        Callable<?> callable = parse(protocol);
        return doStart(context, callable);
    }

    public static int start(Context context, RouteIntent routeIntent) {
        Callable<?> callable = parse(routeIntent);
        return doStart(context, callable);
    }

    /**
     * Returns 0 if the call completed and -1 if it threw, after printing the stack trace; the
     * called method's return value is discarded.
     */
    private static int doStart(Context context, Callable<?> callable) {
        try {
            callable.call(context);
        } catch (Exception e) {
            e.printStackTrace();
            return -1;
        }
        return 0;
    }

    /****************************** ParseString ******************************/

    /**
     * 把协议解析成可执行函数
     *
     * 若解析出错，会返回 ExceptionCallable
     * @param protocol
     * @return 可执行函数
     */
    public static <T extends Callable<?>> T parse(String protocol) {
        Callable<?> result;
        RouteIntent routeIntent;

        try {
            // A successful result continues into parse(RouteIntent) below, so both entry points
            // share the same interceptor chain.
            routeIntent = sProtocolParser.parse(protocol);
        } catch (Exception e) {
            dispenseParseStringException(e, protocol);
            result = new ExceptionCallable(e, "Can't parse protocol, wrong protocol?");
            // The cast to T is unchecked, so a caller that assigns the result to a type
            // ExceptionCallable does not implement gets a ClassCastException at its own call site.
            return (T) result;
        }
        return parse(routeIntent);
    }

    /****************************** ParseRouteIntent ******************************/

    public static <T extends Callable<?>> T parse(RouteIntent routeIntent) {
        // The extra slot holds the built-in ParseOperateInterception; working on a copy means
        // adding or removing interceptors during a parse does not affect this run.
        List<ParseInterceptor> parseInterceptorList = new ArrayList<ParseInterceptor>(
            sParseInterceptors.size() + 1);
        parseInterceptorList.addAll(sParseInterceptors);
        parseInterceptorList.add(new ParseOperateInterception());
        // Starts the chain at index 0 over the copied list, and the Callable it yields is cast to
        // T unchecked.
        ParseInterceptor.Chain chain = new RealParseInterceptorChain(0, parseInterceptorList,
            routeIntent);
        return (T) chain.proceed(routeIntent);
    }

    /****************************** ParseStringOrThrow ******************************/

    /**
     * 把协议解析成可执行函数
     *
     * 若解析出错，会抛RuntimeException
     * @param protocol
     * @return 可执行函数
     */
    public static <T extends NoExceptionCallable<?>> T parseOrThrow(String protocol) {
        Callable<?> result;
        try {
            // checkNoException rethrows the cause held by an ExceptionCallable, and it is wrapped
            // here so the caller gets an unchecked failure right away instead of a callable that
            // fails later.
            result = checkNoException(parse(protocol));
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        return (T) result;
    }

    /****************************** ParseRouteIntentOrThrow ******************************/

    public static <T extends NoExceptionCallable<?>> T parseOrThrow(RouteIntent protocol) {
        // Same as the String variant, but starting from an already built RouteIntent.
        Callable<?> result;
        try {
            result = checkNoException(parse(protocol));
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        return (T) result;
    }

    /****************************** Helper Method****************************/

    public static <T extends NoExceptionCallable<?>> T checkNoException(Callable callable)
        throws Exception {
        // Only ExceptionCallable marks a failed parse; any other callable is passed through with
        // an unchecked cast.
        if (callable instanceof ExceptionCallable) {
            throw ((ExceptionCallable) callable).getCause();
        }
        return (T) callable;
    }

    /****************************** Annotation ****************************/

    /**
     * 路由参数中的保留参数名
     */
    public @interface Param {
        /**
         * MethodCallable stores its request code in the params map under this key.
         * DefaultParamParser skips names wrapped in double underscores, so it is never read from
         * the query, and a parameter annotated with this name receives the code at invoke time.
         */
        String RequestCode = "__RouterId__";

        /**
         * AllParams，传递整个params
         */
        String AllParams = "_AllParams_";
        /**
         * A null key: MethodCallable.call puts the Context into the params map under it for the
         * length of one invocation and removes it afterwards.
         */
        String Context = null;
    }


    /****************************** Callback ******************************/


    public static Callback removeCallback(int requestCode) {
        // Returns the removed callback, or null if none was registered under that code.
        return CallbackManager.removeCallback(requestCode);
    }

    /**
     * Fires the callback and unregisters it in one step.
     */
    public static Callback invokeCallback(int requestCode, Map<String, ?> result) {
        return invokeCallback(requestCode, result, true);
    }

    /**
     * With autoRemove false the callback stays registered and can fire again for the same code. A
     * missing callback is not an error: the method simply returns null.
     */
    public static Callback invokeCallback(int requestCode, Map<String, ?> result,
                                          boolean autoRemove) {
        Callback callback;
        if (autoRemove) {
            callback = CallbackManager.removeCallback(requestCode);
        } else {
            callback = CallbackManager.getCallback(requestCode);
        }
        if (callback != null) {
            callback.onResult((Map) result);
        }
        return callback;
    }

    /**
     * Every access locks on the class object because SparseArray itself is not synchronized.
     */
    static class CallbackManager {
        private static final SparseArray<Callback> sCallbackMap = new SparseArray<Callback>();

        static void addCallback(int requestCode, Callback callback) {
            synchronized (CallbackManager.class) {
                // A second callback added under the same code replaces the first.
                sCallbackMap.append(requestCode, callback);
            }
        }

        static Callback getCallback(int requestCode) {
            synchronized (CallbackManager.class) {
                return sCallbackMap.get(requestCode);
            }
        }

        static Callback removeCallback(int requestCode) {
            synchronized (CallbackManager.class) {
                // indexOfKey returns a negative value when the key is absent, which is reported as
                // null.
                int index = sCallbackMap.indexOfKey(requestCode);
                if (index >= 0) {
                    Callback callback = sCallbackMap.valueAt(index);
                    sCallbackMap.removeAt(index);
                    return callback;
                }
                return null;
            }
        }
    }

    /**
     * parse turns raw query strings into the argument map for one method; convert changes a single
     * value to a declared parameter type.
     */
    public interface ParamParser {
        Map<String, Object> parse(Method methodInfo, List<String> param) throws Exception;

        /**
         * @param classType 指定要转化的类型，用这个变量是因为要区别List<String>, List<Integer>
         */
        Object convert(Type classType, String param, Object object) throws Exception;
    }

    public static class DefaultParamParser implements ParamParser {
        public static final DefaultParamParser INSTANCE = new DefaultParamParser();

        protected static boolean isEmpty(Object s) {
            return s == null || (s instanceof CharSequence && ((CharSequence) s).length() == 0);
        }

        protected static Class<?> getRawType(java.lang.reflect.Type type) {
            return RouteUtils.toRawClass(type);
        }

        /**
         * Case-insensitive: 'true', '1' and 'yes' give TRUE, and 'false', '0' and 'no' give FALSE;
         * anything else, including an empty string, throws.
         */
        protected Boolean parseBoolean(String s) {
            if (s.equalsIgnoreCase("true") || s.equalsIgnoreCase("1") || s.equalsIgnoreCase("yes")) {
                return Boolean.TRUE;
            }
            if (s.equalsIgnoreCase("false") || s.equalsIgnoreCase("0") || s.equalsIgnoreCase("no")) {
                return Boolean.FALSE;
            }

            throw new IllegalArgumentException("cannot parse to Boolean");
        }

        /**
         * Accepts whole numbers written with a trailing '.0', so '12.0' becomes 12, while '12.5'
         * still throws NumberFormatException.
         */
        protected long parseLong(String numberString) {
            if (numberString.endsWith(".0")) {
                numberString = numberString.substring(0, numberString.length() - 2);
            }
            return Long.parseLong(numberString);
        }

        /**
         * Keeps every query key and converts the value of each annotated parameter to its declared
         * type. An unannotated parameter is allowed only if its type is Context. A required name
         * missing from the query throws, and a missing optional one is left out. If any parameter
         * is named AllParams, the finished map is copied into itself under that key.
         */
        @Override
        public Map<String, Object> parse(Method methodInfo, List<String> params) throws Exception {
            // parse params
            Map<String, Object> ret = UrlParams.parseParams(params, true);
            // parse method params
            Annotation[][] methodAnnotations = methodInfo.getParameterAnnotations();
            // The length check guards indexing into both arrays; if the lengths differ the loop is
            // skipped and the query map is returned unconverted.
            Class<?>[] methodTypes = methodInfo.getParameterTypes();
            if (methodTypes != null && methodAnnotations != null
                && methodTypes.length == methodAnnotations.length) {
                for (int i = 0; i < methodTypes.length; i++) {
                    Annotation[] annotations = methodAnnotations[i];
                    Type methodType = methodTypes[i];

                    BikeRouteParam bikeRouterParam = null;
                    if (annotations != null) {
                        for (Annotation annotation : annotations) {
                            if (annotation instanceof BikeRouteParam) {
                                bikeRouterParam = (BikeRouteParam) annotation;
                            }
                        }
                    }
                    if (bikeRouterParam == null) {
                        if (methodType == Context.class) {
                            // ok
                        } else {
                            throw new IllegalArgumentException(
                                "lack of @BikeRouterParam method: " + methodInfo.toString());
                        }
                    } else {
                        String name = bikeRouterParam.name();
                        // Reserved names such as __RouterId__ are filled in by MethodCallable
                        // rather than taken from the query, so they are neither converted nor
                        // required here.
                        if (name.startsWith("__") && name.endsWith("__")) {
                            // ignore
                            continue;
                        }
                        // Only a placeholder here; the real copy is taken after the loop so that
                        // it holds every converted value.
                        if (Param.AllParams.equals(name)) {
                            ret.put(Param.AllParams, new HashMap<String, Object>());
                        } else if (ret.containsKey(name)) {
                            Object orig = ret.get(name);
                            // A null value skips conversion and stays null.
                            if (orig != null) {
                                // Example: for an int parameter named 'count' with query value
                                // '5', convert returns the Integer 5 by way of parseLong, and that
                                // object replaces the string.
                                Object target = convert(methodType, name, orig);
                                if (target != orig) {
                                    ret.put(name, target);
                                }
                            }
                        } else if (bikeRouterParam.optional()) {
                            // ignore
                        } else {
                            throw new IllegalArgumentException("lack of necessary param: " + name);
                        }
                    }
                }
            }

            if (ret.containsKey(Param.AllParams)) {
                // The copy is taken after conversion and includes the placeholder entry, so the
                // nested map holds every query key, every converted value, and an AllParams key
                // mapped to an empty map.
                ret.put(Param.AllParams, new HashMap<String, Object>(ret));
            }

            return ret;
        }

        /**
         * Dispatches on the exact declared class. Scalar types parse object.toString(), and a null
         * or empty value gives null. Array types expect a List of strings and convert each
         * element. List, Map and any other type are returned unchanged.
         */
        @Override
        public Object convert(Type classType, String param, Object object) {
            Class<?> valueClass = getRawType(classType);
            if (classType == String.class) {
                return object.toString();
            } else if (classType == boolean.class || classType == Boolean.class) {
                return isEmpty(object) ? null : parseBoolean(object.toString());
            } else if (classType == int.class || classType == Integer.class) {
                // Parsed as a long and then narrowed, so '12.0' is accepted, and a value beyond
                // int range wraps: '4294967297' becomes 1.
                return isEmpty(object) ? null : (int) parseLong(object.toString());
            } else if (classType == long.class || classType == Long.class) {
                return isEmpty(object) ? null : parseLong(object.toString());
            } else if (classType == float.class || classType == Float.class) {
                return isEmpty(object) ? null : Float.valueOf(object.toString());
            } else if (classType == double.class || classType == Double.class) {
                return isEmpty(object) ? null : Double.valueOf(object.toString());
            } else if (classType == String[].class) {
                // Array branches need object to be a List<String>; any other value throws
                // ClassCastException, which ParseOperateInterception reports as a param parse
                // failure.
                List<String> ll = (List<String>) object;
                return ll.toArray(new String[ll.size()]);
            } else if (classType == int[].class) {
                List<String> ll = (List<String>) object;

                int[] ret = new int[ll.size()];
                for (int i = 0; i < ret.length; i++) {
                    // Unlike the scalar int case, each element goes through Integer.valueOf, so
                    // '12.0' is rejected here.
                    ret[i] = Integer.valueOf(ll.get(i));
                }
                return ret;
            } else if (classType == long[].class) {
                List<String> ll = (List<String>) object;

                long[] ret = new long[ll.size()];
                for (int i = 0; i < ret.length; i++) {
                    ret[i] = Long.valueOf(ll.get(i));
                }
                return ret;
            } else if (classType == float[].class) {
                List<String> ll = (List<String>) object;

                float[] ret = new float[ll.size()];
                for (int i = 0; i < ret.length; i++) {
                    ret[i] = Float.valueOf(ll.get(i));
                }
                return ret;
            } else if (classType == double[].class) {
                List<String> ll = (List<String>) object;

                double[] ret = new double[ll.size()];
                for (int i = 0; i < ret.length; i++) {
                    ret[i] = Double.valueOf(ll.get(i));
                }
                return ret;
            } else if (classType == boolean[].class) {
                List<String> ll = (List<String>) object;

                boolean[] ret = new boolean[ll.size()];
                for (int i = 0; i < ret.length; i++) {
                    ret[i] = parseBoolean(ll.get(i));
                }
                return ret;
            } else if (valueClass == List.class || valueClass == Map.class) {
                return object;
            } else if (valueClass == classType && valueClass.isInstance(object)) {
                return object;
            } else {
                return object;
            }
        }
    }

}
