/*
 * Connects a passenger-side navigation engine, held in a NaviManager, with an optional NaviOverlay
 * that draws routes, the car marker and bubbles on a map view. Most public methods first check
 * that they run on the main thread, then forward to the overlay when one exists and do nothing
 * otherwise, so createOverlay must run before overlay settings take effect. setMapView moves the
 * touch, compass and scale listeners from the old view to the new one. A drag of more than two
 * move events, or a compass tap, turns assist compass mode off and schedules it to come back after
 * defaultTouchMapTime. Traffic event bytes go to the map filtered by the overlay's route ids, and
 * the resulting route points then reach the outer listener and the overlay, unless a bubble click
 * status other than -1 is set.
 */
package com.didi.hawiinav.travel;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.View;

import com.didi.hawaii.log.HWLog;
import com.didi.hawiinav.common.utils.NaviLog;
import com.didi.hawiinav.outer.navigation.NaviOverlay;
import com.didi.hawiinav.outer.navigation.RouteDescriptor;
import com.didi.hawiinav.outer.navigation.NaviManager;
import com.didi.hawiinav.travel.delegate.AccidentDelegate;
import com.didi.map.base.TrafficEventRoutePoint;
import com.didi.map.common.utils.TransformUtil;
import com.didi.map.core.base.OnMapScaleChangedListener;
import com.didi.map.core.element.ClickBlockBubbleParam;
import com.didi.map.core.element.MapTrafficIcon;
import com.didi.map.core.point.DoublePoint;
import com.didi.map.outer.map.DidiMap;
import com.didi.map.outer.map.DidiMapExt;
import com.didi.map.outer.map.MapView;
import com.didi.map.outer.model.AnchorBitmapDescriptor;
import com.didi.map.outer.model.BitmapDescriptor;
import com.didi.map.outer.model.IMapElement;
import com.didi.map.outer.model.LatLng;
import com.didi.map.outer.model.MainThreadChecker;
import com.didi.map.outer.model.Marker;
import com.didi.map.travel.PassengerController;
import com.didi.map.travel.PassengerRoute;
import com.didi.map.travel.callback.BubbleClickListener;
import com.didi.navi.core.model.NavArrivedEventBackInfo;
import com.didi.navi.core.model.car.RouteGuidanceTrafficStatus;
import com.didi.navi.outer.NavContext;
import com.didi.navi.outer.json.NavigationData;
import com.didi.navi.outer.navigation.AttachRouteCallback;
import com.didi.navi.outer.navigation.INaviWrapper;
import com.didi.navi.outer.navigation.NavigationAttachResult;
import com.didi.navi.outer.navigation.NavigationConfiguration;
import com.didi.navi.outer.navigation.NavigationEventDescriptor;
import com.didi.navi.outer.navigation.NavigationExtendInfo;
import com.didi.navi.outer.navigation.NavigationGpsDescriptor;
import com.didi.navi.outer.navigation.NavigationPlanDescriptor;
import com.didi.navi.outer.navigation.OnNavigationListener;
import com.didi.navi.outer.navigation.OnNavigationListenerAdapter;
import com.didi.navi.outer.navigation.OnNavigationTtsListener;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class PassengerController_V2 implements PassengerController {

    private static final String TAG = "PassengerController";
    /**
     * Created in the constructor and never reassigned, so the null checks on it below never fail
     * after construction. It is the engine that every route, location and traffic call is
     * forwarded to.
     */
    private NaviManager naviManager = null;
    /**
     * Stays null until createOverlay runs. Every overlay-facing method and both gesture handlers
     * test it, through hasOverlay or directly, and do nothing while it is null.
     */
    private NaviOverlay naviOverlay = null;
    /**
     * The view currently bound by setMapView. getDidiMap reads the map from it, so clearing it in
     * onDestroy makes every later map lookup return null.
     */
    private MapView mapView = null;
    /**
     * Counts ACTION_MOVE events since the last ACTION_DOWN. Only a count above 2 is treated as a
     * drag, which filters out small jitter during a tap.
     */
    private int iActionMoveCount = 0;
    /**
     * Holds the compass mode read when the user touches the map or taps the compass.
     * runSetNaviMode restores assist mode only if this was true.
     */
    private boolean boCurrentCompassMode = false;
    /**
     * 默认定位点在地图视角百分比
     */
    final float fDefaultRate = 0.5f;
    /**
     * 是否在导航中
     */
    private boolean boIsNavigation = false;
    /**
     * Last map scale level seen by the scale listener, or the level read in addToMap. It starts at
     * 0, and a change is only acted on when the new level differs from it.
     */
    private int lastScale = 0;
    Marker marker;

    /**
     * 气泡点击状态，-1表示默认初始化状态，接收所有数据；
     * 其他值时丢弃交通事件和拥堵数据
     */
    private int bubbleClickStatus = -1;

    /**
     * Outer listener. It receives the converted traffic icons from setTrafficEventDataInternal and
     * is also handed to the overlay when one exists.
     */
    private INaviWrapper.OnNavigationListenerEmptyImpl outOnNavigationListener;

    /**
     * Set through setRouteAttachCallback and called from innerCallback each time the engine
     * reports a route attach result.
     */
    private AttachRouteCallback mAttachRouteCallback;

    /**
     * 主线程handler
     */
    private final Handler handlerUi = new Handler(Looper.getMainLooper());

    /**
     * 用户停止操作地图后自动恢复罗盘模式的等待时长(毫秒)
     */
    private int defaultTouchMapTime = 5000;

    /**
     * Field initializers run before this body, so innerCallback is already built when it is
     * registered here, even though it is declared further down.
     */
    public PassengerController_V2(Context context) {
        naviManager = new NaviManager(context);
        naviManager.setInnerNavigationListener(innerCallback);
    }

    /**
     * Reports crossings of scale level 15 to the overlay, and only while its scale switch is
     * enabled. With lastScale 16 and a new level of 14, onScaleBelowThreshold fires and lastScale
     * becomes 14. A following change to 13 fires nothing, because lastScale is no longer at or
     * above 15, but lastScale still becomes 13. A level of 0 is ignored and leaves lastScale
     * unchanged.
     */
    private final OnMapScaleChangedListener mapScaleChangeListener = new OnMapScaleChangedListener() {

        @Override
        public void onScaleChanged(ScaleChangedType scaleChangedType) {
            DidiMap tDidiMap = getDidiMap();
            if (tDidiMap != null) {
                int curScaleLevel = tDidiMap.getCurScaleLevel();

                if (scaleChangedType == ScaleChangedType.SCALE_CHANGED) {
                    // lastScale is only updated inside this branch. While the switch is disabled
                    // or the overlay is null, lastScale keeps its old value and the next change is
                    // compared against that.
                    if (naviOverlay != null && naviOverlay.isScaleSwitchEnabled() && curScaleLevel != 0 && lastScale != curScaleLevel) {
                        if (curScaleLevel < 15) {
                            if (lastScale >= 15) {
                                naviOverlay.onScaleBelowThreshold();
                            }
                        } else {
                            if (lastScale < 15) {
                                naviOverlay.onScaleAboveThreshold();
                            }
                        }
                        lastScale = curScaleLevel;
                    }
                }
            }
        }
    };

    /**
     * Engine callbacks handled by the controller itself. On arrival it resets the screen center to
     * the middle of the map unless curNaviMapMODE is 2, clears the navigation flag, tells the
     * engine about the arrival and removes the route line. Attach results are passed on to
     * mAttachRouteCallback.
     */
    private final OnNavigationListener innerCallback = new OnNavigationListenerAdapter() {
        @Override
        public void onArriveDestination(NavArrivedEventBackInfo navArrivedEventBackInfo) {
            DidiMap tDidiMap = getDidiMap();
            // Both proportions use fDefaultRate (0.5), so the map center goes back to the middle
            // of the screen.
            if (tDidiMap != null && NavigationConfiguration.curNaviMapMODE != 2) {
                tDidiMap.setMapScreenCenterProportion(fDefaultRate, fDefaultRate);
            }
            boIsNavigation = false;
            arriveDestination();
            removeLineFromMap();
        }

        @Override
        public void onUpdateMapView(String routeId, NavigationAttachResult attachResult, NavigationEventDescriptor descriptor) {
            if (mAttachRouteCallback != null) {
                mAttachRouteCallback.onRouteAttach(attachResult);
            }
        }
    };

    /**
     * Attached to the map's SurfaceView. ACTION_DOWN resets the move counter and each ACTION_MOVE
     * raises it. Because other actions do not reset it, every event after the third move,
     * including the lift, snapshots the compass mode again, turns assist mode off and pushes the
     * restore back to a full defaultTouchMapTime.
     */
    private final View.OnTouchListener mapToucher = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View view, MotionEvent motionEvent) {
            if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                iActionMoveCount = 0;
            } else if (motionEvent.getAction() == MotionEvent.ACTION_MOVE) {
                iActionMoveCount++;
            }
            if (iActionMoveCount > 2 && hasOverlay()) {
                boCurrentCompassMode = getCompassMode();
                setAsistCompassMode(false);
                // Removing the pending restore before posting again means only one restore is
                // queued, timed from the most recent event.
                handlerUi.removeCallbacks(runSetNaviMode);
                handlerUi.postDelayed(runSetNaviMode, defaultTouchMapTime);
            }
            // Returning false leaves the event unconsumed, so the map still pans and zooms
            // normally.
            return false;
        }
    };

    /**
     * Runs defaultTouchMapTime after the last touch or compass tap. It returns early if the
     * overlay has gone, or if compass mode was off when the interaction began, so assist mode is
     * only re-enabled when it had been active.
     */
    private final Runnable runSetNaviMode = new Runnable() {
        public void run() {
            if (!hasOverlay()) {
                return;
            }
            if (!boCurrentCompassMode) {
                return;
            }
            setAsistCompassMode(true);
        }
    };

    /**
     * A compass tap follows the same steps as a drag: snapshot the mode, turn assist mode off, and
     * schedule a single delayed restore.
     */
    private final DidiMap.OnCompassClickedListener onCompassClickedListener = new DidiMap.OnCompassClickedListener() {
        @Override
        public void onCompassClicked() {
            if (hasOverlay()) {
                boCurrentCompassMode = getCompassMode();
                setAsistCompassMode(false);
                handlerUi.removeCallbacks(runSetNaviMode);
                handlerUi.postDelayed(runSetNaviMode, defaultTouchMapTime);
            }
        }
    };

    /**
     * While bubbleClickStatus is anything other than -1, incoming event data is discarded rather
     * than queued, so nothing is replayed when the status returns to -1.
     */
    @Override
    public void setTrafficEventData(byte[] bytes) {
        if (bubbleClickStatus != -1) {
            HWLog.i("setTrafficEventData", "current bubble is clicked, drop data.");
            return;
        }
        setTrafficEventDataInternal(bytes);
    }

    /**
     * Sends the event bytes to the map together with the ids of every overlay route, converted to
     * long, then reads back the per-route event points. A null bytes argument is logged as size 0
     * and still passed to the map. The method does nothing when no map is bound.
     */
    private void setTrafficEventDataInternal(byte[] bytes) {
        int size = 0;

        if (bytes != null) {
            size = bytes.length;
        }

        HWLog.i(TAG, "setTrafficEventData size = " + size);

        // Casts the map to DidiMapExt, so the map behind the view must implement that interface.
        DidiMapExt didiMap = (DidiMapExt) getDidiMap();
        if (didiMap != null) {
            // Stays null when there is no overlay or the overlay has no routes. In that case the
            // map receives no route filter, rather than an empty one.
            Set<Long> routeIdSet = null;
            if (naviOverlay != null) {
                List<RouteDescriptor> allRouteList = naviOverlay.getAllRoutes();
                if (!allRouteList.isEmpty()) {
                    routeIdSet = new HashSet<>();
                    for (RouteDescriptor routeDescriptor : allRouteList) {
                        if (routeDescriptor != null) {
                            routeIdSet.add(TransformUtil.routeIdString2Long(routeDescriptor.getRouteId()));
                        }
                    }
                }
            }
            didiMap.setTrafficEventData(bytes, routeIdSet);

            List<TrafficEventRoutePoint> trafficEventRoutePoints = didiMap.getTrafficEventRoutePointInfo();

            // Null points are skipped, so the icon list can be shorter than the point list.
            if (outOnNavigationListener != null && trafficEventRoutePoints != null) {
                List<MapTrafficIcon> mapTrafficIcons = new ArrayList<>(trafficEventRoutePoints.size());
                for (TrafficEventRoutePoint point : trafficEventRoutePoints) {
                    if (point != null) {
                        MapTrafficIcon icon = MapTrafficIcon.newMapTrafficIcon(point);
                        mapTrafficIcons.add(icon);
                    }
                }
                outOnNavigationListener.onSetTrafficEventV2(mapTrafficIcons);
            }

            if(naviOverlay != null) {
                // The overlay receives the raw point list, which may be null, not the converted
                // icons.
                naviOverlay.setTrafficEventData(trafficEventRoutePoints);
            }
        }
    }


    /**
     * Removes only what the overlay has drawn. The overlay instance is kept, so hasOverlay stays
     * true afterwards.
     */
    private void removeNavigationOverlay() {
        if (naviOverlay == null)
            return;
        naviOverlay.removeFromMap();
    }

    @Override
    public void setDiDiMap(DidiMap didiMap) {
        if (naviOverlay == null)
            return;
        naviOverlay.setDiDiMap(didiMap);
    }

    /**
     * 切换地图视图，解绑旧视图的监听并绑定到新视图
     */
    @Override
    public void setMapView(MapView mapNew) {
        // Order matters here. The overlay's drawing is removed first. Then the touch and compass
        // listeners come off the old map, while getDidiMap still resolves through the old mapView.
        // Only after that is the field switched and the new map wired up.
        MainThreadChecker.checkMainThread("nav_sdk");
        removeNavigationOverlay();
        if (mapView != null) {
            View viewGlOld = null;
            int iChildCount = mapView.getChildCount();
            // Only the first SurfaceView child is used. If the view has no such child, no touch
            // listener is cleared.
            for (int i = 0; i < iChildCount; ++i) {
                viewGlOld = mapView.getChildAt(i);
                if (viewGlOld != null && viewGlOld instanceof android.view.SurfaceView) {
                    break;
                } else {
                    viewGlOld = null;
                }
            }
            if (viewGlOld != null) {
                viewGlOld.setOnTouchListener(null);
            }
        }
        DidiMap tDidiMapPre = getDidiMap();
        // Because mapView has not been reassigned yet, this is the old view's map.
        if (tDidiMapPre != null) {
            tDidiMapPre.setOnCompassClickedListener(null);
        }
        // The overlay is only moved when both the old and the new view are non-null and an overlay
        // exists. On the first bind the overlay is not updated here.
        if (mapView != null && mapNew != null && hasOverlay()) {
            // The overlay receives the new view before the field is cleared and reassigned.
            updateOverlayView(mapNew);
            mapView = null;
        }
        mapView = mapNew;
        // Passing null leaves the controller with no view. All listeners have already been
        // detached and getDidiMap will return null.
        if (mapView == null) {
            return;
        }

        DidiMap didiMap = getDidiMap();
        // When AccidentDelegate.canSCTXTrafficShow is set, the new map switches to the V2 traffic
        // drawing with icon custom size 1 before any listener is attached.
        if (didiMap != null && AccidentDelegate.canSCTXTrafficShow) { // 开启时使用新的交通事件绘制方式
            ((DidiMapExt) didiMap).useNewTrafficDrawV2(true);
            didiMap.setTrafficEventIconCustomSize(1);
        }

        View viewGlNew = null;
        int iChildCount = mapView.getChildCount();
        for (int i = 0; i < iChildCount; ++i) {
            viewGlNew = mapView.getChildAt(i);
            if (viewGlNew != null && viewGlNew instanceof android.view.SurfaceView) {
                break;
            } else {
                viewGlNew = null;
            }
        }
        // The touch, compass and scale listeners are attached only when a SurfaceView child
        // exists. Without one, none of the three is registered on the new map.
        if (viewGlNew != null) {
            viewGlNew.setOnTouchListener(mapToucher);
            DidiMap tDidiMapCur = getDidiMap();
            if (tDidiMapCur != null) {
                tDidiMapCur.setOnCompassClickedListener(onCompassClickedListener);
                ((DidiMapExt) tDidiMapCur).addScaleChangeListener(mapScaleChangeListener);
            }
        }
    }

    /**
     * Forwarded straight to the engine, without a main-thread check.
     */
    public void setTtsListener(OnNavigationTtsListener listener) {
        naviManager.setTtsListener(listener);
    }

    @Override
    public void setRouteAttachCallback(AttachRouteCallback callback) {
        MainThreadChecker.checkMainThread("nav_sdk");
        this.mAttachRouteCallback = callback;
    }

    @Override
    public void arriveDestination() {
        MainThreadChecker.checkMainThread("nav_sdk");
        naviManager.arriveDestination();
    }


    @Override
    public void changeNaviDestinationId() {
        MainThreadChecker.checkMainThread("nav_sdk");
        if (naviManager != null) {
            naviManager.changeNaviDestinationId();
        }
    }

    @Override
    public void simulateNavi() {
        MainThreadChecker.checkMainThread("nav_sdk");
        if (naviManager != null) {
            naviManager.simulateNavi();
            if (naviOverlay != null) {
                naviOverlay.startNavi();
            }
        }
        boIsNavigation = true;
    }

    @Override
    public void stopSimulateNavi() {
        MainThreadChecker.checkMainThread("nav_sdk");
        if (naviManager != null) {
            naviManager.stopSimulateNavi();
        }
    }

    /**
     * 开始真实导航
     */
    @Override
    public void startNavi() {
        MainThreadChecker.checkMainThread("nav_sdk");
        if (naviManager != null) {
            naviManager.startNavi();
            if (naviOverlay != null) {
                naviOverlay.startNavi();
            } else {
                NaviLog.log("PassengerController:naviOverlay == null");
            }
        } else {
            NaviLog.log("PassengerController:naviManager == null");
        }
        boIsNavigation = true;
    }

    @Override
    public NavigationPlanDescriptor getCurNavRoute() {
        MainThreadChecker.checkMainThread("nav_sdk");
        if (naviManager != null) {
            return naviManager.getCurNavRoute();
        }
        return null;
    }

    @Override
    public void setRouteBubbleVisible(boolean visibility) {
        MainThreadChecker.checkMainThread("nav_sdk");
        if (naviOverlay != null) {
            naviOverlay.setRouteBubbleVisible(visibility);
        }
    }

    @Override
    public void updateRouteBubble(String bubbleRouteId, List<AnchorBitmapDescriptor> routeBubble) {
        MainThreadChecker.checkMainThread("nav_sdk");
        if (naviOverlay != null) {
            naviOverlay.updateRouteBubble(bubbleRouteId, routeBubble);
        }
    }

    @Override
    public void updateRouteBubble(String bubbleRouteId, int[] bubbleTotalTimes, int[] bubbleTotalDistances) {
        MainThreadChecker.checkMainThread("nav_sdk");
        if (naviOverlay != null && bubbleTotalTimes != null && bubbleTotalDistances != null) {
            naviOverlay.updateRouteBubble(bubbleRouteId, bubbleTotalTimes, bubbleTotalDistances);
        }
    }

    @Override
    public void updateRouteBubble(String bubbleRouteId, List<AnchorBitmapDescriptor> routeBubble, int[] bubbleTotalTimes, int[] bubbleTotalDistances) {
        MainThreadChecker.checkMainThread("nav_sdk");
        if (naviOverlay != null && bubbleTotalTimes != null && bubbleTotalDistances != null) {
            naviOverlay.updateRouteBubble(bubbleRouteId, routeBubble, bubbleTotalTimes, bubbleTotalDistances);
        }
    }

    @Override
    public void removeRouteBubble(String bubbleRouteId) {
        MainThreadChecker.checkMainThread("nav_sdk");
        if (naviOverlay != null) {
            naviOverlay.removeRouteBubble(bubbleRouteId);
        }
    }

    @Override
    public void stopNavi() {
        MainThreadChecker.checkMainThread("nav_sdk");
        if (naviManager != null) {
            naviManager.stopNavi();
            if (naviOverlay != null) {
                naviOverlay.stopNavi();
            }
        }
        boIsNavigation = false;
    }


    /* 释放地图监听 */
    @Override
    public void onDestroy() {
        DidiMap tDidiMapCur = getDidiMap();
        if (tDidiMapCur != null) {
            tDidiMapCur.setOnCompassClickedListener(null);
            ((DidiMapExt) tDidiMapCur).removeScaleChangeListener(mapScaleChangeListener);
        }
        mapView = null;
    }


    @Override
    public NavigationPlanDescriptor parseRouteData(PassengerRoute passengerRoute) {
        MainThreadChecker.checkMainThread("nav_sdk");
        return NaviManager.parseRouteData(passengerRoute);
    }


    @Override
    public void setTrafficData(NavigationData navigationData) {
        MainThreadChecker.checkMainThread("nav_sdk");
        if (navigationData == null) {
            return;
        }

        setTrafficDataInner(navigationData);
        if (navigationData.refreshTrafficEvent) {
            // A null event array is logged as size 0 and still forwarded.
            if (navigationData.trafficEvent == null) {
                HWLog.i("keepnv", "PassengerController_V2 TrafficEvent setTrafficData 调用 size = 0");
            } else {
                HWLog.i("keepnv", "PassengerController_V2 TrafficEvent setTrafficData 调用 size = " +
                        navigationData.trafficEvent.length);
            }

            setTrafficEventData(navigationData.trafficEvent);
        }
    }

    @Override
    public void setTrafficConvertEnable(boolean enable) {
        MainThreadChecker.checkMainThread("nav_sdk");
        if (naviOverlay != null) {
            naviOverlay.setTrafficConvertEnable(enable);
        }
    }


    /**
     * A raw-bytes overload with no main-thread check, forwarded straight to the engine.
     */
    public void setTrafficData(byte[] allTrafficStatus) {
        if (naviManager != null) {
            naviManager.setTrafficData(allTrafficStatus);
        }
    }

    /**
     * Sends only the status part of the data, the trafficStatuses field, to the engine.
     */
    private void setTrafficDataInner(NavigationData data) {
        if (naviManager == null || data == null) {
            return;
        }
        naviManager.setTrafficStatuses(data.trafficStatuses);
    }

    @Override
    public void setRouteTraffic(String routeId, List<RouteGuidanceTrafficStatus> trafficStatus) {
        // A null route id or a null status list makes this return without doing anything.
        if (this.naviManager == null || routeId == null || trafficStatus == null) {
            return;
        }
        naviManager.setRouteTraffic(routeId, trafficStatus);
    }

    @Override
    public void setDriverPhoneNumber(String strphone) {
        MainThreadChecker.checkMainThread("nav_sdk");
        if (naviManager != null) {
            naviManager.setDidiDriverPhoneNumber(strphone);
        }
    }

    @Override
    public void setOrder(NavigationExtendInfo order) {
        MainThreadChecker.checkMainThread("nav_sdk");
        this.naviManager.setDidiOrder(order);
    }

    @Override
    public void setRoute(NavigationPlanDescriptor descriptor, boolean isSetBackRoute) {
        MainThreadChecker.checkMainThread("nav_sdk");
        this.naviManager.setNavRoute((RouteDescriptor) descriptor, isSetBackRoute);
    }

    @Override
    public long getCurrentRouteId() {
        MainThreadChecker.checkMainThread("nav_sdk");
        return this.naviManager.getCurrentRouteId();
    }

    /**
     * Returns whatever the engine reports.
     */
    public String getVersion() {
        return this.naviManager.getVersion();
    }

    @Override
    public void onStatusUpdate(String provider, int status, String extras) {
        this.naviManager.onStatusUpdate(provider, status, extras);
    }

    @Override
    public void onLocationChanged(final NavigationGpsDescriptor navigationGpsDescriptor, final int sin, final String cos) {
        if (naviManager == null) {
            return;
        }
        // The current thread is compared by id with the main looper's thread to decide between a
        // direct call and a post.
        if (Thread.currentThread().getId() == Looper.getMainLooper().getThread().getId()) {
            HWLog.i("passengerController", "onLocationChanged : " + navigationGpsDescriptor);
            naviManager.onLocationChanged(navigationGpsDescriptor, sin, cos);
        } else {
            handlerUi.post(new Runnable() {
                @Override
                public void run() {
                    HWLog.i("passengerController", "onLocationChanged : " + navigationGpsDescriptor);
                    naviManager.onLocationChanged(navigationGpsDescriptor, sin, cos);
                }
            });
        }
    }

    @Override
    public void onLocationChanged(final LatLng navigationGpsDescriptor, final int sin, final int cos, final float angle) {
        if (naviManager == null) {
            return;
        }
        if (Thread.currentThread().getId() == Looper.getMainLooper().getThread().getId()) {
            HWLog.i("passengerController", "onLocationChanged : " + navigationGpsDescriptor + " ,index=" + sin + ",offset=" + cos);
            naviManager.onLocationChanged(navigationGpsDescriptor, sin, cos, angle);
        } else {
            handlerUi.post(new Runnable() {
                @Override
                public void run() {
                    HWLog.i("passengerController", "onLocationChanged : " + navigationGpsDescriptor + " ,index=" + sin +
                            ",offset=" + cos);
                    naviManager.onLocationChanged(navigationGpsDescriptor, sin, cos, angle);
                }
            });
        }
    }

    @Override
    public void setGps4EraseLine(NavigationGpsDescriptor gpsDescriptor) {
        if (naviOverlay != null) {
            naviOverlay.setGps4EraseLine(gpsDescriptor);
        }
    }

    @Override
    public List<DoublePoint> getCarPosAndTruePolineClearPos() {
        if (naviOverlay != null) {
            return naviOverlay.getCarPosAndTruePolineClearPos();
        }
        return null;
    }

    @Override
    public void setRouteTexture(String texture, int mode3d) {
        if (naviOverlay != null) {
            naviOverlay.setRouteTexture(texture, mode3d);
        }
    }

    @Override
    public void setNewSctxAviable(boolean boNewSctxAviable) {
        if (naviManager != null) {
            naviManager.setNewSctxAviable(boNewSctxAviable);
        }
    }


    @Override
    public void setMultiBubbleClickListener(BubbleClickListener listener) {
        if (naviOverlay != null) {
            naviOverlay.setMultiBubbleClickListener(listener);
        }
    }

    @Override
    public void clearRoute() {
        MainThreadChecker.checkMainThread("nav_sdk");
        naviManager.clearRoute();
    }

    @Override
    public boolean hasOverlay() {
        MainThreadChecker.checkMainThread("nav_sdk");
        return naviOverlay != null;
    }

    @Override
    public void createOverlay() {
        MainThreadChecker.checkMainThread("nav_sdk");
        if (naviOverlay != null) {
            naviOverlay.removeFromMap();
        }
        naviOverlay = new NaviOverlay();
        naviOverlay.bindNaviManager(naviManager);
        // bSetMargin is never reset, so each later createOverlay applies the last values stored
        // while no overlay existed.
        if (bSetMargin) {
            naviOverlay.setNavigationLineMargin(left, right, top, bom);
        }
    }

    @Override
    public void onResume() {
        MainThreadChecker.checkMainThread("nav_sdk");
        if (naviOverlay != null) {
            naviOverlay.onResume();
        }
    }

    /**
     * 移除地图上的路线
     */
    @Override
    public void removeLineFromMap() {
        MainThreadChecker.checkMainThread("nav_sdk");
        if (naviOverlay != null) {
            naviOverlay.removeLineFromMap();
        }
    }

    @Override
    public boolean getCompassMode() {
        MainThreadChecker.checkMainThread("nav_sdk");
        if (naviOverlay != null) {
            return naviOverlay.getCompassMode();
        }
        return false;
    }

    @Override
    public void setCompassMode(boolean boComposs) {
        MainThreadChecker.checkMainThread("nav_sdk");
        if (naviOverlay != null) {
            naviOverlay.setCompassMode(boComposs);
        }
    }

    /**
     * Has no main-thread check. It is called by the touch handler, the compass handler and the
     * delayed restore, all of which run on the main thread.
     */
    public void setAsistCompassMode(boolean boAsistcompassMode) {
        if (naviOverlay != null) {
            naviOverlay.setAsistCompassMode(boAsistcompassMode);
        }
    }

    @Override
    public void updateOverlayView(MapView mapViewV) {
        MainThreadChecker.checkMainThread("nav_sdk");
        if (naviOverlay != null) {
            naviOverlay.updateOverlayView(mapViewV);
        }
    }

    @Override
    public void setCarAnimateDuration(int duration) {
        MainThreadChecker.checkMainThread("nav_sdk");
        if (naviOverlay != null) {
            naviOverlay.setCarAnimateDuration(duration);
        }
    }

    /**
     * 查询要画的线是否存在
     */
    @Override
    public boolean isNavigationLineNull() {
        MainThreadChecker.checkMainThread("nav_sdk");
        if (naviOverlay != null) {
            return naviOverlay.isNavigationLineNull();
        }
        return true;
    }

    /***是否使用默认资源****/
    @Override
    public void setUseDefaultRes(boolean usedefault) {
        MainThreadChecker.checkMainThread("nav_sdk");
        if (naviOverlay != null) {
            naviOverlay.setUseDefaultRes(usedefault);
        }
    }

    /**
     * 设置车辆是否开启动画效果
     */
    @Override
    public void setCarAnimateEnable(boolean carAnimateEnable) {
        MainThreadChecker.checkMainThread("nav_sdk");
        if (naviOverlay != null) {
            naviOverlay.setCarAnimateEnable(carAnimateEnable);
        }
    }

    @Override
    public void setShowNaviBar(boolean isShow) {
        MainThreadChecker.checkMainThread("nav_sdk");
        if (naviOverlay != null) {
            naviOverlay.setShowNaviBar(isShow);
        }
    }

    @Override
    public void setCarMarkerBitmap(BitmapDescriptor bitmap) {
        MainThreadChecker.checkMainThread("nav_sdk");
        if (naviOverlay != null) {
            naviOverlay.setCarMarkerBitmap(bitmap);
        }
    }

    /**
     * 开启使用 android view 来渲染 infowindow 功能
     */
    @Override
    public void setAndroidViewInfowWindowEnable(boolean enable) {
        if(naviOverlay != null) {
            naviOverlay.setAndroidViewInfowWindowEnable(enable);
        }
    }

    @Override
    public void replaceCarMarkerBitmap(BitmapDescriptor bitmap) {
        MainThreadChecker.checkMainThread("nav_sdk");
        if (naviOverlay != null) {
            naviOverlay.replaceCarMarkerBitmap(bitmap);
        }
    }

    @Override
    public void restoreCarMarkerBitmap() {
        MainThreadChecker.checkMainThread("nav_sdk");
        if (naviOverlay != null) {
            naviOverlay.restoreCarMarkerBitmap();
        }
    }

    @Override
    public void addToMap(DidiMap didiMap, boolean drawSelectLine) {
        MainThreadChecker.checkMainThread("nav_sdk");
        if (naviOverlay != null) {
            naviOverlay.addToMap(didiMap, drawSelectLine);
            lastScale = didiMap.getCurScaleLevel();
        }
    }


    /**
     * 恢复隐藏的路线
     */
    @Override
    public boolean restroreHideRoute(String strRouteId) {
        MainThreadChecker.checkMainThread("nav_sdk");
        if (naviOverlay != null) {
            return naviOverlay.restroreHideRoute(strRouteId);
        }
        return false;
    }

    /**
     * 设置地图注记是否高亮显示
     */
    @Override
    public void showMapLight(final DidiMap mapv, final boolean isShowMapLight) {
        MainThreadChecker.checkMainThread("nav_sdk");
        handlerUi.post(new Runnable() {
            @Override
            public void run() {
                if (mapv != null) {
                    mapv.setAnnotationShowLight(isShowMapLight);
                }
            }
        });
    }

    @Override
    public void setIsEraseLine(boolean bIsEraseLine) {
        MainThreadChecker.checkMainThread("nav_sdk");
        if (naviOverlay != null) {
            naviOverlay.setIsEraseLine(bIsEraseLine);
        }
    }

    @Override
    public void setMarkerOvelayVisible(boolean bVisible) {
        MainThreadChecker.checkMainThread("nav_sdk");
        if (naviOverlay != null) {
            naviOverlay.setMarkerOvelayVisible(bVisible);
        }
    }

    @Override
    public void setNaviBarHigh(int navigationNewx, int navigationNewY) {
        MainThreadChecker.checkMainThread("nav_sdk");
        if (naviOverlay != null) {
            naviOverlay.setNaviBarHigh(navigationNewx, navigationNewY);
        }
    }

    @Override
    public void set3D(boolean open) {
        MainThreadChecker.checkMainThread("nav_sdk");
        if (naviOverlay != null) {
            naviOverlay.set3D(open);
        }
    }

    @Override
    public void setNavigationLineMargin(int left, int right, int top, int bom) {
        MainThreadChecker.checkMainThread("nav_sdk");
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
        MainThreadChecker.checkMainThread("nav_sdk");
        if (naviOverlay != null) {
            naviOverlay.zoomToNaviRoute();
        }
    }

    @Override
    public void zoomToLeftRoute(List<LatLng> leftRoutePoints) {
        MainThreadChecker.checkMainThread("nav_sdk");
        if (naviOverlay != null) {
            naviOverlay.zoomToLeftRoute(leftRoutePoints);
        }
    }

    @Override
    public void zoomToLeftRoute(List<LatLng> leftRoutePoints, List<IMapElement> backElements) {
        MainThreadChecker.checkMainThread("nav_sdk");
        if (naviOverlay != null) {
            naviOverlay.zoomToLeftRouteWithElements(leftRoutePoints, false, backElements);
        }
    }

    @Override
    public void moveToCarPosition(List<LatLng> leftRoutePoints) {
        MainThreadChecker.checkMainThread("nav_sdk");
        if (naviOverlay != null) {
            naviOverlay.moveToCarPosition(leftRoutePoints);
        }
    }

    @Override
    public void removeFromMap() {
        MainThreadChecker.checkMainThread("nav_sdk");
        if (naviOverlay != null) {
            naviOverlay.removeFromMap();
        }
    }

    @Override
    public int getNaviBarHight() {
        MainThreadChecker.checkMainThread("nav_sdk");
        if (naviOverlay != null) {
            return naviOverlay.getNaviBarHight();
        }
        return 0;
    }

    @Override
    public void setNavigationLineWidth(int mWidth) {
        MainThreadChecker.checkMainThread("nav_sdk");
        if (naviOverlay != null && mWidth > 0) {
            naviOverlay.setNavigationLineWidth(mWidth);
        }
    }

    @Override
    public void setNavigationLineVisible(boolean isVisible) {
        MainThreadChecker.checkMainThread("nav_sdk");
        if (naviOverlay != null) {
            naviOverlay.setNavigationLineVisible(isVisible);
        }
    }

    @Override
    public void setNavigationLineColor(int colorArgb) {
        MainThreadChecker.checkMainThread("nav_sdk");
        if (naviOverlay != null) {
            naviOverlay.setNavigationLineColor(colorArgb);
        }
    }

    /**
     * 是否显示导航箭头
     */
    @Override
    public void showNavigationLineArrow(boolean boShow) {
        MainThreadChecker.checkMainThread("nav_sdk");
        if (naviOverlay != null) {
            naviOverlay.showNavigationLineArrow(boShow);
        }
    }

    @Override
    public LatLng getCarPosition() {
        MainThreadChecker.checkMainThread("nav_sdk");
        if (naviOverlay != null) {
            return naviOverlay.getCarPosition();
        }
        return null;
    }

    @Override
    public Marker getCarMarker() {
        MainThreadChecker.checkMainThread("nav_sdk");
        if (naviOverlay != null) {
            return naviOverlay.getCarMarker();
        }
        return null;
    }

    /**
     * 地图视角中心点默认的效果
     */
    @Override
    public void showDefaultPosition(final DidiMap didiMapv, LatLng defaultPosition, float mRotateAngle) {
        MainThreadChecker.checkMainThread("nav_sdk");
        if (naviOverlay != null) {
            naviOverlay.showDefaultPosition(didiMapv, defaultPosition, mRotateAngle);
        }
    }

    /**
     * 地图视角中心点默认的效果
     */
    @Override
    public void updateDefaultPosition(LatLng defaultPosition, float mAngle, int time) {
        MainThreadChecker.checkMainThread("nav_sdk");
        if (naviOverlay != null) {
            naviOverlay.updateDefaultPosition(defaultPosition, mAngle, time);
        }
    }

    /**
     * 使用默认的time 来更新
     */
    @Override
    public void updateDefaultPosition(LatLng defaultPosition, float mAngle) {
        MainThreadChecker.checkMainThread("nav_sdk");
        if (naviOverlay != null) {
            naviOverlay.updateDefaultPosition(defaultPosition, mAngle, 10000);
        }
    }

    @Override
    public boolean isOutScreen(LatLng geoPoint) {
        MainThreadChecker.checkMainThread("nav_sdk");
        if (naviOverlay != null) {
            return naviOverlay.isOutScreen(geoPoint);
        }
        return false;
    }

    @Override
    public boolean isBubbleOutScreen() {
        MainThreadChecker.checkMainThread("nav_sdk");
        if (naviOverlay != null) {
            return naviOverlay.isBubbleOutScreen();
        }
        return false;
    }

    @Override
    public float getDeltaZoomLevelCurTarget(List<LatLng> lstPoint, List<IMapElement> backElements) {
        MainThreadChecker.checkMainThread("nav_sdk");
        if (naviOverlay != null) {
            return naviOverlay.getDeltaZoomLevelCurTarget(lstPoint, backElements);
        }
        return 0.0f;
    }

    @Override
    public float getDeltaZoomLevelCurTarget(List<LatLng> lstPoint) {
        MainThreadChecker.checkMainThread("nav_sdk");
        if (naviOverlay != null) {
            return naviOverlay.getDeltaZoomLevelCurTarget(lstPoint);
        }
        return 0.0f;
    }

    @Override
    public boolean isNavigation() {
        MainThreadChecker.checkMainThread("nav_sdk");
        return boIsNavigation;
    }


    /**
     * Returns null when no view is bound or the bound view has no map yet. Every listener and
     * traffic path relies on this null to skip its work.
     */
    private DidiMap getDidiMap() {
        if (mapView != null && mapView.getMap() != null) {
            return mapView.getMap();
        } else
            return null;
    }

    @Override
    public void setMultiRoute(NavigationPlanDescriptor desMainRoute, List<NavigationPlanDescriptor> allRoutes) {
        MainThreadChecker.checkMainThread("nav_sdk");
        if (naviOverlay != null) {
            naviOverlay.setMultiRoute(desMainRoute, allRoutes);
        }
    }

    @Override
    public void clearMultiRoute(List<String> clearDateRouteIds) {
        MainThreadChecker.checkMainThread("nav_sdk");
        if (naviOverlay != null) {
            naviOverlay.clearMultiRoute(clearDateRouteIds);
            setTrafficEventDataInternal(null);
        }
    }

    @Override
    public void chooseMultiRoute(String selectedRouteId) {
        MainThreadChecker.checkMainThread("nav_sdk");
        if (naviOverlay != null) {
            naviOverlay.chooseMultiRoute(selectedRouteId);
            boIsNavigation = true;
        }
    }

    @Override
    public void chooseMultiRoute(String selectedRouteId, NavigationGpsDescriptor naviGpsDescriptor) {
        chooseMultiRoute(selectedRouteId, naviGpsDescriptor, false);
    }

    @Override
    public void chooseMultiRoute(String selectedRouteId, NavigationGpsDescriptor naviGpsDescriptor,
                                 boolean needAnimScanLine) {
        MainThreadChecker.checkMainThread("nav_sdk");
        if (naviOverlay != null) {
            naviOverlay.chooseMultiRoute(selectedRouteId, naviGpsDescriptor, needAnimScanLine);
            boIsNavigation = true;
        }
    }

    @Override
    public void setMultiRouteClickListener(DidiMap.OnPolylineClickListener listener) {
        MainThreadChecker.checkMainThread("nav_sdk");
        if (naviOverlay != null) {
            naviOverlay.setMultiRouteClickListener(listener);
        }
    }

    @Override
    public void setNavContext(NavContext naviCtx) {
        MainThreadChecker.checkMainThread("nav_sdk");
        if (naviOverlay != null) {
            naviOverlay.setNavContext(naviCtx);
        }
    }

    @Override
    public void setBlockInfos(Map<String, List<ClickBlockBubbleParam>> blockBubbleParams) {
        if (bubbleClickStatus != -1) {
            HWLog.i("setBlockInfos", "current bubble is clicked, drop data.");
            return;
        }

        if (naviOverlay != null) {
            naviOverlay.setBlockInfos(blockBubbleParams);
        }
    }

    @Override
    public void setBubbleClickStatus(int bubbleClickStatus) {
        this.bubbleClickStatus = bubbleClickStatus;
        HWLog.i("setBubbleClickStatus", "current bubbleClickStatus = " + bubbleClickStatus);
    }

    @Override
    public void setOnNavigationListener(INaviWrapper.OnNavigationListenerEmptyImpl listener) {
        this.outOnNavigationListener = listener;
        if (naviOverlay != null) {
            naviOverlay.setOnNavigationListener(listener);
        }
    }

    /**
     * 覆盖物未创建时暂存的导航线边距
     */
    private boolean bSetMargin = false;
    /**
     * Margins saved by setNavigationLineMargin while no overlay exists, and read by createOverlay
     * while bSetMargin is true.
     */
    private int left = 0, right = 0, top = 0, bom = 0;
}
