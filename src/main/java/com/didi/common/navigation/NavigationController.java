/*
 * Owns a NaviEngine built by NavigationFactory for the map's current vendor and forwards route
 * requests and settings to it. A vendor-change listener registered on the map destroys the engine
 * and builds a new one for the new vendor, so the engine instance can change while the controller
 * lives. Each forwarding method first checks that an engine exists.
 */
package com.didi.common.navigation;

import android.content.Context;

import com.didi.common.map.Map;
import com.didi.common.map.MapVendor;
import com.didi.common.map.model.LatLng;
import com.didi.common.navigation.callback.RouteCallback;
import com.didi.common.navigation.data.RouteExtra;
import com.didi.common.navigation.data.RouteStartInfo;
import com.didi.common.navigation.engine.NaviEngine;

import java.util.List;

public class NavigationController {

    private static final String TAG = "a";
    private Map map;

    protected NaviEngine navigator;

    private Context context;

    public NavigationController(final Context context, Map map) {
        // Only the application context is passed on and stored, never the caller's own context.
        this.navigator = NavigationFactory.create(context.getApplicationContext(), map);
        this.navigator.setNavigationLineWidth(10);
        this.map = map;
        this.context = context.getApplicationContext();

        this.map.addOnMapVendorChangeListener(new Map.OnMapVendorChangeListener() {

            @Override
            public void onMapVendorChange(MapVendor vendor) {
                // Only an existing engine is replaced, and the old one is destroyed before its
                // successor is created.
                if (navigator != null) {
                    navigator.onDestroy();
                    navigator = NavigationFactory.create(map.getContext().getApplicationContext(), map);
                }
            }
        });
    }

    /**
     * Returns a different instance after a vendor change, so callers should fetch it each time
     * instead of caching it.
     */
    public NaviEngine getNavigator() {
        return navigator;
    }


    public static class RouteRequest {
        public LatLng origin;
        public LatLng destination;
        public RouteStartInfo routeInfo;
        /**
         * routeType defaults to 0 and autoRefresh to true; every other field stays unset until the
         * caller assigns it.
         */
        public int routeType = 0;
        public String phone;
        public float heading;
        public long timestamp;
        public long deadline;
        public String plateNumber;
        public RouteExtra extra;

        public int vehicleType;
        public String carNo;
        public double speed;
        public String token;

        public boolean carPool;
        public boolean autoRefresh = true;

        public String startName;
        public String endName;
        public String cityName;
        public String strategyTag;
        public String cityCode;
        public int mode;

        /**
         * @param origin      起点位置
         * @param destination 终点位置
         */
        public RouteRequest(LatLng origin, LatLng destination) {
            this.origin = origin;
            this.destination = destination;
        }

        /**
         * @param routeInfo   导航对象
         * @param origin      起点位置
         * @param destination 终点位置
         */
        public RouteRequest(RouteStartInfo routeInfo, LatLng origin, LatLng destination) {
            this.routeInfo = routeInfo;
            this.origin = origin;
            this.destination = destination;
        }

    }

    public static class RouteOptions {

        /**
         * Voice, overlay and auto-reroute default to on and strategy to 0; apart from the
         * constructor's endpoints, the other fields start unset.
         */
        public boolean enableVoice = true;
        public boolean showOverlay = true;
        public LatLng start;
        public LatLng end;
        public List<LatLng> waypoints;
        public boolean avoidTolls;
        public boolean avoidHighway;
        public float accuracy;
        public int strategy = 0;
        public boolean autoReroute = true;
        public boolean useTraffic;

        public RouteOptions(LatLng start, LatLng end) {
            this.start = start;
            this.end = end;
        }

    }

    /*
     * Route Api *
     */

    public void setRouteType(int routeType) {
        // This does nothing without an engine, as do setAutoChooseRoute and setOverlayEnabled.
        if (navigator != null) {
            navigator.setNaviRouteType(routeType);
        }
    }

    public boolean requestRoute(RouteRequest request, RouteCallback listener) {
        // A null request, origin or destination, or a missing engine, returns false before the
        // engine is called.
        if (request == null || request.origin == null || request.destination == null) {
            return false;
        }

        if (navigator == null) {
            return false;
        }

        // Missing start info is built from the origin plus speed, vehicle type, heading and
        // timestamp, then written back into the request, so the caller's object changes; an origin
        // of (10.0, 20.0) gives latitude 10.0 and longitude 20.0.
        if (request.routeInfo == null) {
            RouteStartInfo info = new RouteStartInfo();
            info.latitude = request.origin.latitude;
            info.longitude = request.origin.longitude;
            info.speed = request.speed;
            info.vehicleType = request.vehicleType;
            info.heading = request.heading;
            info.timestamp = request.timestamp;
            request.routeInfo = info;
        }

        return navigator.calculateRoute(request, listener);
    }


    public void setAutoChooseRoute(boolean autoChooseRoute) {
        if (navigator != null) {
            navigator.setAutoChooseNaviRoute(autoChooseRoute);
        }
    }


    public void setOverlayEnabled(boolean enabled) {
        if (navigator != null) {
            navigator.setNavigationOverlayEnable(enabled);
        }
    }

}
