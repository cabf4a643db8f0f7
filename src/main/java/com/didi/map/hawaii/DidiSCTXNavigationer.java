/*
 * Wraps a navigation DriverController, forwarding most calls to it and keeping display settings
 * (margins, navigation bar size, car icons, smooth movement, 3D/2D screen-center proportions) so
 * that addNaviOverlay can replay them whenever it creates the overlay. Location fixes enter
 * through onLocationChanged. Depending on navigation state and GPS source, a fix is either drawn
 * as a standalone car marker or handed to the controller, and the camera may then be pulled back
 * to the remaining route. Camera refits through zoomToLeftNaviRoute run at most once per 1.5 s. A
 * finger lifted from the map records the time and schedules a delayed refit on handlerUi.
 * Controller events arrive on innerCallback and are relayed to the client callback from
 * setNaviCallback, with extra handling on arrival. setMapView should come before any display call,
 * because several paths dereference mapView without a null check.
 */
package com.didi.map.hawaii;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;

import com.didi.map.hawaii.logger.LoggerHelper;
import com.didi.map.outer.map.CameraUpdateFactory;
import com.didi.map.outer.map.DidiMap;
import com.didi.map.outer.map.MapView;
import com.didi.map.outer.model.BitmapDescriptor;
import com.didi.map.outer.model.IMapElement;
import com.didi.map.outer.model.LatLng;
import com.didi.map.outer.model.MapGestureListener;
import com.didi.map.outer.model.Marker;
import com.didi.map.travel.DriverController;
import com.didi.map.travel.callback.DynamicChangedCallback;
import com.didi.map.travel.callback.NavigationCallback;
import com.didi.map.travel.callback.SearchOffRouteCallback;
import com.didi.map.travel.callback.SearchRouteCallback;
import com.didi.navi.core.model.NavArrivedEventBackInfo;
import com.didi.navi.outer.NavCreater;
import com.didi.navi.outer.json.OnNavigationDataDownloaderJson;
import com.didi.navi.outer.navigation.NavigationAttachResult;
import com.didi.navi.outer.navigation.NavigationCameraDescriptor;
import com.didi.navi.outer.navigation.NavigationConfiguration;
import com.didi.navi.outer.navigation.NavigationEventDescriptor;
import com.didi.navi.outer.navigation.NavigationExtendInfo;
import com.didi.navi.outer.navigation.NavigationGlobal;
import com.didi.navi.outer.navigation.NavigationGpsDescriptor;
import com.didi.navi.outer.navigation.NavigationLaneDescriptor;
import com.didi.navi.outer.navigation.NavigationLogger;
import com.didi.navi.outer.navigation.NavigationPlanDescriptor;
import com.didi.navi.outer.navigation.NavigationServiceDescriptor;
import com.didi.navi.outer.navigation.NavigationTrafficResult;
import com.didi.navi.outer.navigation.OnLastLocationGetter;
import com.didi.navi.outer.navigation.OnNavigationTtsListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 导航器
 */
public class DidiSCTXNavigationer {
    /**
     * Set only by setMapView. addMapGestureForZoom, removeMapGestureForZoom, zoomToRouteOrCenter
     * and the first branch of showDefaultPosition dereference it directly.
     */
    private MapView mapView = null;
    /**
     * Assigned only in the constructor. The constructor calls methods on it at once, so after
     * construction it is non-null and the null checks further down always pass.
     */
    private DriverController driverController = null;
    private Context mContex = null;

    /**
     * Cached so addNaviOverlay can reapply it to a newly created overlay.
     */
    private boolean boSmoothCar = false;  //车辆是否平滑移动
    /**
     * Changed only through setUseDefaultRes, which ignores calls that repeat the current value.
     */
    private boolean boUseDefaultRes = true;  //车辆是否使用默认图标
    /**
     * Controls the navigation bar only. The route line is governed separately by
     * boShowNavigationOverlay.
     */
    private boolean boShowNaviOverlay = true;  //是否显示导航条，不显示导航条路线会继续显示

    /**
     * Bound to the looper of the thread that constructs this object, so construction needs a
     * Looper thread. It carries the delayed zoomToLeftRouteRunnable scheduled after map gestures.
     */
    private Handler handlerUi = new Handler();  //用于延时策略
    /**
     * Used by autoChooseRouteCallback to post its 600 ms refit onto the main thread.
     */
    private Handler delayHandler = new Handler(Looper.getMainLooper());//用于延时拉回路线
    /**
     * Zero means no duration was set; addNaviOverlay forwards the value only when it is non-zero.
     */
    private int mCarAnimationDuration;    //车辆smooth移动间隔

    /**
     * Stored so addNaviOverlay can reapply them, but only once boHasSetMargin is true.
     */
    private int iMarginLeft = 0;  //导航路线显示区域
    private int iMarginRight = 0;
    private int iMarginTop = 0;
    private int iMarginBom = 0;
    private boolean boAddStartEndPoint = false; //是否添加起终点图标
    private boolean boHasSetMargin = false; //调用setNavigationLineMargin
    /**
     * Replayed by addNaviOverlay only after boSetNaviBarHigh becomes true through
     * setNaviBarHighAndBom.
     */
    private int iNaviBarHigh = 0;  //导航条高度和底边和顶部的距离
    private int iNaviBarBom = 0;
    private boolean boSetNaviBarHigh = false;
    private int iNaviLineWidth = 0; //导航路线宽度
    /**
     * Screen-center fractions applied when navigation starts in 3D. With (0.5, 0.75) the fixed
     * point sits at mid-width and three quarters of the screen height. setNaviFixingProportion
     * clamps new values into [0, 1].
     */
    float fNaviRate_x = 0.5f; // 3D   x显示比例
    float fNaviRate_y = 0.75f;
    /**
     * The 2D counterpart, applied by startNavi, simulateNavi and set3D when boIs3D is false.
     */
    float fNaviRate2D_x = 0.5f; // 2D   x显示比例
    float fNaviRate2D_y = 0.5f;
    final float fDefaultRate = 0.5f;
    /**
     * Preferred by showNaviOverlay over the last location when there is no route to draw.
     */
    private LatLng carDefaultPosition; //最初的默认车辆位置
    /**
     * One-shot flag set by setNaviRoute4Sctx. showNaviOverlay clears it and postpones the route
     * zoom by 1000 ms.
     */
    private boolean isDelay = false;

    /**
     * Read once when the object is built: map mode 1 means 3D. Throughout this class, mode 2 skips
     * every screen-center and camera change.
     */
    private boolean boIs3D = (1 == NavigationConfiguration.curNaviMapMODE);
    /**
     * Set by startNavi and simulateNavi. Cleared by stopNavi and on arrival. It picks the branch
     * taken in onLocationChanged.
     */
    private boolean boIsNavigation = false;  //是否进入导航模式
    /**
     * Set on arrival and cleared when navigation starts or by reSetIsArravalDestinationFlag.
     * showDefaultPosition moves an existing marker only while it is true.
     */
    private boolean boIsArravalDestination = false; //是否已到达目的地
    /**
     * When false, showNaviOverlay only hands the route to the controller, and simulateNavi skips
     * its overlay checks.
     */
    private boolean boShowNavigationOverlay = true; //是否显示地图上的导航路线

    /**
     * Reapplied when the overlay is created and on GPS fixes. When it is null, the controller's
     * default car bitmap is restored instead.
     */
    private BitmapDescriptor mBitmapVehicle = null;   //导航和跟车显示的车辆
    /**
     * Applied only for fixes whose isFromGps is false, and only when it is non-null.
     */
    private BitmapDescriptor mBitmapLocation = null; //非导航 显示车辆
    /**
     * 客户端封装的SDK导航回调接口
     */
    private NavigationCallback dididNaviCallback = null;
    /**
     * Receives key (level 1) and debug (level 2) messages. Logging is a no-op while it is null.
     */
    private NavigationLogger mLogger = null;

    /**
     * Java runs field initializers before the constructor body, so innerCallback and
     * autoChooseRouteCallback already exist when they are registered here.
     */
    public DidiSCTXNavigationer(Context contex) {
        mContex = contex;
        // Stores the application context, not the caller's context, in the shared
        // NavigationGlobal.
        NavigationGlobal.context = contex.getApplicationContext();
        driverController = NavCreater.getDriverController(mContex);
        driverController.setNaviCallback(innerCallback);
        driverController.setAutoChooseRouteCallback(autoChooseRouteCallback);
    }

    /**
     * Zeroing the timestamp guarantees the next zoomToLeftNaviRoute passes its 1.5 s check, since
     * the current time minus 0 far exceeds 1500.
     */
    public void resetLastRunZoomTime() {
        lastRunZoomTime = 0;
    }

    /**
     * Gates only the automatic refit in handleZoomToRoute. The post-gesture runnable and explicit
     * zoom calls are not affected.
     */
    private boolean isStartCheckZoom = true;

    public void setIsStartCheckZoom(boolean isStartCheckZoom) {
        this.isStartCheckZoom = isStartCheckZoom;
    }

    /**
     * 仅在隐藏地图时主动调用，清理地图覆盖物
     */
    public void removeLineFromMap() {
        if (null != driverController) {
            driverController.removeLineFromMap();
        }
    }

    /**
     * The controller receives the view before the local field is replaced.
     */
    public void setMapView(MapView mapNew) {
        driverController.setMapView(mapNew);
        mapView = mapNew;
    }

    public void setCarAnimateDuration(int iduration) {
        mCarAnimationDuration = iduration;
        driverController.setCarAnimateDuration(iduration);
    }

    public void setTtsListener(OnNavigationTtsListener ttsListener) {
        driverController.setTtsListener(ttsListener);
    }

    public void setStartPosition(NavigationGpsDescriptor gpsDescriptor) {
        driverController.setStartPosition(gpsDescriptor);
    }

    public void setDestinationPosition(LatLng latLng) {
        driverController.setDestinationPosition(latLng);
    }

    /**
     * Returns false without changing state when the route overlay is enabled but no overlay or
     * route line exists yet. Unlike startNavi, it does not start dynamic route updates.
     */
    public boolean simulateNavi() {
        navKeyLog("navigationer simulateNavi");
        if (boShowNavigationOverlay) {
            if (!driverController.hasOverlay()) return false;
            if (driverController.isNavigationLineNull()) return false;
        }

        // Positions the fixed point for the current 2D/3D mode before the simulation starts,
        // unless map mode is 2.
        if (null != mapView && null != mapView.getMap() && NavigationConfiguration.curNaviMapMODE != 2) {
            if (boIs3D) {
                navDebugLog("navigationer simulateNavi setMapScreenCenterProportion 3d");
                mapView.getMap().setMapScreenCenterProportion(fNaviRate_x, fNaviRate_y);
            } else {
                navDebugLog("navigationer simulateNavi setMapScreenCenterProportion 2d");
                mapView.getMap().setMapScreenCenterProportion(fNaviRate2D_x, fNaviRate2D_y);
            }
        }
        driverController.simulateNavi();
        // Clearing the arrival flag lets showDefaultPosition stop moving the marker until the next
        // arrival.
        boIsNavigation = true;
        boIsArravalDestination = false;
        return true;
    }

    public void stopSimulateNavi() {
        navKeyLog("navigationer stopSimulateNavi");
        driverController.stopSimulateNavi();
    }

    /**
     * Always returns true. It also starts dynamic route updates, so changed routes come back
     * through mDynamicRouteChangedCallback into showNaviOverlay.
     */
    public boolean startNavi() {
        navKeyLog("navigationer startNavi");
        if (null != mapView && null != mapView.getMap() && NavigationConfiguration.curNaviMapMODE != 2) {
            if (boIs3D) {
                navDebugLog("navigationer startNavi setMapScreenCenterProportion 3d");
                mapView.getMap().setMapScreenCenterProportion(fNaviRate_x, fNaviRate_y);
            } else {
                navDebugLog("navigationer startNavi setMapScreenCenterProportion 2d");
                mapView.getMap().setMapScreenCenterProportion(fNaviRate2D_x, fNaviRate2D_y);
            }
        }

        driverController.startNavi();
        boIsNavigation = true;
        boIsArravalDestination = false;

        startNavDynamicUpdate();
        return true;
    }

    /**
     * 送达下车点并结束行程后，客户响应重新进入导航，调用该接口确保功能正常使用
     * {@link NavigationCallback#onArriveDestination(NavArrivedEventBackInfo)}
     */
    public void reSetIsArravalDestinationFlag() {
        boIsArravalDestination = false;
    }

    /**
     * Puts the fixed point back at screen center (0.5, 0.5) and stops dynamic updates. It leaves
     * the arrival flag unchanged.
     */
    public void stopNavi() {
        navKeyLog("navigationer stopNavi");
        if (mapView != null && NavigationConfiguration.curNaviMapMODE != 2) {
            DidiMap map = mapView.getMap();
            if (map != null)
                map.setMapScreenCenterProportion(0.5f, 0.5f);
        }
        driverController.stopNavi();
        boIsNavigation = false;
        stopNavDynamicUpdate();
    }

    /**
     * Requires setMapView first. The listener registered here is the one that schedules delayed
     * camera pull-backs after gestures.
     */
    public void addMapGestureForZoom() {
        DidiMap mapSoso = mapView.getMap();
        if (mapSoso != null) {
            mapSoso.addMapGestureListener(mGestureListener);
        }
    }

    public void removeMapGestureForZoom() {
        DidiMap mapSoso = mapView.getMap();
        if (mapSoso != null) {
            mapSoso.removeMapGestureListener(mGestureListener);
        }
    }


    public boolean isNavigating() {
        return boIsNavigation;
    }

    public boolean isDestinationPassed() {
        return boIsArravalDestination;
    }

    /**
     * Clears the controller's cancel flag before drawing, and arms isDelay so the route zoom in
     * showNaviOverlay runs one second later.
     */
    public void setNaviRoute4Sctx(NavigationPlanDescriptor planDescriptor) {
        navDebugLog("navigationer setNaviRoute4Sctx boCancelTask=false");
        if(null != driverController)  driverController.resetCancelTaskFlag();
        isDelay = true;
        showNaviOverlay(planDescriptor, false);
    }

    /**
     * Hands the route to the controller without drawing it or moving the camera.
     */
    public void setRoute(NavigationPlanDescriptor route) {
        if(null != driverController) driverController.setRoute(route, false);
    }

    /**
     * Returns null when there is no current route, when StringUtil.isEmpty reports its route id as
     * empty, or when its point list is null or empty. Otherwise it returns the first polyline
     * point.
     */
    public LatLng getRouteFirstPoint() {
        if (driverController.getCurrentRoute() == null
                || StringUtil.isEmpty(driverController.getCurrentRoute().getRouteId())
                || driverController.getCurrentRoute().getRoutePoints() == null) {
            navKeyLog("navigationer getRouteFirstPoint return error 1");
            return null;
        }

        List<LatLng> list = driverController.getCurrentRoute().getRoutePoints();
        if (list == null || list.size() == 0) {
            navKeyLog("navigationer getRouteFirstPoint return error 2");
            return null;
        }

        return list.get(0);
    }

    /**
     * Returns null when no route is held; otherwise it returns the route's own start point rather
     * than the first polyline point.
     */
    public LatLng getRouteStartPoint() {
        if (driverController.getCurrentRoute() == null) {
            navKeyLog("navigationer getRouteStartPoint error");
            return null;
        }

        return driverController.getCurrentRoute().getRouteStartPoint();
    }

    public LatLng getRouteDestPoint() {
        if (driverController.getCurrentRoute() == null) {
            navKeyLog("navigationer getRouteDestPoint error");
            return null;
        }

        return driverController.getCurrentRoute().getRouteDestPoint();
    }

    public void stopCalcuteRouteTask() {
        driverController.stopCalcuteRouteTask();
    }

    public void setSearchOffRouteCallback(SearchOffRouteCallback callback) {
        driverController.setSearchOffRouteCallback(callback);
    }

    public void setSearchRouteCallbck(SearchRouteCallback callbck) {
        driverController.setSearchRouteCallbck(callbck);
    }

    public void setMultipleRoutes(boolean bomultiple) {
    }



    public void setNaviCallback(NavigationCallback callback) {
        dididNaviCallback = callback;
    }

    public void setRouteDownloader(OnNavigationDataDownloaderJson downloader) {
        driverController.setRouteDownloader(downloader);
    }

    /**
     * Repeated values are ignored. The stored value is replayed by addNaviOverlay.
     */
    public void setUseDefaultRes(boolean bodefault) {
        navKeyLog("navigationer setUseDefaultRes bodefault :" + bodefault);
        if (bodefault == boUseDefaultRes) {
            return;
        }
        boUseDefaultRes = bodefault;
        driverController.setUseDefaultRes(bodefault);
    }

    /**
     * Also stored, so an overlay created later gets the same animation setting.
     */
    public void setCarSmoothEnable(boolean boSmooth) {
        navKeyLog("navigationer setCarSmoothEnable boSmoothCar :" + boSmooth);
        boSmoothCar = boSmooth;
        driverController.setCarAnimateEnable(boSmooth);
    }

    public void setDidiDriverPhoneNumber(String strphone) {
        driverController.setDriverPhoneNumber(strphone);
    }

    public void setDidiOrder(NavigationExtendInfo extendInfo) {
        driverController.setOrder(extendInfo);
    }

    public boolean calculateRoute() {
        navKeyLog("navigationer calculateRoute");
        return driverController.calculateRoute();
    }

    /**
     * The stored flag is also replayed by addNaviOverlay.
     */
    public void setNavOverlayVisible(boolean bovisible) {
        navKeyLog("navigationer setNavOverlayVisible visible:" + bovisible);
        if (bovisible == boShowNaviOverlay) {
            return;
        }
        boShowNaviOverlay = bovisible;
        driverController.setShowNaviBar(boShowNaviOverlay);
    }

    /**
     * Always remembers the point. It draws it immediately only when an overlay exists, the
     * controller holds no route yet and a map view is set, and it uses bearing 0.
     */
    public void setOrderStartPosition(LatLng point) {
        navKeyLog("navigationer setOrderStartPosition");
        carDefaultPosition = point;
        if (driverController.hasOverlay() && driverController.getCurrentRoute() == null && mapView != null && carDefaultPosition != null)
            showDefaultPosition(point, 0);
    }

    /**
     * Draws a route, or a placeholder car when there is none. If route display is disabled, it
     * only sets the route. Otherwise it creates the overlay if needed and returns when there is no
     * map view. When both the argument and the current route are null, it shows the car at the
     * order start or at the last location. Otherwise it sets and draws the route, zooms to the
     * remaining part and sets the erase-line switch.
     */
    public void showNaviOverlay(NavigationPlanDescriptor routeDescriptor, boolean isOffRoute) {
        if (!boShowNavigationOverlay) {
            driverController.setRoute(routeDescriptor, isOffRoute);
            return;
        }
        if (!driverController.hasOverlay()) {
            addNaviOverlay();
            // A freshly created overlay gets the client's vehicle icon here, because
            // addNaviOverlay does not replay it.
            if (mBitmapVehicle != null) driverController.setCarMarkerBitmap(mBitmapVehicle);
        }

        if (null == mapView) return;

        if (null == routeDescriptor && null == driverController.getCurrentRoute()) {
            navKeyLog("navigationer showNaviOverlay special");
            // The order start position wins over the last location fix, and it is drawn with
            // bearing 0.
            if (carDefaultPosition != null) {
                showDefaultPosition(carDefaultPosition, 0);
            } else if (location != null) {
                showDefaultPosition(new LatLng(location.getLatitude(), location.getLongitude()), location.getBearing());
                // Same icon rule as onLocationChanged: the location icon for non-GPS fixes when
                // one is set, otherwise the vehicle icon or the controller default.
                if (mBitmapLocation != null && !location.isFromGps()) {
                    driverController.replaceCarMarkerBitmap(mBitmapLocation);
                } else {
                    if (null != mBitmapVehicle) {
                        driverController.replaceCarMarkerBitmap(mBitmapVehicle);
                    } else {
                        driverController.restoreCarMarkerBitmap();
                    }
                }
            }
        } else {
            // Applies routeDescriptor, or reapplies the controller's own current route when the
            // argument is null.
            driverController.setRoute(null != routeDescriptor ? routeDescriptor : driverController.getCurrentRoute(), isOffRoute);
            // Off-route replacements skip addToMap. A failure in addToMap is logged and swallowed,
            // so the zoom and erase-line steps still run.
            if(!isOffRoute){
                try {
                    driverController.addToMap(mapView.getMap(), isOffRoute);
                } catch (Exception e) {
                    navKeyLog("navigationer addToMap exception e:" + e.getMessage());
                }
            }
            navKeyLog("navigationer showNaviOverlay zoomToRoute");
            // The delayed runnable reads mOutPoints and mOutElements when it fires, not when it is
            // posted. It zooms only if DidiSCTXRouteDriver.mIsSctxed is true at that moment.
            if (isDelay) {
                isDelay = false;
                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (DidiSCTXRouteDriver.mIsSctxed)
                            zoomToLeftNaviRoute(mOutPoints, mOutElements);
                    }
                }, 1000);
            } else {
                zoomToLeftNaviRoute(mOutPoints, mOutElements);
            }
            navKeyLog("navigationer showNaviOverlay setIsEraseLine true --- " + driverController.isNavigationLineNull());
            // The erase-line setting follows DidiSCTXConfig.BEST_BOUND_SWITCH, the same switch
            // that enables automatic camera refits.
            driverController.setIsEraseLine(DidiSCTXConfig.BEST_BOUND_SWITCH);
        }

    }

    /**
     * 获取当前导航路线的Id
     */
    public long getCurrentRouteId() {
        return driverController.getCurrentRouteId();
    }

    public NavigationPlanDescriptor getCurrentRoute() {
        return driverController.getCurrentRoute();
    }

    /**
     * 获取当前导航路线的终点id
     */
    public long getNaviDestinationId() {
        return driverController.getNaviDestinationId();
    }

    public void zoomToNaviRoute() {
        driverController.zoomToNaviRoute();
    }

    /**
     * 摄像头移动到剩余路线
     */
    public void zoomToLeftNaviRoute(List<LatLng> pointsArrow, List<IMapElement> outElements) {
        if (this.handlerUi != null) {
            this.handlerUi.removeCallbacks(this.zoomToLeftRouteRunnable);
        }
        mOutPoints = pointsArrow;
        mOutElements = outElements;
        navKeyLog("navigationer zoomToLeftNaviRoute");
        long curZoomTime = System.currentTimeMillis();
        if (curZoomTime - lastRunZoomTime > 1500) {  //1.5秒内只执行一次
            // The timestamp is updated before the controller check, so a throttled window starts
            // even if no refit happens.
            lastRunZoomTime = curZoomTime;
            if (null != driverController) {
                driverController.zoomToLeftRoute(mOutPoints, outElements);
            }
        }
    }

    /**
     * Posted after a map gesture. It clears the throttle and passes isGestured true, so the refit
     * or move-to-car happens regardless of the off-screen and zoom-delta tests.
     */
    private Runnable zoomToLeftRouteRunnable = new Runnable() {
        @Override
        public void run() {
            navKeyLog("navigationer zoomToLeftRouteRunnable zoomToLeftNaviRoute");
            resetLastRunZoomTime();
            zoomToRouteOrCenter(true);
        }
    };
    /**
     * Time in milliseconds of the last refit allowed by zoomToLeftNaviRoute. It starts at 0, so
     * the first call is never throttled.
     */
    private long lastRunZoomTime;

    /**
     * Only replaces the points; the elements from an earlier call stay as they were.
     */
    public void setPointsForZoom(List<LatLng> pointsArrow) {
        mOutPoints = pointsArrow;
    }

    public void setPointsElementsForZoom(List<LatLng> pointsArrow, List<IMapElement> outElements) {
        mOutPoints = pointsArrow;
        mOutElements = outElements;
    }

    /**
     * Shared extra points and map elements that every refit keeps in view. They stay null until a
     * setter or zoomToLeftNaviRoute supplies them.
     */
    private List<LatLng> mOutPoints = null;
    private List<IMapElement> mOutElements = null;

    /**
     * Cancels the pending post-gesture refit first, so it cannot undo this move a moment later.
     */
    public void moveToCarPosition() {
        if (this.handlerUi != null) {
            this.handlerUi.removeCallbacks(this.zoomToLeftRouteRunnable);
        }
        driverController.moveToCarPosition(mOutPoints);
    }

    public void setAutoChooseNaviRoute(boolean boChoose) {
        driverController.setAutoChooseNaviRoute(boChoose);
    }

    /**
     * 移除路线——如果已经Simulate还是行程中
     */
    public void removeNavigationOverlay() {
        driverController.removeFromMap();
    }

    /**
     * 设置是否添加起终点图标，默认不添加
     */
    public void setMarkerOvelayVisible(boolean bovisible) {
        // Stored so addNaviOverlay applies the same start and end icon setting to a new overlay.
        boAddStartEndPoint = bovisible;
        driverController.setMarkerOvelayVisible(bovisible);
    }

    /**
     * 获取导航距离条的高度
     */
    public int getNaviBarHight() {
        return driverController.getNaviBarHight();
    }

    /**
     * 设置路线绘制区域
     */
    public void setNavigationLineMargin(int left, int right, int top, int bom) {
        // Stored with boHasSetMargin so the margins survive re-creation of the overlay.
        iMarginLeft = left;
        iMarginRight = right;
        iMarginTop = top;
        iMarginBom = bom;
        boHasSetMargin = true;
        driverController.setNavigationLineMargin(left, right, top, bom);
    }


    public void setWayPoints(List<LatLng> list) {
        driverController.setWayPoints(list);
    }

    public void setVehicle(String vehicle) {
        driverController.setVehicle(vehicle);
    }

    /**
     * 返回版本号
     */
    public String getVersion() {
        return driverController.getVersion();
    }

    /**
     * @return 返回剩余时间
     */
    public int getRemainTime() {
        // Narrows the controller's remaining time to int. It returns 0 only when there is no
        // controller.
        if (null != driverController) {
            return (int) driverController.getRemainTime();
        }
        return 0;
    }


    /**
     * 设置是否使用科大讯飞的语音播报
     */
    public void setKeDaXunFei(boolean isKDXF) {
        if (driverController != null) {
            driverController.setKeDaXunFei(isKDXF);
        }
    }

    /**
     * 返回路线耗时——如果有路线才能调用
     */
    public int getNaviTime() {
        // Returns -1 when no route is held, so callers can tell this apart from a real duration.
        if (driverController.getCurrentRoute() == null) {
            return -1;
        }

        return driverController.getCurrentRoute().getTime();
    }

    public void setTrafficUpdateTimeInterval(int time) {

    }

    public void startUpdateTraffic() {

    }

    public void stopUpdateTraffic() {

    }

    /**
     * 设置导航条的范围，不会修改setNavigationLineMargin
     * @param higth
     * @param boom
     */
    public void setNaviBarHighAndBom(int higth, int boom) {
        // Stored with boSetNaviBarHigh so addNaviOverlay can replay it. It does not touch the
        // margins from setNavigationLineMargin.
        iNaviBarHigh = higth;
        iNaviBarBom = boom;
        boSetNaviBarHigh = true;
        driverController.setNaviBarHigh(higth, boom);
    }

    /**
     * 设置导航线宽
     */
    public void setNavigationLineWidth(int width) {
        iNaviLineWidth = width;
        driverController.setNavigationLineWidth(width);
    }

    /**
     * 平移到车辆点
     */
    public void animateToCarPosition() {
        if (!driverController.hasOverlay())
            return;

        if (null == mapView) return;

        if (null == mapView.getMap()) return;

        LatLng point = driverController.getCarPosition();
        if (null == point)
            return;

        if (NavigationConfiguration.curNaviMapMODE != 2) {
            mapView.getMap().animateCamera(CameraUpdateFactory.newLatLng(point));
        }
    }

    public void setGetLatestLocationListener(OnLastLocationGetter listener) {
        if (null != driverController) {
            driverController.setOnLocationChangedListener(listener);
        }
    }

    /**
     * 获取车辆的位置
     */
    public LatLng getCarPosition() {
        return driverController.getCarPosition();

    }

    /**
     * 设置十字路口是否下载大图
     */
    public void setCrossingEnlargePictureEnable(boolean isDownload) {
        if (null != driverController) {
            driverController.setCrossingEnlargePictureEnable(isDownload);
        }
    }

    /**
     * 设置电子眼是否下载大图
     */
    public void setElectriEyesPictureEnable(boolean isDownload) {
        if (null != driverController) {
            driverController.setElectriEyesPictureEnable(isDownload);
        }
    }

    public void onStatusUpdate(String provider, int status, String description) {
        if (null != driverController) {
            driverController.onStatusUpdate(provider, status, description);
        }
    }

    /**
     * Last fix drawn as a standalone marker while not navigating or on a non-GPS fix. A GPS fix
     * during navigation resets it to null, after which showNaviOverlay's no-route branch can use
     * only carDefaultPosition.
     */
    private NavigationGpsDescriptor location = null;

    /**
     * Null fixes are ignored. When not navigating, the fix only positions the car marker. During
     * navigation, GPS fixes go to the controller with the vehicle icon. Non-GPS fixes are only
     * drawn as a standalone marker and never reach the controller. Every path ends with an
     * automatic camera check.
     */
    public void onLocationChanged(NavigationGpsDescriptor gnavigationGpsDescriptor, int error, String reason) {
        if (gnavigationGpsDescriptor == null) {
            return;
        }

        // Ensures an overlay exists so there is a car marker to place. The fix is stored and drawn
        // only when a map view is set.
        if (!boIsNavigation) {
            addNaviOverlay();
            if (null != mapView) {
                navKeyLog("navigationer onLocationChanged boIsNavigation = false", false);
                location = gnavigationGpsDescriptor;
                showDefaultPosition(new LatLng(gnavigationGpsDescriptor.getLatitude(), gnavigationGpsDescriptor.getLongitude()), gnavigationGpsDescriptor.getBearing());
                //不是gps定位时使用定位图标，否则使用车辆图标
                if (mBitmapLocation !=null && !gnavigationGpsDescriptor.isFromGps()) {
                    driverController.replaceCarMarkerBitmap(mBitmapLocation);
                } else {
                    if (null != mBitmapVehicle) {
                        driverController.replaceCarMarkerBitmap(mBitmapVehicle);
                    } else {
                        driverController.restoreCarMarkerBitmap();
                    }
                }
                //检测摄像头移动
                handleZoomToRoute();
            }
        } else {
            // Only GPS fixes feed the controller's navigation, which also drives the car along the
            // route.
            if(gnavigationGpsDescriptor.isFromGps()) {
                navKeyLog("navigationer onLocationChanged 1", false);
                if (null != mBitmapVehicle) {
                    driverController.replaceCarMarkerBitmap(mBitmapVehicle);
                } else {
                    driverController.restoreCarMarkerBitmap();
                }
                if (null != driverController) {
                    driverController.onLocationChanged(gnavigationGpsDescriptor, error, reason);
                }
                //检测摄像头移动
                handleZoomToRoute();
                // Dropping the stored fix keeps a stale non-GPS position from being reused in
                // showNaviOverlay.
                location = null;
            }else{
                // Non-GPS fixes during navigation only move the standalone marker.
                navKeyLog("navigationer onLocationChanged 2", false);
                addNaviOverlay();
                if (null != mapView) {
                    location = gnavigationGpsDescriptor;
                    showDefaultPosition(new LatLng(gnavigationGpsDescriptor.getLatitude(), gnavigationGpsDescriptor.getLongitude()), gnavigationGpsDescriptor.getBearing());
                }
                // If no location icon was set, the marker keeps whatever icon it already had.
                if (mBitmapLocation != null) {
                    driverController.replaceCarMarkerBitmap(mBitmapLocation);
                }
                //检测摄像头移动
                handleZoomToRoute();
            }
        }
    }

    /**
     * Set by the gesture listener when a finger lifts. handleZoomToRoute compares against it to
     * hold off automatic refits.
     */
    private long mLastMapActionTime = 0L;

    /**
     * The first call creates the marker on the map, which requires mapView. After that, the marker
     * moves only when the arrival flag is set. Before arrival, an existing marker is left where it
     * is.
     */
    private void showDefaultPosition(LatLng latLng, float bearing) {
        navKeyLog("navigationer showDefaultPosition", false);
        if (driverController.getCarMarker() == null) {
            navKeyLog("navigationer showDefaultPosition1", false);
            driverController.showDefaultPosition(mapView.getMap(), latLng, bearing);
        } else {
            navKeyLog("navigationer showDefaultPosition2", false);
            if (boIsArravalDestination) {//只有到达终点时才更新点
                driverController.updateDefaultPosition(latLng, bearing);
            }
        }
    }

    /**
     * Does nothing when DidiSCTXConfig.BEST_BOUND_SWITCH is off or there is no map view. After a
     * gesture it waits ZOOM_AMIN_START_DELAY_AFTERGESTURE plus 1000 ms. If that delay were 5000,
     * automatic refits would resume 6000 ms after the finger lifts, while the gesture runnable
     * itself fires at 5000.
     */
    private void handleZoomToRoute() {
        if (!DidiSCTXConfig.BEST_BOUND_SWITCH || mapView == null) {
            return;
        }

        if (System.currentTimeMillis() - mLastMapActionTime > DidiSCTXConfig.ZOOM_AMIN_START_DELAY_AFTERGESTURE + 1000) {
            if (isStartCheckZoom)
                zoomToRouteOrCenter(false);
        } else {
            navKeyLog("navigationer handleZoomToRoute2");
        }

    }

    /**
     * 有导航路线时调整摄像头到路线，否则移动到车位点
     */
    public void zoomToRouteOrCenter(boolean isGestured) {
        DidiMap mapSoso = mapView.getMap();
        if (null == mapSoso || !driverController.hasOverlay()) {
            navKeyLog("navigationer zoomToRouteOrCenter-1");
            return;
        }

        LatLng latLng = getCarPosition();
        // A position of exactly (0, 0) counts as having no position.
        if (latLng == null || (latLng.latitude == 0 && latLng.longitude == 0)) {
            return;
        }
        if (driverController.isNavigationLineNull()) {
            if (isGestured || driverController.isOutScreen(getCarPosition())) {
                navKeyLog("navigationer zoomToRouteOrCenter-2: zoomToCar");
                moveToCarPosition();
            } else {
                // 不需要调整
                navKeyLog("navigationer zoomToRouteOrCenter3", false);
            }
        } else {
            navKeyLog("navigationer zoomToRouteOrCenter4", false);
            if (isGestured || isNeedZoomToLeftRoute()) {
                navKeyLog("navigationer zoomToRouteOrCenter will zoomToRoute", false);
                zoomToLeftNaviRoute(mOutPoints, mOutElements);
            }
        }

    }

    /**
     * False without an overlay. It is true when the controller reports the bubble off screen, or
     * when getDeltaZoomLevelCurTarget for the current points exceeds 0.3. A value of 0.45 triggers
     * a refit; 0.3 does not.
     */
    private boolean isNeedZoomToLeftRoute() {
        if (driverController.hasOverlay() == false) return false;

        if (driverController.isBubbleOutScreen()) {
            return true;
        }
        return driverController.getDeltaZoomLevelCurTarget(mOutPoints, mOutElements) > 0.3;
    }

    /**
     * Idempotent. When an overlay already exists, nothing is replayed. A new overlay gets a fixed
     * line width of 10, compass mode, and the stored bar, animation, icon, 3D and margin settings.
     * Optional ones are applied only if they were set.
     */
    private void addNaviOverlay() {
        if (driverController.hasOverlay())
            return;
        driverController.createOverlay();
        driverController.setNavigationLineWidth(10);
        driverController.setShowNaviBar(boShowNaviOverlay);
        driverController.setCarAnimateEnable(boSmoothCar);
        driverController.setUseDefaultRes(boUseDefaultRes);
        driverController.setMarkerOvelayVisible(boAddStartEndPoint);
        driverController.setCompassMode(true);
        if (0 != mCarAnimationDuration)
            driverController.setCarAnimateDuration(mCarAnimationDuration);
        if (boSetNaviBarHigh)
            driverController.setNaviBarHigh(iNaviBarHigh, iNaviBarBom);
        driverController.set3D(boIs3D);
        if (boHasSetMargin)
            driverController.setNavigationLineMargin(iMarginLeft, iMarginRight, iMarginTop, iMarginBom);
    }

    /**
     * Always updates the controller. The screen-center proportion changes only while navigating.
     * Switching to 2D also animates the camera rotation back to zero, except in map mode 2.
     */
    public void set3D(boolean bo3D) {
        boIs3D = bo3D;
        driverController.set3D(boIs3D);
        if (boIsNavigation && null != mapView && null != mapView.getMap() && NavigationConfiguration.curNaviMapMODE != 2) {
            if (boIs3D) {
                navDebugLog("navigationer set3D setMapScreenCenterProportion 3d");
                mapView.getMap().setMapScreenCenterProportion(fNaviRate_x, fNaviRate_y);
            } else {
                navDebugLog("navigationer set3D setMapScreenCenterProportion 2d");
                mapView.getMap().setMapScreenCenterProportion(fNaviRate2D_x, fNaviRate2D_y);
            }
        }
        if (!bo3D && null != mapView && NavigationConfiguration.curNaviMapMODE != 2) {
            mapView.getMap().animateCamera(CameraUpdateFactory.rotateTo(0, 0));
        }
    }

    /**
     * 设置固定点位于地图屏幕比例, 突出地图上某一位置
     */
    public void setNaviFixingProportion(float x, float y) {
        if (x < 0) {
            x = 0;
        } else if (x > 1) {
            x = 1;
        }
        if (y < 0) {
            y = 0;
        } else if (y > 1) {
            y = 1;
        }
        fNaviRate_x = x;
        fNaviRate_y = y;
    }

    /**
     * 设置固定点位于地图屏幕比例, 突出地图上某一位置(2D模式)
     */
    public void setNaviFixingProportion2D(float x, float y) {
        if (x < 0) {
            x = 0;
        } else if (x > 1) {
            x = 1;
        }
        if (y < 0) {
            y = 0;
        } else if (y > 1) {
            y = 1;
        }
        fNaviRate2D_x = x;
        fNaviRate2D_y = y;
    }

    /**
     * Cancels route calculation, removes the overlay, stops simulation, then stops navigation.
     * Stopping navigation also resets the screen center and dynamic updates. The route is cleared
     * last.
     */
    public void onDestroy() {
        stopCalcuteRouteTask();
        removeNavigationOverlay();

        stopSimulateNavi();
        stopNavi();

        clearRoute();
    }

    /**
     * 清除路线
     */
    public void clearRoute() {
        if (null != driverController) {
            driverController.clearRoute();
        }
    }

    /**
     * 设置行程中是否显示行程路线
     */
    public void setNavigationOverlayEnable(boolean itineraryConfig) {
        // Read by showNaviOverlay and simulateNavi at call time, so changing it does not redraw
        // anything already on the map.
        boShowNavigationOverlay = itineraryConfig;
    }

    public void setOffRouteEnable(boolean boEnable) {
        driverController.setOffRouteEnable(boEnable);
    }


    /**
     * 得到车辆Marker
     * 导航中切换主题需要重新替换车辆Marker，及需要此接口
     * @return Marker
     */
    public Marker getCarMarker() {
        return driverController.getCarMarker();
    }

    /**
     * 替换车辆图标(行程中图标)
     */
    public void setCarMarkerBitmap(BitmapDescriptor bitmap) {
        navKeyLog("navigationer setCarMarkerBitmap");
        // Kept so it can be reapplied after the overlay is re-created and after location updates.
        mBitmapVehicle = bitmap;
        driverController.setCarMarkerBitmap(bitmap);
    }

    /**
     * 替换车辆图标(非GPS定位时的图标)
     */
    public void setLocationMarkerBitmap(BitmapDescriptor bitmap) {
        navKeyLog("navigationer setCarMarkerBitmap");
        // Only stored. It shows up at the next non-GPS fix or in showNaviOverlay's no-route
        // branch.
        mBitmapLocation = bitmap;
    }


    public void setNavLogger(NavigationLogger naviLog) {
        mLogger = naviLog;
    }

    /**
     * Forwards to the client logger when one is set. This class uses level 1 for key messages and
     * level 2 for debug.
     */
    public void navLog(int iLevel, String message) {
        if (null != mLogger) {
            mLogger.onLog(iLevel, message);
        }
    }

    public void navKeyLog(String message){
        navKeyLog(message,true);
    }

    /**
     * The one-argument form passes true. The location-update paths pass false, which keeps those
     * frequent messages out of LoggerHelper.bamaiLogForDriver.
     */
    public void navKeyLog(String message,boolean isBamai){
        navLog(1, message);
        if(isBamai){
            LoggerHelper.bamaiLogForDriver(message);
        }
    }
    public void navDebugLog(String message){
        navLog(2, message);
    }

    public void setServiceErrorCode(int iCode) {
        driverController.setServiceErrorCode(iCode);
    }

    /**
     * Relays controller events to dididNaviCallback, checking for null on every call so the client
     * callback can be set or replaced at any time. Events with empty bodies here reach no client.
     */
    private NavigationCallback innerCallback = new NavigationCallback() {
        @Override
        public void onTurnDirection(int iTurnDirection, long[] distances){
            if (null != dididNaviCallback)
                dididNaviCallback.onTurnDirection(iTurnDirection, distances);
        }

        @Override
        public void onShowCameraEnlargement(String szRoadName, Drawable drawable) {
            if (null != dididNaviCallback)
                dididNaviCallback.onShowCameraEnlargement(szRoadName, drawable);
        }

        @Override
        public void onHideCameraEnlargement() {
            if (null != dididNaviCallback)
                dididNaviCallback.onHideCameraEnlargement();
        }

        @Override
        public void onShowCrossingEnlargement(String szRoadName, Drawable drawable, int i2) {

        }

        @Override
        public void onHideCrossingEnlargement() {
            if (null != dididNaviCallback)
                dididNaviCallback.onHideCrossingEnlargement();
        }

        @Override
        public void onHideCamera() {
            if (null != dididNaviCallback) dididNaviCallback.onHideCamera();
        }

        @Override
        public void onTurnStart() {
            if (null != dididNaviCallback) dididNaviCallback.onTurnStart();
        }

        @Override
        public void onTurnCompleted() {
            if (null != dididNaviCallback) dididNaviCallback.onTurnCompleted();
        }

        @Override
        public void onGpsSignalLow(boolean low) {

        }

        @Override
        public void onUpdateMapView(String s, NavigationAttachResult navigationAttachResult, NavigationEventDescriptor navigationEventDescriptor) {
            if (null != dididNaviCallback)
                dididNaviCallback.onUpdateMapView(s, navigationAttachResult, navigationEventDescriptor);
        }

        @Override
        public void onShowToastText(int i, String s) {

        }

        @Override
        public void onShowLanePicture(String s, NavigationLaneDescriptor navigationLaneDescriptor) {
            if (null != dididNaviCallback)
                dididNaviCallback.onShowLanePicture(s, navigationLaneDescriptor);
        }

        @Override
        public void onHideLanePicture(int type, int index, long timeout) {

        }

        @Override
        public void onSatelliteValidCountChanged(int i) {
            if (null != dididNaviCallback)
                dididNaviCallback.onSatelliteValidCountChanged(i);
        }

        @Override
        public void onGpsStatusChanged(boolean finished) {
            if (null != dididNaviCallback) dididNaviCallback.onGpsStatusChanged(finished);
        }

        @Override
        public void onGpsSwitched(boolean switchedToGps) {
            if (null != dididNaviCallback) dididNaviCallback.onGpsSwitched(switchedToGps);
        }

        @Override
        public void onRecomputeRouteStarted() {
            if (null != dididNaviCallback) dididNaviCallback.onRecomputeRouteStarted();
        }

        @Override
        public void onRecomputeRouteFinished(boolean success) {
            if (null != dididNaviCallback) dididNaviCallback.onRecomputeRouteFinished(success);
        }

        @Override
        public void onSetNextRoadName(String nextRoadName) {
            if (null != dididNaviCallback) dididNaviCallback.onSetNextRoadName(nextRoadName);
        }

        @Override
        public void onSetDistanceTotalLeft(int totalLeft) {
            if (null != dididNaviCallback) dididNaviCallback.onSetDistanceTotalLeft(totalLeft);
        }

        @Override
        public void onSetDistanceToNextEvent(int distanceToNext) {
            if (null != dididNaviCallback)
                dididNaviCallback.onSetDistanceToNextEvent(distanceToNext);
        }

        @Override
        public void onVoiceBroadcast(String text) {
            if (null != dididNaviCallback) dididNaviCallback.onVoiceBroadcast(text);
        }

        // Sets the arrival flag before forwarding, so isDestinationPassed is already true inside
        // the client callback. It then recenters the map, leaves navigation mode and notifies the
        // controller.
        @Override
        public void onArriveDestination(NavArrivedEventBackInfo navArrivedEventBackInfo) {
            navKeyLog("navigationer onArriveDestination");
            boIsArravalDestination = true;
            if (null != dididNaviCallback)
                dididNaviCallback.onArriveDestination(navArrivedEventBackInfo);

            if (mapView != null && mapView.getMap() != null && NavigationConfiguration.curNaviMapMODE != 2) {
                navKeyLog("navigationer onArriveDestination setMapScreenCenterProportion 2d");
                mapView.getMap().setMapScreenCenterProportion(0.5f, 0.5f);
            }
            boIsNavigation = false;

            driverController.arriveDestination();

            // With BEST_BOUND_SWITCH on, it removes the line and clears the route, so later
            // showNaviOverlay calls take the no-route branch.
            if(driverController.hasOverlay() && DidiSCTXConfig.BEST_BOUND_SWITCH){
                driverController.removeLineFromMap();
                driverController.setRoute(null,false);
            }
        }

        @Override
        public void showTrafficEvent() {
            if (null != dididNaviCallback) dididNaviCallback.showTrafficEvent();
        }

        @Override
        public void onOffRoute(int lastDistance) {
            if (null != dididNaviCallback) dididNaviCallback.onOffRoute(lastDistance);
        }

        @Override
        public void onSetTrafficEvent(List<Long> points) {

        }

        @Override
        public void onUpdateTraffc(ArrayList<Integer> stateList, ArrayList<LatLng> posList) {
            if (null != dididNaviCallback) dididNaviCallback.onUpdateTraffc(stateList, posList);
        }

        @Override
        public void onTrafficGetFinish(NavigationTrafficResult navigationTrafficResult) {

        }

        @Override
        public void onEnterMountainRoad() {
            if (null != dididNaviCallback) dididNaviCallback.onEnterMountainRoad();
        }

        @Override
        public void onExitMountainRoad() {
            if (null != dididNaviCallback) dididNaviCallback.onExitMountainRoad();
        }

        @Override
        public void onShowServiceInfo(NavigationServiceDescriptor navigationServiceDescriptor) {
            if (null != dididNaviCallback)
                dididNaviCallback.onShowServiceInfo(navigationServiceDescriptor);
        }

        @Override
        public void onHideServiceInfo() {
            if (null != dididNaviCallback) dididNaviCallback.onHideServiceInfo();
        }

        @Override
        public void onShowWarningSchool(LatLng latLng) {
            if (null != dididNaviCallback)
                dididNaviCallback.onShowWarningSchool(latLng);
        }

        @Override
        public void onHideWarningSchool() {
            if (null != dididNaviCallback) dididNaviCallback.onHideWarningSchool();
        }

        @Override
        public void onShowCamera(String s, ArrayList<NavigationCameraDescriptor> arrayList) {
            if (null != dididNaviCallback) dididNaviCallback.onShowCamera(s, arrayList);
        }

        @Override
        public void onUpdateDrivingRoadName(String s) {
            if (null != dididNaviCallback) dididNaviCallback.onUpdateDrivingRoadName(s);
        }

        @Override
        public void onPassPassed(String s, NavArrivedEventBackInfo navArrivedEventBackInfo) {
            if (null != dididNaviCallback) dididNaviCallback.onPassPassed(s, navArrivedEventBackInfo);
        }

        @Override
        public void onArrivingFreeWay() {
            if (null != dididNaviCallback) dididNaviCallback.onArrivingFreeWay();
        }

        @Override
        public void onNearRoad(boolean nearRoad) {
            if (null != dididNaviCallback) dididNaviCallback.onNearRoad(nearRoad);
        }

        @Override
        public void onHighWayEntry(String s) {
            if (null != dididNaviCallback) dididNaviCallback.onHighWayEntry(s);
        }

        @Override
        public void onHighWayExit(String s) {
            if (null != dididNaviCallback) dididNaviCallback.onHighWayExit(s);
        }

        @Override
        public void onCarPositionChange(int i, int i1, float v) {

        }

        @Override
        public void onRoute(boolean isOnRoute) {

        }

        @Override
        public void onSelectRoute(String routeId, List<LatLng> points) {
        }

        //gray：是否变灰色
        @Override
        public void onChangeVehicleGray(boolean gray) {
        }
    };

    /**
     * Only onUp acts. Every handler returns false, so map gestures are never consumed.
     */
    private MapGestureListener mGestureListener = new MapGestureListener() {
        // Removing the runnable before posting keeps at most one refit pending, and each new
        // gesture restarts the delay. When the delay is non-positive or the switch is off, any
        // pending refit is simply cancelled.
        private void updateActionTime() {
            navKeyLog("navigationer updateActionTime");
            mLastMapActionTime = System.currentTimeMillis();
            if ((DidiSCTXConfig.ZOOM_AMIN_START_DELAY_AFTERGESTURE > 0) && DidiSCTXConfig.BEST_BOUND_SWITCH) {
                if(handlerUi !=null) {
                    handlerUi.removeCallbacks(zoomToLeftRouteRunnable);
                    handlerUi.postDelayed(zoomToLeftRouteRunnable, DidiSCTXConfig.ZOOM_AMIN_START_DELAY_AFTERGESTURE);//延时后自动拉回
                }
            } else {
                if(handlerUi !=null) handlerUi.removeCallbacks(zoomToLeftRouteRunnable);
            }
        }

        @Override
        public boolean onDoubleTap(float x, float y) {
            return false;
        }

        @Override
        public boolean onSingleTap(float x, float y) {
            return false;
        }

        @Override
        public boolean onFling(float x, float y) {
            return false;
        }

        @Override
        public boolean onScroll(float x, float y) {
            return false;
        }

        @Override
        public boolean onLongPress(float x, float y) {
            return false;
        }

        @Override
        public boolean onDown(float x, float y) {
            return false;
        }

        @Override
        public boolean onUp(float x, float y) {
            updateActionTime();
            return false;
        }

        @Override
        public void onMapStable() {

        }
    };

    /**
     * Synthesizes an arrival with an empty info object and runs it through the same handler as a
     * controller-reported arrival.
     */
    public void arriveDestination() {
        if(innerCallback != null) {
            innerCallback.onArriveDestination(new NavArrivedEventBackInfo());
        }
    }

    /**
     *     自动选路回调
     */
    private DriverController.AutoChooseRouteCallback autoChooseRouteCallback = new DriverController.AutoChooseRouteCallback() {
        @Override
        public void onGetNaviRoute(boolean isOffRoute, NavigationPlanDescriptor descriptor) {
            if (null != delayHandler) {
                delayHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (DidiSCTXRouteDriver.mIsSctxed)
                            zoomToRouteOrCenter(true);
                    }
                }, 600);

            }
            showNaviOverlay(descriptor, isOffRoute);
        }

    };


    /**
     * Redraws dynamically updated routes as on-route, so addToMap runs for each one.
     */
    private DynamicChangedCallback mDynamicRouteChangedCallback = new DynamicChangedCallback() {
        @Override
        public void onDynamicRouteChanged(NavigationPlanDescriptor descriptor) {
            showNaviOverlay(descriptor, false);
        }
    };

    /**
     * 导航过程中路线动态更新 根据路况动态更新路线
     */
    public void startNavDynamicUpdate() {
        driverController.startNavDynamicUpdate(mDynamicRouteChangedCallback);
    }

    /**
     * 停止导航过程中的动态更新路线
     */
    public void stopNavDynamicUpdate() {
        driverController.stopNavDynamicUpdate();
    }

    public void setRetryCount(int retryCount) {
        driverController.setRetryCount(retryCount);
    }

    /**
     * Returns false only when there is no controller.
     */
    public boolean IsMandatoryLocalNav(){
        if (null != driverController)
            return driverController.IsMandatoryLocalNav();
        return false;
    }

}
