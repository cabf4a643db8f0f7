/*
 * Sends a request described by an OfoRpcServiceRequest. Parameters come from OfoParamsService
 * reading the request's annotated fields. The RpcService interface is taken from the request's
 * generic type argument. The method named by getMethodName is then looked up and invoked by
 * reflection on a service made by a new OfoRpcServiceFactory for getPath. ONLINE selects
 * production or test base URLs.
 */
package com.didi.ofo.business.net;

import android.content.Context;

import androidx.annotation.Keep;

import com.didi.bike.ammox.biz.AmmoxBizService;
import com.didi.bike.services.TestUrlService;
import com.didi.bike.utils.SpiUtil;
import com.didi.sdk.util.TextUtil;
import com.didichuxing.foundation.rpc.RpcService;
import com.didichuxing.foundation.rpc.RpcServiceFactory;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

@Keep
public class OfoRequestService {


    public static final String OFFLINE_BASE_URL = "http://qa.api.bike.example/v1";
    public static final String BASE_URL = "https://api.bike.example/v1";
    public static final String BASE_COMMON_URL = "https://pay.example/gulfstream/pay/v1";

    /**
     * Evaluated once at class load; the field is public and not final, so later assignment changes
     * every following URL lookup.
     */
    public static boolean ONLINE = !AmmoxBizService.getNetworkEnvService().isTest("ofo");

    public static String getBaseUrl() {
        return ONLINE ? BASE_URL : OFFLINE_BASE_URL;
    }

    public static String getBaseCommonUrl() {
        // Offline, the pay URL comes from a TestUrlService loaded through SpiUtil, or is "" when
        // no implementation is found.
        if (ONLINE) {
            return BASE_COMMON_URL;
        } else {
            TestUrlService testUrlService = SpiUtil.load(TestUrlService.class);
            if (testUrlService != null) {
                return testUrlService.getBaseCommonUrl();
            } else {
                return "";
            }
        }

    }

    public static void doHttpRequest(Context context, OfoRpcServiceRequest request, RpcService.Callback<?> callback) {
        doHttpRequest(context, request, callback, null);
    }

    public static void doHttpRequest(Context context, OfoRpcServiceRequest request, RpcService.Callback<?> callback, final Map<String, String> header) {
        // A null request sends nothing and never calls the callback.
        if (request == null) {
            return;
        }
        Map<String, Object> params = getParams(context, request);
        exeHttpRpcService(context, getRpcClass(request), getRpcServiceName(request), request.getPath(), params, callback, header);
    }

    private static void exeHttpRpcService(Context context, Class httpService, String methodName, String path,
                                          Map<String, Object> requestParams, RpcService.Callback<?> callback, final Map<String, String> header) {
        final RpcService rpcService = newRpcService(context, httpService, path, header);
        // When the service type or method name cannot be resolved, the method returns silently and
        // the callback is never called.
        if (httpService == null || TextUtil.isEmpty(methodName)) {
            // 相关参数没有搞定
            return;
        }
        // A no-op callback is put in when none is given, so the invoked service method always
        // receives a non-null callback.
        final RpcService.Callback<?> rpcCallback = callback == null ? new RpcService.Callback<String>() {
            @Override
            public void onFailure(IOException e) {
            }

            @Override
            public void onSuccess(String json) {
                handleSuccess(json);
            }

            public void handleSuccess(String json) {
            }
        } : callback;
        Method rpcMethod;
        try {
            // The method must be declared on the interface with exactly the parameters (HashMap,
            // RpcService.Callback). Reflection errors are only printed, and the callback then
            // never fires.
            rpcMethod = httpService.getDeclaredMethod(methodName, HashMap.class, RpcService.Callback.class);
            rpcMethod.invoke(rpcService, requestParams, rpcCallback);
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }
    }

    private static Class getRpcClass(OfoRpcServiceRequest request) {
        // Only interfaces implemented directly by the request's own class are searched, so class X
        // implements OfoRpcServiceRequest<PayService> yields PayService. Inheriting the interface
        // from a superclass, or implementing it raw, gives null.
        Type[] genericInterfaces = request.getClass().getGenericInterfaces();
        Type thisType = null;
        for (Type i : genericInterfaces) {
            if (i instanceof ParameterizedType) {
                final Class genericRaw = (Class) ((ParameterizedType) i).getRawType();
                if (genericRaw == OfoRpcServiceRequest.class) {
                    thisType = i;
                    break;
                }
            }
        }
        Class klass = null;
        if (thisType != null) {
            Type[] fieldTypes = ((ParameterizedType) thisType).getActualTypeArguments();
            if (fieldTypes != null && fieldTypes.length > 0) {
                // The type argument is cast to Class, so it must be a concrete interface type and
                // not a type variable.
                klass = (Class) fieldTypes[0];
            }
        }
        return klass;
    }

    private static String getRpcServiceName(OfoRpcServiceRequest request) {
        return request.getMethodName();
    }

    private static <T extends RpcService> T newRpcService(Context context, Class<T> serviceInterface, String path, final Map<String, String> header) {
        return newRpcServiceFactory(context, header).newRpcService(serviceInterface, path);
    }

    private static RpcServiceFactory newRpcServiceFactory(Context context, final Map<String, String> header) {
        // A new factory per request means its client cache and headers are never shared between
        // requests.
        final OfoRpcServiceFactory rpcServiceFactory = new OfoRpcServiceFactory(context);
        rpcServiceFactory.setHeaders(header);
        return rpcServiceFactory;
    }

    private static Map<String, Object> getParams(Context context, Object object) {
        return OfoParamsService.createParams(context, object);
    }
}
