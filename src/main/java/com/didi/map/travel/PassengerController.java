/*
 * Declares the passenger-side controller contract, which also extends OnLocationCallback and
 * shares many of DriverController's map, car marker, route line and zoom methods. Beyond those, it
 * handles several routes at once. setMultiRoute supplies a current route and its alternatives,
 * chooseMultiRoute and clearMultiRoute pick or drop routes by string id, and the per-route
 * texture, traffic and bubble calls are keyed by the same id. parseRouteData turns a
 * PassengerRoute into the NavigationPlanDescriptor that the route setters accept.
 */
package com.didi.map.travel;

import com.didi.map.core.element.ClickBlockBubbleParam;
import com.didi.map.core.point.DoublePoint;
import com.didi.map.outer.map.DidiMap;
import com.didi.map.outer.map.MapView;
import com.didi.map.outer.model.AnchorBitmapDescriptor;
import com.didi.map.outer.model.BitmapDescriptor;
import com.didi.map.outer.model.IMapElement;
import com.didi.map.outer.model.LatLng;
import com.didi.map.outer.model.Marker;
import com.didi.map.travel.callback.BubbleClickListener;
import com.didi.navi.core.model.car.RouteGuidanceTrafficStatus;
import com.didi.navi.outer.NavContext;
import com.didi.navi.outer.OnLocationCallback;
import com.didi.navi.outer.json.NavigationData;
import com.didi.navi.outer.navigation.AttachRouteCallback;
import com.didi.navi.outer.navigation.INaviWrapper;
import com.didi.navi.outer.navigation.NavigationExtendInfo;
import com.didi.navi.outer.navigation.NavigationGpsDescriptor;
import com.didi.navi.outer.navigation.NavigationPlanDescriptor;

import java.util.List;
import java.util.Map;

/**
 * 乘客端相应的控制实体，对外暴露接口
 */
public interface PassengerController extends OnLocationCallback {

    /**
     * Accepts INaviWrapper.OnNavigationListenerEmptyImpl specifically, not a general listener
     * interface.
     */
    void setOnNavigationListener(INaviWrapper.OnNavigationListenerEmptyImpl listener);

    /**
     * Each string key maps to a list of ClickBlockBubbleParam, the same element type
     * PassengerRoute keeps in aliveJamBubbleDataList.
     */
    void setBlockInfos(Map<String, List<ClickBlockBubbleParam>> blockInfos);

    void setOrder(NavigationExtendInfo order);

    void setTrafficData(NavigationData data);

    void setTrafficConvertEnable(boolean enable);

    void setAndroidViewInfowWindowEnable(boolean enable);

    void setMultiBubbleClickListener(BubbleClickListener listener);

    /**
     * Raw bytes, unlike setTrafficData, which takes parsed NavigationData.
     */
    void setTrafficEventData(byte[] data);

    void setNavContext(NavContext context);

    void setRouteBubbleVisible(boolean visible);

    /**
     * Sets the map once, although showMapLight, showDefaultPosition and addToMap also take a
     * DidiMap on each call.
     */
    void setDiDiMap(DidiMap map);

    void setDriverPhoneNumber(String phoneNumber);

    void setUseDefaultRes(boolean useDefault);

    void setMarkerOvelayVisible(boolean visible);

    void setCarAnimateDuration(int duration);

    void setMapView(MapView mapView);

    void setCompassMode(boolean enable);

    void setNavigationLineVisible(boolean visible);

    void showMapLight(DidiMap map, boolean show);

    void setIsEraseLine(boolean eraseLine);

    void setGps4EraseLine(NavigationGpsDescriptor gps);

    void setBubbleClickStatus(int status);

    void setNavigationLineMargin(int left, int right, int top, int bottom);

    void setNavigationLineColor(int color);

    void set3D(boolean enable);

    void setCarAnimateEnable(boolean enable);

    void setNavigationLineWidth(int width);

    void showNavigationLineArrow(boolean show);

    void showDefaultPosition(DidiMap map, LatLng position, float bearing);

    void updateOverlayView(MapView mapView);

    void createOverlay();

    void removeLineFromMap();

    void setShowNaviBar(boolean show);

    void setNaviBarHigh(int height, int type);

    int getNaviBarHight();

    void removeFromMap();

    void addToMap(DidiMap map, boolean flag);

    void arriveDestination();

    void clearRoute();

    void replaceCarMarkerBitmap(BitmapDescriptor bitmap);

    void restoreCarMarkerBitmap();

    void zoomToNaviRoute();

    void moveToCarPosition(List<LatLng> points);

    void setCarMarkerBitmap(BitmapDescriptor bitmap);

    Marker getCarMarker();

    void zoomToLeftRoute(List<LatLng> points);

    void zoomToLeftRoute(List<LatLng> points, List<IMapElement> elements);

    boolean getCompassMode();

    /**
     * Superseded by the three-argument overload, which adds an int type.
     */
    @Deprecated
    void updateDefaultPosition(LatLng position, float bearing);

    void updateDefaultPosition(LatLng position, float bearing, int type);

    LatLng getCarPosition();

    boolean hasOverlay();

    void startNavi();

    boolean isBubbleOutScreen();

    boolean isOutScreen(LatLng point);

    void stopNavi();

    boolean isNavigationLineNull();

    void simulateNavi();

    void stopSimulateNavi();

    /**
     * Returns DoublePoint values in a list, rather than the LatLng that getCarPosition returns.
     */
    List<DoublePoint> getCarPosAndTruePolineClearPos();

    /**
     * Takes the current route and the list of alternatives; polyline clicks arrive through
     * setMultiRouteClickListener.
     */
    void setMultiRoute(NavigationPlanDescriptor route, List<NavigationPlanDescriptor> routes);

    void setMultiRouteClickListener(DidiMap.OnPolylineClickListener listener);

    void setRoute(NavigationPlanDescriptor route, boolean flag);

    boolean isNavigation();

    /**
     * Converts the public-field PassengerRoute into a NavigationPlanDescriptor, the type setRoute
     * and setMultiRoute take.
     */
    NavigationPlanDescriptor parseRouteData(PassengerRoute route);

    NavigationPlanDescriptor getCurNavRoute();

    void onLocationChanged(LatLng position, int accuracy, int type, float bearing);

    /**
     * Overloads add an optional GPS fix and then an isResumeHideRoute flag; restroreHideRoute
     * takes the same string id and returns a boolean.
     */
    void chooseMultiRoute(String id);

    void chooseMultiRoute(String id, NavigationGpsDescriptor gps);

    void chooseMultiRoute(String id, NavigationGpsDescriptor gps, boolean isResumeHideRoute);

    boolean restroreHideRoute(String id);

    void setNewSctxAviable(boolean available);

    /**
     * Takes a list of ids, so several routes can be cleared in one call.
     */
    void clearMultiRoute(List<String> routeIds);

    /**
     * Per-route calls from here on are keyed by the same routeId string that chooseMultiRoute
     * uses.
     */
    void setRouteTexture(String routeId, int texture);

    void setRouteTraffic(String routeId, List<RouteGuidanceTrafficStatus> traffics);

    void updateRouteBubble(String routeId, List<AnchorBitmapDescriptor> bitmaps);

    /**
     * The pair of int arrays can be passed with or without bitmaps, as the next overload shows.
     */
    void updateRouteBubble(String routeId, List<AnchorBitmapDescriptor> bitmaps, int[] first, int[] second);

    void updateRouteBubble(String routeId, int[] first, int[] second);

    void removeRouteBubble(String routeId);

    void onResume();

    void onDestroy();

    long getCurrentRouteId();

    void changeNaviDestinationId();

    float getDeltaZoomLevelCurTarget(List<LatLng> points);

    float getDeltaZoomLevelCurTarget(List<LatLng> points, List<IMapElement> elements);

    /**
     * Registers an AttachRouteCallback.
     */
    void setRouteAttachCallback(AttachRouteCallback callback);
}
