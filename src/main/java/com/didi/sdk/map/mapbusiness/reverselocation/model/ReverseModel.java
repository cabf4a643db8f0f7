/*
 * Turns a ReverseParam into a flat query map, sends it to the reverse-geocoding RPC endpoint and
 * returns a handle to the pending call. fetchReverseLocation gets a RpcServiceReverse bound to the
 * poi service base URL and calls it with the map built by packageParam. It then wraps that service
 * and the returned task in a ReverseRequest. The Context given at construction is kept so each
 * request can include the app version name.
 */
package com.didi.sdk.map.mapbusiness.reverselocation.model;

import android.content.Context;
import android.text.TextUtils;

import com.didi.sdk.fastframe.model.BaseModel;
import com.didi.sdk.map.language.LocaleCodeHolder;
import com.didi.sdk.map.walknavi.reversegeotop.ReverseParam;
import com.didi.sdk.map.mapbusiness.reverselocation.ReverseResult;
import com.didi.sdk.map.mapbusiness.reverselocation.net.ReverseRequest;
import com.didi.sdk.map.mapbusiness.reverselocation.net.RpcServiceReverse;
import com.didi.sdk.util.SidConverter;
import com.didi.sdk.util.SystemUtil;
import com.didichuxing.foundation.rpc.RpcService;

import com.quavinex.blackhorse.data.http.BackendHost;
import java.util.HashMap;

public class ReverseModel extends BaseModel implements IReverseModel {

    private Context mContext;

    public ReverseModel(Context context) {
        super(context);
        mContext = context;
    }

    @Override
    public ReverseRequest fetchReverseLocation(ReverseParam reverseParam,
            RpcService.Callback<ReverseResult> callback) {
        // A service proxy is obtained on every call, and that same instance is stored in the
        // returned ReverseRequest next to the task object the call produced.
        RpcServiceReverse
                rpcService = getService(RpcServiceReverse.class, BackendHost.url("poi/poiservice"));
        Object task =
                rpcService.fetchReverseLocation(packageParam(reverseParam), callback);
        return new ReverseRequest(rpcService, task);
    }

    /**
     * A null param yields an empty map, and the call is still made with it. Boolean flags go out
     * as 1 or 0. Version, device, channel and language fields come from static helpers rather than
     * from the param.
     */
    private HashMap<String, Object> packageParam(ReverseParam reverseParam) {
        HashMap<String, Object> params = new HashMap<>();
        if (reverseParam == null) {
            return params;
        }
        params.put("if_version", 1);
        params.put("productid", reverseParam.productid);
        params.put("datatype", reverseParam.isPassenger);
        params.put("maptype", reverseParam.mapType);
        params.put("from_lng", reverseParam.reverseLng);
        params.put("from_lat", reverseParam.reverseLat);
        params.put("plng", reverseParam.userLng);
        params.put("plat", reverseParam.userLat);
        params.put("is_history", convertBoolean(reverseParam.isHistory));
        params.put("is_filter_recom", convertBoolean(reverseParam.isFilterRecom));
        params.put("is_fence", convertBoolean(reverseParam.isFence));
        params.put("phone", reverseParam.phoneNum);
        params.put("passengerid", reverseParam.passengerId);
        params.put("strategy", reverseParam.strategy);
        params.put("sdkmaptype", reverseParam.mapSdkType);
        params.put("appversion", SystemUtil.getVersionName(mContext));
        params.put("imei", SystemUtil.getIMEI());
        params.put("channel", SystemUtil.getChannelId());
        params.put("acckey", SidConverter.bizIdToAcckey(reverseParam.productid));
        params.put("lang", LocaleCodeHolder.getInstance().getCurrentLang());
        params.put("loc_accuracy", reverseParam.accuracy);
        params.put("loc_provider", reverseParam.provider);

        // This second put replaces the datatype taken from isPassenger above, so every request
        // carries the string "1".
        params.put("datatype", "1");
        params.put("android_id", SystemUtil.getAndroidID());
        params.put("model", SystemUtil.getModel());
        // maplevel is added only when non-empty; a null or empty value leaves the key out of the
        // map.
        if (reverseParam.maplevel != null && !TextUtils.isEmpty(reverseParam.maplevel)) {
            params.put("maplevel", reverseParam.maplevel);
        }
        return params;
    }

    /**
     * For example, isFence true is sent as is_fence=1.
     */
    private int convertBoolean(boolean param) {
        return param ? 1 : 0;
    }
}
