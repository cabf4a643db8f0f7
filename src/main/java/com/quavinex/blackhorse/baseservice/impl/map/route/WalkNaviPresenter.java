/*
 * Shows a walking path between two points on the map and reports its distance and points to a
 * RouteCallback. showWalkNavi first validates the points. It then reads whether a storage key
 * exists: if it does not, it uses a straight start-to-end route; if it does, it queries a
 * walking-directions web service and falls back to the straight route when parsing fails, the
 * polyline is empty, or the request fails. Every path ends in drawRoute, which replaces the tagged
 * walk line and calls the callback. clear removes the line and detaches any WalkNavManager.
 */
package com.quavinex.blackhorse.baseservice.impl.map.route;

import android.content.Context;
import android.util.Pair;

import com.didi.bike.services.ServiceManager;
import com.didi.bike.services.http.HttpCallback;
import com.didi.bike.services.http.HttpService;
import com.didi.bike.services.storage.StorageService;
import com.didi.bike.utils.JsonUtils;
import com.didi.common.map.Map;
import com.didi.ride.base.map.RideLatLng;
import com.didi.sdk.util.HandlerUtils;
import com.quavinex.blackhorse.baseservice.impl.map.MapUtil2;
import com.quavinex.blackhorse.baseservice.map.route.RouteCallback;
import com.quavinex.blackhorse.utils.log.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public final class WalkNaviPresenter {
    private Context context;
    private WalkNavManager walkNav;
    private Map map;
    /**
     * Records whether the walk line was added, so clear removes the tag only when something was
     * drawn.
     */
    private boolean lineDrawn = false;
    /**
     * Overwritten by each showWalkNavi call and read only when the posted work runs, so a result
     * that is still pending is delivered to the newest callback.
     */
    private RouteCallback callback;


    /**
     * 构造方法
     *
     * @param map     map
     * @param context context
     */
    public WalkNaviPresenter(Context context, Map map) {
        this.context = context;
        this.map = map;
    }

    private void drawRoute(final RideLatLng start, final RideLatLng end, final RouteSegment route) {
        // Posting defers the drawing and the callback through HandlerUtils instead of running them
        // inside the HTTP callback.
        HandlerUtils.post(new Runnable() {
            @Override
            public void run() {
                // With no callback nothing is drawn either, not just left unreported.
                if (callback == null) {
                    return;
                }
                // The start and end are added around the route points, so a straight route yields
                // four points with duplicated ends: start, start, end, end.
                List<RideLatLng> points = new ArrayList<>();
                points.add(start);
                for (com.didi.common.map.model.LatLng point : route.getPoints()) {
                    points.add(new RideLatLng(point.latitude, point.longitude));
                }
                points.add(end);
                // The old line is removed first because drawWalkLine only adds.
                removeTaggedLine("tag_walk_line");
                drawWalkLine(points);
                // The distance is truncated, not rounded, so 152.9 is reported as 152.
                callback.onPointsLoaded((int) route.distance, points);
            }
        });
    }

    /**
     * 展示步行导航相关线路
     *
     * @param start    起点
     * @param end      终点
     * @param callback routeCallback
     */
    public void showWalkNavi(final RideLatLng start, final RideLatLng end,
                             com.quavinex.blackhorse.baseservice.map.route.RouteCallback callback) {
        this.callback = callback;
        Logger.debug("WalkNaviView", "addWakNavi");

        // check if the geolocation is valid
        if (MapUtil2.isInvalid(new RideLatLng[]{start, end})) {
            Logger.debug("WalkNaviView", "invalid address");

            if (this.callback != null) {
                // Invalid points are reported after 100 ms as distance 0 with null points, and
                // nothing is drawn.
                HandlerUtils.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        WalkNaviPresenter.this.callback.onPointsLoaded(0, null);
                    }
                }, 100);
            }
            return;
        }

        StorageService storageService = ServiceManager.getInstance().getService(context, StorageService.class);
        // Only the key's presence is checked; its stored value does not matter.
        boolean useApi = storageService.hasKey("hm_use_walking_api");

        if (!useApi) {
            // 未启用步行api时用起终点直线代替
            HandlerUtils.postDelayed(new Runnable() {
                @Override
                public void run() {
                    RouteSegment route = buildStraightRoute(start.latitude, start.longitude, end.latitude, end.longitude);
                    drawRoute(start, end, route);
                }
            }, 100);
        } else {
            // 这里调用步行api
            String origin = start.latitude + "," + start.longitude;
            // Coordinates are sent as "lat,lng" text built from the doubles' default string form.
            String dest = end.latitude + "," + end.longitude;
            String apiKey = "YOUR_TENCENT_MAP_KEY";

            java.util.Map<String, Object> params = new HashMap<>();
            params.put("from", origin);
            params.put("to", dest);
            params.put("key", apiKey);
            String url = "https://apis.map.qq.com/ws/direction/v1/walking/";
            url = buildRequestUrl(url, params);

            List<Pair<String, String>> headers = new ArrayList<>();
            headers.add(new Pair<>("Cache-Control", "no-cache"));
            headers.add(new Pair<>("Content-Type", "application/json"));
            headers.add(new Pair<>("Accept", "*/*"));
            headers.add(new Pair<>("Referer", "https://servicewechat.com/YOUR_WECHAT_APP_ID/devtools/page-frame.html"));

            ServiceManager.getInstance().getService(context, HttpService.class).get(url, headers, new HttpCallback() {
                @Override
                public void onSuccess(String response) {
                    RouteSegment route = null;
                    // A null parse result and a route with no polyline both fall back to the
                    // straight line, so drawRoute always receives a route.
                    RouteResponse routeResponse = JsonUtils.fromJson(response, RouteResponse.class);
                    if (routeResponse != null) {
                        route = routeResponse.getFirstRoute();
                        if (route == null || route.polyline == null || route.polyline.length == 0) {
                            route = buildStraightRoute(start.latitude, start.longitude, end.latitude, end.longitude);
                        }
                    } else {
                        route = buildStraightRoute(start.latitude, start.longitude, end.latitude, end.longitude);
                    }
                    drawRoute(start, end, route);
                }

                @Override
                public void onFailure(String response) {
                    // 请求失败时用起终点直线代替
                    RouteSegment route = buildStraightRoute(start.latitude, start.longitude, end.latitude, end.longitude);
                    // Request failure is treated the same as an empty result, so the caller still
                    // gets a line and a distance.
                    drawRoute(start, end, route);
                }
            });
        }
    }

    private RouteSegment buildStraightRoute(double startLat, double startLng, double endLat, double endLng) {
        RouteSegment route = new RouteSegment();
        // The distance is the great-circle distance between the two points; the duration scales
        // that distance, rounds it to zero decimals and parses the result back into a double.
        route.distance = MapUtil2.haversineDistance(startLat, startLng, endLat, endLng);
        route.duration = Double.parseDouble(MapUtil2.round(MapUtil2.scale(route.distance), 0));
        // Setting points directly means getPoints returns these two points and never touches the
        // null polyline.
        route.points = new ArrayList<>();
        route.points.add(new com.didi.common.map.model.LatLng(startLat, startLng));
        route.points.add(new com.didi.common.map.model.LatLng(endLat, endLng));
        return route;
    }

    /**
     * Joins entries as key=value pairs after a "?" and separated by "&", without encoding: {from:
     * "1,2", to: "3,4"} can give base?from=1,2&to=3,4. HashMap iteration order decides the order
     * of the pairs, and an empty map still leaves a trailing "?".
     */
    private String buildRequestUrl(String baseUrl, java.util.Map<String, Object> params) {
        StringBuilder builder = new StringBuilder(baseUrl);
        if (params != null) {
            boolean isFirst = true;
            builder.append("?");
            for (java.util.Map.Entry<String, Object> entry : params.entrySet()) {
                if (!isFirst) {
                    builder.append("&");
                }

                if (isFirst) {
                    isFirst = false;
                }

                builder.append(entry.getKey());
                builder.append("=");
                builder.append(entry.getValue());
            }
        }
        return builder.toString();
    }

    /**
     * 在地图画线
     *
     * @param pathList list
     */
    public void drawWalkLine(List<RideLatLng> pathList) {
        // A null or empty list is ignored and leaves lineDrawn unchanged.
        if (pathList != null && !pathList.isEmpty()) {
            lineDrawn = true;
            List<com.didi.common.map.model.LatLng> points = new ArrayList<>();
            for (RideLatLng pt : pathList) {
                points.add(new com.didi.common.map.model.LatLng(pt.latitude, pt.longitude));
            }
            map.addLine("tag_walk_line", RouteLineFactory.buildRouteOptions(context, points));
        }
    }

    private void removeTaggedLine(String tag) {
        map.remove(tag);
    }

    /**
     * 清除步行线
     */
    public void clear() {
        // The flag is reset only after the tag is removed, so a second clear does nothing to the
        // map.
        if (lineDrawn) {
            removeTaggedLine("tag_walk_line");
            this.lineDrawn = false;
        }
        if (walkNav != null) {
            Logger.warn("WalkNaviView", "maplineview remove walkentrance = " + walkNav.hashCode());
            // Detaching the listener first means a search that is still in flight reports its
            // result to nobody.
            walkNav.setNaviListener(null);
            walkNav.removeWalkLine();
            walkNav = null;
        }
    }

}
