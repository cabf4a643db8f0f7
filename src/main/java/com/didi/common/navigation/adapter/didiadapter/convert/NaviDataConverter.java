/*
 * Static adapters between the navigation module's own types and the engine's types, in both
 * directions. Data objects such as routes, locations, config, order and trip info, extra item info
 * and route requests are copied field by field into new objects. Listener interfaces are wrapped
 * in anonymous engine callbacks that forward each event to the listener. No state is kept, and
 * each call builds a fresh object. Most converters return null for null input, but the logger and
 * message-handler wrappers instead return a callback that ignores events. Route lists pass through
 * wrapRoute, so route callbacks always receive NaviRoute lists.
 */
package com.didi.common.navigation.adapter.didiadapter.convert;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;

import com.didi.common.map.Map;
import com.didi.common.map.adapter.didiadapter.b.a;
import com.didi.common.navigation.NavigationController;
import com.didi.common.navigation.adapter.didiadapter.DidiRoute;
import com.didi.common.navigation.callback.NavLogger;
import com.didi.common.navigation.callback.driver.NaviHandler;
import com.didi.common.navigation.callback.driver.NaviLatLngListener;
import com.didi.common.navigation.callback.navi.GetLatestLocationListener;
import com.didi.common.navigation.callback.NavigationEventListener;
import com.didi.common.navigation.callback.RouteCallback;
import com.didi.common.navigation.callback.RouteListener;
import com.didi.common.navigation.data.DidiOrder;
import com.didi.common.navigation.data.DriverNavType;
import com.didi.common.navigation.data.NaviConfig;
import com.didi.common.navigation.data.NaviExtraInfo;
import com.didi.common.navigation.data.NaviLocation;
import com.didi.common.navigation.data.NaviMessage;
import com.didi.common.navigation.data.NaviRoute;
import com.didi.common.navigation.data.TripOrderInfo;
import com.didi.map.hawaii.DidiSCTXRouteDriver;
import com.didi.map.hawaii.b_2;
import com.didi.map.hawaii.e;
import com.didi.map.outer.map.DMarker;
import com.didi.map.outer.map.DidiMap;
import com.didi.map.outer.model.LatLng;
import com.didi.map.outer.model.s;
import com.didi.map.travel.b;
import com.didi.navi.core.model.NavArrivedEventBackInfo;
import com.didi.navi.outer.navigation.i;
import com.didi.navi.outer.navigation.j;
import com.didi.navi.outer.navigation.k;
import com.didi.navi.outer.navigation.l;
import com.didi.navi.outer.navigation.o;
import com.didi.navi.outer.navigation.p;

import java.util.ArrayList;
import java.util.List;

public class NaviDataConverter {

    /**
     * Wraps the engine route in a DidiRoute inside a NaviRoute, and unwrapRoute reverses this.
     */
    public static NaviRoute wrapRoute(l route) {
        if (null == route) {
            return null;
        }

        return new NaviRoute(new DidiRoute(route));
    }

    /**
     * Returns null for a null route or for any NaviRoute whose implementation is not a DidiRoute,
     * so only routes built by wrapRoute convert back to the engine route.
     */
    public static l unwrapRoute(NaviRoute route) {
        if (null != route && route.getRouteImpl() instanceof DidiRoute) {
            return ((DidiRoute)route.getRouteImpl()).getRoute();
        }

        return null;
    }

    /**
     * Copies the nine location fields one to one into a new engine point, with no unit or range
     * conversion; altitude goes into h_3.
     */
    public static i toLocationPoint(NaviLocation point) {
        if (null == point) {
            return null;
        }

        i gpsPoint = new i();
        gpsPoint.b = point.latitude;
        gpsPoint.c = point.longitude;
        gpsPoint.d = point.accuracy;
        gpsPoint.e = point.direction;
        gpsPoint.i = point.provider;
        gpsPoint.h_3 = point.altitude;
        gpsPoint.g = point.time;
        gpsPoint.f = point.velocity;
        gpsPoint.a = point.source;

        return gpsPoint;
    }

    /**
     * Copies sdkVersion, appVersion and channel into a new engine config object.
     */
    public static o.b toNaviConfig(NaviConfig configIn){
        if (null == configIn){
            return null;
        }
        o.b config = new o.b();
        config.a = configIn.sdkVersion;
        config.c = configIn.channel;
        config.b = configIn.appVersion;

        return config;
    }

    /**
     * Unlike most converters here, a null logger still yields a callback. Its calls are dropped
     * when they happen, instead of the caller getting null.
     */
    public static k toLoggerCallback(final NavLogger logger) {
        return new k() {
            @Override
            public void a(int i, String s) {
                if (null != logger) {
                    logger.log(i, s);
                }
            }
        };
    }


    /**
     * Copies bizType, orderId, travelId and orderStage into a new engine travel-info object.
     */
    public static b toTravelInfo(TripOrderInfo extraStaticData) {
        if (null == extraStaticData) {
            return null;
        }

        b info = new b();
        info.c = extraStaticData.bizType;
        info.a = extraStaticData.orderId;
        info.b = extraStaticData.travelId;
        info.d = extraStaticData.orderStage;

        return info;
    }

    /**
     * As with the logger wrapper, a null handler gives a callback that ignores each message rather
     * than a null return.
     */
    public static b_2 toNaviHandler(final NaviHandler callback) {

        return new b_2() {
            @Override
            public void a(int i, String s) {
                if (null != callback) {
                    callback.onMessage(i, s);
                }
            }
        };
    }

    /**
     * Converts each of the three engine points with a.a before passing them on, and a null
     * listener gives a callback that drops updates.
     */
    public static e.a toNaviLatLngListener(final NaviLatLngListener callback) {
        return new e.a() {
            @Override
            public void a(LatLng curPoint, LatLng preSupplyPoint, LatLng backSupplyPoint) {

                if (null != callback) {
                    callback.onLatLngUpdate(a.a(curPoint), a.a(preSupplyPoint), a.a(backSupplyPoint));
                }
            }
        };
    }

    /**
     * Matches by the constants' string names, not by identity, so the two enums stay linked only
     * while their names agree. For example, a value whose toString() is SOSO_THIRD returns the
     * engine's SOSO_THIRD, and a name outside the six checked returns null.
     */
    public static DidiSCTXRouteDriver.DriverNavType toDriverNavType(DriverNavType didiNavType) {

        if (null == didiNavType) {
            return null;
        }

        //CHECKSTYLE:OFF
        if (didiNavType.toString().equals(DidiSCTXRouteDriver.DriverNavType.AMAP_NATIVE.toString())) {
            return  DidiSCTXRouteDriver.DriverNavType.AMAP_NATIVE;
        } else if (didiNavType.toString().equals(DidiSCTXRouteDriver.DriverNavType.AMAP_THIRD.toString())) {
            return  DidiSCTXRouteDriver.DriverNavType.AMAP_THIRD;
        } else if (didiNavType.toString().equals(DidiSCTXRouteDriver.DriverNavType.BAIDU_THIRD.toString())) {
            return  DidiSCTXRouteDriver.DriverNavType.BAIDU_THIRD;
        } else if (didiNavType.toString().equals(DidiSCTXRouteDriver.DriverNavType.SOSO_NATIVE.toString())) {
            return  DidiSCTXRouteDriver.DriverNavType.SOSO_NATIVE;
        } else if (didiNavType.toString().equals(DidiSCTXRouteDriver.DriverNavType.SOSO_THIRD.toString())) {
            return  DidiSCTXRouteDriver.DriverNavType.SOSO_THIRD;
        } else if (didiNavType.toString().equals(DidiSCTXRouteDriver.DriverNavType.DIDI_NATIVE.toString())) {
            return  DidiSCTXRouteDriver.DriverNavType.DIDI_NATIVE;
        }
        //CHECKSTYLE:ON

        return null;
    }

    /**
     * Builds a new list and leaves the input unchanged; null entries are dropped because wrapRoute
     * returns null for them. For example, [r1, null, r2] gives a two-route list, an empty input
     * gives an empty list, and null input gives null.
     */
    public static ArrayList<NaviRoute> toRouteList(ArrayList<l> routeIn) {

        if (null == routeIn) {
            return null;
        }

        ArrayList<NaviRoute> routeList = new ArrayList<NaviRoute>();

        int size = routeIn.size();
        for (int i = 0; i < size; ++i) {
            NaviRoute route = wrapRoute(routeIn.get(i));
            if (null != route) {
                routeList.add(route);
            }
        }

        return routeList;
    }

    /**
     * Converts each point with a.a and keeps only non-null results, so the output can be shorter
     * than the input; null input gives null.
     */
    public static ArrayList<LatLng> toLatLngList(List<com.didi.common.map.model.LatLng> latLngListIn){
        if (null == latLngListIn){
            return null;
        }

        ArrayList<LatLng> latlngList = new ArrayList<LatLng>();

        int size = latLngListIn.size();
        for (int i = 0; i < size; ++i) {
            LatLng latlng = a.a(latLngListIn.get(i));
            if (null != latlng){
                latlngList.add(latlng);
            }
        }
        return latlngList;
    }

    /**
     * Returns null for a null callback. Otherwise it forwards the start event and the route-ready
     * event, with the route list first wrapped by toRouteList.
     */
    public static com.didi.map.travel.callback.d toRouteCallback(final RouteCallback callback) {

        if (null ==  callback) {
            return null;
        }

        return new com.didi.map.travel.callback.d() {
            @Override
            public void a() {
                callback.onStart();
            }

            @Override
            public void a(ArrayList<l> routeInfos, String s) {
                callback.onRouteReady(toRouteList(routeInfos), s);
            }
        };
    }

    /**
     * Maps the engine's search events onto RouteListener. The three-argument route result goes to
     * onRouteLoaded with the boolean dropped, a() goes to onStop, a(int) goes to onStart with the
     * int dropped, and b() goes to onPause. The two-argument route result and c() forward nothing.
     */
    public static com.didi.map.travel.callback.c toRouteSearchCallback(final RouteListener listener) {
        if (null == listener) {
            return null;
        }
        return new com.didi.map.travel.callback.c() {
            @Override
            public void a(ArrayList<l> routeInfos, String s) {

            }

            @Override
            public void a(ArrayList<l> routeInfos, String s, boolean z) {
                listener.onRouteLoaded(toRouteList(routeInfos), s);
            }

            @Override
            public void a() {
                listener.onStop();
            }

            @Override
            public void a(int i) {
                listener.onStart();
            }

            @Override
            public void c() {

            }

            @Override
            public void b() {
                listener.onPause();
            }


        };
    }

    /**
     * Each call to a() asks the listener for its latest location at that moment and converts it,
     * so a null location becomes a null engine point.
     */
    public static p toLocationProvider(final GetLatestLocationListener provider) {
        if (null == provider) {
            return null;
        }

        return new p() {
            @Override
            public i a() {
                return toLocationPoint(provider.getLatestLocation());
            }
        };
    }

    /**
     * Passes orderId, orderStage and bizType to the engine order's constructor in that order.
     */
    public static com.didi.navi.outer.navigation.g toDidiOrder(DidiOrder info) {
        if (info == null) {
            return null;
        }

        return new com.didi.navi.outer.navigation.g(info.orderId, info.orderStage, info.bizType);
    }

    /**
     * Copies distance, time, text and type, and converts the position through a.a.
     */
    public static NaviExtraInfo toNaviExtraInfo(j data) {
        if (null == data){
            return null;
        }
        NaviExtraInfo info = new NaviExtraInfo();
        info.distance = data.d;
        info.time = data.c;
        info.text = data.h;
        info.type = data.a;
        info.position = a.a(data.b);
        return info;
    }

    /**
     * The three DMarker methods cast the marker to s and route to a, b and c, which ignore the
     * marker and ask the adapter for its views. A marker that is not an s makes the cast throw
     * ClassCastException.
     */
    public static DidiMap.c toMarkerInfoAdapter(final Map.e adapter) {
        if (null == adapter) {
            return null;
        }

        return new DidiMap.c() {
            @Override
            public View getInfoContents(DMarker marker) {
                return c((s) marker);
            }

            @Override
            public View[] getInfoWindow(DMarker marker) {
                return a((s) marker);
            }

            @Override
            public View[] getOverturnInfoWindow(DMarker marker) {
                return b((s) marker);
            }

            @Override
            public View[] a(s tMarker) {
                return adapter.a();
            }

            @Override
            public View[] b(s tMarker) {
                return adapter.b();
            }

            @Override
            public View c(s tMarker) {
                return adapter.c();
            }
        };
    }

    /**
     * Most engine events map one to one onto a listener method, with arrival info going through
     * a.a and item info through toNaviExtraInfo. The last six overrides have empty bodies, so
     * those events reach no listener method.
     */
    public static com.didi.map.travel.callback.b toNaviCallback(final NavigationEventListener listener) {
        if (null == listener) {
            return null;
        }

        return new com.didi.map.travel.callback.b() {
            @Override
            public void a(int i) {
                listener.onStatus(i);
            }

            @Override
            public void a(NavArrivedEventBackInfo info) {
                listener.onArrived(a.a(info));
            }

            @Override
            public void a(int i, long[] ids) {
                listener.onIdsReceived(i, ids);
            }

            @Override
            public void b(int i) {
                listener.onTypeChanged(i);
            }

            @Override
            public void c(int i) {
                listener.onIndexChanged(i);
            }

            @Override
            public void a(String s) {
                listener.onBroadcast(s);
            }

            @Override
            public void a(String s, Drawable drawable) {
                listener.onIconShow(s, drawable);
            }

            @Override
            public void a() {
                listener.onStart();
            }

            @Override
            public void a(String s, Drawable drawable, int padding) {
                listener.onIconShowAt(s, drawable, padding);
            }

            @Override
            public void b() {
                listener.onStop();
            }

            @Override
            public void a(String s, j info) {
                listener.onItemUpdate(s, toNaviExtraInfo(info));
            }

            @Override
            public void a(int remainDistance, int remainTime, long progress) {
                listener.onTimeUpdate(remainDistance, remainTime, progress);
            }

            @Override
            public void d() {
                listener.onResume();
            }

            @Override
            public void e() {
                listener.onExit();
            }

            // Text-only data updates are wrapped in a NaviMessage with code 0 and no data so they
            // fit onDataUpdate.
            @Override
            public void b(String s) {
                NaviMessage message = new NaviMessage();
                message.data = null;
                message.code = 0;
                message.text = s;
                listener.onDataUpdate(message);
            }

            @Override
            public void c(String s) {
                listener.onNameChanged(s);
            }

            @Override
            public void b(boolean visible) {
                listener.onVisibilityChanged(visible);
            }

            @Override
            public void d(String s) {
                listener.onAddressUpdate(s);
            }

            @Override
            public void e(String s) {
                listener.onWarning(s);
            }

            @Override
            public void a(String s, com.didi.navi.outer.navigation.c info, com.didi.navi.outer.navigation.f tip) {
            }

            @Override
            public void a(String s, ArrayList<com.didi.navi.outer.navigation.d> items) {
            }

            @Override
            public void a(ArrayList<Integer> indexes, ArrayList<LatLng> points) {
            }

            @Override
            public void a(boolean z) {
            }

            @Override
            public void c() {
            }

            @Override
            public void f() {
            }
        };
    }

    /**
     * Builds the engine's route request from the module's request. It sets the scene value, the
     * end and start points with POI name, id and address, the order, city, passenger, biz and
     * product ids, and a fixed string. The request and its start and end points are read without
     * null checks.
     */
    public static com.didi.navi.outer.a.e toRouteInfo(NavigationController.RouteRequest request) {
        com.didi.navi.outer.a.e.a builder = new com.didi.navi.outer.a.e.a();
        builder.a(request.routeScene.getValue());

        com.didi.navi.outer.a.e.b endPoint = new com.didi.navi.outer.a.e.b();
        // Coordinates are narrowed from double to float. Between 32 and 64, adjacent floats are
        // about 0.0000038 apart, so a latitude in that range keeps roughly five decimal places
        // exactly.
        endPoint.a((float) request.endPoint.latitude);
        endPoint.b((float) request.endPoint.longitude);
        endPoint.b(request.endPoiName);
        endPoint.a(request.endPoiId);
        endPoint.c(request.endAddress);
        builder.b(endPoint);

        com.didi.navi.outer.a.e.b startPoint = new com.didi.navi.outer.a.e.b();
        startPoint.a((float) request.startPoint.latitude);
        startPoint.b((float) request.startPoint.longitude);
        startPoint.b(request.startPoiName);
        startPoint.a(request.startPoiId);
        startPoint.c(request.startAddress);
        builder.a(startPoint);

        builder.b(request.orderId);
        builder.c(request.cityId);
        // passengerId is parsed only when non-empty, so "123" becomes 123L. A non-numeric value
        // such as "abc" is logged and the passenger id is left unset, instead of failing the whole
        // request.
        if (!TextUtils.isEmpty(request.passengerId)) {
            try {
                builder.a(Long.valueOf(request.passengerId).longValue());
            } catch (NumberFormatException ex) {
                com.didi.sdk.log.Logger.e("NumberFormatException convert passenger failed " + request.passengerId);
            }
        }
        builder.a(request.bizType);
        builder.b(request.productId);
        // Every request built here passes the same literal string to builder.a(String).
        builder.a("android.sdk");
        return builder.a();
    }
}
