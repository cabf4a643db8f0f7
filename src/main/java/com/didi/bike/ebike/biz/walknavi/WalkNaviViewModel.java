/*
 * Fetches a walking route between two coordinates and publishes it as a WalkNaviState through
 * routeLiveData. The state comes from a straight-line estimate instead when the remote config
 * feature is off or missing, the web request fails, or the reply has no usable route; in those
 * cases success stays false. Each requestRoute call builds its own state object, and clearRoute
 * posts null to reset observers. navigatingLiveData is exposed for other code to set, and this
 * class only reads it, through isNavigating.
 */
package com.didi.bike.ebike.biz.walknavi;

import android.content.Context;
import android.util.Pair;

import com.didi.bike.base.BHLiveData;
import com.didi.bike.base.BaseViewModel;
import com.didi.bike.config.ApolloFeatureLoader;
import com.didi.bike.ebike.biz.config.WalkingApiConfig;
import com.didi.bike.ebike.trace.EbikeTrace;
import com.didi.bike.utils.JsonUtils;
import com.didi.common.map.model.LatLng;
import com.didi.ride.base.map.RideLatLng;
import com.didi.ride.util.MapUtil2;
import com.didi.ride.util.RideUtil;
import com.didi.sdk.util.collection.CollectionUtil;

import com.didi.bike.ammox.tech.TechServices;
import com.didi.bike.ammox.tech.http.HttpCallback;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WalkNaviViewModel extends BaseViewModel {

    /**
     * Receives each route result, or null from clearRoute, so observers must handle null.
     */
    private BHLiveData<WalkNaviState> routeLiveData;

    private BHLiveData<Boolean> navigatingLiveData;


    public WalkNaviViewModel() {
        routeLiveData = newLiveData();
        navigatingLiveData = newLiveData();
    }

    // 腾讯地图 WebService key
    private String getApiKey() {
        // The value sent as the "key" query parameter depends on whether the app runs in the
        // alternate environment.
        if (RideUtil.isAlternateEnv()) {
            return "YOUR_MAP_KEY_ALT";
        } else {
            return "YOUR_MAP_KEY";
        }
    }

    /**
     * Copies the straight-line estimate into the state. When a coordinate is invalid the estimate
     * is null, and the state keeps zero distance, zero duration and a null path.
     */
    private void buildFallbackState(Context context,
                                    WalkNaviState state,
                                    double startLat,
                                    double startLng,
                                    double endLat,
                                    double endLng) {
        WalkNaviFallbackRoute fallbackRoute = buildFallbackRoute(context, startLat, startLng, endLat, endLng);
        if (fallbackRoute != null) {
            state.distance = fallbackRoute.distance;
            // The estimate's duration is text rounded to zero decimals, so parsing it back gives
            // whole minutes; for example "10" becomes 10.0.
            state.duration = Double.parseDouble(fallbackRoute.duration);
            state.path = fallbackRoute.path;
        }
    }

    public void requestRoute(Context context, double startLat, double startLng, double endLat, double endLng) {
        final WalkNaviState walkNaviState = new WalkNaviState();
        // With the feature off, the fallback is built and posted synchronously, and no network
        // request is made.
        WalkingApiConfig walkingApiConfig = ApolloFeatureLoader.loadFeature(WalkingApiConfig.class);
        if (walkingApiConfig == null || !walkingApiConfig.isEnabled()) {
            buildFallbackState(context, walkNaviState, startLat, startLng, endLat, endLng);
            routeLiveData.postValue(walkNaviState);
            return;
        }
        // Coordinates are joined as "lat,lng" text, the form carried in the query string.
        String from = startLat + "," + startLng;
        String to = endLat + "," + endLng;

        Map<String, Object> params = new HashMap<>();
        params.put("from", from);
        params.put("to", to);
        params.put("key", getApiKey());

        List<Pair<String, String>> headers = new ArrayList<Pair<String, String>>();
        headers.add(new Pair<>("Cache-Control", "no-cache"));
        headers.add(new Pair<>("Content-Type", "application/json"));
        headers.add(new Pair<>("Accept", "*/*"));
        headers.add(new Pair<>("Referer", "https://servicewechat.com/YOUR_WECHAT_APP_ID/devtools/page-frame.html"));
        // send request
        EbikeTrace.create("ebike_dev_walk_nav_start").report(context);
        // A start trace is reported before the request; a result trace follows later, with type 1
        // for a web route or type 0 from buildFallbackRoute.
        TechServices.getHttpService().request(buildUrl("https://apis.map.qq.com/ws/direction/v1/walking/", params), headers, new HttpCallback() {
            @Override
            public void onSuccess(String data) {
                try {
                    // A null parse result, a missing first route and an empty polyline all fall
                    // back to the straight-line estimate.
                    WalkRouteResponse walkRouteResponse = JsonUtils.fromJson(data, WalkRouteResponse.class);
                    if (walkRouteResponse != null) {
                        WalkRoute walkRoute = walkRouteResponse.getFirstRoute();
                        if (walkRoute != null && walkRoute.polyline != null && walkRoute.polyline.length > 0) {
                            walkNaviState.success = true;
                            walkNaviState.distance = walkRoute.distance;
                            walkNaviState.duration = walkRoute.duration;
                            // The path begins and ends at the exact request coordinates, with the
                            // decoded polyline points between them, so it has at least two points.
                            List<LatLng> path = new ArrayList<>();
                            path.add(new LatLng(startLat, startLng));
                            List<LatLng> pointList = walkRoute.getPath();
                            if (!CollectionUtil.isEmpty(pointList)) {
                                path.addAll(pointList);
                            }
                            path.add(new LatLng(endLat, endLng));
                            walkNaviState.path = path;
                            EbikeTrace.create("ebike_dev_walk_nav_result").addParam("type", 1).report(context);
                            TechServices.getLogService().log("WalkNaviViewModel", "parse success");
                        } else {
                            TechServices.getLogService().log("WalkNaviViewModel", "parse fail");

                            buildFallbackState(context, walkNaviState, startLat, startLng, endLat, endLng);
                        }
                        // Posted for both the decoded route and the fallback in this branch.
                        routeLiveData.postValue(walkNaviState);
                    } else {
                        buildFallbackState(context, walkNaviState, startLat, startLng, endLat, endLng);
                        routeLiveData.postValue(walkNaviState);
                    }
                    // The raw reply is logged only after the result has been posted.
                    TechServices.getLogService().log("WalkNaviViewModel", "onSuccess() called with: data = [" + new String(data.getBytes(), "utf-8") + "]");
                } catch (UnsupportedEncodingException e) {
                    TechServices.getLogService().log("WalkNaviViewModel", "fail() called with: " + e.getMessage());
                    buildFallbackState(context, walkNaviState, startLat, startLng, endLat, endLng);
                    routeLiveData.postValue(walkNaviState);
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(String s) {
                // A new state is used here; the one created in requestRoute is left untouched.
                WalkNaviState walkNaviState = new WalkNaviState();
                buildFallbackState(context, walkNaviState, startLat, startLng, endLat, endLng);
                routeLiveData.postValue(walkNaviState);
                TechServices.getLogService().log("WalkNaviViewModel", "fail() called with: " + s);
            }
        });

    }

    /**
     * The type 0 trace is reported before the coordinate check, so it is sent even when null is
     * returned for invalid coordinates.
     */
    private WalkNaviFallbackRoute buildFallbackRoute(Context context, double startLat, double startLng, double endLat, double endLng) {
        EbikeTrace.create("ebike_dev_walk_nav_result").addParam("type", 0).report(context);
        if (MapUtil2.hasInvalidLatLng(new RideLatLng[]{new RideLatLng(startLat, startLng), new RideLatLng(endLat, endLng)})) {
            return null;
        }

        // distance返回是米
        WalkNaviFallbackRoute walkNaviRoute = new WalkNaviFallbackRoute();
        // Great-circle distance in metres, which treats the walk as a straight line; at the
        // walking speed below, 660 m gives a duration of 10.
        walkNaviRoute.distance = MapUtil2.haversineDistance(startLat, startLng, endLat, endLng);
        // 按约 66 米/分钟的步行速度估算时长
        walkNaviRoute.duration = MapUtil2.roundToString(walkNaviRoute.distance / 66.0D, 0);

        walkNaviRoute.path = new ArrayList<>();
        walkNaviRoute.path.add(new LatLng(startLat, startLng));
        walkNaviRoute.path.add(new LatLng(endLat, endLng));
        return walkNaviRoute;
    }

    /**
     * Appends "?" and then key=value pairs joined by "&", in the map's iteration order, with each
     * value appended in its string form as given. A null map returns the base URL unchanged.
     */
    private String buildUrl(String baseUrl, Map<String, Object> params) {
        StringBuilder url = new StringBuilder(baseUrl);
        if (params != null) {
            url.append("?");

            boolean firstParam = true;
            for (Map.Entry<String, Object> entry : params.entrySet()) {
                if (!firstParam) {
                    url.append("&");
                }
                if (firstParam) {
                    firstParam = false;
                }

                url.append(entry.getKey());
                url.append("=");
                url.append(entry.getValue());
            }
        }
        return url.toString();
    }

    public void clearRoute() {
        routeLiveData.postValue(null);
    }

    public BHLiveData<WalkNaviState> getRouteLiveData() {
        return routeLiveData;
    }


    public BHLiveData<Boolean> getNavigatingLiveData() {
        return navigatingLiveData;
    }

    public boolean isNavigating() {
        // Before any value has been set, getValue returns null, which counts as not navigating.
        return navigatingLiveData.getValue() == null ? false : navigatingLiveData.getValue();
    }
}
