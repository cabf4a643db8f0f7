/*
 * Requests walking routes between two points from a remote route service and returns them as
 * NaviRoute objects. A caller builds the manager with fixed account and vendor settings, registers
 * an IDidiWalkLineSearchCallback, then calls calculateDidiWalkLine. That call builds a query map
 * from the options and the init params and sends it through a logging proxy around
 * RpcServiceWalkLine; the shared inner callback then converts the response. The registered
 * callback is read when the response arrives, not when the request starts. A null parameter map
 * skips the network call and reports onFinishToSearch(null).
 */
package com.didi.sdk.map.walknavi.didiwalkline;

import android.content.Context;

import com.didi.common.map.MapVendor;
import com.didi.common.navigation.data.NaviRoute;
import com.didi.sdk.map.walknavi.didiwalkline.convert.WalkLineDelegate;
import com.didi.sdk.map.walknavi.didiwalkline.entity.DidiWalkLineResult;
import com.didi.sdk.map.walknavi.didiwalkline.entity.WalkLine;
import com.didi.sdk.map.walknavi.reversegeotop.ReverseEntrance;
import com.didi.sdk.util.SystemUtil;
import com.didichuxing.foundation.rpc.RpcService;
import com.didichuxing.foundation.rpc.RpcServiceFactory;

import com.quavinex.blackhorse.data.http.BackendHost;
import java.io.IOException;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * 滴滴步行线路计算类
 */

public class DidiWalkLineManager {

    // 正式地址
    private static final String NORMAL_WALK_LINE_URL = BackendHost.url("poi/mapapi");
    private static final String TEST_WALK_LINE_URL = "http://203.0.113.40:8096/mapapi";
    /**
     * This static is mutable, so a change affects every instance and every later request. It
     * starts at NORMAL_WALK_LINE_URL.
     */
    private static String requestWalkLineUrl = NORMAL_WALK_LINE_URL;

    /**
     * Sent as product_id in every request. CommonInitParams.productId is never read by
     * packageParam.
     */
    private static final int WALK_LINE_PRODUCT_ID = 30001;
    private static final String WALK_LINE_ACC_KEY = "<ACC_KEY>";

    private IDidiWalkLineSearchCallback mCallback = null;
    private CommonInitParams mCommonInitParams;
    private Context mContext;

    public DidiWalkLineManager(Context context,CommonInitParams initParams){
        mCommonInitParams = initParams;
        // Keeping the application context means the manager does not hold the passed context.
        // SystemUtil is initialized with it before any request reads the version name, Android id
        // or IMEI through SystemUtil.
        mContext = context.getApplicationContext();
        SystemUtil.init(mContext);

    }

    /**
     * 执行步行路径规划
     * @param options
     */
    public void calculateDidiWalkLine(final DidiWalkLineSearchOptions options){
        fetchDidiWalkLine(options);

    }

    /**
     * 注册步行路径规划结果监听 回调
     * @param callback
     */
    public void setDidiWalkLineSearchCallback(final IDidiWalkLineSearchCallback callback){
        this.mCallback = callback;
    }

    private void fetchDidiWalkLine(DidiWalkLineSearchOptions options) {
        RpcServiceWalkLine rpcService = getRpcService(mContext, requestWalkLineUrl);
        HashMap<String, Object> params = packageParam(mContext,options);
        // Null means the init params, the options or an endpoint is missing. The caller then gets
        // onFinishToSearch(null), which differs from an empty list, and no request is sent.
        if(params == null){
            if(mCallback != null){
                mCallback.onFinishToSearch(null);
            }
            return;
        }
        // Asynchronous: the result arrives later in mInnerCallback, on the main thread as set by
        // the TargetThread annotation.
        rpcService.fetchDidiWalkLine(params, mInnerCallback);
    }
    /**
     * Every request from this manager shares this callback, so overlapping searches all report to
     * the same mCallback, with nothing to tell which request a result belongs to.
     */
    private RpcService.Callback<DidiWalkLineResult> mInnerCallback = new RpcService.Callback<DidiWalkLineResult>() {
        @Override
        public void onSuccess(DidiWalkLineResult walkLineResult) {
            // A null response body produces no callback at all, while a body without lines yields
            // an empty list.
            if(mCallback != null && walkLineResult != null){
                ArrayList<WalkLine> walkLineArrayList = walkLineResult.getResult();
                ArrayList<NaviRoute> navilines = new ArrayList<>();
                if(walkLineArrayList != null && walkLineArrayList.size() > 0){
                    for(WalkLine walkLine : walkLineArrayList){
                        // Null entries are skipped, so the list can be shorter than the server's
                        // result. Each kept line is wrapped in a WalkLineDelegate to build its
                        // NaviRoute.
                        if(walkLine != null){
                            WalkLineDelegate delegate = new WalkLineDelegate(walkLine);
                            NaviRoute naviRoute = new NaviRoute(delegate);
                            navilines.add(naviRoute);
                        }
                    }
                }
                mCallback.onFinishToSearch(navilines);
            }
        }

        @Override
        public void onFailure(IOException e) {
           if(mCallback != null){
               mCallback.onFailure(e);
           }
        }
    };

    /**
     * Builds a fresh service on each call. The dynamic proxy takes the raw service's interfaces,
     * which include RpcServiceWalkLine because the service was created for that class, so the cast
     * holds and every call passes through ProxyLogService.
     */
    public static RpcServiceWalkLine getRpcService(Context context, String url) {
        RpcService rawRpcServiceWalkLine = new RpcServiceFactory(context)
                .newRpcService(RpcServiceWalkLine.class, url);
        ReverseEntrance.ProxyLogService proxyLogService  = new ReverseEntrance.ProxyLogService(rawRpcServiceWalkLine);
        RpcServiceWalkLine rpcServiceWalkLine = (RpcServiceWalkLine) Proxy.newProxyInstance(rawRpcServiceWalkLine.getClass().getClassLoader(), rawRpcServiceWalkLine.getClass().getInterfaces(), proxyLogService);
        return rpcServiceWalkLine;
    }

    private HashMap<String, Object> packageParamTemp(Context context, DidiWalkLineSearchOptions options){
        HashMap<String, Object> params = new HashMap<>();
        params.put("lang", "ch-z");
        return params;
    }

    private HashMap<String, Object> packageParam(Context context, DidiWalkLineSearchOptions options) {
        if(mCommonInitParams == null || options == null){
            return null;
        }
        // Both endpoints are required. The start point is sent twice, once as the walk start and
        // once as the user location.
        if(options.walkStartPoint == null || options.walkEndPoint == null){
            return null;
        }
        HashMap<String, Object> params = new HashMap<>();
        // for walking line
        params.put("start_walk_lng", options.walkStartPoint.longitude);
        params.put("start_walk_lat", options.walkStartPoint.latitude);
        params.put("end_walk_lng", options.walkEndPoint.longitude);
        params.put("end_walk_lat", options.walkEndPoint.latitude);
        params.put("product_id", WALK_LINE_PRODUCT_ID);
        params.put("acc_key", WALK_LINE_ACC_KEY);

        // for common param
        params.put("app_version", SystemUtil.getVersionName(context));
        params.put("platform", "2");
        params.put("app_id", SystemUtil.getAndroidID());
        // 地图类型：滴滴dmap, 腾讯tmap, 谷歌gmap
        params.put("map_type", mapVenderToMapStringName(mCommonInitParams.mapType));
        // requester_type，1 乘客
        params.put("requester_type", "1");
        params.put("lang", "zh-CN");
        //请求端坐标系  滴滴/腾讯:gcj02, 谷歌:wgs84
        params.put("coordinate_type",mapVenderToCoordinateType(mCommonInitParams.mapType));
        // user_loc_lng，乘客所在地点经度,起点
        params.put("user_loc_lng", options.walkStartPoint.longitude);
        // user_loc_lat，乘客所在地点纬度
        params.put("user_loc_lat", options.walkStartPoint.latitude);
        // CommonInitParams defaults these to empty strings, so an unset phone or token is sent
        // empty rather than left out.
        params.put("phone", mCommonInitParams.phoneNum);
        params.put("token", mCommonInitParams.passportToken);
        params.put("imei", SystemUtil.getIMEI());
        return params;
    }



    private String mapVenderToMapStringName(MapVendor type) {
        if (type == null){
            return "";
        }
        String ret = "";
        switch (type) {
            case DIDI:
                ret = "dmap";
                break;
            case TENCENT:
                ret = "tmap";
                break;
            case GOOGLE:
                ret = "gmap";
                break;
            default:
                break;
        }
        return ret;
    }
    private String mapVenderToCoordinateType(MapVendor type) {
        if (type == null) {
            return "";
        }
        String ret = "";
        switch (type) {
            case DIDI:
                ret = "gcj02";
                break;
            case TENCENT:
                ret = "gcj02";
                break;
            case GOOGLE:
                ret = "wgs84";
                break;
            default:
                break;
        }
        return ret;
    }


}
