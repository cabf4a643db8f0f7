/*
 * Sends a reverse-geocoding request to the poi service for the walk-line feature and returns the
 * answer only through the caller's callback. checkIfNoNeedToDrawWalkLine first initialises
 * SystemUtil with the context. It then builds a query map from ReverseParam, device data and the
 * map vendor, and hands that map to a RpcServiceReverse created for the call. The service is
 * wrapped in a java.lang.reflect.Proxy whose handler forwards each call unchanged to the generated
 * service object.
 */
package com.didi.sdk.map.walknavi.reversegeotop;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.didi.common.map.Map;
import com.didi.common.map.MapVendor;
import com.didi.sdk.util.SidConverter;
import com.didi.sdk.util.SystemUtil;
import com.didichuxing.foundation.rpc.RpcService;
import com.didichuxing.foundation.rpc.RpcServiceFactory;
import com.google.gson.Gson;

import com.quavinex.blackhorse.data.http.BackendHost;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.HashMap;

public class ReverseEntrance {
    /**
     * The base URL is resolved from BackendHost once per instance; the /reversegeotop path is
     * added by the RpcServiceReverse annotation.
     */
    private final String REVERSE_LOCATION_URL = BackendHost.url("poi/poiservice");


    /**
     * The constructor keeps no state and does not store the context.
     */
    public ReverseEntrance(Context context) {
    }

    /**
     * 反向地理编码前置条件检查
     *
     * @param context          context
     * @param param            param
     * @param callback         callback
     */
    public void checkIfNoNeedToDrawWalkLine(Context context, Map map, final ReverseParam param, final RpcService.Callback<ReverseResult> callback) {
        // Must run before packageParam, which reads the version name, IMEI, channel, Android ID
        // and model from SystemUtil.
        SystemUtil.init(context);
        fetchReverseLocation(context, map, param, callback);
    }

    private void fetchReverseLocation(Context context, Map map, final ReverseParam param, final RpcService.Callback<ReverseResult> callback) {
        // A new service and proxy are built for every request; nothing is cached between calls.
        RpcServiceReverse service = getRpcService(context, REVERSE_LOCATION_URL);
        service.fetchReverseLocation(packageParam(context, map, param), callback);
    }

    /**
     * 依靠service 创建 RpcServiceReverse 实例
     *
     * @return RpcServiceReverse
     */
    public static RpcServiceReverse getRpcService(Context context, String getReportedHistoryUrl) {
        // The factory generates an implementation of RpcServiceReverse bound to the given base
        // URL. The proxy is built over that class's interfaces, so the cast holds only while
        // RpcServiceReverse is among them.
        RpcService mService = new RpcServiceFactory(context)
                .newRpcService(RpcServiceReverse.class, getReportedHistoryUrl);
        ProxyLogService proxy = new ProxyLogService(mService);
        RpcServiceReverse loggableService = (RpcServiceReverse) Proxy.newProxyInstance(
                mService.getClass().getClassLoader(),
                mService.getClass().getInterfaces(), proxy);
        return loggableService;
    }

    /**
     * Invocation handler that forwards each proxied call to the wrapped object and returns its
     * result unchanged.
     */
    public static class ProxyLogService implements InvocationHandler {
        private Object sub;

        public ProxyLogService(Object sub) {
            this.sub = sub;
        }

        public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
            // Method.invoke wraps any exception thrown by the target in InvocationTargetException,
            // and that wrapper propagates from here.
            Object result = method.invoke(sub, args);
            return result;
        }

        private static int size(Object[] o) {
            return (o == null ? 0 : o.length);
        }

        /**
         * Logs each non-null argument as JSON at debug level, skipping RpcService.Callback
         * instances. A null or empty argument array logs nothing.
         */
        private void showParamsLog(Method method, Object[] args) {
            String methodName = (method == null ? "" : method.getName());
            int alen = size(args);
            if (alen > 0) {
                Gson gson = new Gson();
                String strArg;
                for (int i = 0; i < alen; i++) {
                    Object arg1 = args[i];
                    if (arg1 != null) {
                        if (!(arg1 instanceof RpcService.Callback)) {
                            strArg = gson.toJson(arg1);
                            Log.d("ProxyLogService", "request:" + methodName + "--" + strArg);
                        }
                    }
                }
            }
        }
    }

    private HashMap<String, Object> packageParam(Context context, Map map, final ReverseParam param) {
        HashMap<String, Object> hmap = new HashMap<String, Object>();
        // A null param yields an empty map, so the request carries none of these keys.
        if (param == null) {
            return hmap;
        }
        //添加公共参数
        hmap.put("if_version", 1);
        hmap.put("productid", param.productid);
        hmap.put("datatype", param.isPassenger);
        hmap.put("maptype", "soso");
        hmap.put("from_lng", param.reverseLng);
        hmap.put("from_lat", param.reverseLat);
        hmap.put("plng", param.userLng);
        hmap.put("plat", param.userLat);
        // The three flags are sent as 1 for true and 0 for false.
        hmap.put("is_history", convertBoolean(param.isHistory));
        hmap.put("is_filter_recom", convertBoolean(param.isFilterRecom));
        hmap.put("is_fence", convertBoolean(param.isFence));
        hmap.put("phone", param.phoneNum);
        hmap.put("passengerid", param.passengerId);
        hmap.put("strategy", param.strategy);
        hmap.put("sdkmaptype", getMapSdkType(map));
        hmap.put("appversion", SystemUtil.getVersionName(context));
        hmap.put("imei", SystemUtil.getIMEI());
        hmap.put("channel", SystemUtil.getChannelId());

        // The acckey is derived from productid through SidConverter. When that gives null or empty
        // text, param.accKey is sent instead.
        String acckey = SidConverter.bizIdToAcckey(param.productid);
        if (TextUtils.isEmpty(acckey)) {
            acckey = param.accKey;
        }
        hmap.put("acckey", acckey);
        hmap.put("loc_accuracy", param.accuracy);
        hmap.put("loc_provider", param.provider);
        // This replaces the datatype put earlier from isPassenger, so the request always carries
        // "1".
        hmap.put("datatype", "1");
        hmap.put("android_id", SystemUtil.getAndroidID());
        hmap.put("model",  SystemUtil.getModel());
        // The maplevel key is present only when the value is non-null and non-empty.
        if (param.maplevel != null && !TextUtils.isEmpty(param.maplevel)) {
            hmap.put("maplevel", param.maplevel);
        }
        return hmap;
    }

    private int convertBoolean(boolean b) {
        return b ? 1 : 0;
    }

    private String getMapSdkType(Map map) {
        if (map == null) {
            return "";
        }
        // Only TENCENT, DIDI and GOOGLE have codes; any other vendor, like a null map, sends an
        // empty sdkmaptype.
        MapVendor mapVendor = map.getMapVendor();
        switch (mapVendor) {
            case TENCENT:
                return "tmap";
            case DIDI:
                return "dmap";
            case GOOGLE:
                return "gmap";
            default:
                return "";
        }
    }
}
