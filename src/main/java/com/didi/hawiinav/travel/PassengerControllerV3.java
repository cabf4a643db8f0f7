/*
 * Implements PassengerController by holding one PassengerController_V2, built from the Context
 * given to the constructor, and sending each interface call straight to it with the same
 * arguments. Before every forward, the method writes an info line through HWLog under tag "hw",
 * made of the class name, the method name and the arguments joined by commas in parentheses.
 * Return values come back from the delegate unchanged and are not logged. No method alters an
 * argument, adds a check or keeps state of its own, so any call-order rule or null handling is
 * whatever the delegate imposes.
 */
package com.didi.hawiinav.travel;

import android.content.Context;

import com.didi.hawaii.log.HWLog;
import com.didi.map.core.element.ClickBlockBubbleParam;
import com.didi.map.core.point.DoublePoint;
import com.didi.map.outer.map.DidiMap;
import com.didi.map.outer.map.MapView;
import com.didi.map.outer.model.AnchorBitmapDescriptor;
import com.didi.map.outer.model.BitmapDescriptor;
import com.didi.map.outer.model.IMapElement;
import com.didi.map.outer.model.LatLng;
import com.didi.map.outer.model.Marker;
import com.didi.map.travel.PassengerController;
import com.didi.map.travel.PassengerRoute;
import com.didi.map.travel.callback.BubbleClickListener;
import com.didi.navi.core.model.car.RouteGuidanceTrafficStatus;
import com.didi.navi.outer.NavContext;
import com.didi.navi.outer.json.NavigationData;
import com.didi.navi.outer.navigation.AttachRouteCallback;
import com.didi.navi.outer.navigation.INaviWrapper;
import com.didi.navi.outer.navigation.NavigationExtendInfo;
import com.didi.navi.outer.navigation.NavigationGpsDescriptor;
import com.didi.navi.outer.navigation.NavigationPlanDescriptor;

import java.util.List;
import java.util.Map;

/**
 * Logging wrapper that forwards every call to {@link PassengerController_V2}.
 */
public final class PassengerControllerV3 implements PassengerController {



    /**
     * Non-static final set to -1, so every instance carries its own copy and it is read through an
     * instance rather than the class name.
     */
    public final int NotHide = -1;

    /**
     * The sole delegate, assigned once in the constructor and never replaced, so every call on
     * this object, including calls after onDestroy, reaches the same PassengerController_V2.
     */
    private final PassengerController_V2 mPassengerController;


    /**
     * The delegate is built before the log line, so if PassengerController_V2's constructor
     * throws, nothing is logged for this instance. String concatenation turns the Context into its
     * toString text, or "null" when it is null.
     */
    public PassengerControllerV3(Context context) {
        mPassengerController = new PassengerController_V2(context);

        HWLog.i("hw", "PassengerControllerV3: " + "PassengerControllerV3" + " (" + context + ")");
    }

    @Override
    public void setDiDiMap(DidiMap map) {
        // Logging comes before the forward, so the line is written even when the delegate then
        // throws; with a null map the text reads "PassengerControllerV3: setDiDiMap (null)".
        HWLog.i("hw", "PassengerControllerV3: " + "setDiDiMap" + " (" + map + ")");

        mPassengerController.setDiDiMap(map);
    }

    @Override
    public void setMapView(MapView mapNew) {
        HWLog.i("hw", "PassengerControllerV3: " + "setMapView" + " (" + mapNew + ")");

        mPassengerController.setMapView(mapNew);
    }

    @Override
    public void changeNaviDestinationId() {
        // Methods without parameters log the name followed by " ()", for example
        // "PassengerControllerV3: changeNaviDestinationId ()", so the call is traceable even
        // though nothing is passed.
        HWLog.i("hw", "PassengerControllerV3: " + "changeNaviDestinationId" + " ()");

        mPassengerController.changeNaviDestinationId();
    }

    @Override
    public void arriveDestination() {
        HWLog.i("hw", "PassengerControllerV3: " + "arriveDestination" + " ()");

        mPassengerController.arriveDestination();
    }

    @Override
    public void simulateNavi() {
        // simulateNavi and stopSimulateNavi keep no flag here, so repeated or unpaired calls are
        // forwarded exactly as made.
        HWLog.i("hw", "PassengerControllerV3: " + "simulateNavi" + " ()");

        mPassengerController.simulateNavi();
    }

    @Override
    public void stopSimulateNavi() {
        HWLog.i("hw", "PassengerControllerV3: " + "stopSimulateNavi" + " ()");

        mPassengerController.stopSimulateNavi();
    }

    @Override
    public void startNavi() {
        HWLog.i("hw", "PassengerControllerV3: " + "startNavi" + " ()");

        mPassengerController.startNavi();
    }

    @Override
    public NavigationPlanDescriptor getCurNavRoute() {
        // Only the request is logged, not the descriptor returned, so the log cannot show which
        // route the delegate handed back.
        HWLog.i("hw", "PassengerControllerV3: " + "getCurNavRoute" + " ()");

        return mPassengerController.getCurNavRoute();
    }

    @Override
    public void setRouteBubbleVisible(boolean visible) {
        // A boolean prints as true or false, so setRouteBubbleVisible(true) logs
        // "setRouteBubbleVisible (true)".
        HWLog.i("hw", "PassengerControllerV3: " + "setRouteBubbleVisible" + " (" + visible + ")");

        mPassengerController.setRouteBubbleVisible(visible);
    }

    /**
     * Each updateRouteBubble overload goes to the delegate overload with the same parameter list;
     * no overload here calls another or fills in defaults.
     */
    @Override
    public void updateRouteBubble(String routeId, List<AnchorBitmapDescriptor> routeAnchorBitmaps) {
        HWLog.i("hw", "PassengerControllerV3: " + "updateRouteBubble" + " (" + routeId + "," + routeAnchorBitmaps + ")");

        mPassengerController.updateRouteBubble(routeId, routeAnchorBitmaps);
    }

    @Override
    public void updateRouteBubble(String routeId, int[] startIndex, int[] endIndex) {
        // Concatenating an int[] gives its type code and identity hash, "[I@" followed by hex
        // digits, not the elements, so the logged text does not show the start or end indices.
        HWLog.i("hw", "PassengerControllerV3: " + "updateRouteBubble" + " (" + routeId + "," + startIndex + "," + endIndex + ")");

        mPassengerController.updateRouteBubble(routeId, startIndex, endIndex);

    }

    @Override
    public void updateRouteBubble(String routeId, List<AnchorBitmapDescriptor> routeAnchorBitmaps, int[] startIndex, int[] endIndex) {
        // Lists print through their own toString; for the standard java.util lists that is each
        // element's text in square brackets, and a null list prints "null".
        HWLog.i("hw", "PassengerControllerV3: " + "updateRouteBubble" + " (" + routeId + "," + routeAnchorBitmaps + "," + startIndex + "," + endIndex + ")");

        mPassengerController.updateRouteBubble(routeId, routeAnchorBitmaps, startIndex, endIndex);

    }

    @Override
    public void removeRouteBubble(String routeId) {

        // The route id is logged as given; a null id prints "null" and is still forwarded.
        HWLog.i("hw", "PassengerControllerV3: " + "removeRouteBubble" + " (" + routeId + ")");

        mPassengerController.removeRouteBubble(routeId);
    }

    @Override
    public void stopNavi() {
        HWLog.i("hw", "PassengerControllerV3: " + "stopNavi" + " ()");

        mPassengerController.stopNavi();
    }

    @Override
    public void onDestroy() {
        // Forwarding onDestroy leaves the final delegate reference in place, so later calls are
        // still logged and passed on.
        HWLog.i("hw", "PassengerControllerV3: " + "onDestroy" + " ()");

        mPassengerController.onDestroy();
    }

    @Override
    public NavigationPlanDescriptor parseRouteData(PassengerRoute route) {
        // The parsed descriptor is returned untouched; parsing happens entirely in the delegate.
        HWLog.i("hw", "PassengerControllerV3: " + "parseRouteData" + " (" + route + ")");

        return mPassengerController.parseRouteData(route);
    }

    @Override
    public void setTrafficData(NavigationData data) {
        HWLog.i("hw", "PassengerControllerV3: " + "setTrafficData" + " (" + data + ")");

        mPassengerController.setTrafficData(data);
    }

    @Override
    public void setRouteTraffic(String routeId, List<RouteGuidanceTrafficStatus> trafficStatuses) {

        // The whole status list is concatenated into one log line, so its length grows with the
        // number of statuses.
        HWLog.i("hw", "PassengerControllerV3: " + "setRouteTraffic" + " (" + routeId + "," + trafficStatuses + ")");

        mPassengerController.setRouteTraffic(routeId, trafficStatuses);
    }

    @Override
    public void setTrafficConvertEnable(boolean enable) {

        HWLog.i("hw", "PassengerControllerV3: " + "setTrafficConvertEnable" + " (" + enable + ")");

        mPassengerController.setTrafficConvertEnable(enable);

    }

    @Override
    public void setDriverPhoneNumber(String strphone) {

        // The phone string is written into the log exactly as passed before being forwarded.
        HWLog.i("hw", "PassengerControllerV3: " + "setDriverPhoneNumber" + " (" + strphone + ")");

        mPassengerController.setDriverPhoneNumber(strphone);
    }


    @Override
    public void setOrder(NavigationExtendInfo order) {

        HWLog.i("hw", "PassengerControllerV3: " + "setOrder" + " (" + order + ")");

        mPassengerController.setOrder(order);
    }


    @Override
    public void setRoute(NavigationPlanDescriptor route, boolean isOffRoute) {
        // Both the route and the off-route flag are logged, so "setRoute (<route>,true)" marks an
        // off-route update.
        HWLog.i("hw", "PassengerControllerV3: " + "setRoute" + " (" + route + "," + isOffRoute + ")");

        mPassengerController.setRoute(route, isOffRoute);
    }


    @Override
    public long getCurrentRouteId() {
        // The long id comes from the delegate and is returned without being logged.
        HWLog.i("hw", "PassengerControllerV3: " + "getCurrentRouteId" + " ()");

        return mPassengerController.getCurrentRouteId();
    }

    @Override
    public void onStatusUpdate(String provider, int status, String description) {
        // Status code and description are logged in call order, matching the delegate's parameter
        // order.
        HWLog.i("hw", "PassengerControllerV3: " + "onStatusUpdate" + " (" + provider + "," + status + "," + description + ")");

        mPassengerController.onStatusUpdate(provider, status, description);
    }

    @Override
    public void onLocationChanged(NavigationGpsDescriptor location, int error, String reason) {
        // One log line is written per location callback, so each GPS fix passed in adds an entry.
        HWLog.i("hw", "PassengerControllerV3: " + "onLocationChanged" + " (" + location + "," + error + "," + reason + ")");

        mPassengerController.onLocationChanged(location, error, reason);
    }

    @Override
    public void onLocationChanged(LatLng location, int index, int offset, float direction) {

        // The float direction prints in Java's float form, so 90 appears as "90.0"; index and
        // offset print as plain integers.
        HWLog.i("hw", "PassengerControllerV3: " + "onLocationChanged" + " (" + location + "," + index + "," + offset + "," + direction + ")");

        mPassengerController.onLocationChanged(location, index, offset, direction);

    }


    @Override
    public void setGps4EraseLine(NavigationGpsDescriptor location) {
        // The descriptor is forwarded unchanged for the delegate's line erasing.
        HWLog.i("hw", "PassengerControllerV3: " + "setGps4EraseLine" + " (" + location + ")");

        mPassengerController.setGps4EraseLine(location);
    }

    @Override
    public List<DoublePoint> getCarPosAndTruePolineClearPos() {
        // The returned point list is the delegate's own result; this wrapper neither copies nor
        // inspects it.
        HWLog.i("hw", "PassengerControllerV3: " + "getCarPosAndTruePolineClearPos" + " ()");

        return mPassengerController.getCarPosAndTruePolineClearPos();
    }

    @Override
    public void clearRoute() {
        HWLog.i("hw", "PassengerControllerV3: " + "clearRoute" + " ()");

        mPassengerController.clearRoute();
    }


    @Override
    public boolean hasOverlay() {
        // hasOverlay and createOverlay are independent forwards; no check here makes createOverlay
        // depend on hasOverlay.
        HWLog.i("hw", "PassengerControllerV3: " + "hasOverlay" + " ()");

        return mPassengerController.hasOverlay();
    }


    @Override
    public void createOverlay() {
        HWLog.i("hw", "PassengerControllerV3: " + "createOverlay" + " ()");

        mPassengerController.createOverlay();
    }

    @Override
    public void onResume() {
        HWLog.i("hw", "PassengerControllerV3: " + "onResume" + " ()");

        // Forwarded with no extra lifecycle handling in this class.
        mPassengerController.onResume();
    }

    @Override
    public void removeLineFromMap() {
        HWLog.i("hw", "PassengerControllerV3: " + "removeLineFromMap" + " ()");

        mPassengerController.removeLineFromMap();
    }

    @Override
    public boolean getCompassMode() {
        // The compass mode is read from the delegate; this class does not cache the value passed
        // to setCompassMode.
        HWLog.i("hw", "PassengerControllerV3: " + "getCompassMode" + " ()");

        return mPassengerController.getCompassMode();
    }


    @Override
    public void setCompassMode(boolean boComposs) {
        HWLog.i("hw", "PassengerControllerV3: " + "setCompassMode" + " (" + boComposs + ")");

        mPassengerController.setCompassMode(boComposs);
    }


    @Override
    public void updateOverlayView(MapView mapV) {
        // The new MapView is forwarded without being stored here.
        HWLog.i("hw", "PassengerControllerV3: " + "updateOverlayView" + " (" + mapV + ")");

        mPassengerController.updateOverlayView(mapV);
    }


    @Override
    public void setCarAnimateDuration(int duration) {
        // The duration prints as a plain decimal int; no range check is made here.
        HWLog.i("hw", "PassengerControllerV3: " + "setCarAnimateDuration" + " (" + duration + ")");

        mPassengerController.setCarAnimateDuration(duration);
    }

    @Override
    public boolean isNavigationLineNull() {
        HWLog.i("hw", "PassengerControllerV3: " + "isNavigationLineNull" + " ()");

        return mPassengerController.isNavigationLineNull();
    }

    @Override
    public void setUseDefaultRes(boolean usedefault) {
        // Forwarded as is; the wrapper records nothing about which resources are in use.
        HWLog.i("hw", "PassengerControllerV3: " + "setUseDefaultRes" + " (" + usedefault + ")");

        mPassengerController.setUseDefaultRes(usedefault);
    }

    @Override
    public void setCarAnimateEnable(boolean isEnable) {
        HWLog.i("hw", "PassengerControllerV3: " + "setCarAnimateEnable" + " (" + isEnable + ")");

        mPassengerController.setCarAnimateEnable(isEnable);
    }

    @Override
    public void setShowNaviBar(boolean show) {
        HWLog.i("hw", "PassengerControllerV3: " + "setShowNaviBar" + " (" + show + ")");

        mPassengerController.setShowNaviBar(show);
    }

    @Override
    public void setCarMarkerBitmap(BitmapDescriptor bitmap) {
        // The wrapper keeps no bitmap, so replaceCarMarkerBitmap and restoreCarMarkerBitmap rely
        // on the delegate to remember the earlier image.
        HWLog.i("hw", "PassengerControllerV3: " + "setCarMarkerBitmap" + " (" + bitmap + ")");

        mPassengerController.setCarMarkerBitmap(bitmap);
    }

    @Override
    public void setAndroidViewInfowWindowEnable(boolean enable) {
        HWLog.i("hw", "PassengerControllerV3: " + "setAndroidViewInfowWindowEnable" + " (" + enable + ")");

        mPassengerController.setAndroidViewInfowWindowEnable(enable);
    }

    @Override
    public void replaceCarMarkerBitmap(BitmapDescriptor bitmap) {
        HWLog.i("hw", "PassengerControllerV3: " + "replaceCarMarkerBitmap" + " (" + bitmap + ")");

        mPassengerController.replaceCarMarkerBitmap(bitmap);
    }

    @Override
    public void restoreCarMarkerBitmap() {
        // Logs with an empty argument list because the bitmap to restore is held by the delegate.
        HWLog.i("hw", "PassengerControllerV3: " + "restoreCarMarkerBitmap" + " ()");

        mPassengerController.restoreCarMarkerBitmap();
    }

    @Override
    public void addToMap(DidiMap mapv, boolean isoffroute) {

        // The map and off-route flag are logged together before the delegate adds the route.
        HWLog.i("hw", "PassengerControllerV3: " + "addToMap" + " (" + mapv + "," + isoffroute + ")");

        mPassengerController.addToMap(mapv, isoffroute);
    }


    @Override
    public boolean restroreHideRoute(String routeId) {

        // The boolean result is returned directly and is not part of the log text.
        HWLog.i("hw", "PassengerControllerV3: " + "restroreHideRoute" + " (" + routeId + ")");

        return mPassengerController.restroreHideRoute(routeId);

    }

    @Override
    public void showMapLight(DidiMap mapv, boolean isShowMapLight) {

        // Map and light flag are forwarded in the same order they were received.
        HWLog.i("hw", "PassengerControllerV3: " + "showMapLight" + " (" + mapv + "," + isShowMapLight + ")");

        mPassengerController.showMapLight(mapv, isShowMapLight);
    }

    @Override

    public void setIsEraseLine(boolean eraseLine) {

        // Forwarded as is; this class does not read the erase flag anywhere else.
        HWLog.i("hw", "PassengerControllerV3: " + "setIsEraseLine" + " (" + eraseLine + ")");

        mPassengerController.setIsEraseLine(eraseLine);
    }

    @Override
    public void setMarkerOvelayVisible(boolean visible) {

        // Marker overlay visibility is forwarded as is, separately from setNavigationLineVisible
        // below.
        HWLog.i("hw", "PassengerControllerV3: " + "setMarkerOvelayVisible" + " (" + visible + ")");

        mPassengerController.setMarkerOvelayVisible(visible);
    }

    @Override

    public void setNavigationLineVisible(boolean visible) {
        HWLog.i("hw", "PassengerControllerV3: " + "setNavigationLineVisible" + " (" + visible + ")");

        mPassengerController.setNavigationLineVisible(visible);
    }

    @Override
    public void setNaviBarHigh(int high, int bom) {

        // Both values are logged in order, so setNaviBarHigh(120, 40) writes
        // "PassengerControllerV3: setNaviBarHigh (120,40)".
        HWLog.i("hw", "PassengerControllerV3: " + "setNaviBarHigh" + " (" + high + "," + bom + ")");

        mPassengerController.setNaviBarHigh(high, bom);
    }


    @Override
    public void set3D(boolean is3d) {

        // The 3D flag is forwarded; no camera state is kept here.
        HWLog.i("hw", "PassengerControllerV3: " + "set3D" + " (" + is3d + ")");

        mPassengerController.set3D(is3d);
    }

    @Override
    public void setNavigationLineMargin(int start, int end, int top, int bom) {

        // The four margins are logged in parameter order, so (10, 20, 30, 40) appears as
        // "(10,20,30,40)" with start first and bom last.
        HWLog.i("hw", "PassengerControllerV3: " + "setNavigationLineMargin" + " (" + start + "," + end + "," + top + "," + bom + ")");

        mPassengerController.setNavigationLineMargin(start, end, top, bom);
    }

    @Override
    public void zoomToNaviRoute() {
        HWLog.i("hw", "PassengerControllerV3: " + "zoomToNaviRoute" + " ()");

        mPassengerController.zoomToNaviRoute();
    }

    /**
     * Both zoomToLeftRoute overloads forward to the matching delegate overload; the one-argument
     * form does not pass an empty element list.
     */
    @Override
    public void zoomToLeftRoute(List<LatLng> outPoints) {
        HWLog.i("hw", "PassengerControllerV3: " + "zoomToLeftRoute" + " (" + outPoints + ")");

        mPassengerController.zoomToLeftRoute(outPoints);

    }

    @Override
    public void zoomToLeftRoute(List<LatLng> outPoints, List<IMapElement> uiElement) {

        HWLog.i("hw", "PassengerControllerV3: " + "zoomToLeftRoute" + " (" + outPoints + "," + uiElement + ")");

        mPassengerController.zoomToLeftRoute(outPoints, uiElement);

    }

    @Override
    public void moveToCarPosition(List<LatLng> outPoints) {

        // The point list is logged and forwarded unchanged.
        HWLog.i("hw", "PassengerControllerV3: " + "moveToCarPosition" + " (" + outPoints + ")");

        mPassengerController.moveToCarPosition(outPoints);

    }

    @Override
    public void removeFromMap() {
        HWLog.i("hw", "PassengerControllerV3: " + "removeFromMap" + " ()");

        mPassengerController.removeFromMap();
    }


    @Override
    public int getNaviBarHight() {

        HWLog.i("hw", "PassengerControllerV3: " + "getNaviBarHight" + " ()");

        // The bar height is returned from the delegate; values given to setNaviBarHigh are not
        // stored here.
        return mPassengerController.getNaviBarHight();
    }

    @Override
    public void setNavigationLineWidth(int width) {

        HWLog.i("hw", "PassengerControllerV3: " + "setNavigationLineWidth" + " (" + width + ")");

        mPassengerController.setNavigationLineWidth(width);
    }

    @Override
    public void setNavigationLineColor(int color) {

        // The color prints as a signed decimal int, so an ARGB value of 0xFF0000FF appears in the
        // log as -16776961.
        HWLog.i("hw", "PassengerControllerV3: " + "setNavigationLineColor" + " (" + color + ")");

        mPassengerController.setNavigationLineColor(color);
    }


    @Override
    public void showNavigationLineArrow(boolean boShow) {

        // Arrow visibility is forwarded as is.
        HWLog.i("hw", "PassengerControllerV3: " + "showNavigationLineArrow" + " (" + boShow + ")");

        mPassengerController.showNavigationLineArrow(boShow);
    }

    @Override
    public LatLng getCarPosition() {
        HWLog.i("hw", "PassengerControllerV3: " + "getCarPosition" + " ()");

        // Returned as the delegate gives it, possibly null; this method logs only the request.
        return mPassengerController.getCarPosition();
    }

    @Override
    public Marker getCarMarker() {
        HWLog.i("hw", "PassengerControllerV3: " + "getCarMarker" + " ()");

        // The Marker instance is the delegate's own object, handed back unchanged.
        return mPassengerController.getCarMarker();
    }

    @Override
    public void showDefaultPosition(DidiMap mapv, LatLng point, float angle) {

        // Map, point and angle are logged in that order before the default position is shown.
        HWLog.i("hw", "PassengerControllerV3: " + "showDefaultPosition" + " (" + mapv + "," + point + "," + angle + ")");

        mPassengerController.showDefaultPosition(mapv, point, angle);
    }

    @Override
    public void updateDefaultPosition(LatLng point, float angle, int duration) {

        // The three-argument overload carries an explicit duration; the two-argument form below
        // forwards to the delegate's two-argument overload and supplies none here.
        HWLog.i("hw", "PassengerControllerV3: " + "updateDefaultPosition" + " (" + point + "," + angle + "," + duration + ")");

        mPassengerController.updateDefaultPosition(point, angle, duration);

    }

    @Override
    public void updateDefaultPosition(LatLng point, float angle) {

        HWLog.i("hw", "PassengerControllerV3: " + "updateDefaultPosition" + " (" + point + "," + angle + ")");

        mPassengerController.updateDefaultPosition(point, angle);
    }

    @Override
    public boolean isOutScreen(LatLng point) {

        HWLog.i("hw", "PassengerControllerV3: " + "isOutScreen" + " (" + point + ")");

        // Only the point is logged; the boolean answer is returned without logging.
        return mPassengerController.isOutScreen(point);
    }

    @Override
    public boolean isBubbleOutScreen() {
        // Whether the bubble is off screen is decided entirely by the delegate.
        HWLog.i("hw", "PassengerControllerV3: " + "isBubbleOutScreen" + " ()");

        return mPassengerController.isBubbleOutScreen();
    }

    @Override
    public float getDeltaZoomLevelCurTarget(List<LatLng> points, List<IMapElement> newElements) {
        HWLog.i("hw", "PassengerControllerV3: " + "getDeltaZoomLevelCurTarget" + " (" + points + "," + newElements + ")");

        // The zoom delta is returned unchanged, so its sign and scale are whatever the delegate
        // computes.
        return mPassengerController.getDeltaZoomLevelCurTarget(points, newElements);
    }

    @Override
    public float getDeltaZoomLevelCurTarget(List<LatLng> list) {
        // Single-list overload, forwarded to the matching delegate overload rather than to the
        // two-list form.
        HWLog.i("hw", "PassengerControllerV3: " + "getDeltaZoomLevelCurTarget" + " (" + list + ")");

        return mPassengerController.getDeltaZoomLevelCurTarget(list);
    }

    @Override
    public boolean isNavigation() {
        // Read through on every call; the wrapper keeps no navigation flag.
        HWLog.i("hw", "PassengerControllerV3: " + "isNavigation" + " ()");

        return mPassengerController.isNavigation();
    }


    @Override
    public void setRouteAttachCallback(AttachRouteCallback mCallback) {
        // The callback is passed through unwrapped, so callbacks the delegate makes later are not
        // logged by this class.
        HWLog.i("hw", "PassengerControllerV3: " + "setRouteAttachCallback" + " (" + mCallback + ")");

        mPassengerController.setRouteAttachCallback(mCallback);
    }

    @Override
    public void setMultiRoute(NavigationPlanDescriptor currntRoute, List<NavigationPlanDescriptor> otherRoute) {

        // Current and alternative routes are logged in one line; the other-route list prints
        // through its toString.
        HWLog.i("hw", "PassengerControllerV3: " + "setMultiRoute" + " (" + currntRoute + "," + otherRoute + ")");

        mPassengerController.setMultiRoute(currntRoute, otherRoute);

    }

    @Override
    public void clearMultiRoute(List<String> multiRouteId) {
        HWLog.i("hw", "PassengerControllerV3: " + "clearMultiRoute" + " (" + multiRouteId + ")");

        mPassengerController.clearMultiRoute(multiRouteId);

    }

    @Override
    public void chooseMultiRoute(String multiRouteId) {
        // The three chooseMultiRoute overloads each forward to the delegate overload with the same
        // parameters, so the choice of overload is preserved.
        HWLog.i("hw", "PassengerControllerV3: " + "chooseMultiRoute" + " (" + multiRouteId + ")");

        mPassengerController.chooseMultiRoute(multiRouteId);
    }

    @Override
    public void chooseMultiRoute(String multiRouteId, NavigationGpsDescriptor gpsDescriptor) {
        HWLog.i("hw", "PassengerControllerV3: " + "chooseMultiRoute" + " (" + multiRouteId + "," + gpsDescriptor + ")");

        mPassengerController.chooseMultiRoute(multiRouteId, gpsDescriptor);
    }

    @Override
    public void chooseMultiRoute(String multiRouteId, NavigationGpsDescriptor curPosition, boolean isUserChoice) {
        HWLog.i("hw", "PassengerControllerV3: " + "chooseMultiRoute" + " (" + multiRouteId + "," + curPosition + "," + isUserChoice + ")");

        mPassengerController.chooseMultiRoute(multiRouteId, curPosition, isUserChoice);
    }

    @Override
    public void setMultiRouteClickListener(DidiMap.OnPolylineClickListener polylineClickListener) {

        // The listener is forwarded unwrapped, so polyline clicks reach it without passing through
        // this class.
        HWLog.i("hw", "PassengerControllerV3: " + "setMultiRouteClickListener" + " (" + polylineClickListener + ")");

        mPassengerController.setMultiRouteClickListener(polylineClickListener);
    }

    @Override
    public void setNavContext(NavContext mNavigationContext) {
        // The navigation context is forwarded without being kept here.
        HWLog.i("hw", "PassengerControllerV3: " + "setNavContext" + " (" + mNavigationContext + ")");

        mPassengerController.setNavContext(mNavigationContext);
    }

    @Override
    public void setTrafficEventData(byte[] trafficEventData) {
        // A byte[] concatenates as "[B@" plus an identity hash, so the log shows which array
        // object was passed but not its size or content.
        HWLog.i("hw", "PassengerControllerV3: " + "setTrafficEventData" + " (" + trafficEventData + ")");

        mPassengerController.setTrafficEventData(trafficEventData);
    }

    @Override
    public void setRouteTexture(String fileName, int type) {

        // File name and type are logged and forwarded together.
        HWLog.i("hw", "PassengerControllerV3: " + "setRouteTexture" + " (" + fileName + "," + type + ")");

        mPassengerController.setRouteTexture(fileName, type);
    }

    @Override
    public void setNewSctxAviable(boolean aviable) {
        // The availability flag is forwarded as is.
        HWLog.i("hw", "PassengerControllerV3: " + "setNewSctxAviable" + " (" + aviable + ")");

        mPassengerController.setNewSctxAviable(aviable);
    }

    @Override
    public void setMultiBubbleClickListener(BubbleClickListener listener) {
        // The bubble click listener is passed unwrapped, like the polyline listener.
        HWLog.i("hw", "PassengerControllerV3: " + "setMultiBubbleClickListener" + " (" + listener + ")");

        mPassengerController.setMultiBubbleClickListener(listener);
    }


    @Override
    public void setBlockInfos(Map<String, List<ClickBlockBubbleParam>> blockInfos) {

        // The map prints through its toString; for standard java.util maps that is every key with
        // its list, so large maps make long log lines.
        HWLog.i("hw", "PassengerControllerV3: " + "setBlockInfos" + " (" + blockInfos + ")");

        mPassengerController.setBlockInfos(blockInfos);
    }

    @Override
    public void setBubbleClickStatus(int status) {
        // The status int prints in decimal and is forwarded unchanged.
        HWLog.i("hw", "PassengerControllerV3: " + "setBubbleClickStatus" + " (" + status + ")");

        mPassengerController.setBubbleClickStatus(status);
    }


    @Override
    public void setOnNavigationListener(INaviWrapper.OnNavigationListenerEmptyImpl listener) {
        // The listener reaches the delegate as is; its callbacks are not logged by this class.
        HWLog.i("hw", "PassengerControllerV3: " + "setOnNavigationListener" + " (" + listener + ")");

        mPassengerController.setOnNavigationListener(listener);
    }


}
