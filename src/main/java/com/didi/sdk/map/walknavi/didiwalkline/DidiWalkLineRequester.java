/*
 * Requests walking route lines for a start/end pair from the backend and hands them to a listener
 * as NaviRoute objects. The constructor stores the params and the application context and
 * initialises SystemUtil. Each requestWalkLine call builds a fresh RPC proxy, assembles the query
 * map and calls fetchWalkLine with resultCallback. That callback turns every non-null WalkLine
 * into a NaviRoute through WalkLineAdapter. The listener field is read both when the request
 * starts and when the response arrives, so it must be set before the reply comes back or the
 * result is dropped.
 */
package com.didi.sdk.map.walknavi.didiwalkline;

import android.content.Context;

import com.didi.common.map.MapVendor;
import com.didi.common.navigation.data.NaviRoute;
import com.didi.sdk.map.walknavi.didiwalkline.adapter.WalkLineAdapter;
import com.didi.sdk.map.walknavi.didiwalkline.entity.DidiWalkLineResult;
import com.didi.sdk.map.walknavi.didiwalkline.entity.WalkLine;
import com.didi.sdk.map.walknavi.reversegeotop.ReverseGeoClient;
import com.didi.sdk.util.SystemUtil;
import com.didichuxing.foundation.rpc.RpcService;
import com.didichuxing.foundation.rpc.RpcServiceFactory;

import com.quavinex.blackhorse.data.http.BackendHost;
import java.io.IOException;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.HashMap;

public class DidiWalkLineRequester {

    private Context context;
    /**
     * Resolved once, when the class is loaded, and shared by every requester instance.
     */
    private static String baseUrl = BackendHost.url("poi/mapapi");

    private WalkLineParams params;

    public DidiWalkLineRequester(Context context, WalkLineParams params) {
        this.params = params;
        // Keeping the application context means the field does not hold on to the caller's
        // Activity or other short-lived context.
        this.context = context.getApplicationContext();
        // Done before any request, so that buildParams can read the version name, Android ID and
        // IMEI through SystemUtil.
        SystemUtil.init(this.context);
    }

    public void requestWalkLine(RouteEndpoints routeEndpoints) {
        doRequest(routeEndpoints);
    }

    private WalkLineCallback listener = null;

    public void setListener(WalkLineCallback listener) {
        this.listener = listener;
    }

    private void doRequest(RouteEndpoints endpoints) {
        // The proxy is not cached, so every request builds a new RpcServiceFactory and service.
        WalkLineApi api = createApi(context, baseUrl);
        HashMap<String, Object> map = buildParams(context, endpoints);

        // Missing input is reported as onSuccess with a null list, not as onFailure, and this
        // happens synchronously. A listener must tell this null apart from the empty list given
        // when the server returns no lines.
        if (map == null) {
            if (listener != null) {
                listener.onSuccess((ArrayList<NaviRoute>) null);
            }
            return;
        }

        api.fetchWalkLine(map, resultCallback);
    }

    /**
     * Wraps the RpcService in a dynamic proxy whose invocation handler is
     * ReverseGeoClient.RpcInvocationHandler. The proxy implements the concrete service class's
     * interfaces and is cast to WalkLineApi, so calls on the result go through that handler.
     */
    public static WalkLineApi createApi(Context context, String poiHost) {
        RpcServiceFactory rpcFactory = new RpcServiceFactory(context);
        RpcService walkLineApi = rpcFactory.newRpcService(WalkLineApi.class, poiHost);
        ReverseGeoClient.RpcInvocationHandler rpcHandler = new ReverseGeoClient.RpcInvocationHandler(walkLineApi);

        return (WalkLineApi) Proxy.newProxyInstance(walkLineApi.getClass().getClassLoader(),
                walkLineApi.getClass().getInterfaces(),
                rpcHandler);
    }

    /**
     * Returns null if params, endpoints or either point is missing. Otherwise, for a start at
     * (39.9, 116.4), start_walk_lat is 39.9, start_walk_lng is 116.4, and the same pair is sent
     * again as user_loc_lat and user_loc_lng.
     */
    private HashMap<String, Object> buildParams(Context context, RouteEndpoints endpoints) {
        if (params == null || endpoints == null || endpoints.start == null || endpoints.end == null) {
            return null;
        }

        HashMap<String, Object> map = new HashMap<>();
        map.put("start_walk_lng", endpoints.start.longitude);
        map.put("start_walk_lat", endpoints.start.latitude);
        map.put("end_walk_lng", endpoints.end.longitude);
        map.put("end_walk_lat", endpoints.end.latitude);

        map.put("product_id", 30001);
        map.put("acc_key", "YOUR_ACCESS_KEY");
        // app version
        map.put("app_version", SystemUtil.getVersionName(context));
        // 平台信息
        map.put("platform", "2");
        // android_id
        map.put("app_id", SystemUtil.getAndroidID());

        // With a null or unmapped vendor, both map_type and coordinate_type are sent as empty
        // strings.
        map.put("map_type", getMapTypeName(params.vendor));
        // 请求方
        map.put("requester_type", "1");
        map.put("lang", "zh-CN");
        map.put("coordinate_type", getCoordinateType(params.vendor));

        // 用户定位坐标，取起点坐标
        map.put("user_loc_lng", endpoints.start.longitude);
        map.put("user_loc_lat", endpoints.start.latitude);

        map.put("phone", params.phone);
        map.put("token", params.token);
        map.put("imei", SystemUtil.getIMEI());

        return map;
    }

    /**
     * DIDI maps to "dmap", TENCENT to "tmap" and GOOGLE to "gmap"; any other vendor gives "".
     */
    private String getMapTypeName(MapVendor vendor) {
        if (vendor == null) {
            return "";
        }

        switch (vendor) {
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

    /**
     * TENCENT and DIDI share gcj02, while GOOGLE coordinates are sent as wgs84.
     */
    private String getCoordinateType(MapVendor vendor) {
        if (vendor == null) {
            return "";
        }

        switch (vendor) {
            case TENCENT:
            case DIDI:
                return "gcj02";
            case GOOGLE:
                return "wgs84";
            default:
                return "";
        }
    }

    /**
     * Raw RpcService.Callback, so the result is cast to DidiWalkLineResult in onSuccess.
     */
    private RpcService.Callback<DidiWalkLineResult> resultCallback = new RpcService.Callback() {

        @Override
        public void onSuccess(Object result) {
            handleResult((DidiWalkLineResult) result);
        }

        @Override
        public void onFailure(IOException e) {
            // With no listener set, the failure is silently dropped.
            if (listener != null) {
                listener.onFailure(e);
            }
        }

        public void handleResult(DidiWalkLineResult result) {
            // A null result, or no listener, reports nothing at all: neither onSuccess nor
            // onFailure is called.
            if (listener == null || result == null) {
                return;
            }

            ArrayList<WalkLine> walkLineList = result.getWalkLineList();

            ArrayList<NaviRoute> hawaiiRouteList = new ArrayList<>();
            // A null or empty line list still yields onSuccess with an empty, non-null list.
            if (walkLineList != null && walkLineList.size() > 0) {
                WalkLineAdapter hawaiiRoute;
                for (WalkLine walkLine : walkLineList) {
                    // Null entries are skipped, so the route list can be shorter than the server's
                    // list.
                    if (walkLine == null) {
                        continue;
                    }

                    hawaiiRoute = new WalkLineAdapter(walkLine);
                    NaviRoute route = new NaviRoute(hawaiiRoute);
                    hawaiiRouteList.add(route);
                }
            }

            listener.onSuccess(hawaiiRouteList);
        }
    };
}
