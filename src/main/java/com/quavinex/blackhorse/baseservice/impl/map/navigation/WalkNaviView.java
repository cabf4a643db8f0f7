/*
 * Shows a walking path between two points on the map and reports its length to a WalkNaviListener.
 * addWakNavi takes one of three paths: invalid points report zero, an unset experiment flag uses a
 * straight line, and otherwise a walking-direction web service is queried, falling back to the
 * straight line on failure or empty data. Every drawing path ends in notifyWalkNavi on the UI
 * thread, which redraws the line under one tag. removeWalkRoute clears that line and detaches any
 * WalkNaviEntrance.
 */
package com.quavinex.blackhorse.baseservice.impl.map.navigation;

import android.content.Context;
import android.util.Pair;

import com.didi.bike.services.ServiceManager;
import com.didi.bike.services.experiment.ExperimentService;
import com.didi.bike.services.http.Callback;
import com.didi.bike.services.http.HttpService;
import com.didi.bike.utils.JsonUtil;
import com.didi.common.map.Map;
import com.didi.common.map.MapVendor;
import com.didi.common.map.model.LatLng;
import com.didi.ride.base.map.RideLatLng;
import com.didi.sdk.util.UiThreadHandler;
import com.quavinex.blackhorse.baseservice.impl.map.MapUtil;
import com.quavinex.blackhorse.baseservice.map.walkNavi.WalkNaviListener;
import com.quavinex.blackhorse.utils.log.LogHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public final class WalkNaviView {

    private static final String TAG = "WalkNaviView";
    private Map map;
    private WalkNaviEntrance mWalkNaviEntrance;
    private static final String TAG_WALK_LINE = "tag_walk_line";
    private Context context;
    /**
     * Replaced on every addWakNavi call, so only the latest caller gets results, including those
     * of earlier requests still pending.
     */
    private WalkNaviListener mWalkNaviListener;

    public WalkNaviView(Context context, Map map){
        this.context = context;
        this.map = map;
    }

    public static final String SDK_MAP_TYPE_TECENT = "soso";
    public static final String SDK_MAP_TYPE_AMAP = "amap";
    private String getSdkMapType() {
        // Starts at "soso", so a null vendor or any vendor other than the two checked maps to it.
        String mapSdkType = SDK_MAP_TYPE_TECENT;
        MapVendor mapType = map.getMapVendor();
        if (mapType == null) {
            return mapSdkType;
        }
        if (mapType == MapVendor.TENCENT) {
            mapSdkType = SDK_MAP_TYPE_TECENT;
        } else if (mapType == MapVendor.AMAP) {
            mapSdkType = SDK_MAP_TYPE_AMAP;
        }

        return mapSdkType;
    }

    /**
     * Straight-line fallback: the distance between the points, a walk time rounded to a whole
     * number, and a two-point path set directly into latLngs so that getLatLngs skips polyline
     * decoding.
     */
    private WalkNaviData computeFakeData(double startLat, double startLng, double endLat, double endLng){
        WalkNaviData data = new WalkNaviData();
        data.distance = MapUtil.distance(startLat, startLng, endLat, endLng);
        data.duration = Double.parseDouble(MapUtil.roundDouble(MapUtil.computeWalkTime(data.distance),0));

        data.latLngs = new ArrayList<>();
        data.latLngs.add(new LatLng(startLat, startLng));
        data.latLngs.add(new LatLng(endLat, endLng));

        return data;
    }

    private String buildUrl(String baseUrl, java.util.Map<String, Object> params){
        // Keys and values are appended as is, in map iteration order, so {from="1.0,2.0"} gives
        // baseUrl?from=1.0,2.0. An empty non-null map still adds a bare "?".
        StringBuilder sb = new StringBuilder(baseUrl);
        if(params != null){
            sb.append("?");
            boolean first = true;
            for(java.util.Map.Entry<String, Object> entrySet : params.entrySet()){
                if(!first){
                    sb.append("&");
                }
                if(first){
                    first = false;
                }
                sb.append(entrySet.getKey());
                sb.append("=");
                sb.append(entrySet.getValue());
            }
        }
        return sb.toString();
    }

    private static final String URL = "https://apis.map.qq.com/ws/direction/v1/walking/";
    private static final String KEY="YOUR_MAP_API_KEY";
    private static final String PARAM_FROM="from";
    private static final String PARAM_TO = "to";
    private static final String PARAM_KEY = "key";


    private void notifyWalkNavi(final RideLatLng startAddress, final RideLatLng endAddress, final WalkNaviData data){
        UiThreadHandler.post(new Runnable() {
            @Override
            public void run() {
                // The listener is read when the task runs, not when it is posted.
                if(mWalkNaviListener == null){
                    return;
                }
                //数据处理
                List<RideLatLng> list = new ArrayList<RideLatLng>();
                // The drawn list is the exact start, then the route points, then the exact end, so
                // the line touches both requested points even if the route stops short of them.
                list.add(startAddress);
                for(LatLng latLng : data.getLatLngs()){
                    list.add(new RideLatLng(latLng.latitude, latLng.longitude));
                }
                list.add(endAddress);

                // The old walk line is removed first, because addRouteLine only adds.
                removeElement(TAG_WALK_LINE);
                addRouteLine(list);
                // The distance is truncated to int, so 152.8 becomes 152.
                mWalkNaviListener.onWalkNaviSuccess((int) data.distance, list);
            }
        });
    }

    /**
     * 添加步行导航
     *
     * @param startAddress 起点
     * @param endAddress   终点
     */
    public void addWakNavi(final RideLatLng startAddress, final RideLatLng endAddress, WalkNaviListener walkNaviListener){
        mWalkNaviListener = walkNaviListener;
        LogHelper.d(TAG, "addWakNavi");
        // Invalid points skip drawing and report distance 0 with a null list after 100 ms; with no
        // listener, nothing is posted.
        if(MapUtil.isRideLatLngInValid(startAddress, endAddress)){
            LogHelper.d(TAG, "invalid address");
            if(mWalkNaviListener != null){
                Runnable r = new Runnable() {
                    @Override
                    public void run() {
                        mWalkNaviListener.onWalkNaviSuccess(0, null);
                    }
                };

                UiThreadHandler.postDelayed(r, 100);

            }
            return;
        } else {

            ExperimentService experimentService = ServiceManager.getInstance().getService(context, ExperimentService.class);

            // Without the experiment flag, no request is made and the straight line is drawn after
            // 100 ms.
            if (!experimentService.hasExperiment("hm_use_walking_api")) {
                Runnable r = new Runnable() {
                    @Override
                    public void run() {
                        WalkNaviData data = computeFakeData(startAddress.latitude, startAddress.longitude, endAddress.latitude, endAddress.longitude);
                        notifyWalkNavi(startAddress, endAddress, data);
                    }
                };
                UiThreadHandler.postDelayed(r, 100);
            } else {
                // Coordinates are sent as "lat,lng" strings, such as 31.2,121.5, together with the
                // key.
                String fromStr = startAddress.latitude + "," + startAddress.longitude;
                String toStr = endAddress.latitude + "," + endAddress.longitude;

                HashMap<String, Object> paramMap = new HashMap<>();
                paramMap.put(PARAM_FROM, fromStr);
                paramMap.put(PARAM_TO, toStr);
                paramMap.put(PARAM_KEY, KEY);

                List<Pair<String, String>> headers = new ArrayList<>();
                headers.add(new Pair<String, String>("Cache-Control", "no-cache"));
                headers.add(new Pair<String, String>("Content-Type", "application/json"));
                headers.add(new Pair<String, String>("Accept", "*/*"));
                headers.add(new Pair<String,String>("Referer", "https://servicewechat.com/YOUR_WECHAT_APP_ID/devtools/page-frame.html"));

                HttpService httpService = ServiceManager.getInstance().getService(context, HttpService.class);
                httpService.performHttpGet(buildUrl(URL, paramMap), headers, new Callback() {
                    @Override
                    public void onSuccess(String response) {
                        WalkNaviResponse data = JsonUtil.objectFromJson(response, WalkNaviResponse.class);

                        WalkNaviData naviData;
                        // Unparsable replies, and replies without a first route or polyline, fall
                        // back to the straight line, so the listener still gets a result.
                        if(data == null){
                            naviData = computeFakeData(startAddress.latitude, startAddress.longitude, endAddress.latitude, endAddress.longitude);
                        }else{
                            naviData = data.getWalkNaviData();
                            if(naviData == null || naviData.polyline == null || naviData.polyline.length == 0){
                                naviData = computeFakeData(startAddress.latitude, startAddress.longitude, endAddress.latitude, endAddress.longitude);
                            }
                        }

                        notifyWalkNavi(startAddress, endAddress, naviData);
                    }

                    @Override
                    public void onFail(String errorMsg) {
                        // A failed request also falls back to the straight line instead of
                        // reporting an error.
                        WalkNaviData data = computeFakeData(startAddress.latitude, startAddress.longitude, endAddress.latitude, endAddress.longitude);
                        notifyWalkNavi(startAddress, endAddress, data);
                    }
                });
            }
        }

    }

    /**
     * Records whether anything was drawn under TAG_WALK_LINE, so removeWalkRoute removes only when
     * needed.
     */
    private boolean drawNavLine=false;
    public void addRouteLine(List<RideLatLng> latLngList) {
        // Null or empty input draws nothing and leaves drawNavLine unchanged.
        if (latLngList == null || latLngList.isEmpty()){
            return ;
        }
        drawNavLine=true;
        List<LatLng> list = new ArrayList<LatLng>();
        for (RideLatLng latLng : latLngList) {
            LatLng ll = new LatLng(latLng.latitude, latLng.longitude);
            list.add(ll);
        }
        map.addLine(TAG_WALK_LINE,
                LineOptionsFactory.createRoutePolyLine(context,list));
    }

    public void addDottedLine(List<RideLatLng> latLngList) {
        if (latLngList == null || latLngList.isEmpty()){
            return ;
        }
        drawNavLine=true;
        List<LatLng> list = new ArrayList<LatLng>();
        for (RideLatLng latLng : latLngList) {
            LatLng ll = new LatLng(latLng.latitude, latLng.longitude);
            list.add(ll);
        }
        // Uses the same tag as the solid line, so removeWalkRoute clears either kind.
        map.addLine(TAG_WALK_LINE,
                LineOptionsFactory.createDottedPolyLine(context,list));
    }

    private void removeElement(String tag){
        map.removeElementGroupByTag(tag);
    }

    public void removeWalkRoute() {
        if (drawNavLine) {
            removeElement(TAG_WALK_LINE);
            drawNavLine=false;
        }
        if (mWalkNaviEntrance != null) {
            LogHelper.e(TAG, "maplineview remove walkentrance = " + mWalkNaviEntrance.hashCode());
            // The callback is detached first, so a search still in flight does not report a
            // failure after the route has been removed.
            mWalkNaviEntrance.setDrawWalkLineCallback(null);
            mWalkNaviEntrance.removeWalkLine();
            mWalkNaviEntrance = null;
        }
    }
}
