/*
 * Translates between the common navigation layer's data types and callbacks and those of the DiDi
 * navigation SDK. It uses only static methods and holds no state. Data objects are copied field by
 * field into new instances, and routes are wrapped or unwrapped through NaviRouteDelegate.
 * Callback interfaces are bridged with anonymous classes that convert arguments on each call and
 * forward them to the common listener. Most converters return null for null input, but the logger,
 * personal-route and route-change wrappers always return a wrapper and check for null inside each
 * call.
 */
package com.didi.common.navigation.adapter.didiadapter.converter;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;

import com.didi.common.map.Map;
import com.didi.common.map.adapter.didiadapter.converter.Converter;
import com.didi.common.navigation.DidiNavigation;
import com.didi.common.navigation.adapter.didiadapter.NaviRouteDelegate;
import com.didi.common.navigation.callback.NavLogger;
import com.didi.common.navigation.callback.navi.ICalculateDeltaZoomLevelCallback;
import com.didi.common.navigation.callback.navi.ILocationChangedListener;
import com.didi.common.navigation.callback.navi.INavigationCallback;
import com.didi.common.navigation.callback.navi.ISearchOffRouteCallback;
import com.didi.common.navigation.callback.navi.ISearchRouteCallback;
import com.didi.common.navigation.callback.sctx.IRoutePersonalCallback;
import com.didi.common.navigation.callback.sctx.ISctxRouteChangeCallback;
import com.didi.common.navigation.data.DidiConfig;
import com.didi.common.navigation.data.DriverNavType;
import com.didi.common.navigation.data.GpsLocation;
import com.didi.common.navigation.data.LaneInfo;
import com.didi.common.navigation.data.MissionInfo;
import com.didi.common.navigation.data.NaviRoute;
import com.didi.common.navigation.data.Order;
import com.didi.common.navigation.data.PassNaviMode;
import com.didi.common.navigation.data.TtsText;
import com.didi.common.navigation.data.WayPoint;
import com.didi.map.core.point.GeoPoint;
import com.didi.map.hawaii.DidiRoutePersonalCallback;
import com.didi.map.hawaii.DidiSCTXRouteDriver;
import com.didi.map.hawaii.DidiSCTXRoutePassenger;
import com.didi.map.outer.map.DidiMap;
import com.didi.map.outer.model.LatLng;
import com.didi.map.outer.model.Marker;
import com.didi.map.travel.DriverController;
import com.didi.map.travel.DriverProperty;
import com.didi.map.travel.callback.NavigationCallback;
import com.didi.map.travel.callback.SearchOffRouteCallback;
import com.didi.map.travel.callback.SearchRouteCallback;
import com.didi.navi.core.model.NavArrivedEventBackInfo;
import com.didi.navi.outer.json.PassengerRouteReq;
import com.didi.navi.outer.navigation.NavigationAttachResult;
import com.didi.navi.outer.navigation.NavigationCameraDescriptor;
import com.didi.navi.outer.navigation.NavigationEventDescriptor;
import com.didi.navi.outer.navigation.NavigationExtendInfo;
import com.didi.navi.outer.navigation.NavigationGpsDescriptor;
import com.didi.navi.outer.navigation.NavigationLaneDescriptor;
import com.didi.navi.outer.navigation.NavigationLogger;
import com.didi.navi.outer.navigation.NavigationNodeDescriptor;
import com.didi.navi.outer.navigation.NavigationPlanDescriptor;
import com.didi.navi.outer.navigation.NavigationServiceDescriptor;
import com.didi.navi.outer.navigation.NavigationTrafficResult;
import com.didi.navi.outer.navigation.NavigationWrapper;
import com.didi.navi.outer.navigation.OnLastLocationGetter;
import com.didi.sdk.log.Logger;

import java.util.ArrayList;
import java.util.List;

/**
 * Has no fields, so callers need no instance and the methods can be called in any order.
 */
public class DiDiAdapter {

    /**
     * Wraps the SDK route rather than copying it, so the NaviRoute reads through the delegate and
     * convertToDidiNaviRoute can later hand back the very same descriptor.
     */
    public static NaviRoute convertFromDidiNaviRoute (NavigationPlanDescriptor didiRoute) {
        if(didiRoute == null) {
            return null;
        }

        NaviRouteDelegate delegate = new NaviRouteDelegate(didiRoute);
        NaviRoute route = new NaviRoute(delegate);
        return route;
    }

    public static NavigationPlanDescriptor convertToDidiNaviRoute (NaviRoute route){
        if(route == null) {
            return null;
        }

        NavigationPlanDescriptor tencent = null;
        // Only routes whose delegate is a NaviRouteDelegate, as convertFromDidiNaviRoute builds,
        // give a descriptor; a route with any other delegate yields null rather than an error.
        if(route.getDelegate() instanceof NaviRouteDelegate) {
            NaviRouteDelegate delegate = (NaviRouteDelegate)route.getDelegate();
            tencent = delegate.getRoute();
        }

        return tencent;
    }

    /**
     * Copies both index fields unchanged and converts the target point through Converter; null
     * input gives null.
     */
    public static WayPoint convertFromDidiWayPoint(NavigationNodeDescriptor didiNodeDescriptor) {
        if(didiNodeDescriptor == null) {
            return null;
        }

        WayPoint outPoint = new WayPoint();
        outPoint.coorIndex = didiNodeDescriptor.coorIndex;
        outPoint.passPointIndex = didiNodeDescriptor.passPointIndex;
        outPoint.point = Converter.convertFromDidiLatLng(didiNodeDescriptor.targetPoint);

        return outPoint;
    }

    /**
     * Mirror of convertFromDidiWayPoint, so a WayPoint taken through both conversions keeps
     * coorIndex and passPointIndex exactly.
     */
    public static NavigationNodeDescriptor convertToDidiWayPoint(WayPoint wayPoint) {
        if(wayPoint == null) {
            return null;
        }

        NavigationNodeDescriptor didiNodedesp = new NavigationNodeDescriptor();
        didiNodedesp.coorIndex = wayPoint.coorIndex;
        didiNodedesp.passPointIndex = wayPoint.passPointIndex;
        didiNodedesp.targetPoint = Converter.convertToDidiLatLng(wayPoint.point);

        return didiNodedesp;
    }

    public static List<WayPoint> convertFromDidiWayPoints (List<NavigationNodeDescriptor> didiNodeDespList) {
        // Empty input returns null rather than an empty list, so callers must null-check even when
        // the source had no points.
        if(didiNodeDespList == null || didiNodeDespList.isEmpty()) {
            return null;
        }

        int size = didiNodeDespList.size();
        List<WayPoint> outPoints = new ArrayList<WayPoint>(size);
        // Null elements are not filtered: convertFromDidiWayPoint returns null for them, so the
        // output keeps the input's size and positions, e.g. [a, null, b] becomes [A, null, B].
        for(NavigationNodeDescriptor p : didiNodeDespList) {
            outPoints.add(convertFromDidiWayPoint(p));
        }

        return outPoints;
    }

    public static List<NavigationNodeDescriptor> convertToDidiWayPoints (List<WayPoint> points) {
        // Same empty-to-null rule and position-keeping element mapping as
        // convertFromDidiWayPoints, in the opposite direction.
        if(points == null || points.isEmpty()) {
            return null;
        }

        int size = points.size();
        List<NavigationNodeDescriptor> didiDespList = new ArrayList<NavigationNodeDescriptor>(size);
        for(WayPoint p : points) {
            didiDespList.add(convertToDidiWayPoint(p));
        }

        return didiDespList;
    }

    /**
     * Copies nine fields one to one with no unit or format conversion, so the common GpsLocation
     * must already hold values in the form the SDK descriptor uses.
     */
    public static NavigationGpsDescriptor convertToDidiGpsLocation(GpsLocation didiGpsDescriptor) {
        if(didiGpsDescriptor == null) {
            return null;
        }

        NavigationGpsDescriptor tLocation = new NavigationGpsDescriptor();
        tLocation.latitude = didiGpsDescriptor.latitude;
        tLocation.longitude = didiGpsDescriptor.longitude;
        tLocation.accuracy = didiGpsDescriptor.accuracy;
        tLocation.direction = didiGpsDescriptor.direction;
        tLocation.provider = didiGpsDescriptor.provider;
        tLocation.altitude = didiGpsDescriptor.altitude;
        tLocation.time = didiGpsDescriptor.time;
        tLocation.velocity = didiGpsDescriptor.velocity;
        tLocation.localTime = didiGpsDescriptor.localTime;
        return tLocation;
    }

    /**
     * Only the retry delay, retry count and map-recover-after-touch flag are carried over; any
     * other NavigationPlanConfig field keeps whatever its no-argument constructor sets.
     */
    public static NavigationWrapper.NavigationPlanConfig convertToTencentDidiConfig (DidiConfig commonConfig) {
        if(commonConfig == null) {
            return null;
        }

        NavigationWrapper.NavigationPlanConfig didiConfig = new NavigationWrapper.NavigationPlanConfig();
        didiConfig.reTryDelayTime = commonConfig.reTryDelayTime;
        didiConfig.retryCount = commonConfig.retryCount;
        didiConfig.mapRecoverAfterTouch = commonConfig.mapRecoverAfterTouch;
        return didiConfig;
    }

    /**
     * Always returns a wrapper, even for a null logger; the null check runs on each onLog call, so
     * a null logger quietly drops every message instead of failing here.
     */
    public static NavigationLogger convertToDidiNavLogger(final NavLogger logger) {
        return new NavigationLogger() {
            @Override
            public void onLog(int i, String s) {
                if(logger != null) {
                    logger.onLog(i, s);
                }
            }
        };
    }

    /**
     * The common and SDK types share the simple name DriverProperty, so the parameter is fully
     * qualified; four identity fields are copied as they are.
     */
    public static DriverProperty convertToDidiDriverProperty(final com.didi.common.navigation.data.DriverProperty property) {
        if(property == null) {
            return null;
        }

        DriverProperty driverProperty = new DriverProperty();
        driverProperty.driverId = property.driverId;
        driverProperty.driverPhoneNumber = property.driverPhoneNumber;
        driverProperty.driverTicket = property.driverTicket;
        driverProperty.traverId = property.traverId;
        return driverProperty;
    }

    /**
     * Like the logger wrapper, never returns null; the result code and message are forwarded only
     * when a callback was given.
     */
    public static DidiRoutePersonalCallback convertToDidiRoutePersonalCallback(final IRoutePersonalCallback callback) {
        return new DidiRoutePersonalCallback(){

            @Override
            public void onRoutePersonalResult(int i, String s) {
                if(callback != null) {
                    callback.onRoutePersonalResult(i,s);
                }
            }
        };
    }

    /**
     * Each of the three SDK points is converted separately before forwarding; the wrapper exists
     * even when callback is null and then ignores every event.
     */
    public static DidiSCTXRoutePassenger.DidiSctxRouteChangeCallback convertToDidiSctxRouteChangeCallback(final ISctxRouteChangeCallback callback) {
        return new DidiSCTXRoutePassenger.DidiSctxRouteChangeCallback() {
            @Override
            public void onRouteComing(LatLng fromPoint, LatLng toPoint, LatLng curPoint) {
                if(callback != null) {
                    callback.onRouteComing(Converter.convertFromDidiLatLng(fromPoint), Converter.convertFromDidiLatLng(toPoint),
                            Converter.convertFromDidiLatLng(curPoint));
                }
            }
        };
    }

    /**
     * Builds a wrapper of the same type with the same forwarding as
     * convertToDidiSctxRouteChangeCallback, so the two methods behave identically.
     */
    public static DidiSCTXRoutePassenger.DidiSctxRouteChangeCallback convertToTencentSctxRouteChangeCallback(final ISctxRouteChangeCallback callback) {
        return new DidiSCTXRoutePassenger.DidiSctxRouteChangeCallback() {
            @Override
            public void onRouteComing(LatLng fromPoint, LatLng toPoint, LatLng curPoint) {
                if(callback != null) {
                    callback.onRouteComing(Converter.convertFromDidiLatLng(fromPoint), Converter.convertFromDidiLatLng(toPoint),
                            Converter.convertFromDidiLatLng(curPoint));
                }
            }
        };
    }

    public static DidiSCTXRouteDriver.DriverNavType convertToSctxNavType(DriverNavType typeEnum) {
        if(typeEnum == null) {
            return null;
        }
        // Matches by comparing toString() text, not ordinals, so the two enums may declare their
        // constants in different orders; a value whose text matches none of the six SDK constants
        // returns null, as does null input.
        if(typeEnum.toString().equals(DidiSCTXRouteDriver.DriverNavType.AMAP_NATIVE.toString())) {
            return DidiSCTXRouteDriver.DriverNavType.AMAP_NATIVE;
        } else if(typeEnum.toString().equals(DidiSCTXRouteDriver.DriverNavType.AMAP_THIRD.toString())) {
            return DidiSCTXRouteDriver.DriverNavType.AMAP_THIRD;
        } else if(typeEnum.toString().equals(DidiSCTXRouteDriver.DriverNavType.BAIDU_THIRD.toString())) {
            return DidiSCTXRouteDriver.DriverNavType.BAIDU_THIRD;
        } else if(typeEnum.toString().equals(DidiSCTXRouteDriver.DriverNavType.SOSO_NATIVE.toString())) {
            return DidiSCTXRouteDriver.DriverNavType.SOSO_NATIVE;
        } else if(typeEnum.toString().equals(DidiSCTXRouteDriver.DriverNavType.SOSO_THIRD.toString())) {
            return DidiSCTXRouteDriver.DriverNavType.SOSO_THIRD;
        } else if(typeEnum.toString().equals(DidiSCTXRouteDriver.DriverNavType.DIDI_NATIVE.toString())){
            return DidiSCTXRouteDriver.DriverNavType.DIDI_NATIVE;
        }
        return null;
    }

    /**
     * Unlike convertFromDidiWayPoints, empty input gives an empty list, and null entries are
     * dropped because convertFromDidiNaviRoute returns null for them; e.g. [r1, null, r2] gives
     * two routes, so indices can shift.
     */
    public static ArrayList<NaviRoute> convertFromDidiNaviRouteList(ArrayList<NavigationPlanDescriptor> tencentList) {
        if (tencentList == null) return null;
        ArrayList<NaviRoute> list = new ArrayList<>();
        int len = tencentList.size();
        for(int i = 0; i < len; i++) {
            NaviRoute route = convertFromDidiNaviRoute(tencentList.get(i));
            if(route != null){
                list.add(route);
            }
        }
        return list;
    }


    /**
     * Points for which Converter returns null are skipped, so the result can be shorter than the
     * input and positions are not preserved.
     */
    public static ArrayList<LatLng> convertToDidiLatLngList(List<com.didi.common.map.model.LatLng> commonLatLngList) {
        if (commonLatLngList == null) return null;
        ArrayList<LatLng> tencentLatLngList = new ArrayList<>();
        int len = commonLatLngList.size();
        for(int i = 0; i < len; i++) {
            LatLng latLng = Converter.convertToDidiLatLng(commonLatLngList.get(i));
            if(latLng != null) {
                tencentLatLngList.add(latLng);
            }
        }
        return tencentLatLngList;
    }


    /**
     * A null callback gives null, so the SDK receives no listener at all rather than a do-nothing
     * one.
     */
    public static SearchRouteCallback convertToDidiSearchRouteCallback(final ISearchRouteCallback callback) {
        if (callback == null) return null;
        return new SearchRouteCallback() {
            @Override
            public void onBeginToSearch() {
                callback.onBeginToSearch();
            }

            @Override
            public void onFinishToSearch(ArrayList<NavigationPlanDescriptor> routs, String msg) {
                // The route list is converted on each call; a null list from the SDK reaches the
                // callback as null through convertFromDidiNaviRouteList.
                callback.onFinishToSearch(convertFromDidiNaviRouteList(routs), msg);
            }
        };
    }

    /**
     * Returns null for null; of the six SDK events, four reach the common callback and two are
     * consumed without effect.
     */
    public static SearchOffRouteCallback convertToDidiSearchOffRouteCallback(final ISearchOffRouteCallback callback) {
        if (callback == null) return null;
        return new SearchOffRouteCallback() {
            @Override
            public void onBeginToSearch(int i) {
                // The SDK's int argument is dropped because the common callback's onBeginToSearch
                // takes none.
                callback.onBeginToSearch();
            }

            @Override
            public void onFinishToSearch(ArrayList<NavigationPlanDescriptor> arrayList, String s, boolean b) {
                // The SDK's boolean flag is not passed on; only the converted routes and the
                // message reach the common callback.
                callback.onFinishToSearch(convertFromDidiNaviRouteList(arrayList), s);
            }

            // Passenger sync results and the request timeout below have no common counterpart
            // here, so these events end in the wrapper.
            @Override
            public void onFinishPassengerSyncRoud(ArrayList<NavigationPlanDescriptor> arrayList, String s) {

            }

            @Override
            public void onNavigationFence() {
                callback.onNavigationFence();
            }

            @Override
            public void onOffRouteRequestTimeOut() {

            }

            @Override
            public void onOffRouteRetryFail() {
                callback.onOffRouteRetryFail();
            }
        };
    }

    /**
     * Pull-based: each time the SDK asks for the last known location, the listener is queried anew
     * and its answer converted, so nothing is cached and a null location becomes a null
     * descriptor.
     */
    public static OnLastLocationGetter convertToDidiGetLatestLocationListener(final ILocationChangedListener listener) {
        if (listener == null) return null;
        return new OnLastLocationGetter() {
            @Override
            public NavigationGpsDescriptor getLastKnownLocation() {
                return convertToDidiGpsLocation(listener.getLastKnownLocation());
            }
        };
    }


    /**
     * Maps an Order onto the SDK's extend-info object through its constructor, passing orderId,
     * bizType and scene in that order.
     */
    public static NavigationExtendInfo convertToDidiOrder(Order order) {
        if (order == null) return null;

        NavigationExtendInfo didiOrder = new NavigationExtendInfo(order.orderId,order.bizType, order.scene);

        return didiOrder;
    }

    /**
     * Copies flag, lane, laneBitmap and startIndex without conversion and converts only mapPoint
     * through Converter.
     */
    public static LaneInfo convertFromDidiLaneInfo(NavigationLaneDescriptor laneInfo) {
        if (laneInfo == null) return null;

        LaneInfo didLaneInfo = new LaneInfo();
        didLaneInfo.flag = laneInfo.flag;
        didLaneInfo.lane = laneInfo.lane;
        didLaneInfo.laneBitmap = laneInfo.laneBitmap;
        didLaneInfo.startIndex = laneInfo.startIndex;
        didLaneInfo.mapPoint = Converter.convertFromDidiLatLng(laneInfo.mapPoint);
        return didLaneInfo;
    }

    /**
     * The Marker argument is ignored, so every marker receives the same views from the common
     * adapter.
     */
    public static DidiMap.MultiPositionInfoWindowAdapter convertToDidiMultiPositionInfoWindowAdapter(final Map.MultiPositionInfoWindowAdapter adapter) {
        if (adapter == null) return null;

        return new DidiMap.MultiPositionInfoWindowAdapter() {
            @Override
            public View[] getInfoWindow(Marker marker) {
                return adapter.getInfoWindow();
            }

            @Override
            public View[] getOverturnInfoWindow(Marker marker) {
                return adapter.getOverturnInfoWindow();
            }

            @Override
            public View getInfoContents(Marker marker) {
                return adapter.getInfoContents();
            }
        };
    }

    /**
     * Returns null for null; otherwise each SDK event is either forwarded, with argument
     * conversion where the types differ, or handled by an empty body, so the common callback never
     * hears of camera, traffic, service-area, school-warning and similar events.
     */
    public static NavigationCallback convertToDidiNaviCallback(final INavigationCallback callback) {
        if (callback == null) return null;

        return new NavigationCallback() {
            @Override
            public void onOffRoute(int i) {
                callback.onOffRoute(i);
            }

            @Override
            public void onArriveDestination(NavArrivedEventBackInfo navArrivedEventBackInfo) {
                // Arrival info is converted by Converter before forwarding.
                callback.onArriveDestination(Converter.convertFromNavArrivedEventBackInfo(navArrivedEventBackInfo));
            }

            @Override
            public void onTurnDirection(int i, long[] longs) {
                callback.onTurnDirection(i, longs);
            }

            @Override
            public void onSetDistanceToNextEvent(int i) {
                callback.onSetDistanceToNextEvent(i);
            }

            @Override
            public void onSetDistanceTotalLeft(int i) {
                callback.onSetDistanceTotalLeft(i);
            }

            @Override
            public void onSetNextRoadName(String s) {
                callback.onSetNextRoadName(s);
            }

            // This and the other empty handlers below consume the event; no common callback method
            // is called for them.
            @Override
            public void onShowCamera(String s, ArrayList<NavigationCameraDescriptor> arrayList) {

            }

            @Override
            public void onShowCameraEnlargement(String s, Drawable drawable) {
                callback.onShowCameraEnlargement(s, drawable);
            }

            @Override
            public void onHideCameraEnlargement() {
                callback.onHideCameraEnlargement();
            }

            @Override
            public void onHideCamera() {

            }

            @Override
            public void onUpdateMapView(String s, NavigationAttachResult navigationAttachResult, NavigationEventDescriptor navigationEventDescriptor) {

            }

            @Override
            public void showTrafficEvent() {

            }

            @Override
            public void onShowCrossingEnlargement(String s, Drawable drawable, int i) {
                callback.onShowCrossingEnlargement(s, drawable, i);
            }

            @Override
            public void onHideCrossingEnlargement() {
                callback.onHideCrossingEnlargement();
            }

            @Override
            public void onShowLanePicture(String s, NavigationLaneDescriptor info) {
                // The lane descriptor goes through convertFromDidiLaneInfo, so a null descriptor
                // reaches the callback as null.
                callback.onShowLanePicture(s, convertFromDidiLaneInfo(info));
            }

            @Override
            public void onHideLanePicture(int totalLaneNum, int emptyCount, long linkId) {
                callback.onHideLanePicture(totalLaneNum, emptyCount, linkId);
            }

            @Override
            public void onShowServiceInfo(NavigationServiceDescriptor navigationServiceDescriptor) {

            }

            @Override
            public void onHideServiceInfo() {

            }

            @Override
            public void onTurnCompleted() {
                callback.onTurnCompleted();
            }

            @Override
            public void onTurnStart() {
                callback.onTurnStart();
            }

            @Override
            public void onShowWarningSchool(LatLng latLng) {

            }

            @Override
            public void onHideWarningSchool() {

            }

            @Override
            public void onVoiceBroadcast(String s) {
                // The SDK gives only the spoken text, so a TtsText is built with a null path, type
                // 0 and the text.
                TtsText ttsText = new TtsText();
                ttsText.path = null;
                ttsText.type = 0;
                ttsText.text = s;
                callback.onVoiceBroadcast(ttsText);
            }

            @Override
            public void onUpdateTraffc(ArrayList<Integer> arrayList, ArrayList<com.didi.map.outer.model.LatLng> arrayList1) {

            }

            @Override
            public void onUpdateDrivingRoadName(String s) {
                callback.onUpdateDrivingRoadName(s);
            }

            @Override
            public void onPassPassed(String s, NavArrivedEventBackInfo navArrivedEventBackInfo) {

            }

            @Override
            public void onRoute(boolean b) {

            }

            @Override
            public void onArrivingFreeWay() {

            }

            @Override
            public void onEnterMountainRoad() {
                callback.onEnterMountainRoad();
            }

            @Override
            public void onExitMountainRoad() {
                callback.onExitMountainRoad();
            }

            @Override
            public void onRecomputeRouteStarted() {
                callback.onRecomputeRouteStarted();
            }

            @Override
            public void onRecomputeRouteFinished(boolean b) {
                callback.onRecomputeRouteFinished(b);
            }

            @Override
            public void onNearRoad(boolean b) {
                 callback.onNearRoad(b);
            }

            @Override
            public void onHighWayEntry(String s) {
                callback.onHighWayEntry(s);
            }

            @Override
            public void onHighWayExit(String s) {
                callback.onHighWayExit(s);
            }

            @Override
            public void onCarPositionChange(int i, int i1, float v) {

            }

            @Override
            public void onTrafficGetFinish(NavigationTrafficResult result) {

            }

            @Override
            public void onGpsStatusChanged(boolean b) {
                callback.onGpsStatusChanged(b);
            }

            @Override
            public void onGpsSwitched(boolean b) {
                callback.onGpsSwitched(b);
            }

            @Override
            public void onSatelliteValidCountChanged(int i) {
                callback.onSatelliteValidCountChanged(i);
            }

            @Override
            public void onSelectRoute(String snapShotId, List<LatLng> point) {

            }

            @Override
            public void onChangeVehicleGray(boolean running) {

            }

            @Override
            public void onShowToastText(int type, String text) {

            }

            @Override
            public void onSetTrafficEvent(List<Long> events) {

            }

            @Override
            public void onGpsSignalLow(boolean isLow) {

            }
        };
    }

    /**
     * Behaves exactly like convertToDidiMultiPositionInfoWindowAdapter: null gives null, the
     * marker is ignored and the three calls pass straight to the common adapter.
     */
    public static DidiMap.MultiPositionInfoWindowAdapter convertToDiDitMultiPositionInfoWindowAdapter(final Map.MultiPositionInfoWindowAdapter adapter) {
        if (adapter == null) return null;

        return new DidiMap.MultiPositionInfoWindowAdapter() {
            @Override
            public View[] getInfoWindow(Marker marker) {
                return adapter.getInfoWindow();
            }

            @Override
            public View[] getOverturnInfoWindow(Marker marker) {
                return adapter.getOverturnInfoWindow();
            }

            @Override
            public View getInfoContents(Marker marker) {
                return adapter.getInfoContents();
            }
        };
    }


    /**
     * Null callback gives null; otherwise the zoom delta float is forwarded unchanged.
     */
    public static DriverController.CalculateDeltaZoomLevelCallback convertToDiDiCalculateDeltaZoomLevelCallback(final ICalculateDeltaZoomLevelCallback callback) {
        return callback == null ? null : new DriverController.CalculateDeltaZoomLevelCallback() {
            @Override
            public void onResult(float v) {
                callback.onResult(v);
            }
        };
    }

    /**
     * Returns an int code rather than an enum: null and MODE_AUTO_PASS_NAVI both give 0, and every
     * other mode gives 1.
     */
    public static int convertToDidiPassNaviMode(PassNaviMode mode) {
        if(mode == null) {
            return 0;
        }

        int navi = 0;
        if(mode.getmPassNaviMode() == PassNaviMode.MODE_AUTO_PASS_NAVI) {
            navi = 0;
        } else {
            navi = 1;
        }

        return navi;
    }

    /**
     * Builds the common MissionInfo from the SDK model's getters: six scalar fields, then three
     * lists created fresh here, so the result never shares a list instance with the source.
     */
    public static  MissionInfo convertToDidiMissionInfo(com.didi.navi.outer.model.MissionInfo missionInfo) {
        if(missionInfo == null) {
            return null;
        }

        MissionInfo mission = new MissionInfo();
        mission.missionId = missionInfo.getMissionId();
        mission.shapeType = missionInfo.getShapeType();
        mission.missionType = missionInfo.getMissionType();
        mission.missionTitle = missionInfo.getMissionTitle();
        mission.missionPicUrl = missionInfo.getMissionPicUrl();
        mission.routeId = missionInfo.getRouteId();

        mission.buttonInfo = new ArrayList<>();
        List<com.didi.navi.outer.model.MissionInfo.ButtonInfo> buttonInfo = missionInfo.getButtonInfo();
        // Iterates getButtonInfo directly, so that list must be non-null; each button's four
        // fields are copied into a new common ButtonInfo, keeping the order.
        for(com.didi.navi.outer.model.MissionInfo.ButtonInfo button : buttonInfo) {
            MissionInfo.ButtonInfo buttonInfo1 = new MissionInfo.ButtonInfo();
            buttonInfo1.buttonPicUrl = button.getButtonPicUrl();
            buttonInfo1.buttonTitle = button.getButtonTitle();
            buttonInfo1.buttonType = button.getButtonType();
            buttonInfo1.buttonValue = button.getButtonValue();
            mission.buttonInfo.add(buttonInfo1);
        }

        mission.showPoss = new ArrayList<>();
        List<GeoPoint> showPoss = missionInfo.getShowPoss();
        for(GeoPoint point : showPoss) {
            // The E6 integers are divided as double by 1000000 to give degrees, e.g. a latitudeE6
            // of 39906000 becomes 39.906; dividing in int would cut off the fraction.
            com.didi.common.map.model.LatLng latlng = new com.didi.common.map.model.LatLng((double)point.getLatitudeE6() / 1000000, (double)point.getLongitudeE6() / 1000000);
            mission.showPoss.add(latlng);
        }

        mission.missionCoors = new ArrayList<>();
        List<GeoPoint> missionCoors = missionInfo.getMissionCoors();
        for(GeoPoint point : missionCoors) {
            // Same E6 division for the mission coordinates; the list must be non-null and point
            // order is kept.
            com.didi.common.map.model.LatLng latlng = new com.didi.common.map.model.LatLng((double)point.getLatitudeE6() / 1000000, (double)point.getLongitudeE6() / 1000000);
            mission.missionCoors.add(latlng);
        }

        return mission;
    }

    /**
     * Unlike most converters here there is no null check: options, its passengerReqParam,
     * destination and start must all be non-null.
     */
    public static PassengerRouteReq covertToDidiPassengerRouteReq(DidiNavigation.RouteSearchOptions options) {
        PassengerRouteReq.Builder builder = new PassengerRouteReq.Builder();
        builder.bizType(options.passengerReqParam.getBizType());

        PassengerRouteReq.DoublePoint destPoint = new PassengerRouteReq.DoublePoint();
        // Coordinates are cast from double to float before being set on each DoublePoint.
        destPoint.setLat((float)options.destination.latitude);
        destPoint.setLng((float)options.destination.longitude);
        destPoint.setUID(options.destinationId);
        destPoint.setName(options.destinationName);
        destPoint.setChooseFlag(options.destinationSrctag);
        builder.destPoint(destPoint);

        PassengerRouteReq.DoublePoint startPoint = new PassengerRouteReq.DoublePoint();
        startPoint.setLat((float)options.start.latitude);
        startPoint.setLng((float)options.start.longitude);
        startPoint.setUID(options.startId);
        startPoint.setName(options.startName);
        startPoint.setChooseFlag(options.startSrctag);
        builder.startPoint(startPoint);

        builder.token(options.token);
        builder.phone(options.phoneNumber);

        // TextUtils.isEmpty treats null and "" alike, so passengerId is set only when text is
        // present; "12345" gives 12345L, while a non-numeric value such as "abc" is logged and
        // left unset and the request is still built.
        if (!TextUtils.isEmpty(options.passengerId))
            try{
                builder.passengerId(Long.valueOf(options.passengerId));
            }catch (NumberFormatException e){
                Logger.e("NumberFormatException convert passenger failed "+ options.passengerId);
            }

        builder.needTraffic(options.withTraffic);
        builder.expectedRouteId(options.routeId);
        // The caller id is the same fixed literal for every request.
        builder.callerId("android.sdk");

        // The builder is local to this call, so each call yields an independent request built
        // after all fields are set.
        return builder.build();
    }

}
