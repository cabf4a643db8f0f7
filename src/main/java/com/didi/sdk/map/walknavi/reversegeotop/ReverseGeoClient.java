/*
 * Sends a reverse address request: reverseGeo first initialises SystemUtil with the context, then
 * builds a fresh API proxy, fills a parameter map from the ReverseParam, the map vendor and device
 * details, and fires the call with the caller's callback. The init call comes first because
 * buildParams reads version, device and channel values from SystemUtil. No state is kept between
 * calls except the constant tag.
 */
package com.didi.sdk.map.walknavi.reversegeotop;

import android.content.Context;
import android.text.TextUtils;

import com.didi.common.map.Map;
import com.didi.common.map.MapVendor;
import com.didi.sdk.fastframe.base.ServiceInvocationHandler;
import com.didi.sdk.util.SystemUtil;
import com.didi.sdk.util.SidConverter;
import com.didichuxing.foundation.rpc.RpcService;
import com.didichuxing.foundation.rpc.RpcServiceFactory;

import java.lang.reflect.Proxy;
import java.util.HashMap;

public class ReverseGeoClient {

    private final String tag = "";

    /**
     * The constructor keeps nothing; the context is passed again to reverseGeo on each call.
     */
    public ReverseGeoClient(Context context) {

    }

    /**
     * 逆地址解析
     * @param map
     * @param param 请求入参
     * @param callback 结果回调
     */
    public void reverseGeo(final Context context, final Map map, final ReverseParam param, final RpcService.Callback<ReverseGeoResponse> callback) {
        SystemUtil.init(context);
        requestReverseGeo(context, map, param, callback);
    }

    private void requestReverseGeo(final Context context, final Map map, final ReverseParam param, RpcService.Callback<ReverseGeoResponse> callback){
        // A new RPC service and proxy are created for every request; nothing is cached.
        ReverseGeoApi api = createApi(context, tag);
        HashMap<String, Object> params = buildParams(context, map, param);
        api.fetchReverseGeo(params, callback);
    }

    public static ReverseGeoApi createApi(Context context, String tag) {
        final RpcService rpcService = new RpcServiceFactory(context).newRpcService(ReverseGeoApi.class, tag);
        final RpcInvocationHandler proxy = new RpcInvocationHandler(rpcService);
        // The proxy implements the interfaces of the generated service object and routes each call
        // through RpcInvocationHandler to it; the cast relies on those interfaces including
        // ReverseGeoApi.
        return (ReverseGeoApi) Proxy.newProxyInstance(rpcService.getClass().getClassLoader(),
                rpcService.getClass().getInterfaces(), proxy);
    }

    private HashMap<String, Object> buildParams(Context context, Map map, ReverseParam param) {
        HashMap<String, Object> params = new HashMap<>();
        // A null param yields an empty map, so the request goes out with no parameters at all.
        if (param == null) {
            return params;
        }

        params.put("if_version", 1);
        params.put("productid", param.productid);
        params.put("datatype", param.isPassenger);
        params.put("maptype", "soso");
        params.put("from_lng", param.reverseLng);
        params.put("from_lat", param.reverseLat);
        params.put("", param.userLng);
        params.put("plat", param.userLat);
        params.put("is_history", toInt(param.isHistory));
        params.put("is_filter_recom", toInt(param.isFilterRecom));
        params.put("is_fence", toInt(param.isFence));
        params.put("phone", param.phoneNum);
        params.put("passengerid", param.passengerId);
        params.put("strategy", param.strategy);
        params.put("sdkmaptype", getMapTypeName(map));
        // 由SystemUtil填充相关参数
        params.put("appversion", SystemUtil.getVersionName(context));
        params.put("imei", SystemUtil.getIMEI());
        params.put("channel", SystemUtil.getChannelId());

        String encryptKey = SidConverter.bizIdToAcckey(param.productid);
        // The key derived from productid wins; param.accKey is used only when that conversion
        // gives null or an empty string.
        params.put("acckey", TextUtils.isEmpty(encryptKey) ? param.accKey : encryptKey);
        params.put("loc_accuracy", param.accuracy);
        params.put("loc_provider", param.provider);
        // Replaces the datatype entry put earlier from isPassenger, since a HashMap keeps one
        // value per key, so every non-empty request sends 1.
        params.put("datatype", "1");

        params.put("android_id", SystemUtil.getAndroidID());
        params.put("model", SystemUtil.getModel());

        // The maplevel key is left out entirely when the value is null or empty.
        if (param.maplevel != null && !TextUtils.isEmpty(param.maplevel)) {
            params.put("maplevel", param.maplevel);
        }

        return params;
    }

    /**
     * 获取地图类型字段，比如地图厂商是TENCENT，返回值就是tmap
     *
     * @param map
     * @return 返回map类型名，不会返回null
     */
    private String getMapTypeName(Map map) {
        if (map == null) {
            return "";
        }

        MapVendor vendor = map.getMapVendor();
        // For example, a DIDI vendor gives dmap; any vendor other than these three gives an empty
        // string, the same as the null-map case.
        switch (vendor) {
            case TENCENT: // 腾讯地图
                return "tmap";
            case DIDI:    // 滴滴地图
                return "dmap";
            case GOOGLE: // 谷歌地图
                return "gmap";
            default:
                return "";
        }
    }

    private int toInt(boolean b){
        return b ? 1 : 0;
    }


    /**
     * Forwards every call to the target and rethrows the target's own exception.
     */
    public static class RpcInvocationHandler extends ServiceInvocationHandler {
        /**
         * Passes the target straight to ServiceInvocationHandler, which does the forwarding; this
         * subclass adds no behaviour of its own.
         */
        public RpcInvocationHandler(Object target) {
            super(target);
        }
    }
}
