/*
 * Connects a route-guidance engine wrapper to a UI-facing listener. It starts and replaces
 * navigation routes, turns each location into a guidance point, and forwards the engine's matched
 * position and turn state to the listener, sending a value mostly only when it changed. Every
 * location path ends in updateLocation: onLocation directly, postLocation and the tunnel simulator
 * through the main-looper handler. updateLocation calls the wrapper's updateGpsPoint, then
 * applyLocation and field-by-field diffing against lastNavLocation and lastRouteInfo. Most engine
 * callbacks are relayed to the listener behind null checks on callback and often route. The
 * stopped and arrived flags gate location handling, and stopNav2 and finishNav also release the
 * producer.
 */
package com.didi.hawiinav.core.carnav;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.didi.flp.FlpLocator;
import com.didi.hawaii.log.HWLog;
import com.didi.hawaii.utils.HWSystem;
import com.didi.hawaii.utils.StringUtil;
import com.didi.hawiinav.core.model.car.CarInfo;
import com.didi.hawiinav.core.model.car.CarStateHolder;
import com.didi.hawiinav.core.model.car.EtaEdaErrorMsg;
import com.didi.hawiinav.core.model.car.LaneInfo;
import com.didi.hawiinav.core.model.car.RouteGuidanceGPSPoint;
import com.didi.hawiinav.core.model.car.RouteGuidanceResult;
import com.didi.hawiinav.event.NoParkEvent;
import com.didi.hawiinav.route2.Route;
import com.didi.hawiinav.outer.navigation.NavCallbackApi;
import com.didi.hawiinav.outer.navigation.NavRouteWrapper;
import com.didi.hawiinav.outer.navigation.WayOutListener;
import com.didi.hawiinav.route.CameraInfo;
import com.didi.hawiinav.route.CarNavInterface;
import com.didi.hawiinav.route.GpsSource;
import com.didi.hawiinav.route.LocationConsumer;
import com.didi.hawiinav.route.LocationProducer;
import com.didi.hawiinav.route.NavDisplayInfo;
import com.didi.hawiinav.route.NavEventDispatcher;
import com.didi.hawiinav.route.NavModeHolder;
import com.didi.hawiinav.route.NavSdkConfig;
import com.didi.hawiinav.route.NavState;
import com.didi.hawiinav.route.NaviStatusInfo;
import com.didi.hawiinav.swig.swig_hawiinav_didiConstants;
import com.didi.map.base.TrafficEventRoutePoint;
import com.didi.map.core.element.ClickBlockBubbleParam;
import com.didi.map.core.element.MapElement;
import com.didi.map.location.NavLocation;
import com.didi.map.outer.map.DidiMapExt;
import com.didi.map.outer.model.LatLng;
import com.didi.navi.core.model.NavArrivedEventBackInfo;
import com.didi.navi.core.model.NavEventMsg;
import com.didi.navi.core.model.NavHighwayFacility;
import com.didi.navi.core.model.NavSpeedInfo;
import com.didi.navi.core.model.NavTrafficSection;
import com.didi.navi.core.model.NavTrafficSectionSegments;
import com.didi.navi.outer.navigation.NaviEventPoint;
import com.didi.navi.outer.navigation.NaviMissionListener;
import com.didi.navi.outer.navigation.NaviSubListener;
import com.didi.navi.outer.util.GeoUtils;
import com.didi.util.ExceptionReporter;
import com.didi.hawiinav.common.utils.ErrorReporter;
import com.didi.hawiinav.common.utils.HawaiiConfig;
import com.didi.vdr.entity.GeoPoint;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

public class CarNavEngine implements CarNavInterface, LocationConsumer, NavCallback {
    /**
     * Read once when the class loads. onWayOut ignores any deviation that arrives within this many
     * HWSystem.currentTime units of the last one it accepted.
     */
    private static final long wayOutInterval = HawaiiConfig.getWayOutInterval();
    /**
     * Shared source: the default producer wraps it, and setSubListener and notifyMapEvent are
     * forwarded to it.
     */
    private final GpsSource gpsSource = new GpsSource();
    /**
     * Can be replaced through setProducer. stopNav2 and finishNav set it to null, after which
     * every producer null check skips pulling or posting locations.
     */
    private LocationProducer producer = new LocationProducer(gpsSource);
    /**
     * Held in updateLocation so the left-distance, route-state and left-time updates reach the
     * listener as one group.
     */
    private final byte[] lock = new byte[0];
    private NavEngineListener callback;
    /**
     * Holds the last intersection code passed to updateIntersection in updateLocation, not a route
     * id. It starts at -1.
     */
    private int lastRouteId = -1;
    /**
     * Last navigation type the engine reported through updateGpsPoint's out array. A change fires
     * one listener transition call, and stopNav2 resets it to 0.
     */
    private int lastNavigationType = 0;
    /**
     * The last point given to updateLocation. updateRoute re-posts it so the replacement route is
     * matched against the current position straight away.
     */
    private NavLocation lastGpsPoint;
    /**
     * Latest raw location from onLocation or the initial producer fix. The tunnel simulator
     * callbacks overwrite its time and feed it through updateLocation again.
     */
    private NavLocation currentGps;
    private NavState vdrListener;
    /**
     * Baseline engine state for diffing. It is replaced only by a state with nonzero status, or by
     * any state when it is still null. resetRoute and stopNav2 clear it.
     */
    private CarStateHolder lastRouteInfo;
    /**
     * Last status that applyLocation accepted. It is the baseline for duplicate detection and the
     * source for pushUiUpdate. resetRoute and stopNav2 clear it.
     */
    private NaviStatusInfo lastNavLocation;
    /**
     * Latest result of updateGpsPoint. It is stored even when the result or its matched point is
     * null.
     */
    public RouteGuidanceResult routeGuidance;
    private final Handler uiHandler = new Handler(Looper.getMainLooper());
    private NavEngineWrapper navEngine;
    /**
     * Set by finishNav. Together with stopped it makes isStopped true, so locations are dropped
     * after arrival.
     */
    private boolean arrived;
    private final NavSdkConfig naviSdk;
    private RouteSearchListener routeListener = null;
    private boolean stopped = false;
    /**
     * A value of -1 means no deviation has been accepted yet, so the first onWayOut always passes
     * the interval check.
     */
    private volatile long lastWayOutTime = -1;
    private Route route;
    private final NavEventDispatcher eventDispatcher = new NavEventDispatcher();
    /**
     * Route whose geo points were last sent to the FLP tunnel mode. -1 means none yet, and
     * startRouteForResult also sends points for this id.
     */
    private long lastSelectedRouteId = -1;
    private boolean vdrTunnelEnabled = false;
    /**
     * Null when the SDK config has no Context. Every use of it checks for null first.
     */
    private TunnelSimulator vdrProvider;

    /**
     * naviSdk must not be null, because its context is read here and it is kept for every later
     * engine context update.
     */
    public CarNavEngine(NavSdkConfig naviSdk) {
        this.naviSdk = naviSdk;
        Context context = naviSdk.getContext();
        if (context != null) {
            vdrProvider = new TunnelSimulator(context);
        }
    }

    @Override
    public NavCallbackApi getGuidance() {
        return navEngine;
    }

    @Override
    public void dispatchEvent(int eventId, Object data) {
        eventDispatcher.dispatch(eventId, data);
    }

    @Override
    public void setCallback(NavEngineListener cb) {
        callback = cb;
    }

    public void setProducer(LocationProducer producer) {
        this.producer = producer;
    }

    @Override
    public void startNavigation(Route route) {
        // lastRoute backs getCurrentRoute and is kept separately from the active route field.
        lastRoute = route;
        notifyUiBusy();
        // The config map is expected to carry an "enabled" entry. Only the value "1" turns on the
        // FLP tunnel mode, and the same map is handed to the locator.
        final HashMap map = HawaiiConfig.getVdrTunnelConfig();
        vdrTunnelEnabled = map.get("enabled").equals("1");
        FlpLocator.getInstance(naviSdk.getContext()).setTunnelConfig(vdrTunnelEnabled, map);
        HWLog.info("nv", "vdr tunnel enable=" + vdrTunnelEnabled + "  ; msg =" + map.toString());
        // Engine setup, the first location and producer registration all happen in startRoute
        // before the arrival flags below are cleared again.
        startRoute(route);

        // Clears arrival markers left from an earlier trip, so the new navigation does not start
        // as already arrived.
        GeoUtils.isRunning = false;
        vdrListener.setArrived(false);

        // The tunnel simulator and the FLP tunnel mode are alternatives. The simulator runs only
        // when the mode is off and a Context was available.
        if (vdrProvider != null && !vdrTunnelEnabled) {
            vdrProvider.start();
            vdrProvider.setListener(new TunnelSimulator.TunnelListener() {
                @Override
                public void onStatusChanged(int status) {
                }

                @Override
                public void onSimulatedTime(final long time) {
                    // The tick is moved to the main looper, the same thread postLocation uses,
                    // before it re-enters updateLocation.
                    uiHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (currentGps != null) {
                                currentGps.time = time;
                                // Source 2 marks a simulated-time tick and source 3 a fallback
                                // tick. isFromGps true lets applyLocation pass the point on as a
                                // GPS update.
                                updateLocation(currentGps, 2, true);

                            }
                        }
                    });
                }

                @Override
                public void onSimulatedTimeFallback(final long time) {
                    uiHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (currentGps != null) {
                                currentGps.time = time;
                                updateLocation(currentGps, 3, true);
                            }
                        }
                    });
                }
            });
        }
    }

    /**
     * Validates the inputs, binds or creates the engine, seeds it with the producer's current fix,
     * pushes the initial panel values and finally subscribes to locations. On invalid input it
     * only reports an error and leaves the engine state unchanged.
     */
    public void startRoute(Route route) {
        NavLocation pt = null;
        RouteGuidanceGPSPoint locationPoint = null;
        // Clears dispatcher state from any earlier route before new events can arrive.
        eventDispatcher.reset();
        notifyUiBusy();

        GeoUtils.isRunning = false;
        vdrListener.setArrived(false);

        //入口校验
        if (callback == null || producer == null || route == null) {
            // With no listener, producer or route there is nothing to drive, so the method stops
            // after reporting.
            ErrorReporter.reportError("mCallback == null || mProducer == null || route == null");
        } else {
            this.route = route;
            HWLog.info("hw", String.format("PassPointStatus: startNav set %d/%d",
                    this.route.getPassedIndex() + 1, this.route.getPointCount()));
            // initEngine must run first, because resumeEngine and the later navEngine calls need a
            // wrapper to exist.
            initEngine();
            resumeEngine();
            if (producer != null) {
                // Asks the producer for a fix relative to this route, so the engine can start with
                // a position.
                pt = producer.getLocation(route);
                if (pt != null) {
                    currentGps = pt;
                    locationPoint = new RouteGuidanceGPSPoint();
                    // The seed point always reports segment 0 and source 0. Matching is left to
                    // the engine.
                    locationPoint.segmentIndex = 0;
                    locationPoint.point = new LatLng(pt.latitude, pt.longitude);
                    locationPoint.accuracy = (float) pt.accuracy;
                    locationPoint.heading = (float) pt.bearing;
                    locationPoint.velocity = (float) pt.speed;
                    // Dividing by 1000 and truncating turns the time into the coarser unit the
                    // engine takes. For example, 1234567 becomes 1234.
                    locationPoint.timestamp = (long) (pt.time / 1000.0);
                    locationPoint.source = 0;
                    locationPoint.flpStatus = pt.flpStatus;
                    locationPoint.flpConfidence = pt.flpConfidence;
                    locationPoint.flpBearing = pt.flpBearing;
                    locationPoint.gpsProvider = pt.gpsProvider;
                    locationPoint.orgLng = pt.orgLng;
                    locationPoint.orgLat = pt.orgLat;
                    locationPoint.orgDir = pt.orgDir;
                    locationPoint.orgAcc = pt.orgAcc;
                    locationPoint.satellitesNum = pt.satellitesNum;
                }
            }

            navEngine.updateRouteMode();
            // Simulating flag 1 together with the seed point is used only on this first attach.
            // updateRoute passes 0 and null.
            attachRoute(route, 1, locationPoint);
            arrived = false;
            stopped = false;
            // Gives the listener left time, distance, intersection, road name and speed limit
            // before the first location is processed.
            initOutData2();
            if (pt != null) {
                navEngine.onNavigating();
                // The first fix is posted, not handled inline, so it goes through the same
                // main-thread path as later GPS points.
                postLocation(pt);
            }
            if (producer != null) {
                // The consumer is registered last, so onLocation cannot reach updateLocation
                // before the engine and route are in place.
                producer.setConsumer(this);
            }
        }
    }

    /**
     * Replaces the active route during navigation. It is ignored when stopped, when there is no
     * engine, or when the route is null or has an empty polyline.
     */
    @Override
    public void updateRoute(Route route) {
        if (!isStopped() && navEngine != null && route != null
                && !route.polyline.isEmpty()) {
            lastRoute = route;
            // resetRoute clears the diff baselines and carries the remaining pass-point count over
            // to the new route.
            resetRoute(route);
            attachRoute(route, 0, null);
            if (producer != null) {
                if (lastGpsPoint != null) {
                    // Replays the last known point so the new route gets a match without waiting
                    // for the next fix.
                    postLocation(lastGpsPoint);
                }
                NaviStatusInfo status = lastNavLocation;
                // If the last status was off-route or is missing, a fresh fix for the new route is
                // also posted. Both posts run in order on the main looper.
                if (status == null || !status.onRoute) {
                    NavLocation pt = producer.getLocation(route);
                    if (pt != null) {
                        postLocation(pt);
                    }
                }
            }
        }
    }

    /**
     * Returns NG_RET_FAIL under the same conditions that make updateRoute a no-op. Otherwise it
     * returns the engine's result.
     */
    @Override
    public int startRouteForResult(Route route) {
        if (isStopped() || navEngine == null || route == null
                || route.polyline.isEmpty()) {
            return swig_hawiinav_didiConstants.NG_RET_FAIL;
        }
        int ret = navEngine.startRoute(route, null);
        // Re-sends the tunnel geo points for the last selected route id after the engine takes the
        // route.
        sendTunnelPoints(lastSelectedRouteId);
        return ret;
    }

    /**
     * If the route already carries an engine wrapper as user data, that wrapper becomes the active
     * engine and is rebound to this object. Otherwise the route is handed to the current engine,
     * which must already exist.
     */
    private void attachRoute(Route route, int simulating, RouteGuidanceGPSPoint gpsPoint) {
        if (route != null) {
            if (route.getUserData() != null && route.getUserData() instanceof NavEngineWrapper) {
                navEngine = (NavEngineWrapper) route.getUserData();
                navEngine.setNavCallback(this);
                navEngine.setNavListener(this);
                navEngine.updateContext(naviSdk);
            } else {
                navEngine.setRoute(route, simulating, gpsPoint);
            }
        }
    }

    /**
     * Synchronized together with refreshRoute. The route id must parse as a long. A new route sets
     * the route status, and an existing one resets it through refreshRoute.
     */
    @Override
    public synchronized void attachRouteAndLocate(Route route, boolean newRoute, int calculateLevel) {
        if (route != null) {
            /**导航模式中路线规划完成后不需要再setRoute*/
            if (route.getUserData() != null && route.getUserData() instanceof NavEngineWrapper) {
                navEngine = (NavEngineWrapper) route.getUserData();
                navEngine.setNavCallback(this);
                navEngine.setNavListener(this);
                navEngine.updateContext(naviSdk);
            }
            if (newRoute) {
                navEngine.setRouteStatus(Long.parseLong(route.getRouteId()), calculateLevel);
            } else {
                refreshRoute(Long.parseLong(route.getRouteId()), calculateLevel);
            }
        }
    }

    public synchronized void refreshRoute(long routeID, int edaCalculateType) {
        if (navEngine != null) navEngine.resetRouteStatus(routeID, edaCalculateType);
    }

    /**
     * Returns null when no engine is bound, for example after stopNav2.
     */
    @Override
    public NaviStatusInfo queryNavInfo(long routeID) {
        if (navEngine != null) {
            return navEngine.getRouteSummary(routeID);
        }
        return null;
    }

    /**
     * Returns the value of route.passNext(). tryPassedNext reads 2 as an intermediate pass point
     * and 1 as the end of the trip. Mode 1 advances only while the engine is idle, and mode 0
     * always advances. With no route, no engine or another mode it returns 0 and nothing changes.
     */
    private int getPassedNext() {
        if (route == null) {
            return 0;
        }
        if (navEngine != null) {
            if (NavModeHolder.mode == 1) {
                boolean status = navEngine.isNavIdle();
                if (status) {
                    int day = route.passNext();
                    HWLog.info("hw", String.format("PassPointStatus: setPassedNext %d/%d",
                            route.getPassedIndex() + 1, route.getPointCount()));
                    return day;
                }
            } else if (NavModeHolder.mode == 0) {
                boolean status = navEngine.isNavIdle();
                int day = route.passNext();
                HWLog.info("hw", String.format("sPassPointStatus: etPassedNext %d/%d",
                        route.getPassedIndex() + 1, route.getPointCount()));
                return day;
            }
        }
        return 0;
    }

    @Override
    public void stopNav2() {
        // Set first so that runnables already posted to the handler return early in
        // updateLocation.
        stopped = true;
        if (producer != null) {
            producer.release();
            producer = null;
        }
        // Resetting the throttle lets the next session's first deviation go through at once.
        lastWayOutTime = -1;
        HWLog.info("hw", "stopNav() mIsWayOut = false");

        if (navEngine != null) {
            // Route timings are reported before the engine is released, since the map comes from
            // the engine. The route must be non-null while an engine is bound.
            eventDispatcher.reportRouteTime(navEngine.getRouteTimeMap(), route.getRouteId());
            navEngine.releaseNav();
            navEngine = null;
        }
        lastGpsPoint = null;
        lastNavLocation = null;
        lastRouteInfo = null;
        if (vdrProvider != null && vdrProvider.isRunning()) {
            vdrProvider.stop();
        }

        // With route null, most listener relays become no-ops until a new route is started.
        route = null;
        lastNavigationType = 0;
    }

    /**
     * Handles only data whose key equals the current route id. It passes the payload and uptime to
     * the engine and then re-posts the last known location.
     */
    @Override
    public void onTunnelData(String key, byte[] data, long uptime) {
        if (navEngine != null && route != null
                && !StringUtil.isEmpty(key) && key.equals(route.getRouteId())) {
            navEngine.feedVoicePcm(data, uptime);
            if (producer != null) {
                NavLocation pt = producer.getLocationSource().getLastLocation();
                if (pt != null) {
                    postLocation(pt);
                }
            }
        }
    }

    /**
     * Sends the full cached state again instead of only changes, including intersection, tunnel,
     * road name, distance, route state, speed limit and location. Exceptions are reported, not
     * thrown.
     */
    @Override
    public void pushUiUpdate() {
        if (callback != null && lastNavLocation != null && route != null) {
            try {
                if (lastRouteInfo != null) {
                    NavDisplayInfo lrd = new NavDisplayInfo();
                    lrd.status = lastRouteInfo.status;
                    lrd.turnAction = lastRouteInfo.turnAction;
                    lrd.turnDistance = lastRouteInfo.turnDistance;
                    lrd.intersection = lastRouteInfo.intersection;
                    lrd.turnInfo = lastRouteInfo.turnInfo;
                    callback.updateIntersection(route.getRouteId(), lastRouteInfo.intersection, routeIds);
                    // A tunnel update goes out when the state allows it or when the tunnel id is
                    // 0.
                    if (lastRouteInfo.tunnelUpdatable || tunnelId == 0) {
                        callback.updateTunnel(tunnelId, tunnelTag);
                    }
                    callback.updateNextRoadName(route.getRouteId(), lastRouteInfo.nextRoadName);
                    // In mode 0, no distance left marks arrival on GeoUtils and the NavState
                    // listener. It does not set the arrived field, so location handling goes on.
                    if (lastRouteInfo.leftDistance <= 0 && NavModeHolder.mode == 0) {
                        HWLog.info("navsdk", "reRefreshUI set boArrivedDestination=true");
                        GeoUtils.isRunning = true;
                        vdrListener.setArrived(true);
                    }

                    callback.updateLeftDistance(route.getRouteId(), lastRouteInfo.leftDistance);
                    callback.updateRouteState(route.getRouteId(),
                            navEngine.getRouteState(Long.parseLong(route.getRouteId())));
                    callback.updateLimitSpeed(route.getRouteId(),
                            lastRouteInfo.limitSpeed);
                    callback.updateNavLocation(route.getRouteId(),
                            lastNavLocation, lrd, true);
                } else {
                    // Before any route state has been cached, only the location is sent, with no
                    // display info.
                    callback.updateNavLocation(route.getRouteId(),
                            lastNavLocation, null, true);
                }
            } catch (Exception e) {
                ExceptionReporter.report(e);
            }
        }
    }

    /**
     * Rebinds the SDK context to the engine, repaints the panel values and posts a fresh fix for
     * the current route. It does nothing after a stop or arrival.
     */
    @Override
    public void onEngineRefresh() {
        if (isStopped()) {
            HWLog.info("hw", "engineIsStoped()");
            return;
        }
        if (navEngine != null) {
            navEngine.updateContext(naviSdk);
        }
        initOutData2();
        if (producer != null && route != null) {
            NavLocation pt = producer.getLocation(route);
            if (pt != null) {
                postLocation(pt);
            }
        }
    }

    @Override
    public void onLocation(NavLocation pt) {
        if (isStopped()) {
            HWLog.info("hw", "engineIsStoped()");
            return;
        }

        // The simulator sees every real fix before it is processed, so its timing follows the
        // incoming locations.
        if (vdrProvider != null) {
            vdrProvider.feedLocation(pt);
        }
        currentGps = pt;
        // Direct locations use source 0 and isFromGps false, unlike the posted path.
        refreshLocation(pt, false);
    }

    @Override
    public int notifyEvent(NavEventMsg eventMsg) {
        // Returns 0 when no listener is attached. Otherwise it returns the listener's result.
        if (callback == null) return 0;
        return callback.handleEvent(eventMsg);
    }

    @Override
    public void onRemoveMessage(String msgTip) {
        if (callback == null) return;
        callback.removeMessage(msgTip);
    }

    @Override
    public void setElementVisible(MapElement element, boolean visible) {
        if (callback == null) return;
        callback.updateElementVisible(element, visible);
    }

    @Override
    public void showBubble(ClickBlockBubbleParam params) {
        if (callback == null) return;
        callback.showBlockBubble(params);
    }

    @Override
    public void setElementLevel(MapElement element, int level) {
        if (callback == null) return;
        callback.updateElementLevel(element, level);
    }

    @Override
    public void setElementFocused(boolean isFocus, MapElement element) {
        if (callback != null) {
            callback.updateElementFocus(isFocus, element);
        }
    }

    @Override
    public void setTextVisible(boolean visible, String route) {
        if (callback == null) return;
        callback.updateTextVisible(visible, route);
    }

    @Override
    public void onStart() {
        if (callback != null && route != null) {
            callback.setStarted(true);
            notifyUiBusy();
        }
    }

    /**
     * Assumes the listener has been set. startNavigation, startRoute and onStart all call this.
     */
    private void notifyUiBusy() {
        callback.setBusy(true);
    }

    @Override
    public void onHighwayFacilities(ArrayList<NavHighwayFacility> facilities) {
        if (callback != null && facilities != null && facilities.size() > 0
                && route != null) {
            callback.showHighwayFacilities(route.getRouteId(), facilities);
        }
    }

    @Override
    public void onHighwayFacilitiesUpdate(ArrayList<NavHighwayFacility> facilities) {
        if (callback != null && facilities != null && facilities.size() > 0
                && route != null) {
            callback.updateHighwayFacilities(route.getRouteId(), facilities);
        }
    }

    @Override
    public void onReset() {
        if (callback != null && route != null) {
            callback.resetRouteView(route.getRouteId());
        }
    }

    @Override
    public void onRouteInfo(CameraInfo cameraInfo) {
        if (callback != null && route != null) {
            callback.showCamera(route.getRouteId(), cameraInfo);
        }
    }

    @Override
    public void onStop() {
        if (callback != null && route != null) {
            callback.stopRouteView(route.getRouteId());
        }
    }

    @Override
    public void onTextMessage(String msg) {
        if (callback != null && route != null) {
            callback.showTextMessage(msg);
        }
    }

    @Override
    public void setNightMode(boolean isNightMode) {
        if (callback != null && route != null) {
            callback.updateNightMode(isNightMode);
        }
    }

    @Override
    public void onPause() {
        if (callback != null && route != null) {
            callback.hideEnlargeMap();
        } else {
            HWLog.info("onNotifyNewEnlargeMapHide", "(mCallback == null) = " + (callback == null) + ", (mRoute == null) = " + (route == null));
        }
    }

    @Override
    public void setIconVisible(boolean visible, Drawable drawable) {
        if (callback != null && route != null) {
            callback.updateIconVisible(visible, drawable);
        }
    }

    @Override
    public void onResume() {
        if (callback != null && route != null) {
            callback.resumeView();
        }
    }

    /**
     * The listener gets a left time of 1 here. Only in mode 0 does arrival also advance the pass
     * index and finish navigation.
     */
    @Override
    public void onArrived(NavArrivedEventBackInfo info) {
        if (callback != null && route != null) {
            callback.updateLeftTime(route.getRouteId(), 1);
        }
        if (NavModeHolder.mode == 0) {
            getPassedNext();
            finishNav(info);
        }
    }

    /**
     * 偏航
     */
    @Override
    public void onWayOut(NavEngineWrapper.OutWayInfo outWayInfo) {
        HWLog.info("hw", "onWayOut");
        if ((HWSystem.currentTime() - lastWayOutTime) < wayOutInterval) {
            HWLog.info("hw", "doing wayout");
            return;
        }
        // The timestamp is updated even when no way-out listener is set, so the throttle still
        // applies.
        lastWayOutTime = HWSystem.currentTime();
        if (wayOutListener != null) {
            wayOutListener.onWayOut(outWayInfo);
        }
    }

    @Override
    public void onRouteList(ArrayList<CameraInfo> cameraInfoList) {
        if (callback != null && cameraInfoList != null && cameraInfoList.size() > 0
                && route != null) {
            callback.showCameras(route.getRouteId(), cameraInfoList);
        }
    }

    @Override
    public void onRouteListUpdate(ArrayList<CameraInfo> cameraInfoList) {
        if (callback != null) {
            callback.updateCameras(cameraInfoList);
        }
    }

    @Override
    public void setCarModel(LaneInfo laneInfo) {
        if (callback != null && laneInfo != null && route != null) {
            callback.showLane(route.getRouteId(), laneInfo);
        }
    }

    @Override
    public void refreshCarModel(LaneInfo laneInfo) {
        if (callback != null && route != null) {
            callback.refreshLane(route.getRouteId(), laneInfo);
        }
    }

    @Override
    public void updateCarModel(int pi, LaneInfo laneInfo) {
        if (callback != null && route != null) {
            callback.updateLane(pi, laneInfo);
        }
    }

    @Override
    public void onSpeedInfo(NavSpeedInfo speedInfo) {
        if (callback != null) {
            callback.updateSpeedInfo(speedInfo);
        }
    }

    @Override
    public void onClear() {
        if (callback != null) {
            callback.clearView();
        }
    }

    @Override
    public void showNotice(final String notice) {
        if (callback != null) {
            callback.showNoticeText(notice);
        }
    }

    @Override
    public void onNaviEnd() {
        if (callback != null) {
            callback.onNavigationEnd();
        }
    }

    @Override
    public void showTip(int type, String route) {
        if (callback != null) {
            callback.showTipText(type, route);
        }
    }

    /**
     * The debug log records whether all three values needed to forward the camera are present.
     */
    @Override
    public void onRouteSelected(boolean isCreate, int pi, CameraInfo cameraInfo) {
        HWLog.info("naviCamera", "falg =" + (callback != null && cameraInfo != null && route != null));
        if (callback != null && cameraInfo != null && route != null) {
            HWLog.info("naviCamera", " mCallback.onNaviCamera");
            callback.onNaviCamera(isCreate, pi, cameraInfo);
        }
    }

    /**
     * 路况
     */
    @Override
    public void onTrafficSection(int position, NavTrafficSection route) {
        HWLog.info("navblockbubble", "callback=" + (callback == null) + "mRoute=" + (this.route == null));
        if (callback != null && this.route != null) {
            callback.updateTrafficSection(position, route);
        }
    }

    @Override
    public void onTrafficSegments(NavTrafficSectionSegments trafficSectionSegments) {
        if (callback != null) {
            callback.updateTrafficSegments(trafficSectionSegments);
        }
    }

    @Override
    public void onNoParkEvent(NoParkEvent noParkEvent) {
        if (callback != null) {
            callback.showNoParkEvent(noParkEvent);
        }
    }

    @Override
    public void setTrafficEnabled(boolean isTrafficEnable) {
        if (callback != null) {
            callback.updateTrafficEnabled(isTrafficEnable);
        }
    }

    @Override
    public void onLinkInfo(ArrayList<DidiMapExt.MJOLinkInfo> linkInfoList) {
        if (callback != null) {
            callback.updateLinkInfo(linkInfoList);
        }
    }

    @Override
    public void onMission(NaviMissionListener.EventType eventType) {
        if (callback != null) {
            callback.notifyMission(eventType);
        }
    }

    @Override
    public void onRecalculate() {
        if (callback != null) {
            callback.notifyRecalculate();
        }
    }

    @Override
    public void onReroute() {
        if (callback != null) {
            callback.notifyReroute();
        }
    }

    @Override
    public void addTrafficEventPoint(TrafficEventRoutePoint trafficEvent) {
        if (callback != null) {
            callback.showTrafficEventPoint(trafficEvent);
        }
    }

    @Override
    public void onFinish() {
        if (callback != null) {
            callback.notifyFinish();
        }
    }

    @Override
    public void setIconDrawable(Drawable drawable, int sourceType) {
        if (callback != null && drawable != null && route != null) {
            callback.updateIconDrawable(route.getRouteId(), drawable, sourceType);
        }
    }

    /**
     * Advances the pass index. A result of 2 notifies the listener of an intermediate pass point,
     * and 1 finishes navigation. It returns true for either, and false when there is no route or
     * nothing advanced.
     */
    @Override
    public boolean tryPassedNext() {
        if (route == null) {
            return false;
        }
        int e = getPassedNext();
        if (e == 2) {
            if (callback != null && route != null && navEngine != null) {
                callback.onPassPointArrived(route.getRouteId(), navEngine.getArrivedInfo());
            }
            return true;
        } else if (e == 1) {
            if (navEngine != null) {
                finishNav(navEngine.getArrivedInfo());
            }
            return true;
        }
        return false;
    }

    /**
     * Setting arrived makes isStopped true. Releasing the producer stops further locations, and
     * the listener is then told the destination was reached.
     */
    private void finishNav(NavArrivedEventBackInfo info) {
        arrived = true;
        if (producer != null) {
            producer.release();
            producer = null;
        }
        if (callback != null && route != null) {
            callback.onDestinationArrived(route.getRouteId(), info);
        }
    }

    /**
     * Returns -1 when no route is active.
     */
    private int getRoutePassIndex() {
        if (route != null) {
            return route.getPassedIndex();
        } else {
            return -1;
        }
    }

    @Override
    public int getPassIndex() {
        return getRoutePassIndex();
    }

    /**
     * info must be non-null. For example, with 3 points and passed index 0, destination numbers 1
     * and 2 are handled, while 0 and 3 are ignored.
     */
    @Override
    public void onArrivedWithText(String tips, final NavArrivedEventBackInfo info) {
        // Only arrival events for pass points not yet passed are handled.
        if (NavModeHolder.mode == 0 && route != null && (info.getDestNo() >= 0 && info.getDestNo() < route.getPointCount()
                && info.getDestNo() > route.getPassedIndex())) {
            getPassedNext();
            if (callback != null && route != null) {
                callback.onPassPointArrived(tips, info);
            }
        }
    }

    /**
     * A destination id equal to the point count refers to the final destination and sets a
     * route-level error. Any other id sets the error on that pass point.
     */
    @Override
    public void onEtaError(EtaEdaErrorMsg msgEtaEdaError) {
        if (route == null) {
            return;
        }
        int destId = msgEtaEdaError.destId;
        ErrorReporter.reportEtaError(msgEtaEdaError.errorMessage, msgEtaEdaError.errorCode, "hawaii_sdk_nav_etaeda_error");

        if (destId == route.getPointCount()) {
            route.setEtaError(msgEtaEdaError.errorMessage, msgEtaEdaError.errorCode);
        } else {
            route.setEtaErrorAt(destId, msgEtaEdaError.errorMessage, msgEtaEdaError.errorCode);
        }
    }

    /**
     * Prefers the wrapper attached to the route, then any existing wrapper, and only otherwise
     * creates a new one with the NavState listener. Callbacks and context are rebound in every
     * case.
     */
    private void initEngine() {
        if (route != null && route.getUserData() != null && route.getUserData() instanceof NavEngineWrapper) {
            navEngine = (NavEngineWrapper) route.getUserData();
        }
        if (navEngine == null) {
            navEngine = new NavEngineWrapper(naviSdk, this, vdrListener);
            navEngine.addTemporaryVoice(vdrListener);
            navEngine.setDebugMode(false);
        }
        navEngine.setPassNavMode();
        navEngine.setNavCallback(this);
        navEngine.setNavListener(this);
        navEngine.updateContext(naviSdk);
    }

    /**
     * GPS points use source 1 and other points source 0. Exceptions from matching are reported,
     * not thrown.
     */
    private void refreshLocation(NavLocation pt, boolean isFromGps) {
        try {
            updateLocation(pt, isFromGps ? 1 : 0, isFromGps);
        } catch (Exception e) {
            ExceptionReporter.report(e);
        }
    }

    public void onEntranceNumber(String ptn) {
        HWLog.debug("navsdk", "高速入口编号" + ptn);
        if (callback != null) {
            callback.showEntranceNumber(ptn);
        }
    }

    public void onExitNumber(String ptn) {
        HWLog.debug("navsdk", "高速出口编号" + ptn);
        if (callback != null) {
            callback.showExitNumber(ptn);
        }
    }

    /**
     * The third argument is always 0 on this path.
     */
    public void setState(boolean isTunnel, int engineState) {
        if (callback != null) {
            callback.updateState(isTunnel, engineState, 0);
        }
    }

    /**
     * Route ids from the engine's guard info, trimmed at the first zero. lastRouteIds is the set
     * last sent with an intersection update.
     */
    private long[] routeIds;
    private long[] lastRouteIds;
    private long tunnelId = 0;
    private String tunnelTag = "";
    private boolean tunnelDirty = false;

    /**
     * routeIds is always replaced. tunnelDirty is set only when the tunnel id or tag differs, and
     * a null or empty tag becomes "" so the two compare equal.
     */
    public void updateTunnelInfo(long[] routeIds, long tunnelId, String tunnelTag) {
        this.routeIds = routeIds;
        if (TextUtils.isEmpty(tunnelTag)) {
            tunnelTag = "";
        }
        if (this.tunnelId != tunnelId || !tunnelTag.equals(this.tunnelTag)) {
            this.tunnelId = tunnelId;
            this.tunnelTag = tunnelTag;
            tunnelDirty = true;
        }
    }

    /**
     * When both arrays exist and are different objects, they are compared element by element. For
     * example, {5,7} against {5,8} gives true. In any other case it is a reference check, so a
     * null array against a non-null one counts as a change.
     */
    private boolean isRouteIdsChanged() {
        if (routeIds != null && lastRouteIds != null && lastRouteIds != routeIds) {
            if (lastRouteIds.length != routeIds.length) {
                return true;
            }

            for (int i = 0; i < lastRouteIds.length; i++) {
                if (lastRouteIds[i] != routeIds[i]) {
                    return true;
                }
            }
            return false;
        }
        return lastRouteIds != routeIds;
    }

    /**
     * Core location step. It builds a guidance point, asks the engine to match it, signals any
     * navigation-type change, filters duplicate locations through applyLocation, and then sends
     * only the route-state fields that changed.
     */
    private void updateLocation(NavLocation pt, int source, boolean isFromGps) {
        if (isStopped()) {
            HWLog.info("hw", "engineIsStoped()");
            return;
        }
        // The time is taken before matching and later stamped on the status as updateTime.
        long t = HWSystem.currentTime();

        // Stored before the engine check, so updateRoute can replay it even when this call returns
        // early.
        lastGpsPoint = pt;
        RouteGuidanceGPSPoint locationPoint = new RouteGuidanceGPSPoint();
        locationPoint.segmentIndex = 0;
        locationPoint.point = new LatLng(pt.latitude, pt.longitude);
        locationPoint.accuracy = (float) pt.accuracy;
        locationPoint.heading = (float) pt.bearing;
        locationPoint.velocity = (float) pt.speed;
        locationPoint.timestamp = (long) (pt.time / 1000.0);
        locationPoint.source = source;
        locationPoint.flpBearing = pt.flpBearing;
        locationPoint.flpConfidence = pt.flpConfidence;
        locationPoint.flpVdrConfidence = pt.flpVdrConfidence;
        locationPoint.flpStatus = pt.flpStatus;
        locationPoint.gpsProvider = pt.gpsProvider;
        locationPoint.orgLng = pt.orgLng;
        locationPoint.orgLat = pt.orgLat;
        locationPoint.orgDir = pt.orgDir;
        locationPoint.orgAcc = pt.orgAcc;
        locationPoint.satellitesNum = pt.satellitesNum;

        if (navEngine == null) {
            HWLog.info("hw", "mNavEngine == null");
            return;
        }
        // A one-element array receives the engine's navigation type as an out parameter.
        int[] outCurrentType = new int[1];
        RouteGuidanceResult routeGuidance = navEngine.updateGpsPoint(locationPoint, outCurrentType);
        this.routeGuidance = routeGuidance;
        // Without a matched point nothing is sent, and the previous status and state stay the
        // baseline.
        if (routeGuidance == null || routeGuidance.matchedPoint == null) {
            HWLog.info("hw", "routeGuidance == null || routeGuidance.matchedPoint == null");
            return;
        }

        // A transition call fires only when the type changes, and the previous type is passed
        // along. Unknown types are logged but still recorded.
        final int lastNaviType = lastNavigationType;
        if (lastNavigationType != outCurrentType[0]) {
            switch (outCurrentType[0]) {
                case 0:
                    if (callback != null) {
                        callback.onEnterStraightRoad(lastNaviType);
                    }
                    break;
                case 1:
                    if (callback != null) {
                        callback.onCloseStraightRoad(lastNaviType);
                    }

                    break;
                case 2:
                    if (callback != null) {
                        callback.onBeeLine(lastNaviType);
                    }
                    break;
                default:
                    HWLog.infoAt(1, "CarEngine", "Unknown navigationType " + outCurrentType[0]);
                    break;
            }
            lastNavigationType = outCurrentType[0];
        }

        NaviStatusInfo statusEvent = new NaviStatusInfo();
        statusEvent.updateTime = t;
        statusEvent.elapsedTime = pt.elapsedTime;
        statusEvent.point = locationPoint.point;
        statusEvent.heading = locationPoint.heading;
        // A non-negative matched segment index means the point is on the route.
        statusEvent.onRoute = routeGuidance.matchedPoint.segmentIndex >= 0;
        statusEvent.matchedPoint = routeGuidance.matchedPoint.point;
        statusEvent.shapeOffset = routeGuidance.matchedPoint.shapeOffset;
        // matchedHeading stays at its default when the last cached state has status 0.
        if (lastRouteInfo == null || lastRouteInfo.status != 0)
            statusEvent.matchedHeading = routeGuidance.matchedPoint.heading;
        statusEvent.time = pt.time;
        statusEvent.velocity = locationPoint.velocity;
        if (statusEvent.onRoute) {
            statusEvent.segmentIndex = routeGuidance.matchedPoint.segmentIndex;
        } else if (lastNavLocation != null) {
            statusEvent.segmentIndex = lastNavLocation.segmentIndex;
        }

        try {
            // A false result means the location is a duplicate. Only the cached velocity is
            // refreshed and state diffing is skipped.
            if (!applyLocation(statusEvent, routeGuidance.state, isFromGps)) {
                if (lastNavLocation != null) {
                    lastNavLocation.velocity = statusEvent.velocity;
                }
                return;
            }
        } catch (Exception e) {
            ExceptionReporter.report(e);
        }

        // Turn and panel state is compared only while the accepted location is on the route.
        if (lastNavLocation != null && lastNavLocation.onRoute) {
            CarStateHolder newState = routeGuidance.state;
            if (newState != null && newState.status != 0) {
                // The intersection is re-sent when the cached state's intersection differs, when
                // it differs from the last code sent, or when the route-id set changed.
                if (lastRouteInfo == null || lastRouteInfo.intersection != newState.intersection || lastRouteId != newState.intersection || isRouteIdsChanged()) {
                    if (callback != null && route != null) {
                        callback.updateIntersection(route.getRouteId(), newState.intersection, routeIds);
                        lastRouteId = newState.intersection;
                        lastRouteIds = routeIds;
                    }
                }
                // tunnelDirty is cleared only after an update is actually sent, so a blocked
                // change is retried on a later point.
                if (tunnelDirty && callback != null && route != null) {
                    if (newState.tunnelUpdatable || tunnelId == 0) {
                        callback.updateTunnel(tunnelId, tunnelTag);
                        tunnelDirty = false;
                    }
                }

                // Also normalizes road names on newState, which may become lastRouteInfo, so later
                // comparisons use the normalized names.
                fillRoadNames(newState);
                if (lastRouteInfo == null || lastRouteInfo.limitSpeed != newState.limitSpeed) {
                    if (callback != null && route != null) {
                        callback.updateLimitSpeed(route.getRouteId(), newState.limitSpeed);
                    }
                }

                if (route != null && callback != null) {
                    // The three updates are sent under lock as one group.
                    synchronized (lock) {
                        callback.updateLeftDistance(route.getRouteId(), newState.leftDistance);
                        callback.updateRouteState(route.getRouteId(),
                                navEngine.getRouteState(Long.parseLong(route.getRouteId())));
                        callback.updateLeftTime(route.getRouteId(), newState.leftTime);
                        HWLog.debugAt(1, "hw", "GangAoTai CarNavEngine:handleLocationEvent:onUpdateLeftTime:timeRemain: " + newState.leftTime);
                    }
                }
            }
            // A zero-status state only replaces a missing baseline. Otherwise the last
            // nonzero-status state is kept.
            if (newState != null && (lastRouteInfo == null || newState.status != 0)) {
                lastRouteInfo = newState;
            }
        }
    }

    /**
     * Intersection codes 60–62 show the destination name, or text 1 when it has none. Codes 67 and
     * 68 show texts 3 and 4. Empty names or "no" become the placeholder name, and each name is
     * sent only when it differs from the baseline.
     */
    private void fillRoadNames(CarStateHolder newState) {
        if (newState.intersection == 60 || newState.intersection == 61 || newState.intersection == 62) {
            if (route != null && route.getDestination() != null && !StringUtil.isEmpty(route.getDestination().name)) {
                newState.nextRoadName = route.getDestination().name;
            } else {
                newState.nextRoadName = NavSdkConfig.getText(1);
            }
        } else if (newState.intersection == 67) {
            newState.nextRoadName = NavSdkConfig.getText(3);
        } else if (newState.intersection == 68) {
            newState.nextRoadName = NavSdkConfig.getText(4);
        }
        if (StringUtil.isEmpty(newState.currentRoadName) || newState.currentRoadName.compareTo("no") == 0) {
            newState.currentRoadName = "无名路";
        }
        if (StringUtil.isEmpty(newState.nextRoadName) || newState.nextRoadName.compareTo("no") == 0) {
            newState.nextRoadName = "无名路";
        }
        if (!StringUtil.isEmpty(newState.nextRoadName) && (lastRouteInfo == null
                || StringUtil.isEmpty(lastRouteInfo.nextRoadName)
                || !lastRouteInfo.nextRoadName.equals(newState.nextRoadName))) {
            if (callback != null && route != null) {
                callback.updateNextRoadName(route.getRouteId(), newState.nextRoadName);
            }
        }
        if (!StringUtil.isEmpty(newState.currentRoadName) && (lastRouteInfo == null
                || StringUtil.isEmpty(lastRouteInfo.currentRoadName)
                || !lastRouteInfo.currentRoadName.equals(newState.currentRoadName))) {
            if (callback != null && route != null) {
                callback.updateCurrentRoadName(route.getRouteId(), newState.currentRoadName);
            }
        }
    }

    /**
     * Returns false when the location repeats the last one. That is the case when the on-route
     * flag, the matched point and the road name (or an empty name) are the same as the baseline,
     * or when, on the route, the matched point and heading are both unchanged. Any other location
     * is stored and forwarded, and the method returns true.
     */
    private boolean applyLocation(NaviStatusInfo statusEvent, CarStateHolder newstate, boolean isGps) {
        if (lastNavLocation != null) {
            // updateTime is refreshed even for a duplicate that is then dropped.
            lastNavLocation.updateTime = statusEvent.updateTime;
            if (statusEvent.onRoute == lastNavLocation.onRoute) {
                if (lastNavLocation.matchedPoint != null && statusEvent.matchedPoint != null) {
                    if (newstate != null && lastRouteInfo != null
                            && lastNavLocation.matchedPoint.equals(statusEvent.matchedPoint)
                            && (StringUtil.isEmpty(newstate.currentRoadName)
                            || newstate.currentRoadName.equals(lastRouteInfo.currentRoadName))) {
                        return false;
                    }
                }
                if (statusEvent.onRoute && lastNavLocation.matchedPoint != null && statusEvent.matchedPoint != null) {
                    if (lastNavLocation.matchedPoint.equals(statusEvent.matchedPoint) && lastNavLocation.matchedHeading == statusEvent.matchedHeading) {
                        return false;
                    }
                }
            }
        }
        lastNavLocation = statusEvent;
        NavDisplayInfo diffInfo = null;
        // With a usable state, display info comes from the new state on the route or from the
        // cached state off the route. Otherwise the location is sent with no display info.
        if (newstate != null && (lastRouteInfo == null || newstate.status != 0)) {
            NavDisplayInfo state = new NavDisplayInfo();
            if (lastNavLocation != null && lastNavLocation.onRoute) {
                state.turnAction = newstate.turnAction;
                state.turnDistance = newstate.turnDistance;
                state.intersection = newstate.intersection;
                state.turnInfo = newstate.turnInfo;
                diffInfo = state;
            } else if (lastRouteInfo != null) {
                state.turnAction = lastRouteInfo.turnAction;
                state.turnDistance = lastRouteInfo.turnDistance;
                state.intersection = lastRouteInfo.intersection;
                state.turnInfo = lastRouteInfo.turnInfo;
                diffInfo = state;
            }

            if (callback != null && route != null) {
                callback.updateNavLocation(route.getRouteId(), lastNavLocation, diffInfo, isGps);
            }
            return true;
        } else if (callback != null && route != null) {
            callback.updateNavLocation(route.getRouteId(), lastNavLocation, null, isGps);
            return true;
        }
        return true;
    }

    @Override
    public void onStateChanged(boolean isCalling) {

    }

    @Override
    public void setCurrentRoute(Route route) {
        lastRoute = route;
    }

    /**
     * Clears the throttle and diff baselines so the first location on the new route is forwarded
     * in full.
     */
    private void resetRoute(Route route) {
        lastWayOutTime = -1;
        lastNavLocation = null;
        lastRouteInfo = null;
        if (this.route != null) {
            // Keep the number of remaining pass points when switching to the new route.
            int idx = route.getPointCount()
                    - (this.route.getPointCount() - this.route.getPassedIndex());
            // Example: an old route of 4 points with passed index 1 has 3 remaining. A new route
            // of 5 points gets index 5 - 3 = 2.
            this.route = route;
            route.setPassedIndex(idx);
        } else {
            this.route = route;
        }
        HWLog.info("hw", String.format("PassPointStatus:  %d/%d",
                this.route.getPassedIndex() + 1, this.route.getPointCount()));
        // Clears both flags, so a route update restarts location handling after an arrival.
        arrived = false;
        stopped = false;
    }

    /**
     * Seeds the listener from the engine's guard info. Where a value is missing or out of range it
     * falls back to route data or a default. It needs a listener, a route and an engine.
     */
    private void initOutData2() {
        if (callback != null && route != null && navEngine != null) {
            CarInfo.GuardInfo guardInfo = navEngine.getNavStatusInfo();
            if (guardInfo != null && guardInfo.routeIds != null && guardInfo.routeIds.length > 0) {
                long ids[] = guardInfo.routeIds;
                int length = 0;
                // The route ids end at the first zero entry.
                for (int i = 0; i < ids.length; i++) {
                    if (ids[i] == 0) {
                        break;
                    }
                    length++;
                }
                long ids2[] = null;
                if (length > 0) {
                    ids2 = new long[length];
                    System.arraycopy(ids, 0, ids2, 0, length);
                }
                updateTunnelInfo(ids2, guardInfo.tunnelId, guardInfo.tunnelTag);
            }

            // Without a positive engine value, the route ETA in minutes is converted to seconds.
            // For example, 12 gives 720.
            if (guardInfo != null && guardInfo.leftTime > 0) {
                callback.updateLeftTime(route.getRouteId(), guardInfo.leftTime);
                HWLog.info("navsdk", "CarNavEngine:initOutData:onUpdateLeftTime:timeRemain: " + guardInfo.leftTime);
            } else {
                callback.updateLeftTime(route.getRouteId(), route.etaMinutes * 60);
                HWLog.info("navsdk", "CarNavEngine:initOutData(guardInfo != null && guardInfo.leftTime > 0):onUpdateLeftTime:timeRemain: " + route.etaMinutes * 60);
            }
            // A left distance of 0 is still valid. Only a negative value falls back to the route's
            // distance.
            if (guardInfo != null && guardInfo.leftDistance >= 0) {
                callback.updateLeftDistance(route.getRouteId(), guardInfo.leftDistance);
            } else {
                callback.updateLeftDistance(route.getRouteId(), route.distance);
            }
            callback.updateRouteState(route.getRouteId(),
                    navEngine.getRouteState(Long.parseLong(route.getRouteId())));
            // Without a positive intersection code, 1 is sent instead.
            if (guardInfo != null && guardInfo.intersection > 0) {
                callback.updateIntersection(route.getRouteId(), guardInfo.intersection, routeIds);
                if (tunnelDirty && (guardInfo.tunnelUpdatable || tunnelId == 0)) {
                    callback.updateTunnel(tunnelId, tunnelTag);
                    tunnelDirty = false;
                }
            } else {
                callback.updateIntersection(route.getRouteId(), 1, routeIds);
            }

            // A next road name of one character or less is replaced by the placeholder name.
            if (guardInfo != null && guardInfo.nextRoadName != null && guardInfo.nextRoadName.length() > 1) {
                callback.updateNextRoadName(route.getRouteId(), guardInfo.nextRoadName);
            } else {
                callback.updateNextRoadName(route.getRouteId(), "无名路");
            }

            if (guardInfo != null && guardInfo.limitSpeed > 0) {
                callback.updateLimitSpeed(route.getRouteId(), guardInfo.limitSpeed);
            } else {
                callback.updateLimitSpeed(route.getRouteId(), 0);
            }

            if (callback != null && route != null
                    && guardInfo != null && guardInfo.lane != null) {
                callback.showLane(route.getRouteId(), guardInfo.lane);
                callback.updateLane(0, guardInfo.lane);
            }
            // Each engine state is sent with the tunnel flag set to true.
            if (callback != null && route != null
                    && guardInfo != null && guardInfo.states != null) {
                for (int state : guardInfo.states) {
                    callback.updateState(true, state, 0);
                }
            }
        }
    }

    public void onSearchReplaceRouteDispatch(int anchorRouteIndex, String replaceRouteId,
                                             boolean isCreate) {
        if (routeListener != null) {
            routeListener.onSearchReplaceRoute(anchorRouteIndex, replaceRouteId,
                    isCreate);
        }
    }

    /**
     * Builds a wrapper for the selected id. If the id differs from the current route, updateRoute
     * runs first so the pass index is carried over from the old route. The wrapper's route then
     * becomes the active route.
     */
    public void onSelectRoute(long routeId, List<Long> routelistId, int routeIdx) {
        if (navEngine == null)
            return;
        NavRouteWrapper navRouteWrapper =
                navEngine.createRouteWrapper(routeId);
        if (route != null &&
                (routeId != Long.parseLong(route.getRouteId())
                        && navRouteWrapper != null && navRouteWrapper.route != null)) {
            updateRoute(navRouteWrapper.route);
        }
        if (navRouteWrapper != null && navRouteWrapper.route != null) {
            route = navRouteWrapper.route;
        }
        // With the FLP tunnel mode on, geo points are sent once for each newly selected route id.
        if (vdrTunnelEnabled) {
            if (lastSelectedRouteId == -1 || routeId != lastSelectedRouteId) {
                sendTunnelPoints(routeId);
                lastSelectedRouteId = routeId;
            }
        }
        if (routeListener != null) {
            routeListener.onSelectRoute(routeId, routelistId, routeIdx);
        }
    }

    /**
     * Does nothing until an engine has been bound.
     */
    public void resumeEngine() {
        if (navEngine != null)
            navEngine.sendVoiceCompose();
    }

    /**
     * Writes a static holder, so the mode is shared by every reader of NavModeHolder.mode.
     */
    @Override
    public final void setNaviMode(int mode) {
        NavModeHolder.mode = mode;
    }

    @Override
    public void setRouteListener(RouteSearchListener callback) {
        routeListener = callback;
    }

    /**
     * Packs the type and state into an OutWayInfo and passes it to the engine. It does nothing
     * without an engine.
     */
    @Override
    public void setWayOutState(int edaType, int state) {
        if (navEngine != null) {
            NavEngineWrapper.OutWayInfo info = new NavEngineWrapper.OutWayInfo();
            info.edaType = edaType;
            info.state = state;
            navEngine.notifyNavEvent(info);
        }
    }

    private WayOutListener wayOutListener = null;
    /**
     * Returned by getCurrentRoute. It is set by startNavigation, updateRoute and setCurrentRoute,
     * and stopNav2 does not clear it.
     */
    private Route lastRoute = null;

    /**
     * Must be called before startNavigation or startRoute, which call setArrived on this listener.
     * It is also passed to the SDK config.
     */
    @Override
    public void setVdrListener(NavState vdrListener) {
        this.vdrListener = vdrListener;
        if (naviSdk != null) naviSdk.setNavState(vdrListener);
    }

    @Override
    public void setWayOutListener(WayOutListener wayOutListener) {
        this.wayOutListener = wayOutListener;
    }

    @Override
    public Route getCurrentRoute() {
        return lastRoute;
    }

    @Override
    public void setSubListener(NaviSubListener subListener) {
        gpsSource.setSubListener(subListener);
    }

    @Override
    public void notifyMapEvent(NaviEventPoint backPoint, int type, String eventType) {
        gpsSource.notifyMapEvent(backPoint, type, eventType);
    }

    /**
     * Sends the engine's geo points for the route to the locator only when there are some. The log
     * line is written either way.
     */
    private void sendTunnelPoints(long routeId) {
        if (navEngine == null)
            return;
        GeoPoint[] points = navEngine.getRouteGeoPoints(routeId);
        if (points != null && points.length > 0) {
            FlpLocator.getInstance(naviSdk.getContext()).setTunnelPoints(points);
        }
        HWLog.info("nv", "transformTunnelMsgToVDR =" + Arrays.toString(points));
    }

    /**
     * Asynchronous path: the point is processed later on the main looper as a GPS point with
     * source 1.
     */
    private void postLocation(final NavLocation pt) {
        uiHandler.post(new Runnable() {
            @Override
            public void run() {
                refreshLocation(pt, true);
            }
        });
    }

    /**
     * True after stopNav2 or arrival. Both resetRoute and startRoute clear these flags.
     */
    private boolean isStopped() {
        return stopped || arrived;
    }

}
