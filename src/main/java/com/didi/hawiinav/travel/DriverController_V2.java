/*
 * Runs a driver's navigation session behind the DriverController interface: it wraps a
 * NavigationManager, a NaviModel and a TrafficManager, and draws the route and car through a
 * NavigationOverlay on a MapView. Route searches run as tasks: SearchRouteTask handles normal and
 * off-route searches, and SearchPassengerRouteTask handles passenger routes. Results are adopted
 * through setRoute or changeNavRoute, and failures are retried by runnables posted to a
 * main-thread handler with growing delays. Those runnables share currentRetryCount, the
 * boCancelTask flag and task references guarded by lockSearching. Engine events come in through
 * innerCallback and are mostly forwarded to the caller's NavigationCallback, while pulled or
 * pushed traffic funnels into setTrafficData under a watchdog that reports when updates stop. A
 * normal search needs setStartPosition and, unless the vehicle is "bus", setDestinationPosition
 * first; overlay methods only take effect after createOverlay.
 */
package com.didi.hawiinav.travel;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.View;

import com.didi.hawaii.log.HWLog;
import com.didi.hawaii.log.LoggerInit;
import com.didi.hawaii.task.MapTask;
import com.didi.hawaii.utils.HWSystem;
import com.didi.hawiinav.tools.CoordinateUtil;
import com.didi.hawiinav.common.utils.ApolloHawaii;
import com.didi.hawiinav.common.utils.NaviLog;
import com.didi.hawiinav.core.engine.car.CarNaviListener;
import com.didi.hawiinav.core.engine.car.OffRouteDetector.OffRouteInfo;
import com.didi.hawiinav.core.model.RouteVoiceText;
import com.didi.hawiinav.outer.navigation.NavigationWrapper_V2;
import com.didi.hawiinav.outer.navigation.OnNavigationLostListener;
import com.didi.hawiinav.outer.navigation.NaviConfig;
import com.didi.hawiinav.outer.navigation.NavigationManager;
import com.didi.hawiinav.outer.navigation.NavigationOverlay;
import com.didi.hawiinav.outer.navigation.RouteDescriptor;
import com.didi.hawiinav.outer.navigation.RouteSearchResult;
import com.didi.hawiinav.outer.navigation.TrafficManager;
import com.didi.hawiinav.outer.navigation.NaviModel;
import com.didi.hawiinav.outer.navigation.TrafficCallbacks;
import com.didi.hawiinav.outer.navigation.NaviModelImpl;
import com.didi.hawiinav.route.data.RouteEntity;
import com.didi.map.constant.MapParamConstant;
import com.didi.map.outer.map.CameraUpdateFactory;
import com.didi.map.outer.map.DidiMap;
import com.didi.map.outer.map.MapView;
import com.didi.map.outer.model.BitmapDescriptor;
import com.didi.map.outer.model.IMapElement;
import com.didi.map.outer.model.LatLng;
import com.didi.map.outer.model.Marker;
import com.didi.map.travel.DriverController;
import com.didi.map.travel.callback.DynamicChangedCallback;
import com.didi.map.travel.callback.NavigationCallback;
import com.didi.map.travel.callback.SearchOffRouteCallback;
import com.didi.map.travel.callback.SearchRouteCallback;
import com.didi.navi.core.model.NavArrivedEventBackInfo;
import com.didi.navi.core.model.NavVoiceText;
import com.didi.navi.core.model.ParallelRoadInfo;
import com.didi.navi.outer.json.NavigationData;
import com.didi.navi.outer.json.OnNavigationDataDownloaderJson;
import com.didi.navi.outer.navigation.NavigationAttachResult;
import com.didi.navi.outer.navigation.NavigationCameraDescriptor;
import com.didi.navi.outer.navigation.NavigationConfiguration;
import com.didi.navi.outer.navigation.NavigationEventDescriptor;
import com.didi.navi.outer.navigation.NavigationExtendInfo;
import com.didi.navi.outer.navigation.NavigationGlobal;
import com.didi.navi.outer.navigation.NavigationGpsDescriptor;
import com.didi.navi.outer.navigation.NavigationLaneDescriptor;
import com.didi.navi.outer.navigation.NavigationNodeDescriptor;
import com.didi.navi.outer.navigation.NavigationPlanDescriptor;
import com.didi.navi.outer.navigation.NavigationServiceDescriptor;
import com.didi.navi.outer.navigation.NavigationTrafficResult;
import com.didi.navi.outer.navigation.OnLastLocationGetter;
import com.didi.navi.outer.navigation.OnNavigationListener;
import com.didi.navi.outer.navigation.OnNavigationListenerAdapter;
import com.didi.navi.outer.navigation.OnNavigationTtsListener;
import com.didi.navi.outer.navigation.OnTrafficForPushListener;

import java.util.ArrayList;
import java.util.List;

import order_route_api_proto.OrderRouteApi;

/**
 * 包装导航逻辑
 */

public class DriverController_V2 implements CarNaviListener, DriverController {

    public static final int FLAG_SCALE_LABMARKER = 15;

    private Context mContex = null;


    private NavigationOverlay naviOverlay = null;
    private NavigationCallback naviCallback = null;

    /**
     * Holds the SearchRouteTask started by OffRouteSearchRunnable, for either a normal retry or an
     * off-route search. While it is non-null, further runs of that runnable return at once. It is
     * read and written under lockSearching. Any SearchRouteTask sets it back to null when it
     * finishes or finds itself cancelled, and stopOffRouteTask also clears it.
     */
    private SearchRouteTask searchOffRouteTask = null;

    /**
     * The same guard for passenger route searches. PassengerRouteRetryRunnable starts a task only
     * while this is null, and SearchPassengerRouteTask clears it when done.
     */
    private SearchPassengerRouteTask searchPassengerMultiRouteTask = null;

    private MapView mapView = null;

    /**
     * The route currently driven. It is set by setRoute and onSelectRoute and cleared by
     * clearRoute. Remaining time and distance, the waypoint-to-point lookups used for zooming, and
     * getRemainPassPoint all read it, so they fall back or return 0 or null while it is null.
     */
    private RouteDescriptor routeCurrrent = null;
    private String lastRouteId = "";
    private int iActionMoveCount = 0;
    private boolean boCurrentCompassMode = false;
    /**
     * Milliseconds after the last map drag or compass tap before runSetNaviMode tries to restore
     * assisted compass mode.
     */
    private int defaultTouchMapTime = 5000;

    /**
     * Bound to the main looper, so the retries, timeouts, location updates and day/night changes
     * posted here run one after another on the UI thread.
     */
    private Handler handlerUi = new Handler(Looper.getMainLooper());

    //导航起点
    private NavigationGpsDescriptor startGpsPt = null;
    private NavigationGpsDescriptor currentGpsPt = null;
    //导航终点坐标
    private LatLng destinationPt = null;
    //途经点坐标
    private List<LatLng> listPassWayPoints = null;

    /**
     * Index of the route point the car last attached after, copied from prePointIndex on each
     * valid attach in onUpdateMapView. It is -1 until the first attach, and getRemainPassPoint
     * returns null while it is negative.
     */
    private int iCurrentNaviPtIndex = -1;

    private String mVehicle = "";

    /**
     * Upper bound for currentRetryCount: a failed search is retried while the count is at most
     * this value. With the default 27, an off-route sequence starts at count 1 and makes at most
     * 28 attempts; the failure at count 28 is final.
     */
    private int defaultRetryConut = 27;
    /**
     * When true, a normal search adopts its first route as soon as it arrives and tells
     * autoChooseRouteCallback. Off-route results are adopted whatever this says.
     */
    private boolean boAutoChooseRoute = true;
    /**
     * When false, offRouteListener ignores off-route reports, so no off-route search or retry is
     * started by them.
     */
    private boolean boOffRouteEnable = true;

    /**
     * Attempts made in the current search sequence, shared by normal, off-route and passenger
     * searches. Each retry runnable increments it. It is reset to 0 on an off-route report or on
     * any non-null search result. It drives both the retry limit and getRetryGapTime.
     */
    private int currentRetryCount = 0;

    /**
     * Used only as a monitor. It guards the task references and the start of a new task across the
     * retry runnables, stopOffRouteTask and task completion.
     */
    private byte[] lockSearching = new byte[0];
    /**
     * Global cancel flag. stopCalcuteRouteTask sets it; resetCancelTaskFlag clears it, which
     * calculateRoute also does each time. Tasks check it before searching and after finishing;
     * when it is set they drop their result and schedule no retry.
     */
    private boolean boCancelTask = false;
    private boolean boAvoidHighway = false;
    // 服务端返回的强制标志
    private boolean mandatory = false;
    /**
     * 是否避开收费路段
     */
    private boolean boAvoidToll = false;
    /**
     * true:选择选择短时间 false：选择短距离
     */
    private boolean boShortTimeOrShortDist = true;
    /**
     * True from an off-route task's onPreExecute until that task finishes or finds itself
     * cancelled; isOffRouting() exposes it.
     */
    private boolean isOffRouting = false;

    private final NavigationManager naviManager;
    /**
     * Performs the actual route searches, traffic requests and traffic parsing. The constructor
     * builds it over naviManager.
     */
    private NaviModel.Api naviModel;
    private SearchOffRouteCallback searchOffRouteCallback = null;
    private SearchRouteCallback searchRouteCallbck = null;
    private AutoChooseRouteCallback autoChooseRouteCallback = null;

    /**
     * Server time of the last ETA list accepted by updateTrafficEtas. It starts at 0, and lists
     * with an equal or older stamp are dropped.
     */
    private long serverTimestamp;

    /**
     * Set when the traffic manager reports a push timeout and cleared when it next requests
     * traffic. While it is set, data given to setTrafficDataForPush is discarded.
     */
    private boolean isPushTimeOut;

    private int lastScale = 0;

    /**
     * Fallback used when pushed data is missing, unparsable or timed out. It restarts pulling with
     * pull enabled, then restarts pushing immediately with 2 * 60 * 1000 (120000) and 0 as the
     * other two arguments.
     */
    private void startSafeTraffic() {
        startPullTraffic(true);
        startPushTraffic(true, 2 * 60 * 1000, 0);
    }

    /**
     * Registers innerCallback with both the manager and the model, not the caller's callback.
     * Calling again therefore only swaps the target that innerCallback forwards to. naviModel is
     * used without a null check because the constructor always sets it.
     */
    @Override
    public void setNaviCallback(NavigationCallback callback) {
        naviCallback = callback;
        if (naviManager != null) {
            naviManager.setNavigationListener(innerCallback);
        }
        naviModel.setNavigationListener(innerCallback);
    }

    /**
     * 自定义的nav回调适配器，通过侦听nav回调参数再进行封装再回调出去
     */
    private OnNavigationListener innerCallback = new OnNavigationListenerAdapter() {

        /**
         * 到达目的地回调
         */
        @Override
        public void onArriveDestination(NavArrivedEventBackInfo navArrivedEventBackInfo) {
            // Like most handlers in this adapter, this forwards only when a NavigationCallback is
            // set. Events that arrive before setNaviCallback, or after it is given null, are
            // dropped.
            if (naviCallback != null) {
                naviCallback.onArriveDestination(navArrivedEventBackInfo);
            }
        }

        @Override
        public void onGpsStatusChanged(boolean arg0) {
            if (naviCallback != null) {
                naviCallback.onGpsStatusChanged(arg0);
            }
        }

        @Override
        public void onGpsSwitched(boolean arg0) {
            if (naviCallback != null) {
                naviCallback.onGpsSwitched(arg0);
            }
        }

        @Override
        public void onHideCamera() {
            if (naviCallback != null) {
                naviCallback.onHideCamera();
            }
        }

        // The camera descriptor is not passed on; the caller receives the same no-argument
        // onHideCamera as from the other overload.
        @Override
        public void onHideCamera(NavigationCameraDescriptor elecEyes) {
            if (naviCallback != null) {
                naviCallback.onHideCamera();
            }
        }

        @Override
        public void onHideCameraEnlargement() {
            if (naviCallback != null) {
                naviCallback.onHideCameraEnlargement();
            }
        }

        @Override
        public void onHideCrossingEnlargement() {
            if (naviCallback != null) {
                naviCallback.onHideCrossingEnlargement();
            }
        }

        @Override
        public void onHideLanePicture(NavigationLaneDescriptor arg0) {
            // Unpacks lane count, empty count and link id from the descriptor. arg0 is
            // dereferenced, so this event needs a non-null descriptor.
            if (naviCallback != null) {
                naviCallback.onHideLanePicture(arg0.laneCount, arg0.emptyCount,
                        arg0.linkId);
            }
        }

        @Override
        public void onRecomputeRouteFinished(boolean arg0) {
            if (naviCallback != null) {
                naviCallback.onRecomputeRouteFinished(arg0);
            }
        }

        @Override
        public void onRecomputeRouteStarted() {
            if (naviCallback != null) {
                naviCallback.onRecomputeRouteStarted();
            }
        }

        @Override
        public void onSatelliteValidCountChanged(int arg0) {
            if (naviCallback != null) {
                naviCallback.onSatelliteValidCountChanged(arg0);
            }
        }

        @Override
        public void onShowCameraEnlargement(String arg0, Drawable arg1) {
            if (naviCallback != null) {
                naviCallback.onShowCameraEnlargement(arg0, arg1);
            }
        }

        @Override
        public void onShowCrossingEnlargement(String arg0, Drawable arg1, int picType) {
            if (naviCallback != null) {
                naviCallback.onShowCrossingEnlargement(arg0, arg1, picType);
            }
        }

        @Override
        public void onShowLanePicture(String arg0, NavigationLaneDescriptor arg1) {
            if (naviCallback != null) {
                naviCallback.onShowLanePicture(arg0, arg1);
            }
        }

        @Override
        public void onTurnCompleted() {
            if (naviCallback != null) {
                naviCallback.onTurnCompleted();
            }
        }

        @Override
        public void onTurnStart() {
            if (naviCallback != null) {
                naviCallback.onTurnStart();
            }
        }

        @Override
        public void onUpdateMapView(String arg0, NavigationAttachResult arg1, NavigationEventDescriptor arg2) {
            if (naviCallback != null) {
                naviCallback.onUpdateMapView(arg0, arg1, arg2);
            }
            // Besides forwarding, this records the attach position. Only a valid attach updates
            // iCurrentNaviPtIndex, which getRemainPassPoint uses to decide which waypoints are
            // still ahead.
            if (arg1 != null && arg1.isValidAttach) {
                iCurrentNaviPtIndex = arg1.prePointIndex;
            }
        }

        @Override
        public void onUpdateRoadSigns(String arg0, String arg1) {
            // Only the second road-sign string is forwarded, as the next road name, and a null
            // name is skipped.
            if (naviCallback != null && arg1 != null) {
                naviCallback.onSetNextRoadName(arg1);
            }
        }

        // Renamed on forwarding: the total remaining distance goes to onSetDistanceTotalLeft, and
        // the segment distance below goes to onSetDistanceToNextEvent. The route id string is
        // dropped in both.
        @Override
        public void onUpdateRouteLeftDistance(String arg0, int arg1) {
            if (naviCallback != null) {
                naviCallback.onSetDistanceTotalLeft(arg1);
            }
        }

        @Override
        public void onUpdateSegmentLeftDistance(String arg0, int arg1) {
            if (naviCallback != null) {
                naviCallback.onSetDistanceToNextEvent(arg1);
            }
        }

        // Forwards the turn icon code and section ids as onTurnDirection and drops the route id.
        @Override
        public void onUpdateTurnIcon(String arg0, int arg1, long[] newSections) {
            if (naviCallback != null) {
                naviCallback.onTurnDirection(arg1, newSections);
            }
        }

        @Override
        public int onVoiceBroadcast(NavVoiceText arg0) {
            // Forwards only the text of a non-null voice item. Returns 0 whether or not anything
            // was forwarded.
            if (naviCallback != null && arg0 != null) {
                naviCallback.onVoiceBroadcast(arg0.text);
            }
            return 0;
        }

        @Override
        public void showTrafficEvent() {
            if (naviCallback != null) {
                naviCallback.showTrafficEvent();
            }
        }

        @Override
        public void onOffRoute(int searchType) {
            if (naviCallback != null) {
                naviCallback.onOffRoute(searchType);
            }
        }

        @Override
        public void onUpdateTraffc(ArrayList<Integer> trafficlist, ArrayList<LatLng> points) {
            if (naviCallback != null) {
                naviCallback.onUpdateTraffc(trafficlist, points);
            }
        }

        @Override
        public void onEnterMountainRoad() {
            if (naviCallback != null)
                naviCallback.onEnterMountainRoad();
        }

        @Override
        public void onExitMountainRoad() {
            if (naviCallback != null)
                naviCallback.onExitMountainRoad();
        }

        @Override
        public void onShowServiceInfo(NavigationServiceDescriptor pt) {
            if (naviCallback != null)
                naviCallback.onShowServiceInfo(pt);
        }

        @Override
        public void onHideServiceInfo() {
            if (naviCallback != null)
                naviCallback.onHideServiceInfo();
        }

        @Override
        public void onShowWarningSchool(LatLng point) {
            if (naviCallback != null)
                naviCallback.onShowWarningSchool(point);
        }

        @Override
        public void onHideWarningSchool() {
            if (naviCallback != null) {
                naviCallback.onHideWarningSchool();
            }
        }

        @Override
        public void onShowCamera(String arg0, ArrayList<NavigationCameraDescriptor> arg1) {
            if (naviCallback != null) {
                naviCallback.onShowCamera(arg0, arg1);
            }
        }

        @Override
        public void onUpdateDrivingRoadName(String roadname) {
            if (naviCallback != null) {
                naviCallback.onUpdateDrivingRoadName(roadname);
            }
        }

        @Override
        public void onTrafficGetFinish(NavigationTrafficResult trafficResult) {

        }

        @Override
        public void postTtsStrToAiServer(String ttsStr) {

        }

        @Override
        public void onChangeVehicleGray(boolean bGray) {

        }

        @Override
        public void onRoute(boolean isOnRoute) {
            if (naviCallback != null) {
                naviCallback.onRoute(isOnRoute);
            }
        }

        @Override
        public void onPassPassed(String str, NavArrivedEventBackInfo navArrivedEventBackInfo) {

        }

        @Override
        public void onArrivingFreeWay() {
            if (naviCallback != null) {
                naviCallback.onArrivingFreeWay();
            }
        }

        @Override
        public void onNearRoad(boolean b) {
            if (naviCallback != null) {
                naviCallback.onNearRoad(b);
            }
        }

        @Override
        public void onHighWayEntry(String num) {
            if (naviCallback != null) {
                naviCallback.onHighWayEntry(num);
            }
        }

        @Override
        public void onHighWayExit(String num) {
            if (naviCallback != null) {
                naviCallback.onHighWayExit(num);
            }
        }

        @Override
        public void onParallelRoad(ParallelRoadInfo info) {

        }

        @Override
        public void onGetTrafficEventData(NavigationData navigationData) {
            // Parses the payload as an OrderRouteApi.DriverOrderRouteRes protobuf and passes its
            // event bytes to setTrafficEventData when they are non-empty. Parse failures are
            // printed and swallowed, so a bad payload simply sets no event data.
            if (navigationData != null && navigationData.data != null) {
                try {
                    OrderRouteApi.DriverOrderRouteRes route = OrderRouteApi.DriverOrderRouteRes.parseFrom(navigationData.data);
                    if (route != null && route.getEvent() != null && route.getEvent().size() > 0) {
                        setTrafficEventData((route.getEvent().toByteArray()));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    };

    private View.OnTouchListener mapToucher = new View.OnTouchListener() {

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Counts MOVE events since the last DOWN. From the third MOVE on (count above 2), each
            // further move records the current compass mode, leaves assisted compass mode and
            // re-posts runSetNaviMode. The restore therefore fires 5000 ms after the last move,
            // not the first. Returning false lets the map view still handle the touch.
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                iActionMoveCount = 0;
            } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
                iActionMoveCount++;
            }
            if (iActionMoveCount > 2) {
                if (hasOverlay()) {
                    boCurrentCompassMode = getCompassMode();
                    // 切换到指南针模式
                    setAsistCompassMode(false);
                    handlerUi.removeCallbacks(runSetNaviMode);
                    handlerUi.postDelayed(runSetNaviMode, defaultTouchMapTime);
                }
            }
            return false;
        }
    };

    /**
     * 设置回导航模式
     */
    private Runnable runSetNaviMode = new Runnable() {

        @Override
        public void run() {
            // Restores assisted compass mode only if an overlay still exists and compass mode was
            // on when the user started panning; otherwise the view stays as the user left it.
            if (!hasOverlay()) {
                return;
            }
            if (!boCurrentCompassMode) {
                return;
            }
            setAsistCompassMode(true);
        }
    };

    private DidiMap.OnCompassClickedListener onCompassClickedListener = new DidiMap.OnCompassClickedListener() {
        @Override
        public void onCompassClicked() {
            // A compass tap takes the same path as a drag: it records the mode, leaves assisted
            // compass mode and restarts the 5000 ms restore timer.
            if (hasOverlay()) {
                boCurrentCompassMode = getCompassMode();
                // 切换到指南针模式
                setAsistCompassMode(false);
                handlerUi.removeCallbacks(runSetNaviMode);
                handlerUi.postDelayed(runSetNaviMode, defaultTouchMapTime);
            }
        }
    };

    @Override
    public void setOrder(NavigationExtendInfo params) {
        naviManager.setDidiOrder(params);
    }

    /**
     * Traffic watchdog, re-posted every 65 s. A check counts as a miss when more than 60 s have
     * passed since mUpdateTrafficTime. Three misses in a row report a traffic error, reset the
     * counter and stop rescheduling, and set isFirstSetTrafficData so the next setTrafficData
     * restarts the watchdog. Example: if data stops right after start, the checks at about 65, 130
     * and 195 s all miss, and the third one reports.
     */
    Runnable trafficErrorRunnable = new Runnable() {
        @Override
        public void run() {
            long temp = HWSystem.currentTime();
            if (temp - mUpdateTrafficTime > 60 * 1000) {
                mErrorTimes++;
                if (mErrorTimes >= 3) {
                    NaviLog.reportTrafficError();
                    mErrorTimes = 0;
                    isFirstSetTrafficData = true;
                    return;
                }
            } else {
                mErrorTimes = 0;
            }
            handlerUi.postDelayed(trafficErrorRunnable, (60 + 5) * 1000);
        }
    };

    /**
     * Schedules the first watchdog check 65 s out and clears isFirstSetTrafficData, so
     * setTrafficData does not restart the watchdog again until it has given up. startNavi calls
     * this.
     */
    public void startTrafficErrorRunnable() {
        if (handlerUi != null) {
            handlerUi.postDelayed(trafficErrorRunnable, (65) * 1000);
            isFirstSetTrafficData = false;
        }
    }

    /**
     * Cancels the pending watchdog check; stopNavi calls this.
     */
    public void stopTrafficErrorRunnable() {
        if (handlerUi != null) {
            handlerUi.removeCallbacks(trafficErrorRunnable);
        }
    }

    /**
     * Keeps only the application context, which is also stored in the static NaviConfig.context.
     * offRouteListener and onTrafficDataCallback are already non-null here because field
     * initializers run before the constructor body, even those written below it. trafficer's null
     * initializer also runs first and is then replaced here.
     */
    public DriverController_V2(Context context) {
        mContex = context.getApplicationContext();
        NaviConfig.context = context.getApplicationContext();

        naviManager = new NavigationManager(context, null);
        naviManager.setCarEngineListener(this);
        naviManager.setOffRouteListener(offRouteListener);
        naviModel = new NaviModelImpl(null, naviManager);
        NaviConfig.naviMode = 0;
        trafficer = new TrafficManager(naviManager, naviModel);
        trafficer.setTrafficCallback(onTrafficDataCallback);
    }

    /** 车在途线经纬度,用来检测偏航 */
    LatLng latlong = new LatLng(116.0, 39.0);

    private TrafficManager trafficer = null;
    private OnTrafficForPushListener onTrafficForPushListener = null;
    /**
     * Takes the overlay off its map but keeps the naviOverlay object, so it can be added again
     * later.
     */
    private void removeNavigationOverlay() {
        if (naviOverlay == null)
            return;
        naviOverlay.removeFromMap();
    }

    /**
     * Null-checks trafficer, while the start and stop helpers below rely on the constructor having
     * set it.
     */
    private void setNeedTrafficForPull(boolean isEnanle) {
        if(trafficer == null) return;
        trafficer.setNeedTrafficForPull(isEnanle);
    }

    /**
     * Calls the reset before the start; the push helper below uses the same reset-then-start
     * order.
     */
    private void startPullTraffic(boolean isEnanle) {
        trafficer.resetPullTraffic();
        trafficer.startPullTraffic(isEnanle);
    }

  private void startPushTraffic(boolean immediate, long excise, long deay) {
      trafficer.resetPushTraffic();
      trafficer.startPushTraffic(immediate, excise, deay);
  }

    private void stopAllTrafficTask() {
        trafficer.stopAllTraffic();
    }

    /**
     * On an off-route report, restarts the retry sequence at count 0, drops any pending retry and
     * posts a fresh off-route search to the main thread. If a search task is still running,
     * OffRouteSearchRunnable returns without starting another one, so the report does not queue a
     * second request.
     */
    private OnNavigationLostListener offRouteListener = new OnNavigationLostListener() {

        @Override
        public void onOffRoute(OffRouteInfo wayOutInfo) {
            if (!boOffRouteEnable) {
                return;
            }
            currentRetryCount = 0;
            if (runOffRouteSearchRoute != null) {
                handlerUi.removeCallbacks(runOffRouteSearchRoute);
            }
            runOffRouteSearchRoute = new OffRouteSearchRunnable(true);
            handlerUi.post(runOffRouteSearchRoute);

        }
    };

    private TrafficReqTask trafficReqTask = null;
    /**
     * 更新路况的时间
     */
    private long mUpdateTrafficTime = 0l;
    /**
     * Consecutive watchdog checks that found the last traffic update older than 60 s.
     */
    private int mErrorTimes = 0;
    /**
     * True once the watchdog has stopped after reporting; setTrafficData then restarts it.
     */
    private boolean isFirstSetTrafficData = false;
    /**
     * Timeout posted when an off-route search starts, if ApolloHawaii.isUseOffRouteTimeOut()
     * allows it. If it fires first, it marks the request as timed out, tells the off-route
     * callback and opens the timeout log. onSearchFinished removes it first thing, so a search
     * that finishes in time does not trigger it.
     */
    Runnable offRouteTime = new Runnable() {
        @Override
        public void run() {
            if (searchOffRouteCallback != null) {
                isWayoutNetTimeOut = true;
                searchOffRouteCallback.onOffRouteRequestTimeOut();
                NaviLog.startWayoutTimeout();
                HWLog.i("nv", "driver wayout network timeout start");
            }
        }
    };
    /**
     * Set by the timeout runnable or by the retry threshold in onSearchFinished. It is cleared
     * when an off-route search starts and when a later result arrives, which also closes the
     * timeout log.
     */
    private boolean isWayoutNetTimeOut = false;
    /**
     * 每1分钟请求一次实时路况
     */
    private Runnable getTrafficDataTask = new Runnable() {

        @Override
        public void run() {
            if (trafficReqTask != null) {
                trafficReqTask.cancel(true);
            }
            RouteDescriptor tempRoute = routeCurrrent;
            if (tempRoute != null && tempRoute.getRouteId() != null) {
                trafficReqTask = new TrafficReqTask(tempRoute.getRouteId());
                trafficReqTask.executeOnExecutor(AsyncTask.SERIAL_EXECUTOR, new Void[0]);
            }

            handlerUi.postDelayed(getTrafficDataTask, (60) * 1000);
        }
    };

    /**
     * Moves the controller from the old map view to mapNew. The overlay is taken off its map, the
     * touch listener is removed from the old view's first SurfaceView child and the compass
     * listener from the old map. Both listeners are then installed on the new view and map, but
     * only when the new view has a SurfaceView child. Passing null detaches everything and leaves
     * mapView null.
     */
    @Override
    public void setMapView(MapView mapNew) {
        try {
            removeNavigationOverlay();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (mapView != null) {
            View viewGlOld = null;
            int iChildCount = mapView.getChildCount();
            // The loop leaves viewGlOld non-null only when it stopped on a SurfaceView, because
            // any other child resets it to null before the next iteration.
            for (int i = 0; i < iChildCount; i++) {
                viewGlOld = mapView.getChildAt(i);
                if (viewGlOld != null) {
                    if (viewGlOld instanceof SurfaceView) {
                        break;
                    }
                    viewGlOld = null;
                }
            }
            if (viewGlOld != null) {
                viewGlOld.setOnTouchListener(null);
            }
        }
        DidiMap tDidiMapPre = getDidiMap();
        if (tDidiMapPre != null) {
            tDidiMapPre.setOnCompassClickedListener(null);
        }
        // The overlay is moved to the new view before the new one is assigned.
        if (mapView != null && mapNew != null && hasOverlay()) {
            updateOverlayView(mapNew);
            mapView = null;
        }
        mapView = mapNew;
        if (mapNew == null) {
            return;
        }
        View viewGlNew = null;
        int iChildCount = mapNew.getChildCount();
        // Same search on the new view; without a SurfaceView child neither listener is installed.
        for (int i = 0; i < iChildCount; i++) {
            viewGlNew = mapView.getChildAt(i);
            if (viewGlNew != null) {
                if (viewGlNew instanceof SurfaceView) {
                    break;
                }
                viewGlNew = null;
            }
        }
        if (viewGlNew != null) {
            viewGlNew.setOnTouchListener(mapToucher);
            DidiMap tDidiMapCue = getDidiMap();
            if (tDidiMapCue != null) {
                tDidiMapCue.setOnCompassClickedListener(onCompassClickedListener);
            }
        }
    }

    @Override
    public void setVehicle(String vehicle) {
        mVehicle = vehicle;
    }

    @Override
    public void simulateNavi() {

    }

    @Override
    public void stopSimulateNavi() {

    }

    /**
     * Returns the mandatory flag from the last search response that carried navi data. It keeps
     * its previous value when a response has none.
     */
    @Override
    public boolean IsMandatoryLocalNav() {
        HWLog.i("nv", "drivercontroller nav  parse navi data mandatory ++++ " + mandatory);
        return mandatory;
    }

    /**
     * Starts a normal (not off-route) search with the waypoints given to setWayPoints. A
     * destination is required unless the vehicle is "bus". The looper queue is cleared and a new
     * session id is set first. The cancel flag is reset, so an earlier stopCalcuteRouteTask does
     * not kill this search. The task is not stored in searchOffRouteTask; its retries go through
     * OffRouteSearchRunnable(false).
     */
    @Override
    public synchronized boolean calculateRoute() {
        if (!mVehicle.equals("bus") && destinationPt == null) {
            return false;
        }
        NavigationGlobal.clearLooperQueue();
        NavigationGlobal.setSessionId();
        resetCancelTaskFlag();
        SearchRouteTask searchRouteTask = new SearchRouteTask();
        searchRouteTask.setOffRouteSearch(false);
        searchRouteTask.setPassPoints(listPassWayPoints);
        searchRouteTask.execute(new Void[0]);
        return true;
    }

    /**
     * Same preparation as calculateRoute(). Type 3 runs a passenger route search (search type 7)
     * instead; any other type behaves like the no-argument version.
     */
    @Override
    public boolean calculateRoute(int type) {
        if (!mVehicle.equals("bus") && destinationPt == null) {
            return false;
        }
        NavigationGlobal.clearLooperQueue();
        NavigationGlobal.setSessionId();
        resetCancelTaskFlag();
        if(type == 3){
            SearchPassengerRouteTask searchRouteTask = new SearchPassengerRouteTask();
            searchRouteTask.execute(new Void[0]);
        }else {
            SearchRouteTask searchRouteTask = new SearchRouteTask();
            searchRouteTask.setOffRouteSearch(false);
            searchRouteTask.setPassPoints(listPassWayPoints);
            searchRouteTask.execute(new Void[0]);
        }
        return true;
    }

    /**
     * Sets navigation status 0, stops any off-route search or pending retry, and starts the
     * traffic watchdog before starting the engine and marking the overlay as started.
     */
    @Override
    public void startNavi() {
        HWLog.i("hw", "drivercontroller: startNavi");
        NavigationGlobal.setNavigationStatus(0);
        stopOffRouteTask();
        startTrafficErrorRunnable();
        if (naviManager != null) {
            naviManager.startNavi();
            if (naviOverlay != null) {
                naviOverlay.setNaviStarted(true);
            } else {
                NaviLog.logError("DriverController:naviOverlay == null");
            }
        } else {
            NaviLog.logError("DriverController:naviManager == null");
        }
        DidiMap map = getDidiMap();
        if (map != null) {
            MapParamConstant.setLightNavTrafficColor(map);
        }
        // With the push switch on, pushing starts at once with -1 for both other arguments and
        // startPullTraffic gets false; otherwise only pulling is started.
        if (ApolloHawaii.getTrafficPushState()) {//开启了推数据的开关
            startPushTraffic(true, -1, -1);
            startPullTraffic(false);
        } else {//开启拉数据开关
            startPullTraffic(true);
        }
    }

    /**
     * Stops traffic tasks, off-route searches and the watchdog before stopping the engine. The
     * overlay is told to stop only when the manager exists.
     */
    @Override
    public void stopNavi() {
        stopAllTrafficTask();
        stopOffRouteTask();
        stopTrafficErrorRunnable();
        if (naviManager != null) {
            naviManager.stopNavi();
            if(naviOverlay != null){
                naviOverlay.stopNavi();
            }
        }
    }

    @Override
    public void setRouteDownloader(OnNavigationDataDownloaderJson downloader) {

        if (naviManager != null) {
            naviManager.setRouteDownloader(downloader);
        }
        naviModel.setRouteDownloader(downloader);
    }

    /**
     * 设置司机号码
     */
    @Override
    public void setDriverPhoneNumber(String strphone) {
        if (naviManager != null) {
            naviManager.setDidiDriverPhoneNumber(strphone);
            LoggerInit.setPhoneNumber(strphone);
        }
    }

    /**
     * Prefers the manager's stored descriptor with the same id when it has routeData, so a route
     * handed back by the caller is swapped for the full one. The id string goes through
     * Long.valueOf, so it must be numeric. Without a stored match, the argument itself is cast to
     * RouteDescriptor. A null route does nothing.
     */
    @Override
    public void setRoute(NavigationPlanDescriptor route, boolean isOffRoute) {
        HWLog.i("hw", "driverController: setRoute " + route + ", isOffRoute=" + isOffRoute);
        NavigationGlobal.setNavigationStatus(0);
        if (naviManager != null && route != null) {
            RouteDescriptor navigationPlanDescriptor = naviManager.findRouteById(Long.valueOf(route.getRouteId()));
            if (navigationPlanDescriptor != null && navigationPlanDescriptor.routeData != null) {
                route = navigationPlanDescriptor;
            }
            routeCurrrent = (RouteDescriptor) route;
            naviManager.setRoute((RouteDescriptor) route, isOffRoute);
        }
    }

    @Override
    public NavigationPlanDescriptor getCurrentRoute() {

        return routeCurrrent;

    }

    @Override
    public long getNaviDestinationId() {
        return naviManager.getNaviDestinationId();
    }

    /**
     * Asks the model for a new route from the car's last known position (latlong, kept current by
     * onLocationChanged) and the most recently passed point index. It also passes the current
     * route id and the manager's search flag and timestamp.
     */
    public RouteSearchResult searchOffRoute() {
        return naviModel.searchOffRoute(1, 1, 0, naviManager.getCurrentRouteId(), naviManager.getSearchFlag(),
                naviManager.getSearchTimestamp(), CoordinateUtil.toMapPoint(latlong), getRecentlyPassedIndex());
    }

    /**
     * Pass-through that appends 0 and the current route id to the model call. Exceptions from the
     * model reach the search tasks, which record them as error code -1.
     */
    public RouteSearchResult searchDriveRoute(Context mContext, LatLng startPt, LatLng endPt, float direction,
                                              boolean boAvoidHighSpeed, boolean boAvoidToll, boolean boShortTimeOrShortDist,
                                              boolean boMultiRoute, List<LatLng> wayPoints, int accuracy, float speed,
                                              String type, int searchType) throws Exception {
        return naviModel.searchDriveRoute(mContext, startPt, endPt, direction,
                boAvoidHighSpeed, boAvoidToll, boShortTimeOrShortDist,
                boMultiRoute, wayPoints, accuracy, speed, type, searchType, 0, naviManager.getCurrentRouteId());
    }

    @Override
    public boolean notifyResearchRouteFail() {
        return true;
    }

    public void textToSpeech(NavVoiceText voiceText) {
        naviManager.textToSpeech(voiceText);
    }

    @Override
    public long getCurrentRouteId() {
        return naviManager.getCurrentRouteId();
    }

    @Override
    public void setTtsListener(OnNavigationTtsListener ttsListener) {
        naviManager.setTtsListener(ttsListener);
    }

    @Override
    public String getVersion() {
        return naviManager.getVersion();
    }

    /**
     * 获取全程剩余时间
     */
    @Override
    public long getRemainTime() {
        // Prefers the current route's destination state, asks the manager only when no route is
        // set, and returns 0 when neither exists.
        if (routeCurrrent != null) {
            return routeCurrrent.getDestinationState().getTimeToTarget();
        } else if (naviManager != null) {
            return naviManager.getRemainTime();
        }

        return 0;
    }

    /**
     * 获取全程剩余距离
     */
    public int getRemainDistance() {
        // Same order as getRemainTime; the manager's raw distance is narrowed to int.
        if (routeCurrrent != null) {
            return routeCurrrent.getDestinationState().getDistanceToTarget();
        } else if (naviManager != null) {
            return (int) naviManager.getRemainDistanceRaw();
        }

        return 0;
    }

    @Override
    public void setKeDaXunFei(boolean iskedaxunfei) {
        naviManager.setKeDaXunFei(iskedaxunfei);
    }

    @Override
    public void setOnLocationChangedListener(OnLastLocationGetter loc) {
        naviManager.setOnLocationChangedListener(loc);
    }

    @Override
    public void setCrossingEnlargePictureEnable(boolean download) {
        naviManager.setCrossingEnlargePictureEnable(download);
    }

    @Override
    public void setElectriEyesPictureEnable(boolean download) {
        naviManager.setElectriEyesPictureEnable(download);
    }

    @Override
    public void onStatusUpdate(String provider, int status, String description) {

    }

    private boolean bDark;

    /**
     * Stores the dark flag so later location fixes keep applying it, and applies it right away
     * using the last known position.
     */
    @Override
    public void setAutoSwitch(boolean autoSwitch, boolean isDark) {
        this.bDark = isDark;
        updateDayNight(latlong, bDark);
    }

    /**
     * The fix is logged on the calling thread, and the real work is posted to handlerUi. There the
     * shared latlong is overwritten in place for later off-route searches, day/night is reapplied,
     * and the fix is passed to the manager. A null fix is only logged. Exceptions are printed and
     * swallowed.
     */
    @Override
    public void onLocationChanged(final NavigationGpsDescriptor loc, final int error, final String reason) {
        try {
            if (loc != null) {
                HWLog.i("hawsdk", "driveController " + loc.getLongitude() + ":" + loc.getLatitude() + ":" + loc.getSpeed() + ":" + loc.time + ":" + loc.getProvider());
            } else {
                HWLog.i("hawsdk", "driveController location=null");
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        handlerUi.post(new Runnable() {
            @Override
            public void run() {
                try {
                    if (loc != null) {
                        HWLog.i("hawsdk", "driveController " + loc.getLongitude() + ":" + loc.getLatitude() + ":" + loc.getSpeed() + ":" + loc.time + ":" + loc.getProvider());

                        latlong.latitude = loc.getLatitude();
                        latlong.longitude = loc.getLongitude();
                        updateDayNight(latlong, bDark);
                        naviManager.onLocationChanged(loc, error, reason);
                    } else {
                        HWLog.i("hawsdk", "driveController location=null");
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        });

    }

    /**
     * Does nothing when no map is attached. Otherwise it posts to the main thread, even when
     * already on it, sets the map's dark mode and then refreshes the overlay's day/night style.
     */
    private void updateDayNight(final LatLng ptUse, final boolean isNight) {
        final DidiMap tDidiMap = getDidiMap();

        // Both dark and day mode are applied here.
        if (tDidiMap != null) {
            handlerUi.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        if ( tDidiMap != null) {
                            tDidiMap.setModDark(isNight);
                            if(naviOverlay != null){
                                naviOverlay.refreshDayNightStyle();
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    /**
     * Clears the local route before the manager's, so remaining time and distance fall back to the
     * manager from then on.
     */
    @Override
    public void clearRoute() {
        routeCurrrent = null;
        naviManager.clearRoute();
    }

    @Override
    public void setBusUserPoints(List<LatLng> latLngs) {
        naviModel.setBusUserPoints(latLngs);
    }

    /**
     * 添加多次算路得到的route
     */
    public void changeNavRoute(RouteEntity routeEntity) {
        // Hands a route entity straight to the manager; the passenger search uses the same manager
        // call for its results.
        naviManager.changeNavRoute(routeEntity);
    }

    @Override
    public boolean hasOverlay() {
        return naviOverlay != null;
    }

    /**
     * Creates a fresh overlay over the manager and replays settings given while there was none. A
     * margin from setNavigationLineMargin is applied once and its flag cleared; the stored car
     * marker z-index and any cached car bitmap are also applied. Overlay mode 1 is set each time.
     */
    @Override
    public void createOverlay() {
        naviOverlay = new NavigationOverlay(naviManager);
        HWLog.i("DirectionMarkerBug", "createOverlay overlay=" + naviOverlay);
        if (bSetMargin == true) {
            naviOverlay.setNavigationLineMargin(left, right, top, bom);
            bSetMargin = false;
        }
        naviOverlay.setOverlayMode(1);
        naviOverlay.setCarMarkerZIndex(carMarkerZIndex);
        if (mBitmapCache != null) {
            naviOverlay.setCarMarkerBitmap(mBitmapCache);
        }
    }

    @Override
    public void removeLineFromMap() {
        if (naviOverlay != null) {
            naviOverlay.removeLineFromMap();
        }
    }

    @Override
    public boolean getCompassMode() {
        if (naviOverlay != null) {
            return naviOverlay.getCompassMode();

        }
        return false;
    }

    @Override
    public void setCompassMode(boolean m) {
        if (naviOverlay != null) {
            naviOverlay.setCompassMode(m);
        }
    }

    @Override
    public void setAsistCompassMode(boolean m) {
        if (naviOverlay != null) {
            naviOverlay.setAsistCompassMode(m);
        }
    }

    @Override
    public void updateOverlayView(MapView newMapView) {
        if (naviOverlay != null) {
            naviOverlay.updateOverlayView(newMapView);
        }
    }

    @Override
    public void setCarAnimateDuration(int duration) {
        if (naviOverlay != null) {
            naviOverlay.setCarAnimateDuration(duration);
        }
    }

    /**
     * Reports true when there is no overlay, as if no line were drawn.
     */
    @Override
    public boolean isNavigationLineNull() {
        if (naviOverlay != null) {
            return naviOverlay.isNavigationLineNull();
        }
        return true;
    }

    @Override
    public void setUseDefaultRes(boolean useDefaultRes) {
    }

    @Override
    public void setCarAnimateEnable(boolean carAnimateEnable) {
        if (naviOverlay != null) {
            naviOverlay.setCarAnimateEnable(carAnimateEnable);
        }
    }

    @Override
    public void setShowNaviBar(boolean needShowNaviBar) {
        if (naviOverlay != null) {
            naviOverlay.setShowNaviBar(needShowNaviBar);
        }
    }

    /**
     * Car marker bitmap remembered when it is set or replaced while no overlay exists.
     * createOverlay and addToMap both apply it, and it is not cleared afterwards, so later
     * addToMap calls apply it again.
     */
    private BitmapDescriptor mBitmapCache;

    @Override
    public void setCarMarkerBitmap(BitmapDescriptor carMarkerBitmap) {
        if (naviOverlay != null) {
            naviOverlay.setCarMarkerBitmap(carMarkerBitmap);
        } else {
            mBitmapCache = carMarkerBitmap;
        }
    }

    @Override
    public void replaceCarMarkerBitmap(BitmapDescriptor carMarkerBitmap) {
        if (naviOverlay != null) {
            naviOverlay.replaceCarMarkerBitmap(carMarkerBitmap);
        } else {
            mBitmapCache = carMarkerBitmap;
        }
    }

    @Override
    public void restoreCarMarkerBitmap() {
        if (naviOverlay != null) {
            naviOverlay.restoreCarMarkerBitmap();
        }
    }

    /**
     * Line margin buffered by setNavigationLineMargin while no overlay exists; bSetMargin marks it
     * pending until createOverlay applies it.
     */
    private int left = 0;
    private int right = 0;
    private int top = 0;
    private int bom = 0;
    private boolean bSetMargin = false;

    @Override
    public void addToMap(DidiMap map, boolean isOffRoute) {
        try {
            if (naviOverlay.naviMap != map) {
                removeNavigationOverlay();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        // Adds the overlay to the given map and reapplies the cached car bitmap, if there is one.
        if (naviOverlay != null) {
            naviOverlay.addToMap(map, isOffRoute);
            if (mBitmapCache != null) {
                naviOverlay.setCarMarkerBitmap(mBitmapCache);
            }
        }
    }

    @Override
    public void setIsEraseLine(boolean isEraseLine) {
        if (naviOverlay != null) {
            naviOverlay.setIsEraseLine(isEraseLine);
        }
    }

    @Override
    public void setMarkerOvelayVisible(boolean visible) {
        if (naviOverlay != null) {
            naviOverlay.setMarkerVisible(visible);
        }
    }

    @Override
    public void setNaviBarHigh(int high, int bom) {
        if (naviOverlay != null) {
            naviOverlay.setNaviBarHigh(high, bom);
        }
    }

    @Override
    public void set3D(boolean is3D) {
        if (naviOverlay != null) {
            naviOverlay.set3D(is3D);
        }
    }

    /**
     * With an overlay the margin applies at once. Otherwise it is stored for the next
     * createOverlay, and only the last margin set before that call is kept.
     */
    @Override
    public void setNavigationLineMargin(int left, int right, int top, int bom) {
        if (naviOverlay != null) {
            naviOverlay.setNavigationLineMargin(left, right, top, bom);
        } else {
            this.left = left;
            this.right = right;
            this.top = top;
            this.bom = bom;
            bSetMargin = true;
        }
    }

    @Override
    public void zoomToNaviRoute() {
        if (naviOverlay != null) {
            naviOverlay.zoomToNaviRoute();
        }
    }

    public void zoomToLeftRoute2D() {
        if (naviOverlay != null) {
            naviOverlay.zoomToLeftRoute2D();
        }
    }

    @Override
    public void zoomToLeftRoute(List<LatLng> temlate) {
        if (naviOverlay != null) {
            naviOverlay.zoomToLeftRoute(temlate, null);
        }
    }

    /**
     * Flattens the view first: skew and rotation are set to 0 and running camera actions are
     * cleared, then the overlay fits the remaining route.
     */
    @Override
    public void zoomToLeftRoute(List<LatLng> temlate, List<IMapElement> element) {
        if (naviOverlay != null) {
            if (getDidiMap() != null) {
                getDidiMap().setSkewAngle(0);
                getDidiMap().setRotateAngle(0);
                getDidiMap().clearActions();
            }
            naviOverlay.zoomToLeftRoute(temlate, element);
        }
    }

    /**
     * Turns a waypoint index into the route point index (coorIndex) the overlay expects. Example:
     * with waypoints at coorIndex 40 and 120, passPointIndex 1 zooms using 120. An index of 2 or
     * -1, or a null waypoint, falls back to the overload without an index. With no current route
     * nothing happens.
     */
    @Override
    public void zoomToLeftRoute(List<LatLng> temlate, List<IMapElement> element, int passPointIndex) {
        if (naviOverlay == null) {
            return;
        }
        if (getCurrentRoute() != null) {
            NavigationPlanDescriptor routeResult = getCurrentRoute();
            List<NavigationNodeDescriptor> wayptsIn = routeResult.getWayPoints();
            if (wayptsIn != null) {
                int iPassPtCount = wayptsIn.size();
                if (passPointIndex >= 0 && passPointIndex < iPassPtCount) {
                    NavigationNodeDescriptor navPonit = wayptsIn.get(passPointIndex);
                    if (navPonit != null) {

                        naviOverlay.zoomToLeftRoute(temlate, element, navPonit.coorIndex);
                        return;
                    }
                }
            }
            zoomToLeftRoute(temlate, element);
        }
    }

    @Override
    public void moveToCarPosition(List<LatLng> temlate){
        if(naviOverlay != null){
            naviOverlay.moveToCarPosition(temlate);
        }
    }

    @Override
    public void removeFromMap() {
        if (naviOverlay != null) {
            naviOverlay.removeFromMap();
        }
    }

    @Override
    public int getNaviBarHight() {
        if (naviOverlay != null) {
            return naviOverlay.getNaviBarHight();
        }
        return 0;
    }

    /**
     * Widths of 0 or less are ignored.
     */
    @Override
    public void setNavigationLineWidth(int width) {
        if (naviOverlay != null && width > 0) {
            naviOverlay.setNavigationLineWidth(width);
        }
    }

    @Override
    public LatLng getCarPosition() {
        if (naviOverlay != null) {
            return naviOverlay.getCarPosition();
        }
        return null;
    }

    @Override
    public Marker getCarMarker() {
        if (naviOverlay != null) {
            return naviOverlay.getCarMarker();
        }
        return null;
    }

    @Override
    public void showDefaultPosition(DidiMap didiMap, LatLng point, float angle) {

        if (naviOverlay != null) {
            naviOverlay.showDefaultPosition(didiMap, point, angle);
        }
    }

    @Override
    public void updateDefaultPosition(LatLng slatlng, float angle) {
        if (naviOverlay != null) {
            naviOverlay.updateDefaultPosition(slatlng, angle);
        }
    }

    @Override
    public boolean isOutScreen(LatLng latlng) {
        if (naviOverlay != null) {
            return naviOverlay.isOutScreen(latlng);
        }
        return false;
    }

    @Override
    public boolean isBubbleOutScreen() {
        if (naviOverlay != null) {
            return naviOverlay.isBubbleOutScreen();
        }
        return false;
    }

    /**
     * Kept so that a later createOverlay applies the same z-index; it is 0 until set.
     */
    private float carMarkerZIndex;

    @Override
    public void setCarMarkerZIndex(float zIndex) {
        carMarkerZIndex = zIndex;

        if (naviOverlay != null) {
            naviOverlay.setCarMarkerZIndex(zIndex);
        }
    }

    @Override
    public float getDeltaZoomLevelCurTarget(List<LatLng> path) {
        if (naviOverlay != null) {
            return naviOverlay.getDeltaZoomLevelCurTarget(path, null);
        }
        return 0;
    }

    @Override
    public float getDeltaZoomLevelCurTarget(List<LatLng> path, List<IMapElement> element) {
        if (naviOverlay != null) {
            return naviOverlay.getDeltaZoomLevelCurTarget(path, element);
        }
        return 0;
    }

    /**
     * Same waypoint-to-coorIndex mapping as zoomToLeftRoute. Returns 0 when there is no overlay or
     * no current route.
     */
    @Override
    public float getDeltaZoomLevelCurTarget(List<LatLng> path, List<IMapElement> element, int passPointIndex) {
        if (naviOverlay == null) {
            return 0;
        }
        if (getCurrentRoute() != null) {
            NavigationPlanDescriptor routeResult = getCurrentRoute();
            List<NavigationNodeDescriptor> wayptsIn = routeResult.getWayPoints();
            if (wayptsIn != null) {
                int iPassPtCount = wayptsIn.size();
                if (passPointIndex >= 0 && passPointIndex < iPassPtCount) {
                    NavigationNodeDescriptor navPonit = wayptsIn.get(passPointIndex);
                    if (navPonit != null) {

                        return naviOverlay.getDeltaZoomLevelCurTarget(path, element, navPonit.coorIndex);
                    }
                }
            }
            return getDeltaZoomLevelCurTarget(path, element);
        }
        return 0;
    }

    public void getDeltaZoomLevelCurTargetAsyns(List<LatLng> path, List<IMapElement> element, CalculateDeltaZoomLevelCallback callback) {
        if (naviOverlay != null) {
            naviOverlay.getDeltaZoomLevelCurTargetAsyns(path, element, callback);
        }
    }

    /**
     * Asynchronous form of the same mapping. With no overlay or no current route, the callback is
     * not called at all.
     */
    @Override
    public void getDeltaZoomLevelCurTargetAsyns(List<LatLng> path, List<IMapElement> element, int passPointIndex, final CalculateDeltaZoomLevelCallback c) {
        if (naviOverlay == null) {
            return;
        }
        if (getCurrentRoute() != null) {
            NavigationPlanDescriptor routeResult = getCurrentRoute();
            List<NavigationNodeDescriptor> wayptsIn = routeResult.getWayPoints();
            if (wayptsIn != null) {
                int iPassPtCount = wayptsIn.size();
                if (passPointIndex >= 0 && passPointIndex < iPassPtCount) {
                    NavigationNodeDescriptor navPonit = wayptsIn.get(passPointIndex);
                    if (navPonit != null) {
                        naviOverlay.getDeltaZoomLevelCurTargetAsyns(path, element, navPonit.coorIndex, c);
                        return;
                    }
                }
            }
            getDeltaZoomLevelCurTargetAsyns(path, element, c);
        }

    }

    /**
     * 设置导航起点坐标
     *
     * @param start 起点坐标
     */
    @Override
    public void setStartPosition(NavigationGpsDescriptor start) {
        // Copies six fields (latitude, longitude, accuracy, direction, time, velocity) into a
        // descriptor the controller owns and reuses across calls. A null start is ignored and the
        // previous start stays in place.
        if (start == null) {
            return;
        }
        if (startGpsPt == null) {
            startGpsPt = new NavigationGpsDescriptor();
        }
        startGpsPt.latitude = start.latitude;
        startGpsPt.longitude = start.longitude;
        startGpsPt.accuracy = start.accuracy;
        startGpsPt.direction = start.direction;
        startGpsPt.time = start.time;
        startGpsPt.velocity = start.velocity;
    }

    /**
     * 设置导航终点坐标
     *
     * @param dest 终点坐标
     */
    @Override
    public void setDestinationPosition(LatLng dest) {
        // Stores its own LatLng built from the destination and asks the manager to change its
        // destination id. A null destination is ignored.
        if (dest == null) {
            return;
        }
        destinationPt = new LatLng(dest.latitude, dest.longitude);
        if (naviManager != null) {
            naviManager.changeNaviDestinationId();
        }
    }

    @Override
    public void setRetryCount(int defaultRetry) {
        defaultRetryConut = defaultRetry;
    }

    @Override
    public void setAutoChooseNaviRoute(boolean boAuto) {

        boAutoChooseRoute = boAuto;

    }

    @Override
    public void setSearchOffRouteCallback(SearchOffRouteCallback callback) {

        searchOffRouteCallback = callback;

    }

    @Override
    public void setSearchRouteCallbck(SearchRouteCallback callback) {
        searchRouteCallbck = callback;
    }

    @Override
    public void setAutoChooseRouteCallback(AutoChooseRouteCallback callback) {

        autoChooseRouteCallback = callback;

    }

    @Override
    public void setOffRouteEnable(boolean boEnable) {

        boOffRouteEnable = boEnable;

    }

    @Override
    public void resetCancelTaskFlag() {
        boCancelTask = false;
    }

    @Override
    public boolean isOffRouting() {
        return isOffRouting;
    }

    /**
     * Stops the running off-route task and pending retry, then raises the global cancel flag so
     * other tasks in flight drop their results. The flag stays raised until resetCancelTaskFlag or
     * the next calculateRoute.
     */
    @Override
    public void stopCalcuteRouteTask() {

        stopOffRouteTask();
        boCancelTask = true;
    }

    /**
     * Under lockSearching: marks the stored task stopped and cancels the model's search, forgets
     * the task, and removes any pending OffRouteSearchRunnable. Passenger retries are not touched.
     */
    private void stopOffRouteTask() {
        synchronized (lockSearching) {
            if (searchOffRouteTask != null) {
                searchOffRouteTask.stopOffRouteTask();
                searchOffRouteTask = null;
            }
            if (handlerUi != null && runOffRouteSearchRoute != null) {
                handlerUi.removeCallbacks(runOffRouteSearchRoute);
            }
        }
    }

    @Override
    public void setWayPoints(List<LatLng> wayPoints) {
        listPassWayPoints = wayPoints;
    }

    /**
     * 获取剩余的途经点信息，以坐标方式保存。
     */
    private List<LatLng> getRemainPassPoint() {
        // Returns the current route's waypoints whose coorIndex is at or after the last attach
        // index, as new LatLng objects. Example: waypoints at coorIndex 40 and 120, with the car
        // attached after point 80, give only the second. listPassWayPoints only gates the call;
        // the coordinates come from the route. Returns null with no waypoint list, no attach yet
        // or no route; the list may be empty.
        if (listPassWayPoints == null) {
            return null;
        }
        int iCurPtIndex = iCurrentNaviPtIndex;
        if (iCurPtIndex < 0) {
            return null;
        }
        RouteDescriptor routePlan = routeCurrrent;
        if (routePlan == null) {
            return null;
        }
        List<NavigationNodeDescriptor> listRouteWayPt = routePlan.getWayPoints();
        if (listRouteWayPt == null) {
            return null;
        }
        int iRoutePtSize = listRouteWayPt.size();
        if (iRoutePtSize <= 0) {
            return null;
        }
        List<LatLng> listRemainWayPt = new ArrayList<LatLng>();
        for (int i = 0; i < iRoutePtSize; ++i) {
            NavigationNodeDescriptor wayptOrignal = listRouteWayPt.get(i);
            if (wayptOrignal == null) {
                continue;
            }
            if (wayptOrignal.coorIndex >= iCurPtIndex) {
                LatLng wayptRemain = new LatLng(wayptOrignal.targetPoint.latitude,
                        wayptOrignal.targetPoint.longitude);
                listRemainWayPt.add(wayptRemain);
            }
        }
        return listRemainWayPt;
    }

    private int mServiceErrorCode = 0;

    /**
     * Stored for the next failure. A code from 20000 to 29999 stops retrying, and any non-zero
     * code makes the next retry gap random; either use resets it to 0.
     */
    @Override
    public void setServiceErrorCode(int errorCode) {
        mServiceErrorCode = errorCode;
    }

    /**
     * Delay before the next retry, growing with the attempt count: under 2 gives 5 s, under 7
     * gives 10 s, under 12 gives 15 s, under 17 gives 30 s, under 22 gives 60 s, under 27 gives 2
     * min, otherwise 5 min. Example: count 12 waits 30 s. A pending service error code overrides
     * this once: the code is cleared and a random 45 s up to just under 120 s is returned.
     */
    private int getRetryGapTime(int currentRetryCount) {
        if (mServiceErrorCode != 0) {
            mServiceErrorCode = 0;
            return (int) (45 * 1000 + Math.random() * 75 * 1000);
        }
        if (currentRetryCount < 2) {
            return 5 * 1000;
        }
        if (currentRetryCount < 7) {
            return 10 * 1000;
        }
        if (currentRetryCount < 12) {
            return 15 * 1000;
        }
        if (currentRetryCount < 17) {
            return 30 * 1000;
        }
        if (currentRetryCount < 22) {
            return 60 * 1000;
        }
        if (currentRetryCount < 27) {
            return 2 * 60 * 1000;
        }
        return 5 * 60 * 1000;
    }

    @Override
    public void onSearchReplaceRoute(int searchType, String orgRouteId, boolean
            calcuOk) {

    }

    @Override
    public void arriveDestination() {
        naviManager.arriveDestination();
    }

    /**
     * The single pending retry or off-route runnable. Whenever a new one is scheduled, the old one
     * is removed from the handler and replaced.
     */
    private OffRouteSearchRunnable runOffRouteSearchRoute;

    private class OffRouteSearchRunnable implements Runnable {

        private boolean isOffRouteSearch = false;

        public OffRouteSearchRunnable(boolean isOffRouteSearch) {
            this.isOffRouteSearch = isOffRouteSearch;
        }

        @Override
        public void run() {
            // Starts at most one SearchRouteTask at a time: if one is already stored, it returns
            // without counting an attempt. Otherwise it counts the attempt. An off-route run
            // passes the waypoints still ahead, when there are any; a normal run passes a copy of
            // all waypoints.
            synchronized (lockSearching) {
                if (searchOffRouteTask != null) {
                    return;
                }
                currentRetryCount++;
                searchOffRouteTask = new SearchRouteTask();
                if (isOffRouteSearch) {
                    if (listPassWayPoints != null) {
                        List<LatLng> listRemain = getRemainPassPoint();
                        if (listRemain != null && listRemain.size() > 0) {
                            searchOffRouteTask.setPassPoints(listRemain);
                        }
                    }
                    searchOffRouteTask.setOffRouteSearch(true);
                } else {
                    if (listPassWayPoints != null) {
                        searchOffRouteTask.setPassPoints(new ArrayList<LatLng>(listPassWayPoints));
                    }
                    searchOffRouteTask.setOffRouteSearch(false);
                }
                searchOffRouteTask.execute(new Void[0]);
            }
        }
    }

    private PassengerRouteRetryRunnable searchPassengerMultiRouteRunnable;

    /**
     * Passenger counterpart: under lockSearching it counts the attempt and creates and stores the
     * task, then starts it.
     */
    private class PassengerRouteRetryRunnable implements Runnable {

        @Override
        public void run() {
            synchronized (lockSearching) {
                if (searchPassengerMultiRouteTask != null) {
                    return;
                }
                currentRetryCount++;
                searchPassengerMultiRouteTask = new SearchPassengerRouteTask();
            }
            searchPassengerMultiRouteTask.execute(new Void[0]);
        }
    }

    /**
     * One route search. onPreExecute notifies the matching callback, doInBackground runs
     * searchRoutes, and onPostExecute hands the list to onSearchFinished, which adopts a route,
     * reports the result or schedules a retry. isOffRouteSearch chooses between an off-route
     * search from the car's position and a normal search from startGpsPt. routeId and errorCode
     * carry the response message and code, or the exception message and -1, from the search to the
     * finish step.
     */
    class SearchRouteTask extends MapTask {
        private boolean isOffRouteSearch = true;
        private String routeId = "";
        private String errorCode = "";
        private List<LatLng> passPoints = null;
        // 任务已被主动停止
        private boolean isStopped = false;

        /**
         * True when stopCalcuteRouteTask raised the global flag or stopOffRouteTask stopped this
         * task.
         */
        private boolean isCancel() {
            return boCancelTask || isStopped;
        }

        public void stopOffRouteTask() {
            isStopped = true;
            naviModel.cancelSearch();
        }

        public void setPassPoints(List<LatLng> list) {
            passPoints = list;
        }

        public synchronized void setOffRouteSearch(boolean isOffRouteSearch) {
            this.isOffRouteSearch = isOffRouteSearch;
        }

        @Override
        protected Object doInBackground(Object[] params) {
            return this.searchRoutes((Void[])params);
        }

        @Override
        protected void onPostExecute(Object result) {
            this.onSearchFinished((ArrayList<RouteDescriptor>)result);
        }

        protected ArrayList<RouteDescriptor> searchRoutes(Void... params) {
            if (isCancel()) {
                return null;
            }
            RouteSearchResult routeSearchResult = null;
            ArrayList<RouteDescriptor> listRoutes = null;
            if (isOffRouteSearch) {
                if (naviManager == null) {
                    return null;
                }
                try {
                    // The timeout counts from the start of the request. Because onSearchFinished
                    // removes it, it fires only when the response takes longer than
                    // ApolloHawaii.getOffRouteTime() times 1000 ms.
                    if (ApolloHawaii.isUseOffRouteTimeOut()) {
                        handlerUi.postDelayed(offRouteTime, ApolloHawaii.getOffRouteTime() * 1000);
                    }
                    // Any exception here, including one from reading routes off a null result,
                    // leaves listRoutes null and errorCode -1, which the finish step treats as a
                    // failed attempt.
                    routeSearchResult = searchOffRoute();
                    listRoutes = routeSearchResult.routes;
                    routeId = routeSearchResult.msg;
                    errorCode = String.valueOf(routeSearchResult.errorCode);
                } catch (Exception e0) {
                    routeId = e0.getMessage();
                    errorCode = String.valueOf(-1);
                    e0.printStackTrace();
                }

                return listRoutes;
            }

            // 途经点算路起点为gps
            if (params == null || (!mVehicle.equals("bus") && startGpsPt == null)) {
                return null;
            }

            // For a "bus" search without a start fix, the start position stays null and the angle,
            // accuracy and speed stay 0.
            float fGpsAngle = 0;
            LatLng latlngStart = null;
            int accury = 0;
            float v = 0;
            if (startGpsPt != null) {
                fGpsAngle = startGpsPt.direction;
                latlngStart = new LatLng(startGpsPt.latitude, startGpsPt.longitude);
                accury = (int) startGpsPt.accuracy;
                v = startGpsPt.velocity;
            }

            // 传入车辆速度，航向角，gps的精度
            try {
                // Search type 0 in single-route mode; the avoid-highway, avoid-toll and
                // time-or-distance preferences come from the controller's fields.
                routeSearchResult = searchDriveRoute(mContex, latlngStart, destinationPt, fGpsAngle, boAvoidHighway, boAvoidToll, boShortTimeOrShortDist, false, passPoints, accury, v, mVehicle, 0);
                if (routeSearchResult != null) {
                    listRoutes = routeSearchResult.routes;
                    routeId = routeSearchResult.msg;
                    if(routeSearchResult.naviData != null){
                        HWLog.i("nv", "driver parse navi data mandatory ++++ " +routeSearchResult.naviData.mandatory);
                        mandatory = routeSearchResult.naviData.mandatory;
                    }
                    errorCode = String.valueOf(routeSearchResult.errorCode);
                }
            } catch (Exception e0) {

                routeId = e0.getMessage();
                errorCode = String.valueOf(-1);
                e0.printStackTrace();
            }


            return listRoutes;
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
        }

        protected void onSearchFinished(ArrayList<RouteDescriptor> result) {

            super.onPostExecute(result);
            // Removes the off-route timeout first so it cannot fire after a result has arrived. A
            // cancelled task clears isOffRouting and its stored reference and reports nothing.
            handlerUi.removeCallbacks(offRouteTime);
            if (isCancel()) {
                isOffRouting = false;
                synchronized (lockSearching) {
                    searchOffRouteTask = null;
                    return;
                }
            }
            // Off-route results are adopted whenever the list is non-empty; normal results only
            // with auto-choose on. An exception from the callback is swallowed so the rest of the
            // finish step still runs.
            if ((boAutoChooseRoute || isOffRouteSearch) && result != null && result.size() != 0) {
                setRoute(result.get(0), isOffRouteSearch);
                if (autoChooseRouteCallback != null) {
                    try {
                        autoChooseRouteCallback.onGetNaviRoute(isOffRouteSearch, result.get(0));
                    } catch (Exception e) {
                    }
                }
            }
            synchronized (lockSearching) {
                searchOffRouteTask = null;
            }

            // Normal search: the search callback, if set, gets the list even when it is null. A
            // non-null list resets the retry count and, if non-empty, sets its first route and
            // adds the overlay to the map on the main thread. A null list is retried unless the
            // count exceeds defaultRetryConut or a 20000–29999 service code is pending. Example:
            // with 27, a failure at count 28 is reported as onFinishToSearch(null, errorCode)
            // instead of being retried.
            if (!isOffRouteSearch) {
                if (searchRouteCallbck != null) {
                    searchRouteCallbck.onFinishToSearch(NavigationWrapper_V2.getArrayList(result), errorCode);
                }
                if (result != null) {
                    currentRetryCount = 0;
                    if (result.size() > 0) {
                        setRoute(result.get(0), false);
                        handlerUi.post(new Runnable() {

                            @Override
                            public void run() {
                                if (naviOverlay != null) {
                                    DidiMap naviMap = getDidiMap();
                                    naviOverlay.addToMap(naviMap, false);
                                }
                            }
                        });
                    }
                } else {
                    boolean boRetry = false;
                    if (currentRetryCount <= defaultRetryConut) {
                        boRetry = true;
                    }
                    if (mServiceErrorCode >= 20000 && mServiceErrorCode < 30000) {
                        mServiceErrorCode = 0;
                        boRetry = false;
                    }
                    if (!boRetry) {
                        if (searchRouteCallbck != null) {
                            searchRouteCallbck.onFinishToSearch(null, errorCode);
                        }
                    } else {
                        if (isCancel()) {
                            notifyResearchRouteFail();
                            return;
                        }
                        if (runOffRouteSearchRoute != null) {
                            handlerUi.removeCallbacks(runOffRouteSearchRoute);
                        }
                        runOffRouteSearchRoute = new OffRouteSearchRunnable(false);
                        handlerUi.postDelayed(runOffRouteSearchRoute, getRetryGapTime(currentRetryCount));
                    }
                }
            } else {
                isOffRouting = false;
                if (searchOffRouteCallback != null) {
                    // The last argument is true only for the first attempt after an off-route
                    // report, when the count is 1.
                    searchOffRouteCallback.onFinishToSearch(NavigationWrapper_V2.getArrayList(result),
                            errorCode, currentRetryCount == 1);
                    // A result that arrives after a timeout clears the flag and closes the timeout
                    // log.
                    if (ApolloHawaii.isUseOffRouteTimeOut() && isWayoutNetTimeOut) {
                        isWayoutNetTimeOut = false;
                        NaviLog.endWayoutTimeout();
                        HWLog.i("nv", "driver wayout network timeout end");
                    }

                    // 请驶入规划路线
                    if (result != null && result.size() == 0) {
                        searchOffRouteCallback.onNavigationFence();
                    }

                }

                // Error 31005 or 20014 ends processing here: no prompt, no route change and no
                // retry, though the callbacks above have already run.
                if (errorCode.equals("31005") || errorCode.equals("20014")) {
                    return;
                }

                // A non-null empty list means the search returned no route. The driver gets the
                // voice prompt, and below the count is reset without a retry.
                if (result != null && result.size() == 0) {
                    NavVoiceText voiceText = new RouteVoiceText();
                    voiceText.text = "请驶入规划路线";
                    textToSpeech(voiceText);
                }

                if (result != null) {
                    currentRetryCount = 0;
                    if (result.size() > 0) {
                        setRoute(result.get(0), true);
                        handlerUi.post(new Runnable() {

                            @Override
                            public void run() {
                                if (naviOverlay != null) {
                                    DidiMap naviMap = getDidiMap();
                                    naviOverlay.addToMap(naviMap, true);
                                }

                            }
                        });

                    }
                } else {
                    boolean boRetry = false;
                    if (currentRetryCount <= defaultRetryConut) {
                        boRetry = true;
                    }
                    if (mServiceErrorCode >= 20000 && mServiceErrorCode < 30000) {
                        mServiceErrorCode = 0;
                        boRetry = false;
                    }
                    // These codes end retrying: 30009, 30011, 30012, 30014, 31005, 40000, and
                    // anything from 20000 to 29999.
                    int errCode = Integer.valueOf(errorCode);//出现这几项错误,不再请求偏航
                    if (errCode == 30009 ||
                            errCode == 30011 ||
                            errCode == 40000 ||
                            errCode == 30012 ||
                            errCode == 30014 ||
                            errCode == 31005 ||
                            (errCode >= 20000 && errCode < 30000)) {
                        boRetry = false;
                    }
                    // Giving up tells the off-route callback through onOffRouteRetryFail.
                    if (!boRetry) {
                        if (searchOffRouteCallback != null) {
                            searchOffRouteCallback.onOffRouteRetryFail();
                        }
                        notifyResearchRouteFail();

                    } else {
                        if (isCancel()) {
                            notifyResearchRouteFail();
                            return;
                        }
                        if (runOffRouteSearchRoute != null) {
                            handlerUi.removeCallbacks(runOffRouteSearchRoute);
                        }

                        // Once the count reaches ApolloHawaii.getOffRouteRetry(), each further
                        // retry also flags a timeout, tells the callback and logs it, in addition
                        // to scheduling the retry.
                        if (ApolloHawaii.isUseOffRouteTimeOut() && currentRetryCount >= ApolloHawaii.getOffRouteRetry()) {
                            isWayoutNetTimeOut = true;
                            if (searchOffRouteCallback != null) {
                                searchOffRouteCallback.onOffRouteRequestTimeOut();
                            }
                            NaviLog.startWayoutTimeout();
                            HWLog.i("nv", "driver wayout network retry over 3 start");
                        }
                        runOffRouteSearchRoute = new OffRouteSearchRunnable(true);
                        handlerUi.postDelayed(runOffRouteSearchRoute, getRetryGapTime(currentRetryCount));
                    }
                }
            }
        }

        @Override
        protected void onPreExecute() {
            // Off-route: marks off-routing, clears the previous timeout flag and passes
            // NaviConfig.searchToastBehavior to the callback, then resets that value to 0 so it
            // applies to this search only. Normal search: only onBeginToSearch is called.
            if (isOffRouteSearch) {
                isOffRouting = true;
                isWayoutNetTimeOut = false;
                if (searchOffRouteCallback != null) {
                    int behavior = NaviConfig.searchToastBehavior;
                    searchOffRouteCallback.onBeginToSearch(behavior);
                    NaviConfig.searchToastBehavior = 0;
                }
            } else {
                if (searchRouteCallbck != null) {
                    searchRouteCallbck.onBeginToSearch();
                }
            }
            super.onPreExecute();
        }
    }

    /**
     * Returns -1 without a manager; searchOffRoute passes this value to the model.
     */
    @Override
    public int getRecentlyPassedIndex() {
        if (naviManager != null) {
            return naviManager.getRecentlyPassedIndex();
        }
        return -1 ;
    }

    /**
     * Passenger-route variant: search type 7, and it checks only the global cancel flag. On
     * success it hands the first route's routeData to changeNavRoute instead of setRoute. Results
     * go to the off-route callback's onFinishPassengerSyncRoud, and a final failure goes to
     * searchRouteCallbck.onFinishToSearch(null, errorCode). It shares currentRetryCount and the
     * retry limits with SearchRouteTask but retries through PassengerRouteRetryRunnable.
     */
    class SearchPassengerRouteTask extends MapTask {
        private String routeId = "";
        private String errorCode = "";
        private List<LatLng> passPoints = null;

        private boolean isCancel() {
            return boCancelTask;
        }

        @Override
        protected Object doInBackground(Object[] params) {
            return this.searchRoutes((Void[])params);
        }

        @Override
        protected void onPostExecute(Object result) {
            this.onSearchFinished((ArrayList<RouteDescriptor>)result);
        }

        protected ArrayList<RouteDescriptor> searchRoutes(Void... params) {
            if (isCancel()) {
                return null;
            }
            RouteSearchResult routeSearchResult = null;
            ArrayList<RouteDescriptor> listRoutes = null;
            // 途经点算路起点为gps
            if (params == null || (!mVehicle.equals("bus") && startGpsPt == null)) {
                return null;
            }

            float fGpsAngle = 0;
            LatLng latlngStart = null;
            int accury = 0;
            float v = 0;
            if (startGpsPt != null) {
                fGpsAngle = startGpsPt.direction;
                latlngStart = new LatLng(startGpsPt.latitude, startGpsPt.longitude);
                accury = (int) startGpsPt.accuracy;
                v = startGpsPt.velocity;
            }

            // 传入车辆速度，航向角，gps的精度
            try {
                routeSearchResult = searchDriveRoute(mContex, latlngStart, destinationPt, fGpsAngle, boAvoidHighway, boAvoidToll, boShortTimeOrShortDist, false, passPoints, accury, v, mVehicle, 7);


                if (routeSearchResult != null) {
                    listRoutes = routeSearchResult.routes;
                    routeId = routeSearchResult.msg;
                    if (routeSearchResult.naviData != null){
                        HWLog.i("nv", "driver parse navi data mandatory ++++ " +routeSearchResult.naviData.mandatory);
                        mandatory = routeSearchResult.naviData.mandatory;
                    }
                    errorCode = String.valueOf(routeSearchResult.errorCode);
                }
            } catch (Exception e) {
                routeId = e.getMessage();
                errorCode = String.valueOf(-1);
                e.printStackTrace();
            }
            return listRoutes;
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
        }

        protected void onSearchFinished(ArrayList<RouteDescriptor> result) {
            super.onPostExecute(result);
            if (isCancel()) {
                isOffRouting = false;
                synchronized (lockSearching) {
                    searchPassengerMultiRouteTask = null;
                    return;
                }
            }
            // Unlike SearchRouteTask, auto-choose here only notifies the callback, with off-route
            // false; the route is not set.
            if (boAutoChooseRoute && result != null && result.size() != 0 && autoChooseRouteCallback != null) {
                try {
                    autoChooseRouteCallback.onGetNaviRoute(false, result.get(0));
                } catch (Exception e) {
                }
            }
            synchronized (lockSearching) {
                searchPassengerMultiRouteTask = null;
            }

            if (searchOffRouteCallback != null) {
                searchOffRouteCallback.onFinishPassengerSyncRoud(NavigationWrapper_V2.getArrayList(result), errorCode);
            }
            if (result != null) {
                currentRetryCount = 0;
                if (naviManager != null && result != null) {
                    if (result.size() > 0) {
                        naviManager.changeNavRoute(result.get(0).routeData);
                    }
                }
            } else {
                boolean boRetry = false;
                if (currentRetryCount <= defaultRetryConut) {
                    boRetry = true;
                }
                if (mServiceErrorCode >= 20000 && mServiceErrorCode < 30000) {
                    mServiceErrorCode = 0;
                    boRetry = false;
                }
                if (!boRetry) {
                    if (searchRouteCallbck != null) {
                        searchRouteCallbck.onFinishToSearch(null, errorCode);
                    }
                } else {
                    if (isCancel()) {
                        notifyResearchRouteFail();
                        return;
                    }
                    if (searchPassengerMultiRouteRunnable != null) {
                        handlerUi.removeCallbacks(searchPassengerMultiRouteRunnable);
                    }
                    searchPassengerMultiRouteRunnable = new PassengerRouteRetryRunnable();
                    handlerUi.postDelayed(searchPassengerMultiRouteRunnable, getRetryGapTime(currentRetryCount));

                }
            }
        }

        @Override
        protected void onPreExecute() {
            if (searchRouteCallbck != null) {
                searchRouteCallbck.onBeginToSearch();
            }
            super.onPreExecute();
        }
    }

    /**
     * nextIndex counts waypoints. An index inside the list reads that waypoint's state, an index
     * equal to the list size means the destination, and a larger index gives 0. Example: with 2
     * waypoints, 1 gives the second waypoint's time, 2 the destination time and 3 gives 0.
     */
    @Override
    public int getRemainingTime(int nextIndex) {
        if (routeCurrrent == null || routeCurrrent.getWayPoints() == null) {
            return 0;
        }
        int wayPointSize = routeCurrrent.getWayPoints().size();
        if (nextIndex >= wayPointSize || wayPointSize < 0) {
            if (nextIndex == wayPointSize) {
                return routeCurrrent.getDestinationState().getTimeToTarget();
            }
            return 0;
        }
        return routeCurrrent.getPassPointState(nextIndex).getTimeToTarget();
    }

    /**
     * Same indexing as getRemainingTime, for distance.
     */
    @Override
    public int getRemainingDistance(int nextIndex) {
        if (routeCurrrent == null || routeCurrrent.getWayPoints() == null) {
            return 0;
        }
        int wayPointSize = routeCurrrent.getWayPoints().size();
        if (nextIndex >= wayPointSize || wayPointSize < 0) {
            if (nextIndex == wayPointSize)
                return routeCurrrent.getDestinationState().getDistanceToTarget();
            return 0;
        }
        return routeCurrrent.getPassPointState(nextIndex).getDistanceToTarget();
    }

    /**
     * Returns the manager's answer, or false without a manager.
     */
    @Override
    public boolean forcePassNext() {
        if (naviManager != null) {
        return naviManager.passNextNode() ;
        }
        return false;
    }

    @Override
    public boolean setPassPointNavMode(final int index) {
        if (naviManager != null) {
            naviManager.setPassPointMode(index);
            return true;
        }
        return false;
    }

    /**
     * A selection is ignored while routeCurrrent is null, since there is nothing to compare
     * against. An id the manager cannot find is also ignored and leaves the old route in place.
     */
    @Override
    public void onSelectRoute(long selectedRouteId, List<Long> allRouteId, int reason) {
        if (naviManager != null) {
            if (routeCurrrent != null) {
            long route = Long.valueOf(routeCurrrent.getRouteId());
            // This switches only when a different route is selected. The route is drawn only if
            // the overlay exists.
            if (selectedRouteId != route) {
                RouteDescriptor newRoute = naviManager.findRouteById(selectedRouteId);
                if (newRoute != null) {
                    routeCurrrent = newRoute;
                    naviManager.setRoute(newRoute,false);
                    if (naviOverlay != null) {
                        naviOverlay.clearDrawnRoute();
                        naviOverlay.showRoute(newRoute, true, false);
                    }
                }
            }
            }
        }
    }

    @Override
    @Deprecated
    public void setTestData(byte[] trafficData) {

    }

    @Override
    public void setMultipleRoutes(boolean bomultiple) {

    }

    @Override
    public void setTrafficForPushListener(OnTrafficForPushListener l) {
        onTrafficForPushListener = l;
    }

    /**
     * Centers on the car at zoom level `level` only when an overlay, a map view, its map and a car
     * position all exist, and not when NavigationConfiguration.curNaviMapMODE is 2.
     */
    public void animateToCarPositionAndLevel(int level) {
        if (naviOverlay == null) {
            return;
        }
        if (mapView == null) {
            return;
        }
        DidiMap didiMap = getDidiMap();
        if (didiMap == null) {
            return;
        }
        LatLng carPosition = naviOverlay.getCarPosition();
        if (carPosition == null) {
            return;
        }
        if (NavigationConfiguration.curNaviMapMODE != 2) {
            didiMap.animateCamera(CameraUpdateFactory.newLatLngZoom(carPosition, level));
        }
    }

    /**
     * Single entry point for pulled, pushed and parsed traffic. If the watchdog had given up, it
     * is restarted first. A non-null update stamps mUpdateTrafficTime for the watchdog, then
     * forwards the raw data, the ETAs and, when flagged, the traffic events, which may be null.
     */
    @Override
    public void setTrafficData(NavigationData trafficData) {
        if (isFirstSetTrafficData) {
            startTrafficErrorRunnable();
        }
        if (trafficData != null) {
            mUpdateTrafficTime = HWSystem.currentTime();
			setTrafficData(trafficData.data, trafficData.pblogTimeStamp);

            updateTrafficEtas(trafficData.etas, trafficData.serverTimestamp);

            if (trafficData.refreshTrafficEvent) {
                if (trafficData.trafficEvent == null) {
                    HWLog.i("hw", "Drivercontroller TrafficEvent setTrafficData 调用 size = 0");
                } else {
                    HWLog.i("hw", "Drivercontroller TrafficEvent setTrafficData 调用 size = " + trafficData.trafficEvent.length);
                }
                setTrafficEventData(trafficData.trafficEvent);
            }
        }
    }

    /**
     * Ignores empty input and any list whose server stamp is not newer than the last accepted one.
     * Example: after stamp 1000 is accepted, another 1000 is dropped and 1001 is accepted. Null
     * entries stay 0 in the array given to setRemainTimes.
     */
    private void updateTrafficEtas(List<Integer> etas, long timeStamp) {
        int[] mEtas;
        if (etas == null || naviManager == null || etas.size() <= 0){
            HWLog.i("BJW", "Etas=null");
            return;
        }
        if (timeStamp - serverTimestamp <= 0) {
            HWLog.i("BJW", "overtime_eta");
            return;
        }
        serverTimestamp = timeStamp;
        mEtas = new int[etas.size()];
        for (int i = 0; i < etas.size(); i++) {
            if (etas.get(i) != null) {
                mEtas[i] = etas.get(i);
            } else {
                HWLog.i("BJW", "bad_etadata");
            }
        }
        naviManager.setRemainTimes(mEtas);
    }

    /**
     * Skipped when either the manager or the data is null.
     */
    public void setTrafficData(byte[] data, long serverTime) {
        if (naviManager != null && data != null) {
            naviManager.setTrafficData(data, serverTime);
        }
    }

    /**
     * Pushed data is ignored entirely while a push timeout is in effect, and empty data falls back
     * to startSafeTraffic.
     */
    @Override
    public void setTrafficDataForPush(final byte[] trafficData) {
        if (isPushTimeOut) {
            HWLog.i("BJW", "DriverTrafficbandon");
            return;
        }
        if (trafficData == null || trafficData.length <= 0) {
            startSafeTraffic();
            return;
        }
        // Parsing is keyed by the id of the manager's current navigation route; a null parse
        // result also falls back to startSafeTraffic.
        NavigationData subscribeData = naviModel.parseTrafficData(naviManager.getCurrentNaviRoute().getRouteId(), trafficData);
        if (subscribeData == null) {
            startSafeTraffic();
            return;
        }
        // An expire time of 5000 or less is replaced by 120000 (so 3000 becomes 120000). Pulling
        // is then turned off, pushing restarts with that time, and the data is applied like any
        // other update.
        if (subscribeData.expireTime <= 5000) {
            subscribeData.expireTime = 2 * 60 * 1000;
        }
        setNeedTrafficForPull(false);
        startPushTraffic(true , subscribeData.expireTime, -1);

        HWLog.i("BJW", "driverPushTraffic");
        setTrafficData(subscribeData);
    }

    /**
     * Links TrafficManager to the controller. A traffic request clears the push timeout and is
     * delegated to the listener from setTrafficForPushListener, returning false when there is
     * none. A push timeout switches to startSafeTraffic, and pulled data is applied through
     * setTrafficData.
     */
    private TrafficCallbacks.OnTrafficDataCallback onTrafficDataCallback = new TrafficCallbacks.OnTrafficDataCallback() {
        @Override
        public boolean onRequestTraffic(long sessionId, byte[] stat) {
            isPushTimeOut = false;
            if (onTrafficForPushListener != null) {
                return onTrafficForPushListener.onRequestTraffic(sessionId, stat);
            }
            return false;
        }

        @Override
        public void onPushTimeout() {
            isPushTimeOut = true;
            startSafeTraffic();
        }

        @Override
        public void onPullTrafficData(NavigationData targetDate) {
            HWLog.i("BJW", "driverPullTraffic");
            setTrafficData(targetDate);
        }
    };

    DynamicChangedCallback mDynamicCallback;

    @Override
    public void startNavDynamicUpdate(DynamicChangedCallback listener) {
        mDynamicCallback = listener;
    }

    @Override
    public void stopNavDynamicUpdate() {

    }

    @Override
    public void setDrawPolyline(boolean isDraw) {
        if (naviOverlay != null) {
            naviOverlay.setDrawPolyline(isDraw);
        } else {
            Log.e("DriverController", "Please call createOverlay() first");
        }
    }

    /**
     * Applies event bytes to the map only when the traffic-event switch is on and a map is
     * attached; otherwise they are dropped.
     */
    public void setTrafficEventData(byte[] data) {
        if (ApolloHawaii.isTrafficEventOpen()) {
            DidiMap didiMap = getDidiMap();
            if (didiMap != null) {
                didiMap.setTrafficEventData(data);
            }
        }
    }

    /**
     * Returns null until a map view with a map is set; most methods that touch the map check for
     * this.
     */
    private DidiMap getDidiMap() {
        if (mapView != null && mapView.getMap() != null) {
            return mapView.getMap();
        }
        return null;
    }

    /**
     * 实时路况查询整理到异步任务
     */
    class TrafficReqTask extends MapTask {

        /**
         * Route the request was made for; the result is applied only if this is still the current
         * route.
         */
        String routeId = "";

        public TrafficReqTask(String routeId) {
            this.routeId = routeId;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Object doInBackground(Object[] params) {
            return this.requestTrafficData((Void[]) params);
        }

        @Override
        protected void onPostExecute(Object result) {
            this.handleTrafficResult((NavigationData) result);
        }

        protected NavigationData requestTrafficData(Void... params) {
            NavigationData trafficResult = null;

            HWLog.i("hw", "DriverController TrafficReqTask get trafficdata");
            // No request is made without a route id or a manager, and the result is then null.
            if (routeId == null || routeId.equals("") || naviManager == null) {
                return null;
            }
            trafficResult = naviModel.requestTraffic(routeId, true, naviManager.getTrafficFlag(), naviManager.getTrafficSeq());

            return trafficResult;
        }

        protected void handleTrafficResult(NavigationData navigationData) {
            super.onPostExecute(navigationData);
            // Drops the result if the current route changed while the request ran, for example
            // after onSelectRoute or a reroute, so traffic for an old route is not applied to the
            // new one.
            if (routeId == null || routeCurrrent == null || routeCurrrent.getRouteId() == null || !routeId.equals(routeCurrrent.getRouteId())) {
                return;
            }
            setTrafficData(navigationData);
        }

    }

}
