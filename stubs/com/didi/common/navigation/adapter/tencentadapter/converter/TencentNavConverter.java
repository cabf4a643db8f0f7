// Replacement for the maker's class of this name (its package holds no file of this program),
// written from its callers.
package com.didi.common.navigation.adapter.tencentadapter.converter;

import android.graphics.drawable.Drawable;

import com.didi.common.map.adapter.tencentadapter.converter.TencentMapConverter;
import com.didi.common.map.model.LatLng;
import com.didi.common.map.model.LineOptions;
import com.didi.common.navigation.callback.navi.ILocationChangedListener;
import com.didi.common.navigation.callback.navi.INavigationCallback;
import com.didi.common.navigation.callback.navi.ISearchOffRouteCallback;
import com.didi.common.navigation.callback.navi.ISearchRouteCallback;
import com.didi.common.navigation.data.DriverNavType;
import com.didi.common.navigation.data.DriverProperty;
import com.didi.common.navigation.data.GpsLocation;
import com.didi.common.navigation.data.INaviRouteDelegate;
import com.didi.common.navigation.data.NavArrivedEventBackInfo;
import com.didi.common.navigation.data.NaviRoute;
import com.didi.common.navigation.data.TtsText;
import com.didi.common.navigation.data.WayPoint;
import com.didi.map.DidiSCTXRouteDriver;
import com.tencent.map.travel.callback.SearchOffRouteCallback;
import com.tencent.map.travel.callback.SearchRouteCallback;
import com.tencent.map.travel.callback.TencentNaviCallback;
import com.tencent.tencentmap.navisdk.navigation.AttachedPoint;
import com.tencent.tencentmap.navisdk.navigation.ElectronicEye;
import com.tencent.tencentmap.navisdk.navigation.EventPoint;
import com.tencent.tencentmap.navisdk.navigation.LaneInfo;
import com.tencent.tencentmap.navisdk.navigation.NavLogger;
import com.tencent.tencentmap.navisdk.navigation.ServicePoint;
import com.tencent.tencentmap.navisdk.navigation.TencentLocationChangedListener;
import com.tencent.tencentmap.navisdk.navigation.data.RouteSearchError;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Turns the vendor-neutral navigation types into the Tencent navigation SDK's, and the SDK's
 * routes and events back.
 */
public final class TencentNavConverter {

    private TencentNavConverter() {
    }

    /** The same fix as the Tencent SDK's GpsLocation; null for null. */
    public static com.tencent.tencentmap.navisdk.navigation.GpsLocation convertLocation(GpsLocation location) {
        if (location == null) {
            return null;
        }
        com.tencent.tencentmap.navisdk.navigation.GpsLocation tencent = new com.tencent.tencentmap.navisdk.navigation.GpsLocation();
        tencent.latitude = location.latitude;
        tencent.longitude = location.longitude;
        tencent.accuracy = location.accuracy;
        tencent.direction = location.direction;
        tencent.velocity = location.velocity;
        tencent.time = location.time;
        tencent.provider = location.provider;
        return tencent;
    }

    /**
     * The driver's phone number, ticket (the token) and numeric id; an id that is not a number
     * gives 0. Null for null.
     */
    public static com.tencent.map.travel.DriverProperty convertDriverProperty(DriverProperty property) {
        if (property == null) {
            return null;
        }
        com.tencent.map.travel.DriverProperty tencent = new com.tencent.map.travel.DriverProperty();
        tencent.driverPhoneNumber = property.phoneNumber;
        tencent.driverTicket = property.token;
        try {
            tencent.driverId = property.driverId == null ? 0 : Long.parseLong(property.driverId);
        } catch (NumberFormatException e) {
            tencent.driverId = 0;
        }
        return tencent;
    }

    /** The engine of the same name; null for null and for the Google engines, which this driver has not. */
    public static DidiSCTXRouteDriver.DriverNavType convertDriverNavType(DriverNavType type) {
        if (type == null) {
            return null;
        }
        for (DidiSCTXRouteDriver.DriverNavType tencent : DidiSCTXRouteDriver.DriverNavType.values()) {
            if (tencent.name().equals(type.name())) {
                return tencent;
            }
        }
        return null;
    }

    /** Hands the SDK's log lines to the logger; null for null. */
    public static NavLogger convertNavLogger(final com.didi.common.navigation.callback.NavLogger logger) {
        if (logger == null) {
            return null;
        }
        return logger::log;
    }

    /** Gives the SDK the app's last fix; null for null. */
    public static TencentLocationChangedListener convertGetLatestLocationListener(final ILocationChangedListener listener) {
        if (listener == null) {
            return null;
        }
        return () -> convertLocation(listener.getLastKnownLocation());
    }

    /** Each route wrapped for the navigation layer, in order; null for null. */
    public static ArrayList<NaviRoute> convertRoutes(List<com.tencent.tencentmap.navisdk.navigation.NaviRoute> routes) {
        if (routes == null) {
            return null;
        }
        ArrayList<NaviRoute> result = new ArrayList<>(routes.size());
        for (com.tencent.tencentmap.navisdk.navigation.NaviRoute route : routes) {
            result.add(route == null ? null : new NaviRoute(new TencentNaviRouteDelegate(route)));
        }
        return result;
    }

    /** A search's error as text: its domain, type and code; null when there is none. */
    static String errorText(RouteSearchError error) {
        return error == null ? null : error.domain + ":" + error.type + ":" + error.code;
    }

    /** Hands the SDK's search start and result on; null for null. */
    public static SearchRouteCallback convertSearchRouteCallback(final ISearchRouteCallback callback) {
        if (callback == null) {
            return null;
        }
        return new SearchRouteCallback() {
            @Override
            public void onBeginToSearch() {
                callback.onBeginToSearch();
            }

            @Override
            public void onFinishToSearch(ArrayList<com.tencent.tencentmap.navisdk.navigation.NaviRoute> routes, RouteSearchError error) {
                callback.onFinishToSearch(convertRoutes(routes), errorText(error));
            }
        };
    }

    /** Hands the SDK's off-route search events on; null for null. */
    public static SearchOffRouteCallback convertSearchOffRouteCallback(final ISearchOffRouteCallback callback) {
        if (callback == null) {
            return null;
        }
        return new SearchOffRouteCallback() {
            @Override
            public void onBeginToSearch() {
                callback.onBeginToSearch();
            }

            @Override
            public void onFinishToSearch(ArrayList<com.tencent.tencentmap.navisdk.navigation.NaviRoute> routes, RouteSearchError error) {
                callback.onFinishToSearch(convertRoutes(routes), errorText(error));
            }

            @Override
            public void onOffRouteRetryFail() {
                callback.onOffRouteRetryFail();
            }

            @Override
            public void onNavigationFence() {
                callback.onNavigationFence();
            }
        };
    }

    /**
     * Hands the SDK's guidance events on where the navigation layer has the same event; the
     * SDK's camera, service-area, school, traffic and map-view events have none. Null for null.
     */
    public static TencentNaviCallback convertNaviCallback(final INavigationCallback callback) {
        if (callback == null) {
            return null;
        }
        return new TencentNaviCallback() {
            @Override
            public void onShowCamera(String cameraInfo, ArrayList<ElectronicEye> cameraList) {
            }

            @Override
            public void onHideCamera() {
            }

            @Override
            public void onShowCameraEnlargement(String cameraInfo, Drawable image) {
                callback.onShowCameraEnlargement(cameraInfo, image);
            }

            @Override
            public void onHideCameraEnlargement() {
                callback.onHideCameraEnlargement();
            }

            @Override
            public void onShowServiceInfo(ServicePoint servicePoint) {
            }

            @Override
            public void onHideServiceInfo() {
            }

            @Override
            public void onShowLanePicture(String lanInfo, LaneInfo laneInfo) {
            }

            @Override
            public void onHideLanePicture() {
            }

            @Override
            public void onVoiceBroadcast(String tts) {
                TtsText text = new TtsText();
                text.text = tts;
                callback.onVoiceBroadcast(text);
            }

            @Override
            public void onShowCrossingEnlargement(String picName, Drawable drawable) {
            }

            @Override
            public void onHideCrossingEnlargement() {
                callback.onHideCrossingEnlargement();
            }

            @Override
            public void onShowWarningSchool(com.tencent.tencentmap.mapsdk.maps.model.LatLng point) {
            }

            @Override
            public void onHideWarningSchool() {
            }

            @Override
            public void onRecomputeRouteStarted() {
                callback.onRecomputeRouteStarted();
            }

            @Override
            public void onRecomputeRouteFinished(boolean isSucceed) {
                callback.onRecomputeRouteFinished(isSucceed);
            }

            @Override
            public void onUpdateTraffc(ArrayList<Integer> trafficState, ArrayList<com.tencent.tencentmap.mapsdk.maps.model.LatLng> segmentsArray) {
            }

            @Override
            public void onUpdateNextPass(int index) {
                callback.onUpdateNextPass(index);
            }

            @Override
            public void onArriveDestination() {
                callback.onArriveDestination(new NavArrivedEventBackInfo());
            }

            @Override
            public void onTurnDirection(int type) {
            }

            @Override
            public void onSetNextRoadName(String name) {
                callback.onSetNextRoadName(name);
            }

            @Override
            public void onGpsSwitched(boolean isFromGPSToSimulator) {
                callback.onGpsSwitched(isFromGPSToSimulator);
            }

            @Override
            public void onSetTimeTotalLeft(int leftTime) {
                callback.onSetTimeTotalLeft(leftTime);
            }

            @Override
            public void onSetDistanceTotalLeft(int leftDistance) {
                callback.onSetDistanceTotalLeft(leftDistance);
            }

            @Override
            public void onSetDistanceToNextEvent(int nextEventDis) {
                callback.onSetDistanceToNextEvent(nextEventDis);
            }

            @Override
            public void onUpdateMapView(String currentRoadName, AttachedPoint attachedpoint, EventPoint nextEventPoint) {
            }

            @Override
            public void onGpsStatusChanged(boolean gpsIsGood) {
                callback.onGpsStatusChanged(gpsIsGood);
            }

            @Override
            public void onUpdateDrivingRoadName(String drivingRoadName) {
                callback.onUpdateDrivingRoadName(drivingRoadName);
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
            public void onTurnStart() {
                callback.onTurnStart();
            }

            @Override
            public void onTurnCompleted() {
                callback.onTurnCompleted();
            }

            @Override
            public void onOffRoute() {
            }

            @Override
            public void showTrafficEvent() {
            }

            @Override
            public void onPassPassed(String passName, int extra, int extraType) {
            }

            @Override
            public void onSatelliteValidCountChanged(int validCount) {
                callback.onSatelliteValidCountChanged(validCount);
            }
        };
    }

    /**
     * A Tencent route as the navigation layer reads one: its time and pass points; the SDK's
     * stand-in route holds no points, names or segments (the interface's defaults answer for those).
     */
    private static final class TencentNaviRouteDelegate implements INaviRouteDelegate {
        private final com.tencent.tencentmap.navisdk.navigation.NaviRoute route;

        TencentNaviRouteDelegate(com.tencent.tencentmap.navisdk.navigation.NaviRoute route) {
            this.route = route;
        }

        @Override
        public List<LatLng> getRoutePoints() {
            return new ArrayList<>();
        }

        @Override
        public String getDistanceInfo() {
            return null;
        }

        @Override
        public int getTime() {
            return route.getTime();
        }

        @Override
        public List<WayPoint> getWayPoints() {
            List<com.tencent.tencentmap.navisdk.navigation.WayPoint> points = route.getWayPoints();
            if (points == null) {
                return Collections.emptyList();
            }
            List<WayPoint> result = new ArrayList<>(points.size());
            for (com.tencent.tencentmap.navisdk.navigation.WayPoint point : points) {
                WayPoint wayPoint = new WayPoint();
                wayPoint.point = TencentMapConverter.convertLatLng(point.point);
                wayPoint.coorIndex = point.index;
                result.add(wayPoint);
            }
            return result;
        }



        @Override
        public LatLng getRouteStartPoint() {
            return null;
        }

        @Override
        public LatLng getRouteDestPoint() {
            return null;
        }


        @Override
        public LineOptions.MultiColorLineInfo[] getLineColorInfos() {
            return new LineOptions.MultiColorLineInfo[0];
        }

        @Override
        public String getRouteId() {
            return null;
        }
    }
}
