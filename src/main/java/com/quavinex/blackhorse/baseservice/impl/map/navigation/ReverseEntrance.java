/*
 * Sends a reverse-geocoding request for a coordinate through the base model's RPC service at the
 * "poi" backend host. The caller's callback is handed straight through, so the caller receives the
 * result or the failure. The request parameters come from ReverseParam plus app, device and locale
 * values.
 */
package com.quavinex.blackhorse.baseservice.impl.map.navigation;

import android.content.Context;
import android.text.TextUtils;

import com.didi.sdk.fastframe.model.BaseModel;
import com.didi.sdk.fastframe.model.ResultCallback;
import com.didi.sdk.map.language.LocaleCodeHolder;
import com.didi.sdk.map.walknavi.reversegeotop.ReverseParam;
import com.didi.sdk.map.walknavi.reversegeotop.ReverseResult;
import com.didi.sdk.map.walknavi.reversegeotop.RpcServiceReverse;
import com.didi.sdk.util.SystemUtil;
import com.didichuxing.foundation.rpc.RpcService;

import com.quavinex.blackhorse.data.http.BackendHost;
import java.util.HashMap;

/**
 * 反查接口：根据经纬度获取反地址查询结果
 */

public class ReverseEntrance extends BaseModel{

    public ReverseEntrance(Context context) {
        super(context);
    }

    /**
     * 检测是否不用画步行导航线
     *
     * @param context 上下文
     * @param param   反查请求参数
     * @param callback 反查结果回调
     */
    public void checkIfNoNeedToDrawWalkLine(Context context,
                                            ReverseParam param,
                                            ResultCallback<ReverseResult> callback) {
        // Must run before fetchReverseLocation, because packageParam reads version, device id,
        // channel and model through SystemUtil.
        SystemUtil.init(context);
        fetchReverseLocation(param, callback);
    }

    // 根据用户的经纬度信息获取反地址查询结果
    private void fetchReverseLocation(ReverseParam param,
                                      RpcService.Callback<ReverseResult> callback) {
        RpcServiceReverse service = getService(RpcServiceReverse.class, BackendHost.url("poi"));
        // The caller's ResultCallback is passed directly as the RPC callback. packageParam uses
        // the model's own context, not the one passed to checkIfNoNeedToDrawWalkLine.
        service.fetchReverseLocation(packageParam(getContext(), param), callback);
    }

    // 组装请求参数
    private HashMap<String, Object> packageParam(Context context, ReverseParam param) {
        HashMap<String, Object> params = new HashMap<>();
        // A null param yields an empty map, so the request still goes out, just with no query
        // fields.
        if (param == null) {
            return params;
        }
        int ifVersion = 1;//固定版本
        params.put("if_version", ifVersion);
        params.put("productid", param.productid);
        params.put("datatype", param.isPassenger);
        params.put("maptype", param.mapType);
        params.put("from_lng", param.reverseLng);
        params.put("from_lat", param.reverseLat);

        params.put("plng", param.userLng);
        params.put("plat", param.userLat);
        // Boolean flags are sent as 1 or 0 through convertBoolean, so isHistory true becomes 1.
        params.put("is_history", convertBoolean(param.isHistory));
        params.put("is_filter_recom",
                convertBoolean(param.isFilterRecom));

        params.put("is_fence", convertBoolean(param.isFence));
        params.put("phone", param.phoneNum);
        params.put("passengerid", param.passengerId);
        params.put("strategy", param.strategy);

        params.put("sdkmaptype", param.mapSdkType);
        params.put("appversion", SystemUtil.getVersionName(context));
        params.put("imei", SystemUtil.getIMEI());
        params.put("channel", SystemUtil.getChannelId());
        params.put("acckey", "YOUR_ACCESS_KEY");
        params.put("lang", LocaleCodeHolder.getInstance()
                .getCurrentLang());
        params.put("loc_accuracy", param.accuracy);
        params.put("loc_provider", param.provider);
        params.put("datatype", "1");

        params.put("android_id", SystemUtil.getAndroidID());
        params.put("model", SystemUtil.getModel());

        // maplevel is sent only when it is non-empty; otherwise the key is left out of the map
        // entirely.
        if (param.maplevel != null && !TextUtils.isEmpty(param.maplevel)) {
            params.put("maplevel", param.maplevel);
        }

        return params;
    }

    private int convertBoolean(boolean isTrue){
        return isTrue ? 1 : 0;
    }
}
