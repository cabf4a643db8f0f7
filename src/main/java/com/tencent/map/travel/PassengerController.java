/*
 * Routes a passenger-side navigation screen's calls to two collaborators. Route, traffic, location
 * and speech calls go to a NaviManager built in the constructor. Map-drawing calls go to a
 * NaviOverlay that exists only after createOverlay. Most forwarders do nothing, or return null, 0,
 * false, true or "", when their target is null, as it is after destory. A running-navigation flag
 * is set by startNavi or simulateNavi and cleared by stopNavi or arrival. setMapView hooks touch
 * and compass events so that dragging the map or clicking the compass turns the assist compass
 * mode off and restores it five seconds later.
 */
package com.tencent.map.travel;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.View;

import com.tencent.map.ama.navigation.data.VoiceBroadcastInfo;
import com.tencent.map.travel.callback.AttachRouteCallback;
import com.tencent.map.travel.callback.CalculateDeltaZoomLevelCallback;
import com.tencent.tencentmap.mapsdk.maps.MapView;
import com.tencent.tencentmap.mapsdk.maps.TencentMap;
import com.tencent.tencentmap.mapsdk.maps.model.BitmapDescriptor;
import com.tencent.tencentmap.mapsdk.maps.model.CameraPosition;
import com.tencent.tencentmap.mapsdk.maps.model.IMapElement;
import com.tencent.tencentmap.mapsdk.maps.model.LatLng;
import com.tencent.tencentmap.mapsdk.maps.model.Marker;
import com.tencent.tencentmap.navisdk.navigation.AttachedPoint;
import com.tencent.tencentmap.navisdk.navigation.ElectronicEye;
import com.tencent.tencentmap.navisdk.navigation.EventPoint;
import com.tencent.tencentmap.navisdk.navigation.GlobalNavConfig;
import com.tencent.tencentmap.navisdk.navigation.GpsLocation;
import com.tencent.tencentmap.navisdk.navigation.LaneInfo;
import com.tencent.tencentmap.navisdk.navigation.NaviRoute;
import com.tencent.tencentmap.navisdk.navigation.Order;
import com.tencent.tencentmap.navisdk.navigation.RouteDataDownloader;
import com.tencent.tencentmap.navisdk.navigation.ServicePoint;
import com.tencent.tencentmap.navisdk.navigation.TencentLocationChangedListener;
import com.tencent.tencentmap.navisdk.navigation.TtsListener;
import com.tencent.tencentmap.navisdk.navigation.internal.NaviCallback;
import com.tencent.tencentmap.navisdk.navigation.internal.NaviManager;
import com.tencent.tencentmap.navisdk.navigation.internal.NaviOverlay;
import com.tencent.tencentmap.navisdk.navigation.internal.RouteResult;

import java.util.ArrayList;
import java.util.List;

/**
 * Create instances on a thread that has a Looper: the handlerUi field uses Handler's no-argument
 * constructor, which binds to the constructing thread's Looper, and the touch-timeout runnable
 * later runs on that thread.
 */
public class PassengerController {
    /**
     * 导航管理对象
     */
    private NaviManager naviManager = null;
    /**
     * 导航图层对象
     */
    private NaviOverlay naviOverlay = null;
    /**
     * 地图对象
     */
    private MapView mapView = null;

    final float fDefaultRate = 0.5f;
    /**
     * 标志是否正在导航中
     */
    private boolean boIsNavigation = false;
    /**
     * 触摸地图次数
     */
    private int iActionMoveCount = 0;
    /**
     * 当前是否是航向模式
     */
    private boolean boCurrentCompassMode = false;
    /**
     * 主线程Handler
     */
    private Handler handlerUi = new Handler();
    /**
     * 默认触摸地图超时后切换回默认模式的超时时间
     */
    private int defaultTouchMapTime = 5000;

    /**
     * Receives attach-point updates relayed by innerCallback. While null those updates are
     * dropped, and destory resets it to null.
     */
    private AttachRouteCallback mAttachRouteCallback = null;

    /**
     * Registers innerCallback straight away so arrival and attach-point events from the manager
     * reach this controller from the start.
     */
    public PassengerController(Context context) {
        naviManager = new NaviManager(context);
        naviManager.setNaviCallback(innerCallback);
    }

    /**
     * Detaches the touch and compass listeners from the previous view before attaching them to the
     * new one, so an old view never keeps driving this controller. The scan keeps the first
     * SurfaceView child and resets view to null for any other child. For children [FrameLayout,
     * SurfaceView] it ends holding the SurfaceView; for [FrameLayout] it ends with null.
     */
    public void setMapView(MapView mapView) {
        if (this.mapView != null) {
            int iChildCount = this.mapView.getChildCount();
            View view = null;
            for (int i = 0; i < iChildCount; i++) {
                view = this.mapView.getChildAt(i);
                if (view != null) {
                    if (view instanceof SurfaceView) {
                        break;
                    }
                    view = null;
                }
            }
            // If the previous view had no SurfaceView child there is no touch listener to clear.
            if (view != null) {
                view.setOnTouchListener(null);
            }
        }

        // The compass listener is cleared whether or not a SurfaceView was found, because it lives
        // on the map object, not on a child view.
        if (this.mapView != null && this.mapView.getMap() != null) {
            this.mapView.getMap().setOnCompassClickedListener(null);
        }

        this.mapView = mapView;
        // Passing null only detaches. Later async zoom requests then report 0 because no map is
        // available.
        if (this.mapView == null) {
            return;
        }
        // The overlay is handed the new view so it draws on the map now in use.
        if (hasOverlay()) {
            updateOverlayView(this.mapView);
        }

        // Same search as above, now over the new view's children.
        int iChildCount = this.mapView.getChildCount();
        View view = null;
        for (int i = 0; i < iChildCount; i++) {
            view = this.mapView.getChildAt(i);
            if (view != null) {
                if (view instanceof SurfaceView) {
                    break;
                }
                view = null;
            }
        }
        // Both the touch listener and the compass listener are installed only when a SurfaceView
        // child exists. A view without one gets neither.
        if (view != null) {
            view.setOnTouchListener(mapToucher);
            this.mapView.getMap().setOnCompassClickedListener(onCompassClickedListener);
        }
    }

    public void setPassengerToken(String token) {
        if (naviManager != null) {
            naviManager.setPassengerToken(token);
        }
    }

    public void setTtsListener(TtsListener listener) {
        if (naviManager != null) {
            naviManager.setTtsListener(listener);
        }
    }

    public void arriveDestination() {
        if (naviManager != null) {
            naviManager.arriveDestination();
        }
    }

    public void changeNaviDestinationId() {
        if (naviManager != null) {
            naviManager.changeNaviDestinationId();
        }
    }

    /**
     * The overlay starts drawing only if both the manager and the overlay exist. The navigation
     * flag is set even when the manager is null.
     */
    public void simulateNavi() {
        if (naviManager != null) {
            naviManager.simulateNavi();
            if (naviOverlay != null) {
                naviOverlay.startNavi();
            }
        }
        boIsNavigation = true;
    }

    /**
     * Unlike stopNavi, this leaves the overlay and the navigation flag unchanged.
     */
    public void stopSimulateNavi() {
        if (naviManager != null) {
            naviManager.stopSimulateNavi();
        }
    }

    public void startNavi() {
        if (naviManager != null) {
            naviManager.startNavi();
            if (naviOverlay != null) {
                naviOverlay.startNavi();
            }
        }
        boIsNavigation = true;
    }

    /**
     * The flag is cleared even without a manager, so isNavigation reports false afterwards in
     * every case.
     */
    public void stopNavi() {
        if (naviManager != null) {
            naviManager.stopNavi();
            if (naviOverlay != null) {
                naviOverlay.stopNavi();
            }
        }
        boIsNavigation = false;
    }

    /**
     * Returns null once the manager has been released by destory.
     */
    public NaviRoute parseRouteData(PassengerRoute passengerRoute) {
        if (naviManager != null) {
            return naviManager.parseRouteData(passengerRoute);
        }
        return null;
    }

    public void startUpdateTraffic() {
        if (naviManager != null) {
            naviManager.startUpdateTraffic();
        }
    }

    public void setRouteDownloader(RouteDataDownloader downloader) {
        if (naviManager != null) {
            naviManager.setRouteDownloader(downloader);
        }
    }
    /**
     * 设置交通状况回调
     */
    public void setTrafficDownloader(PassengerTrafficDownloader downloader) {
        naviManager.setTrafficDownloader(downloader);
    }

    public void setDriverPhoneNumber(String phone) {
        if (naviManager != null) {
            naviManager.setDriverPhoneNumber(phone);
        }
    }

    public void setOrder(Order order) {
        if (naviManager != null) {
            naviManager.setOrder(order);
        }
    }

    public void setRoute(NaviRoute route, boolean replace) {
        if (naviManager != null) {
            naviManager.setRoute(route, replace);
        }
    }

    /**
     * 当前路线ID
     */
    public long getCurrentRouteId() {
        // A result of 0 means there is no manager; it is not a real route id.
        if (naviManager != null) {
            return naviManager.getCurrentRouteId();
        }
        return 0l;
    }

    public long getNaviDestinationId() {
        if (naviManager != null) {
            return naviManager.getNaviDestinationId();
        }
        return 0l;
    }

    public RouteResult searchOffRoute(){
        if (naviManager != null) {
            return naviManager.searchOffRoute();
        }
        return null;
    }

    /**
     * All twelve arguments pass through unchanged. Exceptions from the manager propagate to the
     * caller, and null comes back only when there is no manager.
     */
    public RouteResult searchDriveRoute( Context context, LatLng fromPoint, LatLng toPoint, float dromVelocity,
                                  boolean priceFirst, boolean avoidToll, boolean avoidTraffic, boolean needTraffic,
                                  List<LatLng> passPoints, int carType, float carHeight, String licenseNumber) throws Exception{
        if (naviManager != null) {
            return naviManager.searchDriveRoute(context, fromPoint, toPoint, dromVelocity, priceFirst, avoidToll, avoidTraffic, needTraffic, passPoints, carType, carHeight, licenseNumber);
        }
        return null;
    }

    /**
     * Without a manager this reports true, not false.
     */
    public boolean notifyResearchRouteFail(){
        if (naviManager != null) {
            return naviManager.notifyResearchRouteFail();
        }
        return true;
    }

    public void textToSpeech(VoiceBroadcastInfo info){
        if (naviManager != null) {
            naviManager.textToSpeech(info);
        }
    }


    /**
     * An empty string marks the absence of a manager.
     */
    public String getVersion() {
        if (naviManager != null) {
            return naviManager.getVersion();
        }
        return "";
    }

    public long getRemainTime() {
        if (naviManager != null) {
            return naviManager.getRemainTime();
        }

        return 0;
    }


    /**
     * Narrows the manager's long result with an int cast, so values outside the int range wrap
     * instead of failing.
     */
    public int getRemainTime(int passCount) {

        if (naviManager != null) {
            return (int) naviManager.getRemainTime(passCount);
        }

        return 0;
    }

    /**
     * passCount is passed through as given; 0 is returned without a manager.
     */
    public int getRemainDistance(int passCount) {

        if (naviManager != null) {
            return naviManager.getRemainDistance(passCount);
        }

        return 0;
    }
    /**
     * 设置是否使用科大讯飞
     */
    public void setKeDaXunFei(boolean use) {
        if (naviManager != null) {
            naviManager.setKeDaXunFei(use);
        }
    }

    public void setUpdateTrafficInterval(int interval) {
        if (naviManager != null) {
            naviManager.setUpdateTrafficInterval(interval);
        }
    }

    public void stopUpdateTraffic() {
        if (naviManager != null) {
            naviManager.stopUpdateTraffic();
        }
    }

    public void reSendRouteTraffic() {
        if (naviManager != null) {
            naviManager.reSendRouteTraffic();
        }
    }

    public void setOnLocationChangedListener(TencentLocationChangedListener listener) {
        if (naviManager != null) {
            naviManager.setOnLocationChangedListener(listener);
        }
    }

    public void setCrossingEnlargePictureEnable(boolean enable) {
        if (naviManager != null) {
            naviManager.setCrossingEnlargePictureEnable(enable);
        }
    }

    public void setElectriEyesPictureEnable(boolean enable) {
        if (naviManager != null) {
            naviManager.setElectriEyesPictureEnable(enable);
        }
    }

    public void onStatusUpdate(String provider, int status, String extras) {
        if (naviManager != null) {
            naviManager.onStatusUpdate(provider, status, extras);
        }
    }

    /**
     * Any Exception thrown while the manager handles the fix is caught and discarded, so the
     * location source calling in never sees it. Errors from here leave no trace.
     */
    public void onLocationChanged(GpsLocation location, int errorCode, String reason) {
        try {
            if (naviManager != null) {
                naviManager.onLocationChanged(location, errorCode, reason);
            }
        } catch (Exception e) {
        }
    }

    public void clearRoute() {
        if (naviManager != null) {
            naviManager.clearRoute();
        }
    }


    public void setBusUserPoints(List<LatLng> userPoints){
        if(naviManager != null){
            naviManager.setBusUserPoints(userPoints);
        }
    }

	/*==========================地图覆盖物的部分=======================*/

    public boolean hasOverlay() {
        // Every overlay-backed method below is a no-op, or returns its fallback, while this is
        // false.
        return naviOverlay != null;
    }

    /**
     * Synchronized so concurrent callers cannot build two overlays. Later calls keep the first
     * overlay, which is linked to the manager that exists at creation time.
     */
    public synchronized void createOverlay() {
        if (naviOverlay == null) {
            naviOverlay = new NaviOverlay();
            naviOverlay.setNaviManager(naviManager);
        }
    }

    public void removeLineFromMap() {
        if (naviOverlay != null) {
            naviOverlay.removeLineFromMap();
        }
    }

    /**
     * Reports false when there is no overlay. The touch and compass handlers save this value to
     * decide whether to restore assist mode later.
     */
    public boolean getCompassMode() {
        if (naviOverlay != null) {
            return naviOverlay.getCompassMode();
        }
        return false;
    }

    public void setCompassMode(boolean show) {
        if (naviOverlay != null) {
            naviOverlay.setCompassMode(show);
        }
    }

    /**
     * The touch and compass handlers call this with false, and the delayed runSetNaviMode calls it
     * with true.
     */
    public void setAsistCompassMode(boolean mode) {
        if (naviOverlay != null) {
            naviOverlay.setAsistCompassMode(mode);
        }
    }

    /**
     * setMapView calls this for an existing overlay so it draws on the newly attached view.
     */
    public void updateOverlayView(MapView mapView) {
        if (naviOverlay != null) {
            naviOverlay.updateOverlayView(mapView);
        }
    }

    public void setCarAnimateDuration(int duration) {
        if (naviOverlay != null) {
            naviOverlay.setCarAnimateDuration(duration);
        }
    }

    /**
     * With no overlay this answers true, as if no navigation line were present.
     */
    public boolean isNavigationLineNull() {
        if (naviOverlay != null) {
            return naviOverlay.isNavigationLineNull();
        }
        return true;
    }

    public void setUseDefaultRes(boolean isUseDefaultRes) {
        if (naviOverlay != null) {
            naviOverlay.setUseDefaultRes(isUseDefaultRes);
        }
    }

    public void setCarAnimateEnable(boolean carAnimateEnable) {
        if (naviOverlay != null) {
            naviOverlay.setCarAnimateEnable(carAnimateEnable);
        }
    }

    public void setShowNaviBar(boolean show) {
        if (naviOverlay != null) {
            naviOverlay.setShowNaviBar(show);
        }
    }

    public void setCarMarkerBitmap(BitmapDescriptor descriptor) {
        if (naviOverlay != null) {
            naviOverlay.setCarMarkerBitmap(descriptor);
        }
    }

    public void replaceCarMarkerBitmap(BitmapDescriptor descriptor) {
        if (naviOverlay != null) {
            naviOverlay.replaceCarMarkerBitmap(descriptor);
        }
    }

    public void restoreCarMarkerBitmap() {
        if (naviOverlay != null) {
            naviOverlay.restoreCarMarkerBitmap();
        }
    }

    /**
     * Fixes the overlay's route type to 2 before adding it, so every route added through this
     * controller uses that type.
     */
    public void addToMap(TencentMap map, boolean custom) {
        if (naviOverlay != null) {
            naviOverlay.setRouteType(2);
            naviOverlay.addToMap(map, custom);
        }
    }

    public void setIsEraseLine(boolean isEraseLine) {
        if (naviOverlay != null) {
            naviOverlay.setIsEraseLine(isEraseLine);
        }
    }

    public void setMarkerOvelayVisible(boolean visible) {
        if (naviOverlay != null) {
            naviOverlay.setMarkerOvelayVisible(visible);
        }
    }

    public void setNaviBarHigh(int height, int startY) {
        if (naviOverlay != null) {
            naviOverlay.setNaviBarHigh(height, startY);
        }
    }

    public void set3D(boolean is3D) {
        if (naviOverlay != null) {
            naviOverlay.set3D(is3D);
        }
    }

    public void setNavigationLineMargin(int left, int top, int right, int bottom) {
        if (naviOverlay != null) {
            naviOverlay.setNavigationLineMargin(left, top, right, bottom);
        }
    }

    public void zoomToNaviRoute() {
        if (naviOverlay != null) {
            naviOverlay.zoomToNaviRoute();
        }
    }

    /**
     * This overload and the next pass the points straight through and never translate a pass
     * count.
     */
    public void zoomToLeftRoute(List<LatLng> latlngs) {
        if (naviOverlay != null) {
            naviOverlay.zoomToLeftRoute(latlngs, null);
        }
    }

    public void zoomToLeftRoute(List<LatLng> latlngs, List<IMapElement> elements) {
        if (naviOverlay != null) {
            naviOverlay.zoomToLeftRoute(latlngs, elements);
        }
    }

    /**
     * A positive passCount is turned into a route offset by the manager before it reaches the
     * overlay. Zero or negative values, or a missing manager, leave it unchanged.
     */
    public void zoomToLeftRoute(List<LatLng> latlngs, List<IMapElement> elements, int passCount) {
        if (naviManager != null && passCount > 0) {
            passCount = naviManager.getRouteOffset(passCount);
        }
        if (naviOverlay != null) {
            naviOverlay.zoomToLeftRoute(latlngs, elements, false, passCount);
        }
    }

    public void moveToCarPosition(List<LatLng> elements) {
        if (naviOverlay != null) {
            naviOverlay.moveToCarPosition(elements);
        }
    }

    public void removeFromMap() {
        if (naviOverlay != null) {
            naviOverlay.removeFromMap();
        }
    }

    /**
     * 0 stands in for any height when there is no overlay.
     */
    public int getNaviBarHight() {
        if (naviOverlay != null) {
            return naviOverlay.getNaviBarHight();
        }
        return 0;
    }

    /**
     * Widths of 0 or less are ignored, so the overlay keeps its current width.
     */
    public void setNavigationLineWidth(int naviWidth) {
        if (naviOverlay != null && naviWidth > 0) {
            naviOverlay.setNavigationLineWidth(naviWidth);
        }
    }

    /**
     * Returns null, as does getCarMarker, without an overlay.
     */
    public LatLng getCarPosition() {
        if (naviOverlay != null) {
            return naviOverlay.getCarPosition();
        }
        return null;
    }

    public Marker getCarMarker() {
        if (naviOverlay != null) {
            return naviOverlay.getCarMarker();
        }
        return null;
    }

    public void showDefaultPosition(TencentMap map, LatLng start, float direction) {
        if (naviOverlay != null) {
            naviOverlay.showDefaultPosition(map, start, direction);
        }
    }

    public void updateDefaultPosition(LatLng start, float direction) {
        if (naviOverlay != null) {
            naviOverlay.updateDefaultPosition(start, direction);
        }
    }


    /**
     * Without an overlay every point counts as on screen.
     */
    public boolean isOutScreen(LatLng point) {
        if (naviOverlay != null) {
            return naviOverlay.isOutScreen(point);
        }
        return false;
    }

    public boolean isBubbleOutScreen() {
        if (naviOverlay != null) {
            return naviOverlay.isBubbleOutScreen();
        }
        return false;
    }

    /**
     * 计算获得路线需要缩放的Level
     *
     * @param points 路线点集
     */
    @Deprecated
    public float getDeltaZoomLevelCurTarget(List<LatLng> points) {
        // -1 is never positive, so it skips the route-offset translation in the three-argument
        // version.
        return getDeltaZoomLevelCurTarget(points, null, -1);
    }

    /**
     * 计算获得路线需要缩放的Level
     *
     * @param points 路线点集
     */
    @Deprecated
    public float getDeltaZoomLevelCurTarget(List<LatLng> points, List<IMapElement> elements) {
        return getDeltaZoomLevelCurTarget(points, elements, -1);
    }

    /**
     * 计算获得路线需要缩放的Level
     */
    @Deprecated
    public float getDeltaZoomLevelCurTarget(List<LatLng> points, List<IMapElement> elements, int passCount) {
        // Same passCount translation as zoomToLeftRoute. Returns 0 when no overlay exists.
        if (naviManager != null && passCount > 0) {
            passCount = naviManager.getRouteOffset(passCount);
        }
        if (naviOverlay != null) {
            return naviOverlay.getDeltaZoomLevelCurTarget(points, elements, passCount);
        }
        return 0;
    }

    /**
     * 计算获得路线需要缩放的Level
     *
     * @param points 路线点集
     */
    public void getDeltaZoomLevelCurTargetAsyns(List<LatLng> points, List<IMapElement> elements, CalculateDeltaZoomLevelCallback callback) {
        // Delegates with passCount -1, which is left untranslated.
        getDeltaZoomLevelCurTargetAsyns(points, elements, -1, callback);
    }

    /**
     * 计算获得路线需要缩放的Level
     */
    public void getDeltaZoomLevelCurTargetAsyns(List<LatLng> points, List<IMapElement> elements, int passCount, final CalculateDeltaZoomLevelCallback callback) {
        // The callback is invoked only if an overlay exists; without one it is never called at
        // all.
        if (naviManager != null && passCount > 0) {
            passCount = naviManager.getRouteOffset(passCount);
        }
        if (naviOverlay != null) {
            naviOverlay.getDeltaZoomLevelCurTargetAsyns(points, elements, passCount, new TencentMap.AsyncOperateCallback() {
                @Override
                public void onOperateFinished(Object o) {
                    // The overlay's result is cast to CameraPosition, so it must deliver that type
                    // or null.
                    handleCameraPosition((CameraPosition) o);
                }

                // Reports how far the zoom would move as an absolute difference. A target zoom of
                // 14.5 from a current 16 gives |14.5 - 16| = 1.5. 0 is reported when there is no
                // map or either position is null. Nothing happens when no callback is given.
                public void handleCameraPosition(CameraPosition destinationPosition) {
                    if (callback != null) {
                        if (mapView == null || mapView.getMap() == null) {
                            callback.onResult(0f);
                            return;
                        }
                        CameraPosition curPosition = mapView.getMap().getCameraPosition();
                        if (curPosition == null || destinationPosition == null) {
                            callback.onResult(0f);
                            return;
                        }
                        callback.onResult(Math.abs(destinationPosition.zoom - curPosition.zoom));
                    }
                }
            });
        }
    }

    /**
     * 监听地图触摸手势
     */
    private View.OnTouchListener mapToucher = new View.OnTouchListener() {

        // Counts MOVE events since the last DOWN. From the third MOVE on, every event, including
        // the final UP, saves the compass mode, turns assist mode off and restarts the timeout.
        // Returns false so the map still handles the gesture. Example: DOWN, MOVE, MOVE leaves the
        // count at 2 with no effect; a third MOVE makes it 3 and triggers.
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // A new DOWN resets the count, so each gesture is judged on its own moves.
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                iActionMoveCount = 0;
            } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
                iActionMoveCount++;
            }
            if (iActionMoveCount > 2 && hasOverlay()) {
                boCurrentCompassMode = getCompassMode();
                setAsistCompassMode(false);
                // Removing before posting keeps exactly one pending restore, so the five seconds
                // are measured from the latest event.
                handlerUi.removeCallbacks(runSetNaviMode);
                handlerUi.postDelayed(runSetNaviMode, defaultTouchMapTime);
            }
            return false;
        }
    };
    /**
     * 定时器，用于复原原来模式
     */
    private Runnable runSetNaviMode = new Runnable() {

        // Restores assist mode only if an overlay still exists and compass mode was on when the
        // gesture or click was recorded. Otherwise the restore is skipped.
        @Override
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
     * 指南针点击监听
     */
    private TencentMap.OnCompassClickedListener onCompassClickedListener = new TencentMap.OnCompassClickedListener() {
        // A compass click follows the same steps as a drag: save the mode, turn assist off, and
        // restart the single pending restore.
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

	/*==========================回调的部分=========================*/

    private NaviCallback innerCallback = new NaviCallback() {
        // Recenters the map at its midpoint unless the global map mode is 2. It then clears the
        // navigation flag, forwards arrival to the manager through the outer method, and removes
        // the route line.
        @Override
        public void onArriveDestination() {
            if (mapView != null && mapView.getMap() != null && GlobalNavConfig.curNaviMapMODE != 2) {
                mapView.getMap().setMapScreenCenterProportion(0.5f, 0.5f);
            }

            boIsNavigation = false;
            arriveDestination();
            removeLineFromMap();
        }

        // This and the following empty callbacks ignore their events. Only arrival and
        // attach-point updates are acted on.
        @Override
        public void onRerouteStart() {
        }

        @Override
        public void onRerouteEnd() {
        }

        @Override
        public void onTrafficUpdate() {
        }

        @Override
        public void onNaviTick() {
        }

        @Override
        public void onNaviFinish() {
        }

        @Override
        public void onTextInfo(String info) {
        }

        @Override
        public int onVoiceBroadcast(VoiceBroadcastInfo voiceBroadcastInfo) {
            return 0;
        }

        @Override
        public void onInfoInt(String key, int value) {
        }

        @Override
        public void onInfoIntInt(String key, int oldValue, int newValue) {
        }

        @Override
        public void onInfoIcon(String key, Drawable icon) {
        }

        @Override
        public void onServicePoint(ServicePoint servicePoint) {
        }

        @Override
        public void onLaneInfo(String LaneInfo, LaneInfo info) {
        }

        @Override
        public void onInfoPair(String key, String value) {
        }

        @Override
        public void onRouteSegments(ArrayList<Integer> segment, ArrayList<LatLng> points) {
        }

        @Override
        public void onRouteRefresh() {
        }

        @Override
        public void onRouteInfoInt(String key, int value) {
        }

        @Override
        public void onRouteInfoIcon(String key, Drawable icon) {
        }

        @Override
        public void onRouteFlag(boolean flag) {
        }

        @Override
        public void onNaviPaused() {
        }

        @Override
        public void onNaviInfoInt(String key, int value) {
        }

        @Override
        public void onNaviFlag(boolean flag) {
        }

        @Override
        public void onNaviResumed() {
        }

        @Override
        public void onNaviStateInt(String key, int value) {
        }

        @Override
        public void onNaviState(boolean flag) {
        }

        @Override
        public void onNaviEnd() {
        }

        @Override
        public void onNaviStart() {
        }

        @Override
        public void onFlagUpdate(boolean flag) {
        }

        @Override
        public void onElectronicEyes(String key, ArrayList<ElectronicEye> mElectricEyes) {
        }

        // Forwards the attached position when present and otherwise the raw location, together
        // with the direction and the validity flag. Nothing is sent when either the point or the
        // listener is null.
        @Override
        public void onUpdateAttachPoint(String key, AttachedPoint attachedPoint, EventPoint curPoint) {
            if(attachedPoint != null && mAttachRouteCallback != null){
                mAttachRouteCallback.onUpdateAttachPoint(attachedPoint.direction, attachedPoint.attached != null ? attachedPoint.attached : attachedPoint.location, attachedPoint.isValidAttach);
            }
        }
    };

    /**
     * Reflects the flag only, not the manager's own state.
     */
    public boolean isNavigation() {
        return boIsNavigation;
    }

    public void setAttachRouteCallback(AttachRouteCallback callback) {
        this.mAttachRouteCallback = callback;
    }

    /**
     * Navigation, simulation and the route are stopped and cleared before the overlay and manager
     * are released. All references are then nulled, so later calls mostly fall back to their no-op
     * results.
     */
    public void destory() {
        stopNavi();
        stopSimulateNavi();
        clearRoute();
        if (naviOverlay != null) {
            naviOverlay.release();
        }
        if (naviManager != null) {
            naviManager.release();
        }
        mapView = null;
        naviManager = null;
        naviOverlay = null;
        mAttachRouteCallback = null;
    }

}
