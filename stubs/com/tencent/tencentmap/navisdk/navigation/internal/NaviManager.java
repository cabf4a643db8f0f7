// Stand-in for the Tencent navigation SDK's class of this name (the SDK is not served by any registry): a
// plain holder that keeps what the code sets so it can be read back; it navigates nothing.
package com.tencent.tencentmap.navisdk.navigation.internal;

import android.content.Context;
import android.util.Log;

import com.tencent.map.ama.navigation.data.VoiceBroadcastInfo;
import com.tencent.tencentmap.mapsdk.maps.model.LatLng;
import com.tencent.tencentmap.navisdk.navigation.GpsLocation;
import com.tencent.tencentmap.navisdk.navigation.NavLogger;
import com.tencent.tencentmap.navisdk.navigation.NaviRoute;
import com.tencent.tencentmap.navisdk.navigation.OffRouteListener;
import com.tencent.tencentmap.navisdk.navigation.Order;
import com.tencent.tencentmap.navisdk.navigation.RouteDataDownloader;
import com.tencent.tencentmap.navisdk.navigation.TencentLocationChangedListener;
import com.tencent.tencentmap.navisdk.navigation.TriggerOverSpeedListener;
import com.tencent.tencentmap.navisdk.navigation.TtsListener;
import com.tencent.tencentmap.navisdk.navigation.data.RouteSearchError;

import java.util.ArrayList;
import java.util.List;

/**
 * The navigation engine. It is not in this program: it keeps the settings, route and fixes it is
 * given, searches no route (a search answers with no route and an error) and guides nothing.
 */
public class NaviManager {

    /** Told when the engine switches to another route. */
    public interface RouteChangedListener {
        void onRouteChanged(NaviRoute route);
    }

    private static final String TAG = "TencentNaviManager";
    private static final String VERSION = "standin";

    private NaviCallback naviCallback;
    private OffRouteListener offRouteListener;
    private RouteChangedListener routeChangedListener;
    private TtsListener ttsListener;
    private RouteDataDownloader routeDownloader;
    private TencentLocationChangedListener locationChangedListener;
    private NavLogger navLogger;
    private TriggerOverSpeedListener overSpeedListener;
    private NaviRoute route;
    private Order order;
    private GpsLocation lastLocation;
    private List<LatLng> busUserPoints;
    private List<GpsLocation> userAttachPoints;
    private String driverPhoneNumber;
    private String traverId;
    private boolean useDefaultRes;
    private boolean navigating;
    private boolean simulating;
    private boolean keDaXunFei;
    private boolean crossingEnlargePictureEnable;
    private boolean electronicEyesPictureEnable;
    private boolean debug;
    private boolean passNavi;
    private int trafficUpdateTimeInterval;
    private int currentPasspointIndex;

    public NaviManager(Context context) {
    }

    public void setNaviCallback(NaviCallback callback) {
        this.naviCallback = callback;
    }

    public void setOffRouteListener(OffRouteListener listener) {
        this.offRouteListener = listener;
    }

    public void setRouteChangedListener(RouteChangedListener listener) {
        this.routeChangedListener = listener;
    }

    public void setTtsListener(TtsListener listener) {
        this.ttsListener = listener;
    }

    public void setRouteDownloader(RouteDataDownloader downloader) {
        this.routeDownloader = downloader;
    }

    public void setLocationChangedListener(TencentLocationChangedListener listener) {
        this.locationChangedListener = listener;
    }

    public void setNavLogger(NavLogger logger) {
        this.navLogger = logger;
    }

    public void setOverSpeedListener(TriggerOverSpeedListener listener) {
        this.overSpeedListener = listener;
    }

    public void setUseDefaultRes(boolean useDefaultRes) {
        this.useDefaultRes = useDefaultRes;
    }

    public void setDriverPhoneNumber(String phoneNumber) {
        this.driverPhoneNumber = phoneNumber;
    }

    public void setTraverId(String traverId) {
        this.traverId = traverId;
    }

    public void setOrder(Order order) {
        this.order = order;
    }

    public void setRoute(NaviRoute route, boolean refresh) {
        this.route = route;
    }

    public void clearRoute() {
        this.route = null;
    }

    public void onDestinationChanged() {
        this.route = null;
    }

    /**
     * Only a flag is set in this stub; no guidance runs, so no NaviCallback event is ever raised.
     */
    public void startNavi() {
        navigating = true;
    }

    public void stopNavi() {
        navigating = false;
    }

    public void startSimulateNavi() {
        simulating = true;
    }

    public void stopSimulateNavi() {
        simulating = false;
    }

    public void stopDynamicRoute() {
    }

    public void resumeNaviMode() {
    }

    public void onArriveDestination() {
        navigating = false;
    }

    public void finishOffRouteSearch() {
    }

    public void onStatusUpdate(String provider, int status, String extras) {
        writeLog("onStatusUpdate " + provider + " " + status + " " + extras);
    }

    public void onLocationChanged(GpsLocation location, int type, String msg) {
        this.lastLocation = location;
    }

    /** The last fix the engine was given; null before the first. */
    public GpsLocation getLastLocation() {
        return lastLocation;
    }

    public void setBusUserPoints(List<LatLng> points) {
        this.busUserPoints = points;
    }

    public void setUserAttachPoints(List<GpsLocation> points) {
        this.userAttachPoints = points;
    }

    public void setKeDaXunFei(boolean enable) {
        this.keDaXunFei = enable;
    }

    public void setCrossingEnlargePictureEnable(boolean enable) {
        this.crossingEnlargePictureEnable = enable;
    }

    public void setElectronicEyesPictureEnable(boolean enable) {
        this.electronicEyesPictureEnable = enable;
    }

    public void setTrafficUpdateTimeInterval(int interval) {
        this.trafficUpdateTimeInterval = interval;
    }

    public void setDebug(boolean debug) {
        this.debug = debug;
    }

    public void setCurrentPasspointIndex(int index) {
        this.currentPasspointIndex = index;
    }

    public void setIsPassNavi(boolean passNavi) {
        this.passNavi = passNavi;
    }

    /** The pass point after the given route point: the current one, since no route is followed. */
    public int getNextPassIndex(int prePointIndex) {
        // The prePointIndex is ignored: this stub returns whatever setCurrentPasspointIndex last
        // stored, or 0 before any call, rather than an index worked out from a route.
        return currentPasspointIndex;
    }

    public String getVersion() {
        return VERSION;
    }

    /** No route is followed: nothing is left. */
    public long getDestinationId() {
        return 0;
    }

    /**
     * This stub always gives 0, whatever route or fixes it was given, where the SDK reports what
     * is left of the route.
     */
    public long getRemainTime() {
        return 0;
    }

    public long getRemainTime(int distance) {
        return 0;
    }

    public int getRemainDistance(int seconds) {
        return 0;
    }

    public int getMixRouteOption() {
        return 0;
    }

    /** Speaks the prompt through the TTS listener's owner: here it is logged. */
    public void broadcast(VoiceBroadcastInfo info) {
        if (naviCallback != null) {
            naviCallback.onVoiceBroadcast(info);
        }
    }

    public void writeLog(String msg) {
        if (navLogger != null) {
            navLogger.onLog(Log.INFO, msg);
        } else {
            Log.i(TAG, msg);
        }
    }

    public RouteResult searchRoute(Context context, LatLng start, LatLng end, float bearing, boolean avoidHighway,
                                   boolean avoidToll, boolean shortestTime, boolean multipleRoutes,
                                   List<LatLng> passPoints, int accuracy, float velocity, String vehicle) {
        // Every argument is ignored here: the answer always holds an empty route list, an
        // engine-domain error of type 4 and the message "no navigation engine", whereas the SDK's
        // engine searches a route.
        return noRoute();
    }

    public RouteResult searchOffRoute() {
        return noRoute();
    }

    public RouteSearchResult searchMixRoute(LatLng from, LatLng to, boolean offRoute) {
        // Unlike searchRoute, this stub sets no route list on the result, only the same engine
        // error and message, and it ignores both points and the off-route flag.
        RouteSearchResult result = new RouteSearchResult();
        result.error = noEngineError();
        result.errorMessage = "no navigation engine";
        return result;
    }

    public void destroy() {
        naviCallback = null;
        offRouteListener = null;
        routeChangedListener = null;
        route = null;
    }

    private static RouteResult noRoute() {
        RouteResult result = new RouteResult();
        result.routes = new ArrayList<>();
        result.error = noEngineError();
        result.errorMessage = "no navigation engine";
        return result;
    }

    private static RouteSearchError noEngineError() {
        RouteSearchError error = new RouteSearchError();
        error.domain = "RouteSearchErrorDomainEngine";
        error.type = 4;
        return error;
    }
}
