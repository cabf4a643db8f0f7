/*
 * Turns a RecommendParam into a flat map of query values and sends it through the
 * RpcServiceRecommend proxy, with the reply going to the caller's callback. The Context given at
 * construction is kept for reading the app version name each time a request is built.
 */
package com.didi.sdk.map.mapbusiness.recommendpoi.model;

import android.content.Context;

import com.didi.sdk.fastframe.model.BaseModel;
import com.didi.sdk.map.language.LocaleCodeHolder;
import com.didi.sdk.map.mapbusiness.recommendpoi.RecommendParam;
import com.didi.sdk.map.mapbusiness.recommendpoi.RecommendResult;
import com.didi.sdk.map.mapbusiness.recommendpoi.net.RpcServiceRecommend;
import com.didi.sdk.util.SidConverter;
import com.didi.sdk.util.SystemUtil;
import com.didichuxing.foundation.rpc.RpcService;

import com.quavinex.blackhorse.data.http.BackendHost;
import java.util.HashMap;

public class RecommenModel extends BaseModel implements IRecommendModel {

    private Context mContext;

    public RecommenModel(Context context) {
        super(context);
        mContext = context;
    }

    @Override
    public void fetchRecommendPoi(RecommendParam param, RpcService.Callback<RecommendResult> callback) {
        // A service proxy is obtained on every call, bound to this interface and to the host URL
        // built for poi/poiservice; the interface's @Path supplies the endpoint.
        RpcServiceRecommend rpcService = getService(RpcServiceRecommend.class, BackendHost.url("poi/poiservice"));
        rpcService.fetchRecommendPoi(packageParam(param), callback);
    }

    /**
     * A null param yields an empty map, so the request still goes out with no query values.
     * Request keys differ from field names: area is sent as cityid and isPassenger as datatype.
     */
    private HashMap<String, Object> packageParam(RecommendParam param) {
        HashMap<String, Object> params = new HashMap<>();
        if (param == null) {
            return params;
        }
        params.put("productid", param.productid);
        params.put("cityid", param.area);
        params.put("datatype", param.isPassenger);
        params.put("maptype", param.mapType);
        params.put("plng", param.userLng);
        params.put("plat", param.userLat);
        params.put("from_lng", param.departureLng);
        params.put("from_lat", param.departureLat);
        params.put("departure_time", param.departureTime);
        params.put("qtype", param.qType);
        params.put("token", param.token);
        params.put("phone", param.phoneNum);
        params.put("passengerid", param.passengerId);
        // Fixed at 1, while the version, device, channel and language values below are read anew
        // on each call.
        params.put("if_version", 1);
        params.put("appversion", SystemUtil.getVersionName(mContext));
        params.put("imei", SystemUtil.getIMEI());
        params.put("channel", SystemUtil.getChannelId());
        params.put("acckey", SidConverter.bizIdToAcckey(param.productid));
        params.put("lang", LocaleCodeHolder.getInstance().getCurrentLang());
        return params;
    }

}
