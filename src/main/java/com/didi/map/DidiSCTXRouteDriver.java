/*
 * Shows a driver's route during an order through a DriverNavigator, and can lend that route to a
 * TencentNavigationManager and take it back. The constructor gives the navigator three proxy
 * callbacks and a RouteDataDownloader. The proxies pass events on to whatever caller callbacks are
 * set at the time. The downloader turns each route-engine query into a DriverOrderRouteReq
 * protobuf, posts it through NetUtils, and returns the engine bytes from the reply. The order of
 * calls matters: driver property and start/end points first, then startOrder, then
 * pause4Navigation2 and resumeAfterNavigation2 pairs or startSctxNavi2, and finally stop2. The
 * flags sctxOpened, sctxNavActive and cameraIdle record which of these stages is current.
 */
package com.didi.map;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;

import com.didi.hawaii.utils.StringUtil;
import com.didi.map.hawaii.DidiSCTXUrls;
import com.didi.map.hawaii.NetUtils;
import com.didi.map.proto.DoublePoint;
import com.didi.map.proto.DriverConfig;
import com.didi.map.proto.DriverOrderRouteReq;
import com.didi.map.proto.DriverOrderRouteRes;
import com.didi.map.proto.DynamicRouteReq;
import com.squareup.wire.Wire;
import com.tencent.map.ama.statistics.NavUserDataManager;
import com.tencent.map.travel.DriverProperty;
import com.tencent.map.travel.TravelSearchParam;
import com.tencent.map.travel.callback.SearchOffRouteCallback;
import com.tencent.map.travel.callback.SearchRouteCallback;
import com.tencent.map.travel.callback.TencentNaviCallback;
import com.tencent.tencentmap.mapsdk.maps.CameraUpdate;
import com.tencent.tencentmap.mapsdk.maps.CameraUpdateFactory;
import com.tencent.tencentmap.mapsdk.maps.MapView;
import com.tencent.tencentmap.mapsdk.maps.TencentMap;
import com.tencent.tencentmap.mapsdk.maps.UiSettings;
import com.tencent.tencentmap.mapsdk.maps.model.BitmapDescriptor;
import com.tencent.tencentmap.mapsdk.maps.model.CameraPosition;
import com.tencent.tencentmap.mapsdk.maps.model.IMapElement;
import com.tencent.tencentmap.mapsdk.maps.model.LatLng;
import com.tencent.tencentmap.mapsdk.maps.model.Marker;
import com.tencent.tencentmap.navisdk.navigation.AttachedPoint;
import com.tencent.tencentmap.navisdk.navigation.ElectronicEye;
import com.tencent.tencentmap.navisdk.navigation.EventPoint;
import com.tencent.tencentmap.navisdk.navigation.Global;
import com.tencent.tencentmap.navisdk.navigation.GlobalNavConfig;
import com.tencent.tencentmap.navisdk.navigation.GpsLocation;
import com.tencent.tencentmap.navisdk.navigation.LaneInfo;
import com.tencent.tencentmap.navisdk.navigation.NavLogger;
import com.tencent.tencentmap.navisdk.navigation.NaviRoute;
import com.tencent.tencentmap.navisdk.navigation.Order;
import com.tencent.tencentmap.navisdk.navigation.RouteDataDownloader;
import com.tencent.tencentmap.navisdk.navigation.ServicePoint;
import com.tencent.tencentmap.navisdk.navigation.TencentLocationChangedListener;
import com.tencent.tencentmap.navisdk.navigation.TencentNavigationManager;
import com.tencent.tencentmap.navisdk.navigation.data.RouteSearchError;
import com.tencent.tencentmap.navisdk.navigation.data.RouteSearchResultData;
import com.tencent.tencentmap.net.exception.NetCustomException;
import com.tencent.tencentmap.net.exception.NetUnavailableException;

import java.util.ArrayList;
import java.util.List;

import okio.ByteString;

/**
 * Lifecycle methods such as startOrder, modifyDestination, stop2 and the pause/resume pair are
 * synchronized on this instance; the downloader and the callback proxies are not.
 */
public class DidiSCTXRouteDriver {
    /**
     * setGesturesEnabled changes tilt and rotate settings only when the application's package name
     * equals this value; in any other host app the gestures are left as they are.
     */
    private static final String DRIVER_APP_PACKAGE = "com.sdu.didi.gsui";
    /**
     * Response type for which doRoutePost calls getDynamicRouteBytes instead of building the
     * normal order-route request; it is served only while the order's scene is 4.
     */
    private static final int REQUEST_TYPE_DYNAMIC = 4;
    /**
     * Holds the thread that posts one extra request after arrival. The thread sets the field back
     * to null when it ends, and startRerouteThread replaces it.
     */
    private Thread routeThread;
    /**
     * Created in the constructor and not reassigned anywhere here, so most methods call it without
     * a null check.
     */
    private DriverNavigator navigator;
    private Context context;
    private MapView mapView;
    /**
     * driverPhone, driverTicket and driverId come from setDriverProperty and are copied into every
     * route request, normal or dynamic.
     */
    private long driverId;
    private String driverPhone;
    private String driverTicket;

    /**
     * Built by startOrder. Its orderId and scene fill the request's order fields; with no order
     * set, an empty id and stage 0 are sent.
     */
    private Order order;

    /**
     * Set by setStartDestinationPosition. doRoutePost uses it when no TravelSearchParam is passed,
     * and getDynamicRouteBytes uses it for every request.
     */
    private GpsLocation startLocation;
    /**
     * Destination sent in every request; modifyDestination replaces it while an order is active.
     */
    private LatLng endPoint;

    /**
     * Records that setNavigationLineMargin has been called, so startOrder can push the four stored
     * margins to the navigator again.
     */
    private boolean marginsSet;
    private int marginLeft;
    private int marginRight;
    private int marginTop;
    private int marginBottom;
    /**
     * Starts true. setUseDefaultRes forwards only a changed value, and startOrder pushes the
     * stored value whatever it is.
     */
    private boolean useDefaultRes;
    /**
     * Kept so that startOrder can apply the caller's choice when it configures the navigator for
     * an order.
     */
    private boolean markerOverlayVisible;
    /**
     * True from a startOrder that gets past its checks until stop2. startOrder returns at once
     * while this is true, so a second order needs stop2 first.
     */
    private boolean sctxOpened;
    /**
     * Static, so all instances share it. It is set true when an order starts or the camera has
     * been flattened after navigation, and false on stop2 and at the start of every
     * pause4Navigation2 call.
     */
    static boolean cameraIdle = true;
    /**
     * Static flag that is true while this class, not the navigation manager, drives the route.
     * pause4Navigation2 clears it and resumeAfterNavigation2 sets it again. While it is false,
     * updateLocation and updateNaviInfo do nothing and getRemainingDistance returns 0; doRoutePost
     * also reads it to choose lightNavi for response type 2.
     */
    static boolean sctxNavActive;
    /**
     * When true, a finished route search starts simulated navigation instead of real navigation.
     */
    public boolean simulateNavi = false;
    /**
     * Stays true until the first successful route reply of an order. While it is true, a request
     * that is neither type 2 nor type 3 gets eventType 0; after that it gets 2. startOrder resets
     * it.
     */
    public boolean firstRouteRequest = true;
    /**
     * The caller's callbacks may be null. The proxies handed to the navigator check them on each
     * event, so they can be set before or after startOrder.
     */
    private SearchRouteCallback searchRouteCallback;
    private SearchOffRouteCallback searchOffRouteCallback;
    private TencentNaviCallback naviCallback;
    /**
     * Optional config built by setDriverConfig. When it is non-null it is attached to every
     * request.
     */
    private DriverConfig driverConfig;
    /**
     * Sent as the didiVersion field of each request; null is sent as an empty string.
     */
    private String didiVersion;

    private Handler mainHandler;
    /** The time left to the destination, as the navigator last told it; 0 before that. */
    private int remainTime;

    /**
     * Given to the navigator in place of the caller's callback, so naviCallback can be replaced or
     * cleared at any time. Events are forwarded only when naviCallback is non-null. Two events are
     * handled differently: arrival also starts the reroute thread, and the total time left is
     * stored in remainTime instead of being forwarded.
     */
    private TencentNaviCallback naviCallbackProxy = new TencentNaviCallback() {
        @Override
        public void onArriveDestination() {
            if ( naviCallback != null ) {
                naviCallback.onArriveDestination();
            }
            // Posts one more request, of response type 3, after the caller has heard of the
            // arrival. It runs on its own thread, so the callback returns without waiting for the
            // network.
            startRerouteThread();
        }

        @Override
        public void onSetTimeTotalLeft(int timeTotalLeft) {
            // Not forwarded; callers read this value through getRemainTime.
            remainTime = timeTotalLeft;
        }

        @Override
        public void onTurnDirection(int turnDirection) {
            if ( naviCallback != null ) {
                naviCallback.onTurnDirection(turnDirection);
            }
        }

        @Override
        public void onSetDistanceToNextEvent(int distanceToNext) {
            if ( naviCallback != null ) {
                naviCallback.onSetDistanceToNextEvent(distanceToNext);
            }
        }

        @Override
        public void onSetDistanceTotalLeft(int distanceTotal) {
            if ( naviCallback != null ) {
                naviCallback.onSetDistanceTotalLeft(distanceTotal);
            }
        }

        @Override
        public void onSetNextRoadName(String roadName) {
            if ( naviCallback != null ) {
                naviCallback.onSetNextRoadName(roadName);
            }
        }

        @Override
        public void onGpsStatusChanged(boolean status) {
            if ( naviCallback != null ) {
                naviCallback.onGpsStatusChanged(status);
            }
        }

        @Override
        public void onGpsSwitched(boolean status) {
            if ( naviCallback != null ) {
                naviCallback.onGpsSwitched(status);
            }
        }

        @Override
        public void onHideCamera() {
            if ( naviCallback != null ) {
                naviCallback.onHideCamera();
            }
        }

        @Override
        public void onHideCameraEnlargement() {
            if ( naviCallback != null ) {
                naviCallback.onHideCameraEnlargement();
            }
        }

        @Override
        public void onHideCrossingEnlargement() {
            if ( naviCallback != null ) {
                naviCallback.onHideCrossingEnlargement();
            }
        }

        @Override
        public void onHideLanePicture() {
            if ( naviCallback != null ) {
                naviCallback.onHideLanePicture();
            }
        }

        @Override
        public void onRecomputeRouteFinished(boolean result) {
            if ( naviCallback != null ) {
                naviCallback.onRecomputeRouteFinished(result);
            }
        }

        @Override
        public void onRecomputeRouteStarted() {
            if ( naviCallback != null ) {
                naviCallback.onRecomputeRouteStarted();
            }
        }

        @Override
        public void onSatelliteValidCountChanged(int satelliteValidCount) {
            if ( naviCallback != null ) {
                naviCallback.onSatelliteValidCountChanged(satelliteValidCount);
            }
        }

        @Override
        public void onShowCamera(String camera, ArrayList<ElectronicEye> route) {
            if ( naviCallback != null ) {
                naviCallback.onShowCamera(camera, route);
            }
        }

        @Override
        public void onShowCameraEnlargement(String camera,
                                            Drawable bitmapCameraEnlargement) {
            if ( naviCallback != null ) {
                naviCallback.onShowCameraEnlargement(camera, bitmapCameraEnlargement);
            }
        }

        @Override
        public void onShowCrossingEnlargement(String bitmapCrossEnlargement,
                                              Drawable bitmapCrossingEnlargemengt) {
            if ( naviCallback != null ) {
                naviCallback.onShowCrossingEnlargement(bitmapCrossEnlargement, bitmapCrossingEnlargemengt);
            }
        }

        @Override
        public void onShowLanePicture(String laneBack, LaneInfo laneInfo) {
            if ( naviCallback != null ) {
                naviCallback.onShowLanePicture(laneBack, laneInfo);
            }
        }

        @Override
        public void onTurnCompleted() {
            if ( naviCallback != null ) {
                naviCallback.onTurnCompleted();
            }
        }

        @Override
        public void onTurnStart() {
            if ( naviCallback != null ) {
                naviCallback.onTurnStart();
            }
        }

        @Override
        public void onUpdateMapView(String msg, AttachedPoint attache,
                                    EventPoint event) {
            if ( naviCallback != null ) {
                naviCallback.onUpdateMapView(msg, attache, event);
            }
        }

        @Override
        public void showTrafficEvent() {
            if ( naviCallback != null ) {
                naviCallback.showTrafficEvent();
            }
        }

        @Override
        public void onOffRoute() {
            if ( naviCallback != null ) {
                naviCallback.onOffRoute();
            }
        }

        @Override
        public void onUpdateTraffc(ArrayList<Integer> trafficStream,
                                   ArrayList<LatLng> naviRouteShape) {
            if ( naviCallback != null ) {
                naviCallback.onUpdateTraffc(trafficStream, naviRouteShape);
            }
        }

        @Override
        public void onEnterMountainRoad() {
            if ( naviCallback != null ) {
                naviCallback.onEnterMountainRoad();
            }
        }

        @Override
        public void onExitMountainRoad() {
            if ( naviCallback != null ) {
                naviCallback.onExitMountainRoad();
            }
        }

        @Override
        public void onShowServiceInfo(ServicePoint servicePoint) {
            if ( naviCallback != null ) {
                naviCallback.onShowServiceInfo(servicePoint);
            }
        }

        @Override
        public void onHideServiceInfo() {
            if ( naviCallback != null ) {
                naviCallback.onHideServiceInfo();
            }
        }

        @Override
        public void onShowWarningSchool(LatLng schoolPosition) {
            if ( naviCallback != null ) {
                naviCallback.onShowWarningSchool(schoolPosition);
            }
        }

        @Override
        public void onHideWarningSchool() {
            if ( naviCallback != null ) {
                naviCallback.onHideWarningSchool();
            }
        }

        @Override
        public void onVoiceBroadcast(String text) {
            if ( naviCallback != null ) {
                naviCallback.onVoiceBroadcast(text);
            }
        }

        @Override
        public void onUpdateDrivingRoadName(String roadName) {
            if ( naviCallback != null ) {
                naviCallback.onUpdateDrivingRoadName(roadName);
            }
        }

        @Override
        public void onPassPassed(String name, int remainingTime,
                                 int remainingDistance) {
            if ( naviCallback != null ) {
                naviCallback.onPassPassed(name, remainingTime, remainingDistance);
            }
        }

        @Override
        public void onUpdateNextPass(int distance) {
            if ( naviCallback != null ) {
                naviCallback.onUpdateNextPass(distance);
            }
        }
    };

    /**
     * Runs when a navigator route search ends. It ends the search in the navigator, tells the
     * caller, and if routes came back, starts real or simulated navigation.
     */
    private SearchRouteCallback searchRouteCallbackProxy = new SearchRouteCallback() {
        @Override
        public void onBeginToSearch() {
            if ( navigator != null ) {
                navigator.log("driver searchRouteCallback onBeginToSearch start -1", true);
            }
            if(searchRouteCallback != null) {
                searchRouteCallback.onBeginToSearch();
            }
        }

        @Override
        public void onFinishToSearch(ArrayList<NaviRoute> naviRoutes, RouteSearchError errMsg) {
            navigator.log("driver searchRouteCallback onFinishToSearch start -1", true);
            if ( navigator != null ) {
                // The navigator's search is finished before the caller hears the result, so the
                // caller sees the navigator already out of the search state.
                navigator.finishSearch();
            }
            if(searchRouteCallback != null) {
                navigator.log("driver searchRouteCallback onFinishToSearch call outSearchRouteCallback -2", true);
                searchRouteCallback.onFinishToSearch(naviRoutes, errMsg);
            }
            // A null route list stops here after the caller has been told, so navigation starts
            // only when a result exists; errMsg alone does not stop it.
            if(naviRoutes == null) {
                navigator.log("driver searchRouteCallback onFinishToSearch error return -3", true);
                return;
            }
            // The choice is read at the moment the search ends, so changing simulateNavi affects
            // the next finished search.
            if (simulateNavi) {
                navigator.log("driver searchRouteCallback onFinishToSearch simulateNavi() -4", true);
                navigator.simulateNavi();
            }
            else {
                navigator.log("driver searchRouteCallback onFinishToSearch startNavi() -5", true);
                navigator.startNavi();
            }
        }
    };

    /**
     * Off-route retry failures and navigation-fence events are dropped and never reach
     * searchOffRouteCallback. Unlike the main search proxy, a null route list stops here before
     * the caller is told.
     */
    private SearchOffRouteCallback searchOffRouteCallbackProxy = new SearchOffRouteCallback() {
        @Override
        public void onOffRouteRetryFail() {

        }

        @Override
        public void onNavigationFence() {

        }

        @Override
        public void onBeginToSearch() {
            if ( navigator != null ) {
                navigator.log("driver searchOffRouteCallback onBeginToSearch start -1", true);
            }
            if(searchOffRouteCallback != null) {
                searchOffRouteCallback.onBeginToSearch();
            }
        }

        @Override
        public void onFinishToSearch(ArrayList<NaviRoute> naviRoutes, RouteSearchError errMsg) {
            navigator.log("driver searchOffRouteCallback onFinishToSearch start -1", true);
            if(naviRoutes == null) {
                navigator.log("driver searchOffRouteCallback onFinishToSearch error return -2", true);
                return;
            }
            if(searchOffRouteCallback != null) {
                searchOffRouteCallback.onFinishToSearch(naviRoutes, errMsg);
            }

        }
    };

    /**
     * Called by the navigator, by the reroute thread, and by a TencentNavigationManager while
     * pause4Navigation2 has lent it out. Each call returns a RouteSearchResultData whose error
     * carries the domain set below. On failure, data is null and error.type gives the cause: 3
     * when the network is unavailable, 4 for other post failures, and 2 with a code for parse or
     * server errors. A success also sets type 2 but leaves the code unset.
     */
    private RouteDataDownloader routeDownloader = new RouteDataDownloader() {
        @Override
        public RouteSearchResultData doRoutePost(int responseType, byte[] query, TravelSearchParam attached) throws Exception {
            RouteLogger.log("route doRoutePost start");

            RouteSearchResultData data = new RouteSearchResultData();
            // Dynamic requests take their own path and are served only in scene 4; in any other
            // case null is returned with no result object. A failure inside getDynamicRouteBytes
            // is only logged, so data.data stays null and no error is set.
            if(responseType == REQUEST_TYPE_DYNAMIC) {
                if (order == null || order.scene != 4) {
                    return null;
                }

                try {
                    data.data = getDynamicRouteBytes(query,attached);
                } catch (Exception e) {
                    RouteLogger.log(e.getMessage());
                }
                RouteLogger.log("route dynamic ok");
                return data;
            }
            // The order fields come from the current order; with no order, an empty id and stage 0
            // are sent.
            DriverOrderRouteReq.Builder reqBuilder = new DriverOrderRouteReq.Builder()
                    .orderId(order == null ? "" : order.orderId)
                    .phoneNum(driverPhone)
                    .orderStage(order == null ? 0 : order.scene)
                    .bizType(Integer.valueOf(order == null ? "" : order.bizType));
            // The engine's TravelSearchParam carries the live start point when present. Without
            // it, as when the reroute thread passes null, the stored startLocation is used.
            // Coordinates are narrowed to float. Speed and angle are truncated to int, and
            // accuracy is multiplied by 100 and truncated, so an accuracy of 4 is sent as 400.
            if (attached != null) {
                LatLng p = attached.fromPoint;
                float a = attached.fromAngle;
                float s = attached.dromVelocity;
                int accuracy = attached.fromAccuracy;
                reqBuilder = reqBuilder.startPoint(new DoublePoint.Builder().
                        lat((float) p.latitude).lng((float) p.longitude).build())
                        .startPointSpeed((int) s).startPointDirection((int) a)
                        .startPointAccuracy((int) (accuracy * 100.0));
            }
            else {
                reqBuilder = reqBuilder.startPoint(new DoublePoint.Builder().
                        lat((float) startLocation.latitude).lng((float) startLocation.longitude).build())
                        .startPointSpeed((int) startLocation.velocity).startPointDirection((int) startLocation.direction)
                        .startPointAccuracy((int) (startLocation.accuracy * 100.0));
            }
            reqBuilder = reqBuilder.endPoint(new DoublePoint.Builder().
                    lat((float) endPoint.latitude).lng((float) endPoint.longitude).build());

            // request type 3 comes from the post-arrival thread, 2 from the navigation manager
            int ev = 0;
            if(responseType == 3){
                ev = 4;
            }else if(responseType == 2) {
                ev = 1;
            }else if(firstRouteRequest){
                ev = 0;
            }else {
                ev = 2;
            }

            // lightNavi defaults to 1. Only type-2 requests made while sctxNavActive is false,
            // that is after pause4Navigation2 handed the route over, send 0.
            reqBuilder = reqBuilder.lightNavi(1);
            if(responseType == 2) {
                if(sctxNavActive) {
                    reqBuilder = reqBuilder.lightNavi(1);
                }
                else {
                    reqBuilder = reqBuilder.lightNavi(0);
                }
            }

            // The engine's query bytes are wrapped unchanged as routeEngineReqPack. The timestamp,
            // device id, fixed version and map type, ticket and driver id go with every request.
            reqBuilder = reqBuilder.eventType(ev)
                    .timestamp(System.currentTimeMillis())
                    .imei(Global.getImei())
                    .routeEngineReqPack(ByteString.of(query))
                    .version("4")
                    .ticket(driverTicket)
                    .sdkmaptype("soso")
                    .didiVersion(didiVersion == null ? "" : didiVersion)
                    .driverId(driverId);

            if (driverConfig != null) {
                reqBuilder = reqBuilder.config(driverConfig);
            }

            DriverOrderRouteReq req = reqBuilder.build();

            // A single error object is prepared here, and every return below reuses it.
            RouteSearchError err = new RouteSearchError();
            err.domain = "RouteSearchErrorDomainSCTX";

            DriverOrderRouteRes res = null;

            byte[] bytes = null;
            // Network failures are mapped to an error type before any parsing:
            // NetUnavailableException gives 3 and any other exception gives 4. For
            // NetCustomException the network code is copied as well.
            try {
                bytes = NetUtils.doPost(DidiSCTXUrls.DidiDriverRouteRequestUrl, req.toByteArray());
            } catch (Exception e) {

                if (e instanceof NetUnavailableException) {
                    err.type = 3;
                } else {
                    err.type = 4;
                    if (e instanceof NetCustomException) {
                        err.code = ((NetCustomException) e).getNetCode();
                    }
                }

                data.data = null;
                data.error = err;
                RouteLogger.log("route Exception on post, error:" + err.type);
                return data;
            }

            try {
                // A reply that cannot be parsed resets the navigator's return code to 0 and
                // records a parse-failure statistic, passing whether the response type was 2. It
                // then returns type 2 with code 99999.
                res = new Wire().parseFrom(bytes, DriverOrderRouteRes.class);
            } catch (Exception e) {

                navigator.setRetCode(0);
                navigator.log("driver mDownloader doRoutePost error exception e=" + e.toString() + " -1", true);
                NavUserDataManager.getInstance().accumulateSctxNav(NavUserDataManager.RouteSearchOp.CAR_ONLINE_SEARCH_EXCEPTION, NavUserDataManager.ErrorDetail.pb_parse_fail.toString(),
                        responseType == 2 ? true : false, 0);

                err.type = 2;
                err.code = 99999;
                data.data = null;
                data.error = err;
                RouteLogger.log("route Exception on parse, error:" + err.type);
                return data;
            }

            // A non-zero server ret goes to the navigator and becomes the error code, so a ret of
            // 7 returns type 2 with code 7 and no data.
            if (res.ret.intValue() != 0 ) {
                navigator.setRetCode(res.ret.intValue());
                navigator.logInfo("driver doRoutePost error ret:" + res.ret);
                NavUserDataManager.getInstance().accumulateSctxNav(NavUserDataManager.RouteSearchOp.CAR_ONLINE_SEARCH_EXCEPTION, NavUserDataManager.ErrorDetail.didi_ret_error.toString(), responseType == 2 ? true : false, 0);

                err.type = 2;
                err.code = res.ret.intValue();
                data.data = null;
                data.error = err;
                RouteLogger.log("route Exception on server, error:" + err.type);
                return data;
            }

            // Only a successful reply clears firstRouteRequest, so a retry after a failed first
            // request still sends eventType 0.
            navigator.setRetCode(0);
            firstRouteRequest = false;
            navigator.logInfo("driver doRoutePost ok");
            err.type = 2;

            // The engine reply bytes are returned with the error object attached, type 2 and no
            // code.
            data.data = res.routeEngineResPack.toByteArray();
            data.error = err;
            return data;
        }
    };

    /**
     * 实例化导航类
     * @param context 上下文
     * @param mapView 地图MapView
     */
    public DidiSCTXRouteDriver(Context context, MapView mapView) {
        // Every field is reset to its default before the arguments are applied. useDefaultRes and
        // markerOverlayVisible start true, so the navigator draws its own route, car and markers
        // unless told otherwise.
        this.mapView = null;
        this.navigator = null;
        this.context = null;
        this.driverId = 0l;
        this.order = null;
        this.simulateNavi = false;
        this.firstRouteRequest = true;
        this.useDefaultRes = true;
        this.marginLeft = 0;
        this.marginRight = 0;
        this.marginTop = 0;
        this.marginBottom = 0;
        this.marginsSet = false;
        this.sctxOpened = false;
        this.markerOverlayVisible = true;
        this.searchRouteCallback = null;
        this.searchOffRouteCallback = null;
        this.naviCallback = null;
        this.driverConfig = null;
        this.didiVersion = null;
        this.mainHandler = new Handler(Looper.getMainLooper());

        this.context = context;
        this.mapView = mapView;
        // Global.context, DriverStore and NetUtils are all bound to the application context taken
        // from the argument, so the context passed in must not be null.
        Global.context = this.context.getApplicationContext();
        DriverStore.init(this.context.getApplicationContext());
        navigator = new DriverNavigator(this.context);
        navigator.setMapView(mapView);
        // The navigator receives the proxies and the downloader, never the caller's callbacks, so
        // the later setters only change fields that the proxies read.
        navigator.setRouteDownloader(routeDownloader);
        navigator.setSearchRouteCallback(searchRouteCallbackProxy);
        navigator.setSearchOffRouteCallback(searchOffRouteCallbackProxy);
        navigator.setNaviCallback(naviCallbackProxy);
        // A null mapView is only recorded as a statistic. The camera and gesture code below checks
        // mapView and skips its work when it is null.
        if(mapView == null){
            NavUserDataManager.getInstance().accumulateSctxDriverParam(NavUserDataManager.SctxDriverParam.init,"driver init mapview = null");
        }
        NetUtils.init(this.context.getApplicationContext());
    }


    /**
     * Interrupts and drops any earlier thread, then starts a new one that posts a single request
     * of response type 3. That request has a one-byte query and no TravelSearchParam, so it is
     * built from startLocation and endPoint. The result is discarded, and exceptions and errors
     * are printed, not rethrown.
     */
    private void startRerouteThread(){
        try{
            if(routeThread != null){
                routeThread.interrupt();
                routeThread = null;
            }
            routeThread = new Thread(new Runnable() {
                @Override
                public void run() {
                    if(routeDownloader != null){
                        try {
                            routeDownloader.doRoutePost(3, new byte[1], null);
                        }catch(Exception e){
                            e.printStackTrace();
                        }
                    }
                    // With the field back to null, a later arrival finds no old thread to
                    // interrupt.
                    routeThread = null;
                }
            });
            routeThread.start();
        }catch (Exception e1){
            e1.printStackTrace();
        }catch (Error error){
            error.printStackTrace();
        }

    }

    /**
     * Builds the same order request as doRoutePost, but with eventType 5 and the start always
     * taken from startLocation. It adds a DynamicRouteReq that says where the car is attached to
     * the current route. It returns the engine bytes from a successful reply, or null when
     * attached is missing, the reply cannot be parsed, ret is non-zero, or validTime is -1.
     */
    private byte[] getDynamicRouteBytes(byte[] routeEngineReqPack,TravelSearchParam attached) throws Exception{
        Global.navKeyLog("dynamic driver downloader getDynamicRequest");
        if ( navigator != null ) {
            navigator.log("driver-getDynamicRequest() start -1", true);
        }
        // Without a TravelSearchParam there is no attached point, route id or segment to send.
        if (attached == null) {
            Global.navKeyLog("dynamic driver downloader attached null");
            if ( navigator != null ) {
                navigator.log("driver-getDynamicRequest() param is null,return null -2", true);
            }
            return null;
        }
        DriverOrderRouteReq.Builder orderRouteReqBuilder = new DriverOrderRouteReq.Builder();

        orderRouteReqBuilder.orderId(order==null?"":order.orderId);
        orderRouteReqBuilder.phoneNum(driverPhone);
        orderRouteReqBuilder.orderStage(order==null?0:order.scene);
        orderRouteReqBuilder.bizType(Integer.valueOf(order==null?"":order.bizType));

        DoublePoint.Builder point = new DoublePoint.Builder();
        point.lat((float)startLocation.latitude);
        point.lng((float)startLocation.longitude);

        orderRouteReqBuilder.startPoint(point.build());
        orderRouteReqBuilder.startPointSpeed((int)startLocation.velocity);
        orderRouteReqBuilder.startPointDirection((int)startLocation.direction);
        orderRouteReqBuilder.startPointAccuracy((int)(startLocation.accuracy*100.0));

        point = new DoublePoint.Builder();
        point.lat((float)endPoint.latitude);
        point.lng((float)endPoint.longitude);

        orderRouteReqBuilder.endPoint(point.build());
        orderRouteReqBuilder.eventType(5);
        orderRouteReqBuilder.timestamp(System.currentTimeMillis());
        orderRouteReqBuilder.imei(Global.getImei());
        orderRouteReqBuilder.routeEngineReqPack(ByteString.of(routeEngineReqPack));
        orderRouteReqBuilder.version("4");
        orderRouteReqBuilder.ticket(driverTicket);
        orderRouteReqBuilder.sdkmaptype("soso");
        orderRouteReqBuilder.didiVersion(didiVersion == null ? "" : didiVersion);
        orderRouteReqBuilder.driverId(driverId);

        if (driverConfig != null) {
            orderRouteReqBuilder.config(driverConfig);
        }

        DynamicRouteReq.Builder dynamicReqBuilder = new DynamicRouteReq.Builder();
        DoublePoint.Builder pointDynamic = new DoublePoint.Builder();
        // curPoint is the last point where the car was attached to the route, not the raw GPS
        // start.
        pointDynamic.lat((float)attached.lastAttached.attached.latitude);
        pointDynamic.lng((float)attached.lastAttached.attached.longitude);

        dynamicReqBuilder.curPoint(pointDynamic.build());
        dynamicReqBuilder.routeid(Long.valueOf(attached.curRouteid));
        // A segmentIndex of -1 is sent as 0. Any other index is sent one lower, so 5 becomes 4 and
        // 0 becomes -1.
        dynamicReqBuilder.segmentIndex(attached.lastAttached.segmentIndex == -1 ? 0 : (attached.lastAttached.segmentIndex - 1));
        dynamicReqBuilder.isForceRoute(false);
        dynamicReqBuilder.status("");
        dynamicReqBuilder.background(-1);

        orderRouteReqBuilder.dynamicRouteReq(dynamicReqBuilder.build());

        DriverOrderRouteReq req = orderRouteReqBuilder.build();

        byte[] bytes = null;
        // A failed post is only logged, and bytes stays null for the parse below.
        try {
            bytes = NetUtils.doPost(DidiSCTXUrls.DidiDriverRouteRequestUrl, req.toByteArray());
        } catch (Exception e) {
            bytes = null;
            RouteLogger.log("exception on dynamic post");
        }

        DriverOrderRouteRes res = null;
        try {
            res = new Wire().parseFrom(bytes, DriverOrderRouteRes.class);
        } catch (Exception e1) {
            e1.printStackTrace();
            if ( navigator != null ) {
                navigator.log("driver-getDynamicRequest() exception ,return null -3", true);
            }
            return null;
        }

        // A non-zero server ret yields null, with no error code passed back to doRoutePost.
        if (res.ret.intValue() != 0) {
            if ( navigator != null ) {
                navigator.log("driver-getDynamicRequest() getRet() != 0 ,return null -4", true);
            }
            return null;
        }

        Global.navKeyLog("dynamic driver downloader res.getRet()=0,res.getDynamicRouteRes().getValidTime()="+res.dynamicRouteRes.validTime);
        // A validTime of -1 is stored globally through Global.setDynamicTime and ends the request
        // with no route bytes.
        if (res.dynamicRouteRes.validTime.intValue() == -1) {
            Global.setDynamicTime(-1);
            return null;
        }

        return res.routeEngineResPack == null ? null : res.routeEngineResPack.toByteArray();
    }

    /**
     * 设置导航回调
     */
    public void setNaviCallback(TencentNaviCallback tencentNaviCallback) {
        // Read by the proxy on each event, so it can be swapped, or cleared with null, at any
        // time.
        naviCallback = tencentNaviCallback;
    }

    /**
     * 设置规划路线的计算回调
     */
    public void setSearchRouteCallback(SearchRouteCallback searchRouteCallback) {
        this.searchRouteCallback = searchRouteCallback;
    }
    
    /**
     * 设置偏航点规划路线的计算回调
     */
    public void setSearchOffRouteCallback(SearchOffRouteCallback searchOffRouteCallback) {
        this.searchOffRouteCallback = searchOffRouteCallback;
    }

    /**
     * Keeps the two-argument form working by wrapping the credential and ticket in a
     * DriverProperty with driverId 0.
     */
    @Deprecated
    public void setDriverCredentials(String credential, String ticket) {
        DriverProperty p = new DriverProperty();
        p.driverPhoneNumber = credential;
        p.driverTicket = ticket;
        p.driverId = 0;

        DriverStore.setPhoneNumber(credential);
        setDriverProperty(p);
    }

    /**
     * A null property is ignored. The phone number goes to the navigator and DriverStore. Phone,
     * ticket and id are kept for later route requests, so a call after startOrder only affects
     * requests made afterwards.
     */
    public void setDriverProperty(DriverProperty p) {
        if (p == null) {
            return;
        }

        driverPhone = p.driverPhoneNumber;
        navigator.setDriverPhoneNumber(p.driverPhoneNumber);
        driverTicket = p.driverTicket;
        driverId = p.driverId;
        DriverStore.setPhoneNumber(driverPhone);
    }

    /**
     * 设置导航偏移量，传入各个偏移量则会使导航路线居中显示
     */
    public void setNavigationLineMargin(int left, int right, int top, int bottom) {
        navigator.logInfo("driver setNavigationLineMargin left:" + left + " right:" + right + " top:" + top + " bom:" + bottom);
        marginLeft = left;
        marginRight = right;
        marginTop = top;
        marginBottom = bottom;
        // The flag lets startOrder apply these margins again when it configures the navigator for
        // a new order.
        marginsSet = true;
        navigator.setNavigationLineMargin(marginLeft, marginRight, marginTop, marginBottom);

    }

    /**
     * 设置是否使用路线和小车的默认绘制
     * @param isUseDefaultRes true(默认)为使用
     */
    public void setUseDefaultRes(boolean isUseDefaultRes) {
        navigator.logInfo("driver setUseDefaultRes isUseDefaultRes:" + isUseDefaultRes);
        // An unchanged value is not forwarded; startOrder still pushes the stored value to the
        // navigator.
        if (useDefaultRes == isUseDefaultRes) {
            return;
        }
        useDefaultRes = isUseDefaultRes;
        navigator.setUseDefaultRes(useDefaultRes);
    }

    /**
     * 设置是否显示起终点的MarkerOverlay
     */
    public void setMarkerOverlayVisible(boolean visible) {
        navigator.logInfo("driver setMarkerOvelayVisible visible:" + visible);
        // Stored as well as forwarded, because startOrder sets the navigator's marker overlay from
        // this field.
        markerOverlayVisible = visible;
        navigator.setMarkerOverlayVisible(markerOverlayVisible);
    }

    /**
     * 设置起终点 。
     */
    public synchronized void setStartDestinationPosition(GpsLocation loc, LatLng anEndPoint) {
        // Null inputs are only recorded as a statistic, and the previous start and end stay in
        // place. A zero latitude or longitude is also recorded, but those points are still
        // applied.
        if ( loc == null || anEndPoint == null) {
            NavUserDataManager.getInstance().accumulateSctxDriverParam(NavUserDataManager.SctxDriverParam.setStartEnd,"driver setStartDestinationPosition start or end = null");
        }else {
            if (loc != null && (loc.getLatitude() == 0 || loc.getLongitude() == 0))
                NavUserDataManager.getInstance().accumulateSctxDriverParam(NavUserDataManager.SctxDriverParam.setStartEnd, "driver setStartDestinationPosition start getLatitude=" + loc.getLatitude() + ",getLongitude=" + loc.getLongitude());
            if (anEndPoint != null && (anEndPoint.latitude == 0 || anEndPoint.longitude == 0))
                NavUserDataManager.getInstance().accumulateSctxDriverParam(NavUserDataManager.SctxDriverParam.setStartEnd, "driver setStartDestinationPosition start latitude=" + anEndPoint.latitude + ",longitude=" + anEndPoint.longitude);

            navigator.log("driver setMarkerOvelayVisible start:" + loc.latitude + "," + loc.longitude + "dest:" + anEndPoint.latitude + "," + anEndPoint.longitude, true);
            startLocation = loc;
            navigator.setStartPosition(startLocation);

            endPoint = anEndPoint;
            navigator.setDestinationPosition(endPoint);
        }
    }

    /**
     * 设置定位回调
     */
    public void setLocationListener(TencentLocationChangedListener listener) {
        navigator.setLocationListener(listener);
    }

    public boolean isSctxOpened() {
        return sctxOpened;
    }

    /**
     * 启动最小导航SDK，并传入初始化参数。
     * 最小导航SDK delegate实例，初始化最小导航SDK，并设置orderID，并传入
     * 地图当前的中心点，起点，MapView等。【必须】
     * 用户收到推送接中，开始行程，司机触发行程-详情前，调用该方法为导航开启做准备。
     * @param orderId,订单号
     * @param bizType,业务id
     * @param orderStage,订单阶段(订单所处的阶段)
     */
    public synchronized void startOrder(String orderId,int bizType,int orderStage) {
        navigator.log("driver start orderId:" + orderId + " bizType:" + bizType + " orderStage:" + orderStage + " -1", true);
        // An empty order id, or an order that is already open, makes this call do nothing; only
        // the empty id is recorded as a statistic.
        if (StringUtil.isEmpty(orderId) || sctxOpened) {
            if ( StringUtil.isEmpty(orderId) )
                NavUserDataManager.getInstance().accumulateSctxDriverParam(NavUserDataManager.SctxDriverParam.start, "driver start orderid = null");
            return;
        }

        // The camera is flattened: target and zoom are kept, and tilt and bearing are set to 0.
        // Then tilt gestures are switched off in the matching host app.
        if (mapView != null) {
            TencentMap mapView1 = mapView.getMap();

            CameraPosition cameraPosition = mapView1.getCameraPosition();

            CameraUpdate update= CameraUpdateFactory.newCameraPosition(new CameraPosition(cameraPosition.target, cameraPosition.zoom, 0, 0));

            mapView1.moveCamera(update);

            setGesturesEnabled(false);
        }

        // Each order starts with eventType 0 on its first route request.
        firstRouteRequest = true;
        // The navigator is set up to show the route and car without voice, lanes or crossing
        // enlargements. Global config switches to mode 2 with lanes and cameras hidden; stop2 and
        // pause4Navigation2 set the mode back to 1.
        navigator.setAutoChooseRoute(false);
        navigator.setTrafficVisible(true);
        navigator.setCrossingEnlargementEnabled(false);
        navigator.setLaneVisible(false);
        navigator.setMarkerOverlayVisible(markerOverlayVisible);
        navigator.setRouteVisible(true);
        navigator.setVoiceEnabled(false);
        navigator.setCarMarkerVisible(true);
        navigator.setUseDefaultRes(useDefaultRes);
        navigator.setVehicleType("car");
        GlobalNavConfig.curNaviMapMODE = 2;
        GlobalNavConfig.isShowNaviLane = false;
        GlobalNavConfig.isShowCamera = false;

        // bizType is stored in Order as a string, and the downloader parses it back into an int
        // for each request.
        order = new Order(orderId,Integer.toString(bizType), orderStage);
        navigator.setOrder(order);

        // Margins given before this order are applied again now that the navigator is configured.
        if (marginsSet) {
            navigator.setNavigationLineMargin(marginLeft, marginRight, marginTop, marginBottom);
        }


        // Both flags go true before the route is requested, so location and info updates are
        // accepted from here on and a second startOrder does nothing.
        sctxOpened = true;
        sctxNavActive = true;
        cameraIdle = true;

        navigator.log("driver start mNavigationer.calculateRoute()", true);
        // The navigator calculates the route through routeDownloader and then calls
        // searchRouteCallbackProxy, which starts navigation when routes come back.
        navigator.calculateRoute();

        navigator.startTracking();
        Global.setIsSctx(true);
    }

    /**
     * 更新终点
     */
    public synchronized void modifyDestination(LatLng destPoint){
        if(navigator != null){
            navigator.log("modifyDestination-> start", true);
        }

        // A null point, or one with a zero coordinate, is ignored. So is any call while no order
        // is open or while the navigation manager holds the route.
        if (destPoint == null || destPoint.latitude==0 || destPoint.longitude==0) {
            return;
        }
        if (!sctxNavActive || !sctxOpened || navigator == null) {
            return;
        }

        {


            // The new end is stored before the route is recalculated, so the next request sends
            // it. Navigation, route, overlay, route state and traffic state are all cleared first,
            // so nothing from the old destination stays drawn.
            this.endPoint = destPoint;
            navigator.setDestinationPosition(endPoint);

            navigator.stopNavi();
            navigator.clearRoute();
            navigator.removeRouteOverlay();
            navigator.resetRouteState();
            navigator.resetTrafficState();
            navigator.calculateRoute();
            navigator.log("modifyDestination->  start calculate new route", true);
        }
    }

    /**
     * 当界面pop时，调用stop
     */
    public synchronized void stop2() {
        navigator.log("driver stop()", true);

        // Turns tilt gestures back on after startOrder switched them off.
        setGesturesEnabled(true);

        navigator.stopTracking();
        navigator.finishSearch();
        // Clearing both flags lets a later startOrder open a new order and turns updates into
        // no-ops. Global config returns to mode 1 with lanes and cameras shown before the
        // navigator is destroyed.
        sctxOpened = false;
        sctxNavActive = false;
        cameraIdle = false;

        GlobalNavConfig.curNaviMapMODE = 1;
        GlobalNavConfig.isShowNaviLane = true;
        GlobalNavConfig.isShowCamera = true;
        navigator.destroy();


        Global.setIsSctx(false);
    }

    /**
     * 当APP进入导航界面时，调用该时出让sctx sdk对导航所占资源，并且绘制导航路线，把当前路线及下载数据服务交由导航管理
     */
    public synchronized void pause4Navigation2(TencentNavigationManager naviManager) {
        navigator.log("driver pause4Navigation() mIsSctxOpened:" + sctxOpened + " -1", true);
        // cameraIdle is cleared even when the call returns early below.
        cameraIdle = false;

        // Acts only while an order is open and this class still drives the route, so a second
        // pause without a resume in between does nothing.
        if (!(sctxOpened && sctxNavActive)) {
            return;
        }


        // Gestures are turned back on before the null check, so a null manager still gets gestures
        // back but leaves the route with this class.
        setGesturesEnabled(true);

        if (naviManager == null) {
            navigator.log("driver pause4Navigation() - return  -2", true);
            NavUserDataManager.getInstance().accumulateSctxDriverParam(NavUserDataManager.SctxDriverParam.pause4Navi,"driver pause4Navigation TencentNavigationManager = null");
            return;
        }

        // Tracking and navigation stop and the route overlay is removed, so only the manager
        // draws. sctxNavActive goes false, which makes updateLocation and updateNaviInfo no-ops
        // and turns lightNavi off for type-2 requests.
        navigator.stopTracking();

        sctxNavActive = false;

        navigator.stopNavi();
        navigator.clearRoute();

        navigator.removeRouteOverlay();

        GlobalNavConfig.curNaviMapMODE = 1;
        GlobalNavConfig.isShowCamera = true;
        navigator.pauseDrawing();

        // The manager gets the same start and end points that this class used.
        naviManager.set3D(true);
        naviManager.setStartPosition(startLocation);
        naviManager.setDestinationPosition(endPoint);

        // The current route and the downloader are handed over only while the destination has not
        // been passed, so the manager carries on along the same route and its route requests still
        // go through doRoutePost.
        if (!navigator.isDestinationPassed()) {
            naviManager.setNaviRoute4Sctx(navigator.getCurrentRoute());
            RouteLogger.log("route downloader is set, downloader:" + routeDownloader);
            naviManager.setRouteDownloader(routeDownloader);
            navigator.log("driver pause4Navigation() - setNaviRoute4Sctx() and setRouteDownloader() -2", true);
        }
    }

    /**
     * 在导航后要恢复sctx-sdk导航
     * 在Back导航(退出导航界面回到sctx页面)回调里调用
     */
    public synchronized void resumeAfterNavigation2(TencentNavigationManager naviManager) {
        navigator.log("driver resumeAfterNavigation() mIsSctxOpened:" + sctxOpened + " -1", true);
        // Acts only after a pause: an order must be open and sctxNavActive must be false.
        if (!(sctxOpened && !sctxNavActive)) {
            return;
        }

        // Tilt is locked again before the null check, so a null manager leaves the gestures locked
        // while sctxNavActive stays false.
        setGesturesEnabled(false);

        if (naviManager == null) {
            NavUserDataManager.getInstance().accumulateSctxDriverParam(NavUserDataManager.SctxDriverParam.resume4Sctx,"driver resumeAfterNavigation TencentNavigationManager = null");
            navigator.log("driver resumeAfterNavigation() manager is null -2", true);
            return;
        }

        // The manager's 3D view is turned off once the camera has flattened. Its downloader is
        // detached, so its requests no longer reach this class.
        restoreCamera(naviManager);
        naviManager.setRouteDownloader(null);
        GlobalNavConfig.curNaviMapMODE = 2;
        GlobalNavConfig.isShowCamera = false;
        sctxNavActive = true;

        // An arrival that happened during navigation is passed to the navigator before the route
        // is taken back.
        if (Global.isNavArrivedDest()) {
            navigator.arriveDestination();
            navigator.log("driver resumeAfterNavigation()-arriveDestination() -3", true);
        }

        // The manager's current route becomes this class's route. Once the destination has been
        // passed, the route handed to the navigator is null instead.
        if(!navigator.isDestinationPassed()) {
            navigator.setCurrentRoute(naviManager.getCurrentRoute());
            navigator.setNaviRoute4Sctx(naviManager.getCurrentRoute());
            navigator.log("driver resumeAfterNavigation()-setNaviRoute4Sctx(manager.getCurrentRoute()) -4", true);
        }
        else {
            navigator.setNaviRoute4Sctx(null);
            navigator.log("driver resumeAfterNavigation()-setNaviRoute4Sctx(null) -5", true);
        }

        // Navigation restarts only with a non-zero route id and a destination not yet passed.
        // Tracking restarts on every path that reaches this point.
        if (navigator.getCurrentRouteId() != 0 && !navigator.isDestinationPassed()) {
            navigator.startNavi();
            navigator.log("driver resumeAfterNavigation()-mNavigationer.startNavi() -6", true);
        }

        navigator.startTracking();
    }

    /**
     * Flattens the camera over 100 ms, then turns the manager's 3D view off and marks the camera
     * idle. Without a usable map, the camera is reset at once, and only a non-null manager gets 3D
     * off and cameraIdle set. A cancelled animation falls back to the instant reset, so the view
     * still ends flat.
     */
    private void restoreCamera(final TencentNavigationManager manager) {
        if (mapView == null || mapView.getMap() == null || manager == null) {
            resetCamera();
            if (manager != null) {
                manager.set3D(false);
                cameraIdle = true;
            }
            return;
        }

        TencentMap map = mapView.getMap();
        if (map == null) {
            return;
        }

        CameraPosition cameraPosition = map.getCameraPosition();

        CameraUpdate update= CameraUpdateFactory.newCameraPosition(new CameraPosition(cameraPosition.target, cameraPosition.zoom, 0, 0));

        map.animateCamera(update, 100, new TencentMap.CancelableCallback() {

            @Override
            public void onFinish() {
                manager.set3D(false);
                cameraIdle = true;
            }

            @Override
            public void onCancel() {
                resetCamera();
                manager.set3D(false);

                cameraIdle = true;
            }
        });
    }

    /**
     * Same flattening as restoreCamera but without animation: target and zoom are kept, and tilt
     * and bearing go to 0. With no mapView or map it does nothing.
     */
    private void resetCamera() {
        if (mapView == null) {
            return;
        }

        TencentMap map = mapView.getMap();
        if (map == null) {
            return;
        }

        CameraPosition cameraPosition = map.getCameraPosition();
        CameraUpdate update= CameraUpdateFactory.newCameraPosition(new CameraPosition(cameraPosition.target, cameraPosition.zoom, 0, 0));
        map.moveCamera(update);
    }

    /**
     * Changes gestures only in the host app named by DRIVER_APP_PACKAGE, and only when a map
     * exists. Rotation is switched on every time it gets this far; the argument controls tilt
     * alone. startOrder and resumeAfterNavigation2 lock tilt, while stop2 and pause4Navigation2
     * free it.
     */
    private void setGesturesEnabled(boolean enabled) {
        if (context == null) {
            return;
        }

        if(!DRIVER_APP_PACKAGE.equals(context.getApplicationContext().getPackageName())) {
            return;
        }

        if (mapView == null || mapView.getMap() == null) {
            return;
        }

        UiSettings uiSettings = mapView.getMap().getUiSettings();

        uiSettings.setRotateGesturesEnabled(true);
        uiSettings.setTiltGesturesEnabled(enabled);
    }

    public synchronized boolean isNaviResumable() {
        // Uses the same checks that startSctxNavi2 makes before it hands the route over: an open
        // order, a route with a non-zero id, and a destination not yet passed.
        return sctxOpened && navigator.getCurrentRoute() != null && navigator.getCurrentRouteId() != 0 && !navigator.isDestinationPassed();
    }

    /**
     * 在司机点击继续导航时，返回已存在的导航路线
     */
    public synchronized ArrayList<NaviRoute> startSctxNavi2(TencentNavigationManager naviManager) {
        navigator.log("driver-startSctxNavi-method-begin-1", true);
        // When there is no route to hand over, each failed condition is logged and null is
        // returned.
        if (!sctxOpened || navigator.getCurrentRoute() == null || navigator.getCurrentRouteId() == 0 || navigator.isDestinationPassed()) {
            navigator.log("driver-startSctxNavi-method-return-mIsSctxOpened:" + sctxOpened + "-mNavigationer.getCurrentRoute()==null:" + (navigator.getCurrentRoute() == null) + "-mNavigationer.getCurrentRouteId()=" + navigator.getCurrentRouteId() + "-mNavigationer.isDestinationPassed():" + navigator.isDestinationPassed(), true);
            return null;
        }

        if (naviManager == null) {
            NavUserDataManager.getInstance().accumulateSctxDriverParam(NavUserDataManager.SctxDriverParam.startSctxNavi,"driver startSctxNavi TencentNavigationManager = null");
            navigator.log("driver-startSctxNavi-method-manager is null-3", true);
            return null;
        }

        // pause4Navigation2 hands the route and downloader to the manager; then the manager's
        // route task and navigation are restarted. The returned list holds the one route that was
        // handed over.
        pause4Navigation2(naviManager);
        naviManager.resumeCalcuteRouteTaskStatus();
        naviManager.startNavi();
        navigator.log("driver-startSctxNavi()-manager.startNavi()-4", true);

        ArrayList<NaviRoute> routes = new ArrayList<>();
        routes.add(navigator.getCurrentRoute());
        return routes;
    }

    /**
     * 司机是否已过终点
     */
    public boolean isDestinationPassed() {
        if(navigator != null){
           return navigator.isDestinationPassed();
        }
        return false;

    }

    /**
     * 位置更新
     */
    public synchronized void updateLocation(GpsLocation latLng,int gpsValid,String status) {
        // Locations are dropped while the navigation manager holds the route, and also before
        // startOrder and after stop2.
        if (!sctxNavActive) {
            return;
        }

        navigator.updateLocation(latLng, gpsValid, status);
    }

    /**
     * 更新文本
     */
    public synchronized void updateNaviInfo(String msg, int cmdType, String ext) {
        // Follows the same rule as updateLocation: text is dropped unless this class is driving
        // the route.
        if (!sctxNavActive) {
            return;
        }

        navigator.updateNaviInfo(msg, cmdType, ext);
    }

    /**
     * 导航剩余距离，即到终点的距离
     */
    public int getRemainingDistance() {
        // Returns 0 whenever this class is not driving the route, even when a route exists.
        if (!sctxNavActive) {
            return (0);
        }
        return navigator.getRemainingDistance();
    }

    /**
     * 返回司机小车的Marker
     */
    public Marker getCarMarker() {
        return navigator.getCarMarker();
    }

    /**
     * 设置导航日志
     */
    public void setNavLogger(NavLogger navLogger) {
        navigator.setNavLogger(navLogger);
    }

    /** The time left to the destination, as the navigator last told it. */
    public int getRemainTime() {
        // Not reset by startOrder or stop2, so the last value carries over until the navigator
        // reports a new one.
        return remainTime;
    }

    public void setLocationMarkerBitmap(BitmapDescriptor icon) {
        navigator.setLocationMarkerBitmap(icon);
    }

    /** How often the navigator retries a failed route request. */
    public void setRetryCount(int count) {
        navigator.setRetryCount(count);
    }

    /** The location provider's status, for the navigator. */
    public synchronized void onStatusUpdate(String provider, int status, String description) {
        navigator.onStatusUpdate(provider, status, description);
    }

    public void setCarIcon(BitmapDescriptor icon) {
        navigator.setCarIcon(icon);
    }

    public void setCarIconChecked(BitmapDescriptor icon) {
        if (navigator != null) {
            navigator.setCarIconChecked(icon);
        }
    }

    /**
     * 设置导航样式
     */
    public void setNaviStyle(int id) {
        navigator.setNaviStyle(id);
    }

    /**
     * 可调用该方法adjust（调整）地图级别和中心点便于查看导航路线
     *
     * @param mapElements 规划好的路线（LatLng）顺序与对应的Marker ，cornerMarkers必须和outPoints顺序一致，不需要的传null
     */
    public void zoomToNaviRoute(List<LatLng> outPonits, List<IMapElement> mapElements) {
        // Stores the points and elements, zooms to them at once, and marks the route as zoomed in
        // the navigator. Without a navigator nothing happens.
        if (navigator != null) {
            navigator.logInfo("Driver zoomToNaviRoute with outPonits and mapElements");
            navigator.setZoomPointsElements(outPonits, mapElements);
            navigator.zoomToNaviRoute();
            navigator.setRouteZoomed(true);
        }
    }

    /**
     * 配合 zoomToNaviRoute使用
     * @param outPonits 由调用者自行确定导航路线并传递给sdk
     */
    public void zoomToNaviRoute(List<LatLng> outPonits) {

        // Passes null for the elements, so only the points are stored with the navigator.
        zoomToNaviRoute(outPonits, null);
    }

    public void setZoomPointsElements(List<LatLng> outPonits, List<IMapElement> mapElements) {
        // Stores the points without zooming; the log counts a null list as 0.
        navigator.logInfo("setZoomPointsElements p-" + (outPonits == null ? 0 : outPonits.size()) + ", v-" + (mapElements != null ? mapElements.size() : 0));
        navigator.setZoomPointsElements(outPonits, mapElements);
    }

    public void setZoomPoints(List<LatLng> outPonits) {
        setZoomPointsElements(outPonits, null);
    }

    /**
     * Replaces any earlier config. The engine name comes from DriverNavType.toString, so the
     * enum's own string is sent, or an empty string for a null type. The new config is attached to
     * every later request.
     */
    public void setDriverConfig(boolean autoStartNavi, DriverNavType type) {
        if (driverConfig != null) {
            driverConfig = null;
        }
        String navType = type == null ? null : type.toString();
        DriverConfig.Builder builder = new DriverConfig.Builder();
        builder.autoStartNavi(autoStartNavi);
        builder.defaultNaviEngine(navType == null ? "" : navType);
        driverConfig = builder.build();
    }

    public void setDidiVersion(final String version) {
        didiVersion = version;
    }

    public void release() {

    }

    /**
     * Each constant carries the string sent as defaultNaviEngine in DriverConfig; toString returns
     * that string, not the constant's name.
     */
    public enum DriverNavType {
        AMAP_THIRD("amap-third"),
        SOSO_THIRD("soso-third"),
        BAIDU_THIRD("baidu-third"),
        SOSO_NATIVE("soso-native"),
        AMAP_NATIVE("amap-native");

        private final String type;

        private DriverNavType(String type) {
            this.type = type;
        }

        @Override
        public String toString() {
            return type;
        }
    }


}
