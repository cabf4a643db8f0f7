/*
 * Connects a navigation engine (NaviManager) and a route overlay (NaviOverlay) to the
 * TravelMapView interface. Engine events arrive through navCallback, which forwards per-step data
 * to the registered callback and ends the session on arrival. Route responses and raw traffic
 * event bytes come in through setTrafficData and setTileData and are pushed into the map and the
 * overlay. setMapListener installs touch and scale listeners: the touch listener pauses camera
 * following during a drag and restores it after a delay, and the scale listener reports zoom
 * crossings of level 15. Most view calls do nothing until reset creates an overlay, and most
 * public methods assert they run on the main thread.
 */
package com.didi.hawiinav.passenger;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.View;

import com.didi.hawaii.log.HWLog;
import com.didi.hawiinav.common.utils.ErrorReporter;
import com.didi.hawiinav.outer.navigation.NavRouteWrapper;
import com.didi.hawiinav.outer.navigation.NaviManager;
import com.didi.hawiinav.outer.navigation.NaviOverlay;
import com.didi.hawiinav.bubble.AccidentBubbleDelegate;
import com.didi.map.base.TrafficEventRoutePoint;
import com.didi.map.common.utils.ConvertUtils;
import com.didi.map.core.base.OnMapScaleChangedListener;
import com.didi.map.outer.map.DidiMap;
import com.didi.map.outer.map.DidiMapExt;
import com.didi.map.outer.map.MapView;
import com.didi.map.outer.model.LatLng;
import com.didi.map.outer.model.MainThreadChecker;
import com.didi.map.outer.model.MapOverlay;
import com.didi.map.outer.model.MapPosition;
import com.didi.map.outer.model.StopPoint;
import com.didi.map.travel.RouteData;
import com.didi.map.travel.TravelMapView;
import com.didi.navi.core.model.NavArrivedEventBackInfo;
import com.didi.navi.outer.route.RouteResponse;
import com.didi.navi.outer.navigation.LocationPoint;
import com.didi.navi.outer.navigation.NavigationCallback;
import com.didi.navi.outer.navigation.NavigationConfig;
import com.didi.navi.outer.navigation.NavigationData;
import com.didi.navi.outer.navigation.NavigationDataFormat;
import com.didi.navi.outer.navigation.NavigationListener;
import com.didi.navi.outer.navigation.NavigationListenerAdapter;
import com.didi.navi.outer.navigation.NavigationRoute;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class PassengerController implements TravelMapView {
    /**
     * Receives navigation data forwarded by navCallback; forwarding is skipped while it is null.
     */
    private NavigationCallback navListener;
    /**
     * Listener for traffic events built in applyTrafficEventBytes; that step is skipped while it
     * is null.
     */
    private com.didi.navi.outer.navigation.traffic.TrafficEventListener trafficEventListener;
    /**
     * Created in the constructor with navCallback attached; several methods call it without a null
     * check.
     */
    private NaviManager naviManager = null;
    /**
     * Null until reset runs; isRunning reports whether it exists, and most view methods are no-ops
     * while it is null.
     */
    private NaviOverlay naviOverlay = null;
    /**
     * View set by setMapListener; getDidiMap returns null while it is null.
     */
    private MapView mapView = null;
    /**
     * Number of ACTION_MOVE events since the last ACTION_DOWN; more than two counts as a drag.
     */
    private int touchMoveCount = 0;
    /**
     * Records whether the camera was following when a drag began, so restoreOverlayTask turns
     * following back on only in that case.
     */
    private boolean wasNavigating = false;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Delay in milliseconds between the last drag event and the restoring of camera following.
     */
    private int resumeDelayMs = 5000;
    final float anchorFraction = 0.5f;
    /**
     * Set by start, cleared by stop and on arrival; isPaused returns its inverse.
     */
    private boolean started = false;

    /**
     * Last zoom level seen by scaleListener, seeded by attachMap; starting at 0 means the first
     * change to 15 or above counts as crossing upward.
     */
    private int lastZoomLevel = 0;
    /**
     * While this is not -1, setTileData drops incoming traffic event data.
     */
    private int clickedBubbleId = -1;
    private final OnMapScaleChangedListener scaleListener =
            new OnMapScaleChangedListener() {
                @Override
                public void onScaleChanged(ScaleChangedType type) {
                    DidiMap didiMap = getDidiMap();
                    if (didiMap == null) return;
                    // A reading of 0 fails the guard below, so it never overwrites lastZoomLevel.
                    int currentZoomLevel = didiMap.getZoomLevel();
                    // Notify the overlay only when the zoom level crosses 15.
                    if (type == ScaleChangedType.SCALE_CHANGED
                            && naviOverlay != null
                            && naviOverlay.isZoomSwitchEnabled()
                            && currentZoomLevel != 0
                            && lastZoomLevel != currentZoomLevel) {
                        // Example: 16 to 14 calls onZoomBelowThreshold, 14 to 13 calls nothing but
                        // records 13, and 13 to 15 calls onZoomAboveThreshold.
                        if (currentZoomLevel < 15) {
                            if (lastZoomLevel >= 15) {
                                naviOverlay.onZoomBelowThreshold();
                            }
                        } else if (lastZoomLevel < 15) {
                            naviOverlay.onZoomAboveThreshold();
                        }
                        // Recorded only when the guard passes, so ignored events keep the earlier
                        // level for the next comparison.
                        lastZoomLevel = currentZoomLevel;
                    }
                }
            };
    /**
     * Engine listener registered in the constructor.
     */
    private final NavigationListener navCallback =
            new NavigationListenerAdapter() {
                @Override
                public void onArrived(NavArrivedEventBackInfo arrivedEventBackInfo) {
                    DidiMap didiMap = getDidiMap();
                    // Resets the anchor to the centre of the map unless navMode is 2.
                    if (didiMap != null && NavigationConfig.navMode != 2) {
                        didiMap.setMapAnchor(0.5f, 0.5f);
                    }
                    // Marks the session as paused, finishes the engine, then removes the drawn
                    // route.
                    started = false;
                    stopNaviManager();
                    clearRoute();
                }

                @Override
                public void onNavigationData(String routeId, NavigationData data, NavigationDataFormat format) {
                    if (navListener != null) {
                        navListener.onNavigationData(data);
                    }
                }
            };

    /**
     * Installed on the map's SurfaceView by setMapListener.
     */
    private final View.OnTouchListener touchListener =
            new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent ev) {
                    if (ev.getAction() == MotionEvent.ACTION_DOWN) {
                        touchMoveCount = 0;
                    } else if (ev.getAction() == MotionEvent.ACTION_MOVE) {
                        touchMoveCount++;
                    }
                    // The count is reset only on ACTION_DOWN, so every later event of a drag,
                    // including ACTION_UP, reschedules the restore, and following resumes
                    // resumeDelayMs after the last one.
                    if (touchMoveCount > 2 && isRunning()) {
                        // The OR keeps the first reading: once following is switched off below,
                        // later events would read false and must not erase it.
                        wasNavigating = wasNavigating || isCameraFollowing();
                        setCameraFollow(false);
                        mainHandler.removeCallbacks(restoreOverlayTask);
                        mainHandler.postDelayed(restoreOverlayTask, resumeDelayMs);
                    }
                    // Returning false leaves the event unconsumed, so the view's own touch
                    // handling still runs.
                    return false;
                }
            };

    // Turns camera following back on after the user has dragged the map.
    private final Runnable restoreOverlayTask =
            new Runnable() {
                @Override
                public void run() {
                    // The flag is cleared before the checks, so a value left from this drag cannot
                    // carry over to the next one even when the overlay is gone.
                    boolean restore = wasNavigating;
                    wasNavigating = false;
                    if (!isRunning()) return;
                    if (!restore) return;

                    setCameraFollow(true);
                }
            };

    /**
     * No overlay is created here; reset must run before the view methods take effect.
     */
    public PassengerController(Context context) {
        naviManager = new NaviManager(context);
        naviManager.setNavigationListener(navCallback);
    }

    public void stopNaviManager() {
        // Called from onArrived as well as by outside callers.
        MainThreadChecker.checkMainThread("nav_sdk");
        naviManager.finishNavigation();
    }

    /**
     * Also reached from setTrafficData when the response carries traffic events.
     */
    @Override
    public void setTileData(byte[] trafficData) {

        if (clickedBubbleId != -1) {
            HWLog.info("setTrafficEventData", "current bubble is clicked, drop data.");
            return;
        }

        applyTrafficEventBytes(trafficData);
    }

    /**
     * Pushes the bytes to the map, limited to the overlay's current route ids. It then reads the
     * resulting route points back and hands them to the listener as elements and to the overlay
     * unchanged.
     */
    private void applyTrafficEventBytes(byte[] trafficData) {
        HWLog.info("PassengerController", "setTrafficEventData size = " + (trafficData != null ? trafficData.length : 0));
        // The cast requires the map to be a DidiMapExt, or it throws ClassCastException.
        DidiMapExt mapExt = (DidiMapExt) getDidiMap();
        if (mapExt != null) {
            // Stays null when there is no overlay or the overlay has no routes, and is passed to
            // the map as null in that case.
            Set<Long> availableZ16 = null;
            if (naviOverlay != null) {
                List<NavRouteWrapper> routes = naviOverlay.getRoutes();
                if (!routes.isEmpty()) {
                    availableZ16 = new HashSet<>();
                    for (NavRouteWrapper r : routes) {
                        if (r != null) {
                            // Route ids are converted to long; repeated ids collapse into one
                            // entry of the set.
                            availableZ16.add(ConvertUtils.toLong(r.getRouteId()));
                        }
                    }
                }
            }
            mapExt.setTrafficEventData(trafficData, availableZ16);
            // Read after setTrafficEventData, so the points reflect the data just applied.
            List<TrafficEventRoutePoint> result = mapExt.getTrafficEventRoutePoints();
            if (trafficEventListener != null && result != null) {
                List<com.didi.map.core.element.TrafficEventElement> items = new ArrayList<>(result.size());
                for (TrafficEventRoutePoint p : result) {
                    // Null points are skipped, so the list can be shorter than the result.
                    if (p != null) {
                        com.didi.map.core.element.TrafficEventElement item = com.didi.map.core.element.TrafficEventElement.from(p);
                        items.add(item);
                    }
                }
                trafficEventListener.onTrafficEvents(items);
            }
            if (naviOverlay != null) {
                // The overlay receives the result as returned, which may be null.
                naviOverlay.setTrafficEventPoints(result);
            }
        }
    }

    /**
     * The overlay is released but the reference is kept, so isRunning still returns true
     * afterwards.
     */
    private void releaseOverlay() {
        if (naviOverlay == null) {
            return;
        }
        naviOverlay.release();
    }

    /**
     * Detaches the listeners from the previous map view and its map, then attaches them to the new
     * one; passing null only detaches.
     */
    @Override
    public void setMapListener(MapView mapView) {
        MainThreadChecker.checkMainThread("nav_sdk");
        releaseOverlay();
        // The touch listener sits on the first SurfaceView child, so the same search finds where
        // it was installed.
        if (this.mapView != null) {
            View surface = null;
            final int size = this.mapView.getChildCount();
            for (int i = 0; i < size; ++i) {
                final View child = this.mapView.getChildAt(i);
                if (child != null && child instanceof SurfaceView) {
                    surface = child;
                    break;
                }
            }
            if (surface != null) {
                surface.setOnTouchListener(null);
            }
        }

        DidiMap didiMap = getDidiMap();
        if (didiMap != null) {
            didiMap.setMapGestureListener(null);
        }
        // While a session runs, the overlay is bound before the field switches to the new view.
        if (this.mapView != null && isRunning()) {
            this.bindMapView(mapView);
            this.mapView = null;
        }

        this.mapView = mapView;
        if (this.mapView == null) {
            return;
        }

        didiMap = getDidiMap();
        // Traffic events are shown on the map, at level 1, only while the bubble display flag is
        // on.
        if (didiMap != null && ((AccidentBubbleDelegate.sShowBubbleEnabled))) {
            DidiMapExt mapExt = (DidiMapExt) didiMap;
            mapExt.setTrafficEventEnabled(true);
            didiMap.setTrafficEventLevel(1);
        }

        View surface = null;
        final int size = this.mapView.getChildCount();
        for (int i = 0; i < size; ++i) {
            final View child = this.mapView.getChildAt(i);
            if (child != null && child instanceof SurfaceView) {
                surface = child;
                break;
            }
        }
        // The touch, gesture and scale listeners are installed only when a SurfaceView child
        // exists; otherwise the view is stored but not watched.
        if (surface != null) {
            surface.setOnTouchListener(touchListener);
            didiMap = getDidiMap();
            if (didiMap != null) {
                didiMap.setMapGestureListener(mapGestureListener);
                DidiMapExt mapExt = (DidiMapExt) didiMap;
                mapExt.addScaleChangedListener(scaleListener);
            }
        }
    }
    @Override
    public void setNaviCallback(NavigationCallback naviCallback) {
        MainThreadChecker.checkMainThread("nav_sdk");
        this.navListener = naviCallback;
    }

    @Override
    public void setStyleName(String url) {
        MainThreadChecker.checkMainThread("nav_sdk");
        if (naviManager != null) {
            naviManager.setStyleName(url);
        }
    }

    /**
     * The engine starts before the overlay. A missing engine or overlay is reported, but started
     * becomes true either way.
     */
    @Override
    public void start() {
        MainThreadChecker.checkMainThread("nav_sdk");
        if (naviManager != null) {
            naviManager.startNavigation();
            if (naviOverlay != null) {
                naviOverlay.start();
            } else {
                ErrorReporter.report("PassengerController:naviOverlay == null");
            }

        } else {
            ErrorReporter.report("PassengerController:naviManager == null");
        }
        started = true;
    }

    @Override
    public void stop() {
        // started is cleared even when there is no engine to stop.
        MainThreadChecker.checkMainThread("nav_sdk");
        if (naviManager != null) {
            naviManager.stopNavigation();
            if (naviOverlay != null) {
                naviOverlay.stop();
            }
        }
        started = false;
    }

    /**
     * A static conversion that needs no engine or overlay state.
     */
    @Override
    public NavigationRoute buildRoute(RouteData route) {
        MainThreadChecker.checkMainThread("nav_sdk");
        return NaviManager.buildRoute(route);
    }

    /**
     * The route must be a NavRouteWrapper, or the cast throws ClassCastException.
     */
    @Override
    public void selectRoute(NavigationRoute route, boolean reportSwitch) {
        MainThreadChecker.checkMainThread("nav_sdk");
        naviManager.selectRoute((NavRouteWrapper) route, reportSwitch);
    }

    @Override
    public long getDuration() {
        MainThreadChecker.checkMainThread("nav_sdk");
        return naviManager.getDuration();
    }

    /**
     * Route traffic is always applied first. Event bytes are applied only when the response flags
     * them, and they pass through setTileData so the clicked-bubble check still applies.
     */
    @Override
    public void setTrafficData(RouteResponse responseData) {
        MainThreadChecker.checkMainThread("nav_sdk");
        if (responseData == null) {
            return;
        }

        applyTrafficData(responseData);

        if (responseData.hasTrafficEvent) {
            if (responseData.trafficEventData == null) {
                HWLog.info("keepnv", "PassengerController_V2 TrafficEvent setTrafficData 调用 size = 0");
            }else{
                HWLog.info("keepnv", "PassengerController_V2 TrafficEvent setTrafficData 调用 size = " + responseData.trafficEventData.length);
            }
            setTileData(responseData.trafficEventData);
        }
    }

    private void applyTrafficData(RouteResponse responseData) {
        if (naviManager == null) {
            return;
        }
        // Only the route traffic part of the response goes to the engine here.
        if(responseData!=null){
            naviManager.setTrafficResponse(responseData.routeTrafficData);
        }

    }

    /**
     * No main-thread check; the update goes straight to the engine.
     */
    @Override
    public void onStatusUpdate(String orderID, int state, String subState) {
        naviManager.onStatusUpdate(orderID, state, subState);
    }

    /**
     * May be called from any thread. On the main thread the fix goes directly to the engine;
     * otherwise it is posted to the main handler, so the engine receives fixes only on the main
     * thread.
     */
    @Override
    public void onLocationChanged(LocationPoint loc, int locType, String coordinateType) {
        if (naviManager != null) {
            if (Thread.currentThread().getId() == Looper.getMainLooper().getThread().getId()) {
                HWLog.info("passengerController", "onLocationChanged : " + loc);
                naviManager.onLocationChanged(loc,locType, coordinateType);
            } else {
                // A posted fix is handled after any main-thread work already queued.
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        HWLog.info("passengerController", "onLocationChanged : " + loc);
                        naviManager.onLocationChanged(loc, locType, coordinateType);
                    }
                });
            }
        }
    }

    @Override
    public void pause() {
        MainThreadChecker.checkMainThread("nav_sdk");
        naviManager.pause();
    }

    /**
     * True from the first reset onward, whether or not start has been called.
     */
    @Override
    public boolean isRunning() {
        MainThreadChecker.checkMainThread("nav_sdk");
        return naviOverlay != null;
    }

    /**
     * Replaces any overlay with a new one wired to the engine. Listeners and settings given to the
     * old overlay are not carried over, apart from the buffered padding.
     */
    @Override
    public void reset() {
        MainThreadChecker.checkMainThread("nav_sdk");
        if (naviOverlay != null) {
            naviOverlay.release();
        }
        naviOverlay = new NaviOverlay();
        naviOverlay.setNaviManager(naviManager);
        // hasViewport is not cleared here, so every later reset applies the same buffered padding
        // again.
        if (this.hasViewport) {
            naviOverlay.setPadding(this.padLeft, this.padTop, this.padRight, this.padBottom);
        }
    }

    @Override
    public void resume() {
        MainThreadChecker.checkMainThread("nav_sdk");
        if (naviOverlay != null) {
            naviOverlay.resume();
        }
    }

    @Override
    public void clearRoute() {
        MainThreadChecker.checkMainThread("nav_sdk");
        if (naviOverlay != null) {
            naviOverlay.clearRoute();
        }
    }

    /**
     * Returns false when there is no overlay.
     */
    public boolean isCameraFollowing() {
        MainThreadChecker.checkMainThread("nav_sdk");
        return (naviOverlay != null) ? naviOverlay.isCameraFollowing() : false;
    }

    @Override
    public void setAutoZoom(boolean z) {
        MainThreadChecker.checkMainThread("nav_sdk");
        if (naviOverlay != null) {
            naviOverlay.setAutoZoom(z);
        }
    }

    /**
     * No main-thread check; called from the touch listener and from restoreOverlayTask.
     */
    public void setCameraFollow(boolean z) {
        if (naviOverlay != null) {
            naviOverlay.setCameraFollow(z);
        }
    }

    private final DidiMap.MapGestureListener mapGestureListener =
            new DidiMap.MapGestureListener() {

            };

    public void bindMapView(MapView mapView) {
        MainThreadChecker.checkMainThread("nav_sdk");
        if (naviOverlay != null) {
            naviOverlay.bindMapView(mapView);
        }
    }

    @Override
    public void setZoom(int zoom) {
        MainThreadChecker.checkMainThread("nav_sdk");
        if (naviOverlay != null) {
            naviOverlay.setZoom(zoom);
        }
    }

    /**
     * Returns true when there is no overlay.
     */
    @Override
    public boolean isArrived() {
        MainThreadChecker.checkMainThread("nav_sdk");
        return (naviOverlay != null) ? naviOverlay.isArrived() : true;
    }

    @Override
    public void setShowTraffic(boolean showTraffic) {
        MainThreadChecker.checkMainThread("nav_sdk");
        if (naviOverlay != null) {
            naviOverlay.setShowTraffic(showTraffic);
        }
    }

    @Override
    public void setRouteVisible(boolean visible) {
        MainThreadChecker.checkMainThread("nav_sdk");
        if (naviOverlay != null) {
            naviOverlay.setRouteVisible(visible);
        }
    }

    @Override
    public void setCompassEnabled(boolean enable) {
        MainThreadChecker.checkMainThread("nav_sdk");
        if (naviOverlay != null) {
            naviOverlay.setCompassEnabled(enable);
        }
    }

    @Override
    public void addOverlay(MapOverlay overlay) {
        MainThreadChecker.checkMainThread("nav_sdk");
        if (naviOverlay != null) {
            naviOverlay.addOverlay(overlay);
        }
    }

    @Override
    public void zoomIn() {
        MainThreadChecker.checkMainThread("nav_sdk");
        if (naviOverlay != null) {
            naviOverlay.zoomIn();
        }
    }

    /**
     * Seeds lastZoomLevel, so the first scale event compares against the attached map's level;
     * without an overlay nothing happens.
     */
    @Override
    public void attachMap(DidiMap map, boolean showLocationMarker) {
        MainThreadChecker.checkMainThread("nav_sdk");
        if (naviOverlay != null) {
            naviOverlay.attachMap(map, showLocationMarker);
            lastZoomLevel = map.getZoomLevel();
        }
    }

    /**
     * The visibility change is posted instead of applied at once, so it runs after the current
     * main-thread work even though the caller is already on that thread.
     */
    @Override
    public void bindMap(final DidiMap map, final boolean visible) {
        MainThreadChecker.checkMainThread("nav_sdk");
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (map != null) {
                    map.setOverlayVisible(visible);
                }
            }
        });
    }

    @Override
    public void setLocationEnabled(boolean enabled) {
        MainThreadChecker.checkMainThread("nav_sdk");
        if (naviOverlay != null) {
            naviOverlay.setLocationEnabled(enabled);
        }
    }

    @Override
    public void setFollowCar(boolean followCar) {
        MainThreadChecker.checkMainThread("nav_sdk");
        if (naviOverlay != null) {
            naviOverlay.setFollowCar(followCar);
        }
    }

    @Override
    public void setSoundEnabled(boolean enable) {
        MainThreadChecker.checkMainThread("nav_sdk");
        if (naviOverlay != null) {
            naviOverlay.setSoundEnabled(enable);
        }
    }

    /**
     * Padding buffered by setPadding while there is no overlay; reset applies it.
     */
    private boolean hasViewport = false;
    private int padLeft = 0;
    private int padTop = 0;
    private int padRight = 0;
    private int padBottom = 0;

    /**
     * With an overlay present, the padding goes straight to it and the buffer is left unchanged.
     */
    @Override
    public void setPadding(int left, int top, int right, int bottom) {
        MainThreadChecker.checkMainThread("nav_sdk");
        if (naviOverlay != null) {
            naviOverlay.setPadding(left, top, right, bottom);
        } else {
            this.hasViewport = true;
            this.padLeft = left;
            this.padTop = top;
            this.padRight = right;
            this.padBottom = bottom;
        }
    }

    @Override
    public void recenter() {
        MainThreadChecker.checkMainThread("nav_sdk");
        if (naviOverlay != null) {
            naviOverlay.recenter();
        }
    }

    @Override
    public void setRouteAndWaypoints(List<LatLng> routeList, List<StopPoint> waypoints) {
        MainThreadChecker.checkMainThread("nav_sdk");
        if (naviOverlay != null) {
            naviOverlay.setRouteAndWaypoints(routeList, false, waypoints);
        }
    }

    @Override
    public void setRoutePoints(List<LatLng> xy) {
        MainThreadChecker.checkMainThread("nav_sdk");
        if (naviOverlay != null) {
            naviOverlay.setRoutePoints(xy);
        }
    }

    @Override
    public void zoomOut() {
        MainThreadChecker.checkMainThread("nav_sdk");
        if (naviOverlay != null) {
            naviOverlay.zoomOut();
        }
    }

    /**
     * Levels of zero or below are ignored.
     */
    @Override
    public void setTrafficLevel(int level) {
        MainThreadChecker.checkMainThread("nav_sdk");
        if (naviOverlay != null && level > 0) {
            naviOverlay.setTrafficLevel(level);
        }
    }

    @Override
    public void setMode(int walking) {
        MainThreadChecker.checkMainThread("nav_sdk");
        if (naviOverlay != null) {
            naviOverlay.setMode(walking);
        }
    }

    @Override
    public LatLng getCurrentLocation() {
        MainThreadChecker.checkMainThread("nav_sdk");
        return naviOverlay != null ? naviOverlay.getCurrentLocation() : null;
    }

    @Override
    public MapPosition getMapPosition() {
        MainThreadChecker.checkMainThread("nav_sdk");
        return naviOverlay != null ? naviOverlay.getMapPosition() : null;
    }

    @Override
    public void moveCamera(DidiMap map, LatLng center, float zoom) {
        MainThreadChecker.checkMainThread("nav_sdk");
        if (naviOverlay != null) {
            naviOverlay.moveCamera(map, center, zoom);
        }
    }

    @Override
    public void setCameraTarget(LatLng center, final float zoom) {
        MainThreadChecker.checkMainThread("nav_sdk");
        if (naviOverlay != null) {
            naviOverlay.setCameraTarget(center, zoom, 10000);
        }
    }

    @Override
    public boolean isOnRoute(LatLng location) {
        MainThreadChecker.checkMainThread("nav_sdk");
        return (naviOverlay != null) ? naviOverlay.isOnRoute(location) : false;
    }

    @Override
    public boolean isNavigating() {
        MainThreadChecker.checkMainThread("nav_sdk");
        return (naviOverlay != null) ? naviOverlay.isNavigating() : false;
    }

    /**
     * Returns 0 when there is no overlay.
     */
    @Override
    public float calculateDistance(List<LatLng> wayPoints, List<StopPoint> passedStop) {
        MainThreadChecker.checkMainThread("nav_sdk");
        return (naviOverlay != null) ? naviOverlay.calculateDistance(wayPoints, passedStop) : 0f;
    }

    /**
     * Depends only on started, so it returns true before the first start and after arrival.
     */
    @Override
    public boolean isPaused() {
        MainThreadChecker.checkMainThread("nav_sdk");
        return !started;
    }

    /**
     * Null when no map view is set or the view has no map.
     */
    private DidiMap getDidiMap() {
        if (mapView != null && mapView.getMap() != null) {
            return mapView.getMap();
        }
        return null;
    }

    /**
     * Dropped when there is no overlay; reset does not pass it on, so it has to be set again after
     * each reset.
     */
    @Override
    public void setStateListener(com.didi.navi.outer.NavStateListener navStateListener) {
        MainThreadChecker.checkMainThread("nav_sdk");
        if (naviOverlay != null) {
            naviOverlay.setStateListener(navStateListener);
        }
    }


}
