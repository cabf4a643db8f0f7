/*
 * Declares the driver-side navigation controller contract, which also receives location updates
 * through the inherited OnLocationCallback. Callers configure it through setters for the map view,
 * route, destination, drawing options and callbacks, then run navigation with the start, stop and
 * simulate calls. They can also query the car marker, position, remaining time and distance, and
 * zoom deltas. Some results come back through callback interfaces instead of return values, such
 * as the nested AutoChooseRouteCallback and CalculateDeltaZoomLevelCallback.
 */
package com.didi.map.travel;

import com.didi.map.outer.map.DidiMap;
import com.didi.map.outer.map.MapView;
import com.didi.map.outer.model.BitmapDescriptor;
import com.didi.map.outer.model.IMapElement;
import com.didi.map.outer.model.LatLng;
import com.didi.map.outer.model.Marker;
import com.didi.map.travel.callback.DynamicChangedCallback;
import com.didi.map.travel.callback.NavigationCallback;
import com.didi.map.travel.callback.SearchOffRouteCallback;
import com.didi.map.travel.callback.SearchRouteCallback;
import com.didi.navi.outer.OnLocationCallback;
import com.didi.navi.outer.json.NavigationData;
import com.didi.navi.outer.json.OnNavigationDataDownloaderJson;
import com.didi.navi.outer.navigation.NavigationExtendInfo;
import com.didi.navi.outer.navigation.NavigationGpsDescriptor;
import com.didi.navi.outer.navigation.NavigationPlanDescriptor;
import com.didi.navi.outer.navigation.OnLastLocationGetter;
import com.didi.navi.outer.navigation.OnNavigationTtsListener;
import com.didi.navi.outer.navigation.OnTrafficForPushListener;

import java.util.List;

/**
 * 司机端相应的控制实体，对外暴露接口
 */
public interface DriverController extends OnLocationCallback {

    /**
     * Simulated navigation has its own stop call, stopSimulateNavi, separate from stopNavi.
     */
    void simulateNavi();

    void stopSimulateNavi();

    void setWayPoints(List<LatLng> wayPoints);

    /**
     * 设置车标动画时长
     */
    void setCarAnimateDuration(int duration);

    /**
     * Takes parsed NavigationData, whereas setTrafficDataForPush takes raw bytes and has its own
     * listener setter.
     */
    void setTrafficData(NavigationData data);

    void setTtsListener(OnNavigationTtsListener listener);

    /**
     * Registers an OnLastLocationGetter, even though the setter name speaks of a location-changed
     * listener.
     */
    void setOnLocationChangedListener(OnLastLocationGetter getter);

    void setRouteDownloader(OnNavigationDataDownloaderJson downloader);

    /**
     * 设置目的地坐标
     */
    void setDestinationPosition(LatLng destination);

    /**
     * 设置地图View对象
     */
    void setMapView(MapView mapView);

    void setAutoChooseNaviRoute(boolean autoChoose);

    void setDrawPolyline(boolean draw);

    /**
     * 设置多路线
     */
    @Deprecated
    void setMultipleRoutes(boolean multiple);

    /**
     * 是否擦除路线
     */
    void setIsEraseLine(boolean eraseLine);

    /**
     * 创建Overlay View 对象
     */
    void createOverlay();

    /**
     * clearRoute, removeFromMap and removeLineFromMap are separate calls, so dropping the line
     * alone does not imply removing the whole overlay.
     */
    void clearRoute();

    void removeFromMap();

    void removeLineFromMap();

    /**
     * 开始导航
     */
    void startNavi();

    void stopNavi();

    /**
     * Counterpart of removeFromMap; the DidiMap to draw on is passed here rather than held from
     * setMapView.
     */
    void addToMap(DidiMap map, boolean flag);

    void arriveDestination();

    /**
     * Pairs with restoreCarMarkerBitmap, which takes no bitmap; setCarMarkerBitmap is a separate
     * setter.
     */
    void replaceCarMarkerBitmap(BitmapDescriptor bitmap);

    void restoreCarMarkerBitmap();

    /**
     * 设置两边间隙的偏移量
     */
    void setNavigationLineMargin(int left, int right, int top, int bottom);

    void setNavigationLineWidth(int width);

    /**
     * 更新View对象
     */
    void updateOverlayView(MapView mapView);

    /**
     * showDefaultPosition takes the map, while updateDefaultPosition below takes only position and
     * bearing.
     */
    void showDefaultPosition(DidiMap map, LatLng position, float bearing);

    void updateDefaultPosition(LatLng position, float bearing);

    void setUseDefaultRes(boolean useDefault);

    void setKeDaXunFei(boolean enable);

    /**
     * 设置路线对象
     */
    void setRoute(NavigationPlanDescriptor route, boolean flag);

    @Deprecated
    void setTestData(byte[] data);

    void setAsistCompassMode(boolean enable);

    void setDriverPhoneNumber(String phoneNumber);

    void setStartPosition(NavigationGpsDescriptor start);

    /**
     * 设置NavigationCallback的监听接口
     */
    void setNaviCallback(NavigationCallback callback);

    /**
     * 获取版本号
     */
    String getVersion();

    void setVehicle(String vehicle);

    void setOrder(NavigationExtendInfo order);

    /**
     * Both calculateRoute overloads report their outcome as a boolean; this one also takes an int
     * type.
     */
    boolean calculateRoute(int type);

    boolean calculateRoute();

    void setAutoSwitch(boolean enable, boolean isAuto);

    /**
     * 设置车标的z轴深度
     */
    void setCarMarkerZIndex(float zIndex);

    /**
     * 获取车标对象
     */
    Marker getCarMarker();

    LatLng getCarPosition();

    void setBusUserPoints(List<LatLng> points);

    /**
     * 设置是否显示3D效果
     */
    void set3D(boolean enable);

    /**
     * 获取剩余时间
     */
    long getRemainTime();

    /**
     * 获取最近已经走过的距离导航数据索引
     */
    int getRecentlyPassedIndex();

    /**
     * 设置Overlay 的可显性
     */
    void setMarkerOvelayVisible(boolean visible);

    void setCompassMode(boolean enable);

    boolean getCompassMode();

    long getNaviDestinationId();

    void resetCancelTaskFlag();

    /**
     * 设置服务端下来的错误编码
     */
    void setServiceErrorCode(int errorCode);

    /**
     * Index-based counterparts of getRemainTime; each takes an int index and returns an int.
     */
    int getRemainingDistance(int index);

    int getRemainingTime(int index);

    /**
     * Registers the receiver of AutoChooseRouteCallback.onGetNaviRoute, which gets a success flag
     * along with the route.
     */
    void setAutoChooseRouteCallback(DriverController.AutoChooseRouteCallback callback);

    /**
     * 获取在导航过程中的路线对象
     */
    NavigationPlanDescriptor getCurrentRoute();

    void setShowNaviBar(boolean show);

    void stopCalcuteRouteTask();

    long getCurrentRouteId();

    /**
     * The synchronous overloads add map elements and then a padding, step by step, and return the
     * float directly.
     */
    float getDeltaZoomLevelCurTarget(List<LatLng> points);

    float getDeltaZoomLevelCurTarget(List<LatLng> points, List<IMapElement> elements);

    float getDeltaZoomLevelCurTarget(List<LatLng> points, List<IMapElement> elements, int padding);

    /**
     * Takes the same inputs as the three-argument overload but returns nothing, delivering the
     * float through CalculateDeltaZoomLevelCallback.onResult.
     */
    void getDeltaZoomLevelCurTargetAsyns(List<LatLng> points, List<IMapElement> elements, int padding, DriverController.CalculateDeltaZoomLevelCallback callback);

    /**
     * 判断点是否在屏幕外
     */
    boolean isOutScreen(LatLng point);

    /**
     * Takes no point, unlike isOutScreen, so it checks the bubble itself.
     */
    boolean isBubbleOutScreen();

    void setTrafficDataForPush(byte[] data);

    void setTrafficForPushListener(OnTrafficForPushListener listener);

    /**
     * Counterpart of startNavDynamicUpdate, which takes the DynamicChangedCallback.
     */
    void stopNavDynamicUpdate();

    void startNavDynamicUpdate(DynamicChangedCallback callback);

    void zoomToNaviRoute();

    void moveToCarPosition(List<LatLng> points);

    /**
     * Overloads follow the same pattern as getDeltaZoomLevelCurTarget: points, then elements, then
     * padding.
     */
    void zoomToLeftRoute(List<LatLng> points);

    void zoomToLeftRoute(List<LatLng> points, List<IMapElement> elements);

    void zoomToLeftRoute(List<LatLng> points, List<IMapElement> elements, int padding);

    void setSearchRouteCallbck(SearchRouteCallback callback);

    /**
     * Takes a height and a type, but getNaviBarHight returns a single int.
     */
    void setNaviBarHigh(int height, int type);

    int getNaviBarHight();

    void setSearchOffRouteCallback(SearchOffRouteCallback callback);

    /**
     * Returns a boolean, as do forcePassNext, IsMandatoryLocalNav and setPassPointNavMode.
     */
    boolean notifyResearchRouteFail();

    void setRetryCount(int count);

    boolean forcePassNext();

    boolean IsMandatoryLocalNav();

    boolean setPassPointNavMode(int mode);

    boolean isNavigationLineNull();

    boolean hasOverlay();

    void setOffRouteEnable(boolean enable);

    boolean isOffRouting();

    void setCarAnimateEnable(boolean enable);

    void setCarMarkerBitmap(BitmapDescriptor bitmap);

    void setElectriEyesPictureEnable(boolean enable);

    void setCrossingEnlargePictureEnable(boolean enable);

    /**
     * Reports the outcome of automatic route choice as a success flag plus the route descriptor.
     */
    interface AutoChooseRouteCallback {
        void onGetNaviRoute(boolean success, NavigationPlanDescriptor route);
    }

    /**
     * Receives the float that getDeltaZoomLevelCurTargetAsyns produces instead of returning it.
     */
    interface CalculateDeltaZoomLevelCallback {
        void onResult(float deltaZoomLevel);
    }
}
