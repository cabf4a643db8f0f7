// Stand-in for the navigation engine's driver navigator (the engine is not in this program): a plain
// holder that keeps what the code sets so it can be read back; it searches, guides and draws nothing.
package com.didi.map;

import android.content.Context;
import android.util.Log;

import com.tencent.map.travel.callback.SearchOffRouteCallback;
import com.tencent.map.travel.callback.SearchRouteCallback;
import com.tencent.map.travel.callback.TencentNaviCallback;
import com.tencent.tencentmap.mapsdk.maps.MapView;
import com.tencent.tencentmap.mapsdk.maps.model.BitmapDescriptor;
import com.tencent.tencentmap.mapsdk.maps.model.IMapElement;
import com.tencent.tencentmap.mapsdk.maps.model.LatLng;
import com.tencent.tencentmap.mapsdk.maps.model.Marker;
import com.tencent.tencentmap.navisdk.navigation.GpsLocation;
import com.tencent.tencentmap.navisdk.navigation.NavLogger;
import com.tencent.tencentmap.navisdk.navigation.NaviRoute;
import com.tencent.tencentmap.navisdk.navigation.Order;
import com.tencent.tencentmap.navisdk.navigation.RouteDataDownloader;
import com.tencent.tencentmap.navisdk.navigation.TencentLocationChangedListener;
import com.tencent.tencentmap.navisdk.navigation.data.RouteSearchError;

import java.util.List;

/**
 * The driver side of the shared route: it would search the order's route through the route
 * downloader, follow the car along it and draw it. Without the engine a search answers at once
 * with no route and an error, and the route and car stay as they were set.
 */
public class DriverNavigator {

    private static final String TAG = "DriverNavigator";

    private MapView mapView;
    private RouteDataDownloader routeDownloader;
    private SearchRouteCallback searchRouteCallback;
    private SearchOffRouteCallback searchOffRouteCallback;
    private TencentNaviCallback naviCallback;
    private TencentLocationChangedListener locationListener;
    private NavLogger navLogger;
    private Order order;
    private GpsLocation startPosition;
    private GpsLocation lastLocation;
    private LatLng destinationPosition;
    private NaviRoute currentRoute;
    private NaviRoute naviRoute4Sctx;
    private BitmapDescriptor carIcon;
    private BitmapDescriptor carIconChecked;
    private BitmapDescriptor locationMarkerBitmap;
    private int retryCount;
    private String providerStatus;
    private List<LatLng> zoomPoints;
    private List<IMapElement> zoomElements;
    private String driverPhoneNumber;
    private String vehicleType;
    private int retCode;
    private int naviStyle;
    private int marginLeft;
    private int marginRight;
    private int marginTop;
    private int marginBottom;
    private boolean useDefaultRes;
    private boolean markerOverlayVisible;
    private boolean autoChooseRoute;
    private boolean trafficVisible;
    private boolean crossingEnlargementEnabled;
    private boolean laneVisible;
    private boolean routeVisible;
    private boolean voiceEnabled;
    private boolean carMarkerVisible;
    private boolean routeZoomed;
    private boolean searching;
    private boolean navigating;
    private boolean tracking;
    private boolean drawingPaused;
    private boolean destinationPassed;

    public DriverNavigator(Context context) {
    }

    public void setMapView(MapView mapView) {
        this.mapView = mapView;
    }

    public void setRouteDownloader(RouteDataDownloader routeDownloader) {
        this.routeDownloader = routeDownloader;
    }

    public void setSearchRouteCallback(SearchRouteCallback callback) {
        this.searchRouteCallback = callback;
    }

    public void setSearchOffRouteCallback(SearchOffRouteCallback callback) {
        this.searchOffRouteCallback = callback;
    }

    public void setNaviCallback(TencentNaviCallback callback) {
        this.naviCallback = callback;
    }

    public void setLocationListener(TencentLocationChangedListener listener) {
        this.locationListener = listener;
    }

    public void setNavLogger(NavLogger navLogger) {
        this.navLogger = navLogger;
    }

    public void setOrder(Order order) {
        this.order = order;
    }

    public void setDriverPhoneNumber(String phoneNumber) {
        this.driverPhoneNumber = phoneNumber;
    }

    public void setStartPosition(GpsLocation start) {
        this.startPosition = start;
    }

    public void setDestinationPosition(LatLng destination) {
        this.destinationPosition = destination;
        this.destinationPassed = false;
    }

    public void setNavigationLineMargin(int left, int right, int top, int bottom) {
        this.marginLeft = left;
        this.marginRight = right;
        this.marginTop = top;
        this.marginBottom = bottom;
    }

    public void setUseDefaultRes(boolean useDefaultRes) {
        this.useDefaultRes = useDefaultRes;
    }

    public void setMarkerOverlayVisible(boolean visible) {
        this.markerOverlayVisible = visible;
    }

    public void setAutoChooseRoute(boolean autoChooseRoute) {
        this.autoChooseRoute = autoChooseRoute;
    }

    public void setTrafficVisible(boolean visible) {
        this.trafficVisible = visible;
    }

    public void setCrossingEnlargementEnabled(boolean enabled) {
        this.crossingEnlargementEnabled = enabled;
    }

    public void setLaneVisible(boolean visible) {
        this.laneVisible = visible;
    }

    public void setRouteVisible(boolean visible) {
        this.routeVisible = visible;
    }

    public void setVoiceEnabled(boolean enabled) {
        this.voiceEnabled = enabled;
    }

    public void setCarMarkerVisible(boolean visible) {
        this.carMarkerVisible = visible;
    }

    public void setVehicleType(String vehicleType) {
        this.vehicleType = vehicleType;
    }

    public void setCarIcon(BitmapDescriptor icon) {
        this.carIcon = icon;
    }

    public void setCarIconChecked(BitmapDescriptor icon) {
        this.carIconChecked = icon;
    }

    public void setLocationMarkerBitmap(BitmapDescriptor icon) {
        this.locationMarkerBitmap = icon;
    }

    public void setRetryCount(int retryCount) {
        this.retryCount = retryCount;
    }

    public void onStatusUpdate(String provider, int status, String description) {
        this.providerStatus = provider + ":" + status;
        logInfo("status " + provider + " " + status + " " + description);
    }

    public void setNaviStyle(int style) {
        this.naviStyle = style;
    }

    public void setRetCode(int retCode) {
        this.retCode = retCode;
    }

    /** The route service's last return code (0: fine). */
    public int getRetCode() {
        return retCode;
    }

    /** No engine searches: the search callback hears the start and then no route, with an error. */
    public void calculateRoute() {
        searching = true;
        if (searchRouteCallback != null) {
            searchRouteCallback.onBeginToSearch();
            RouteSearchError error = new RouteSearchError();
            error.domain = "RouteSearchErrorDomainSCTX";
            error.type = 4;
            searchRouteCallback.onFinishToSearch(null, error);
        }
    }

    public void finishSearch() {
        searching = false;
    }

    public void startNavi() {
        navigating = true;
    }

    public void simulateNavi() {
        navigating = true;
    }

    public void stopNavi() {
        navigating = false;
    }

    public void startTracking() {
        tracking = true;
    }

    public void stopTracking() {
        tracking = false;
    }

    public void pauseDrawing() {
        drawingPaused = true;
    }

    public void clearRoute() {
        currentRoute = null;
    }

    public void removeRouteOverlay() {
        routeZoomed = false;
    }

    public void resetRouteState() {
        destinationPassed = false;
    }

    public void resetTrafficState() {
    }

    public void arriveDestination() {
        destinationPassed = true;
        navigating = false;
    }

    public boolean isDestinationPassed() {
        return destinationPassed;
    }

    public NaviRoute getCurrentRoute() {
        return currentRoute;
    }

    public void setCurrentRoute(NaviRoute route) {
        this.currentRoute = route;
    }

    /** The id of the route followed; 0 while there is none. */
    public long getCurrentRouteId() {
        return currentRoute == null ? 0 : System.identityHashCode(currentRoute);
    }

    public void setNaviRoute4Sctx(NaviRoute route) {
        this.naviRoute4Sctx = route;
    }

    public void updateLocation(GpsLocation location, int gpsValid, String status) {
        this.lastLocation = location;
    }

    public void updateNaviInfo(String msg, int cmdType, String ext) {
        logInfo("naviInfo " + cmdType + " " + msg + " " + ext);
    }

    /** No route is followed: nothing is left. */
    public int getRemainingDistance() {
        return 0;
    }

    /** No car marker is drawn. */
    public Marker getCarMarker() {
        return null;
    }

    public void setZoomPointsElements(List<LatLng> points, List<IMapElement> elements) {
        this.zoomPoints = points;
        this.zoomElements = elements;
    }

    public void zoomToNaviRoute() {
        routeZoomed = true;
    }

    public void setRouteZoomed(boolean zoomed) {
        this.routeZoomed = zoomed;
    }

    public void destroy() {
        searchRouteCallback = null;
        searchOffRouteCallback = null;
        naviCallback = null;
        currentRoute = null;
    }

    public void log(String msg, boolean key) {
        if (navLogger != null) {
            navLogger.onLog(key ? Log.WARN : Log.INFO, msg);
        } else {
            Log.i(TAG, msg);
        }
    }

    public void logInfo(String msg) {
        log(msg, false);
    }
}
