/*
 * Wraps a navigation controller behind the DriverController interface and writes a log line under
 * the "hw" tag for every call. Each method first logs its own name and arguments, then passes the
 * same arguments unchanged to the one controller built in the constructor, and returns that
 * controller's result as is. All route, navigation and overlay state, and any rule about call
 * order, therefore lives in the wrapped object. Two methods, setTestData and setMultipleRoutes,
 * write the log line without forwarding. The wrapped instance is final and never replaced, so
 * every call on one wrapper reaches the same state.
 */
package com.didi.hawiinav.travel;

import android.content.Context;

import com.didi.hawaii.log.HWLog;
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
 * Declared final, so no subclass can override the forwarding methods. A caller that needs
 * different behavior has to wrap or replace an instance of this class.
 */
public final class DriverControllerV3 implements DriverController {
    /**
     * The only delegate, created once per wrapper in the constructor. Every stateful effect a
     * caller sees through this class is held here, and a second wrapper gets a separate delegate
     * with separate state.
     */
    private final DriverController_V2 mDriverController;

    public DriverControllerV3(Context context) {
        // The context goes straight into the delegate's constructor, and this class keeps no field
        // of its own for it.
        this.mDriverController = new DriverController_V2(context);
        // The log line is written only after the delegate is built, so if that constructor throws,
        // no creation line appears. StringBuffer.append(Object) goes through String.valueOf, so a
        // null context prints as "null" instead of throwing.
        HWLog.i("hw", new StringBuffer().append("DriverControllerV3: DriverControllerV3 (").append(context).append(")").toString());
    }

    public void setNaviCallback(NavigationCallback naviCallback) {
        // Every setter follows this pattern: log first, then forward. The line therefore appears
        // even if the delegate throws, and a null argument is logged as "(null)" and still passed
        // on unchecked.
        HWLog.i("hw", new StringBuffer().append("DriverControllerV3: setNaviCallback (").append(naviCallback).append(")").toString());
        this.mDriverController.setNaviCallback(naviCallback);
    }

    public void setMapView(MapView mapView) {
        HWLog.i("hw", new StringBuffer().append("DriverControllerV3: setMapView (").append(mapView).append(")").toString());
        this.mDriverController.setMapView(mapView);
    }

    public void setVehicle(String vehicle) {
        HWLog.i("hw", new StringBuffer().append("DriverControllerV3: setVehicle (").append(vehicle).append(")").toString());
        this.mDriverController.setVehicle(vehicle);
    }

    public void setTtsListener(OnNavigationTtsListener listener) {
        HWLog.i("hw", new StringBuffer().append("DriverControllerV3: setTtsListener (").append(listener).append(")").toString());
        this.mDriverController.setTtsListener(listener);
    }

    public void arriveDestination() {
        // Methods with no arguments log a fixed string, since there is nothing to append.
        HWLog.i("hw", "DriverControllerV3: arriveDestination ()");
        this.mDriverController.arriveDestination();
    }

    public boolean calculateRoute() {
        HWLog.i("hw", "DriverControllerV3: calculateRoute ()");
        // The boolean result is returned exactly as the delegate gives it and is not logged, so
        // the log shows that a calculation was asked for but not whether it succeeded.
        return this.mDriverController.calculateRoute();
    }

    public boolean calculateRoute(int start) {
        // The int is appended in decimal, so calculateRoute(3) logs "DriverControllerV3:
        // calculateRoute (3)" before the delegate runs.
        HWLog.i("hw", new StringBuffer().append("DriverControllerV3: calculateRoute (").append(start).append(")").toString());
        return this.mDriverController.calculateRoute(start);
    }

    /**
     * simulateNavi and stopSimulateNavi are forwarded independently. Any rule that they come in
     * pairs, or that a route must exist first, is enforced by the delegate, not here.
     */
    public void simulateNavi() {
        HWLog.i("hw", "DriverControllerV3: simulateNavi ()");
        this.mDriverController.simulateNavi();
    }

    public void stopSimulateNavi() {
        HWLog.i("hw", "DriverControllerV3: stopSimulateNavi ()");
        this.mDriverController.stopSimulateNavi();
    }

    public void startNavi() {
        HWLog.i("hw", "DriverControllerV3: startNavi ()");
        // Nothing here checks that setRoute or calculateRoute ran first. Whatever order startNavi
        // needs is left to the delegate.
        this.mDriverController.startNavi();
    }

    public void stopNavi() {
        HWLog.i("hw", "DriverControllerV3: stopNavi ()");
        // Stopping is forwarded even if no navigation was started, because this wrapper tracks no
        // started or stopped state.
        this.mDriverController.stopNavi();
    }

    public void setTrafficData(NavigationData trafficData) {
        HWLog.i("hw", new StringBuffer().append("DriverControllerV3: setTrafficData (").append(trafficData).append(")").toString());
        // The traffic data object is logged through its toString and passed on as the same
        // reference. What is read from it is decided by the delegate.
        this.mDriverController.setTrafficData(trafficData);
    }

    public void setRouteDownloader(OnNavigationDataDownloaderJson downloader) {
        HWLog.i("hw", new StringBuffer().append("DriverControllerV3: setRouteDownloader (").append(downloader).append(")").toString());
        this.mDriverController.setRouteDownloader(downloader);
    }

    public void setDriverPhoneNumber(String phoneNumber) {
        HWLog.i("hw", new StringBuffer().append("DriverControllerV3: setDriverPhoneNumber (").append(phoneNumber).append(")").toString());
        this.mDriverController.setDriverPhoneNumber(phoneNumber);
    }

    public void setOrder(NavigationExtendInfo orderId) {
        HWLog.i("hw", new StringBuffer().append("DriverControllerV3: setOrder (").append(orderId).append(")").toString());
        this.mDriverController.setOrder(orderId);
    }

    public void setRoute(NavigationPlanDescriptor naviPlan, boolean isOffRoute) {
        // When a call has several arguments, they are joined with a bare comma and no space. For
        // example, setRoute(plan, true) logs "DriverControllerV3: setRoute (" followed by the
        // plan's toString and ",true)".
        HWLog.i("hw", new StringBuffer().append("DriverControllerV3: setRoute (").append(naviPlan).append(",").append(isOffRoute).append(")").toString());
        this.mDriverController.setRoute(naviPlan, isOffRoute);
    }

    public long getCurrentRouteId() {
        HWLog.i("hw", "DriverControllerV3: getCurrentRouteId ()");
        // Getters log the call but never the returned value. The log shows when a route id was
        // read, but not which id it was.
        return this.mDriverController.getCurrentRouteId();
    }

    public NavigationPlanDescriptor getCurrentRoute() {
        HWLog.i("hw", "DriverControllerV3: getCurrentRoute ()");
        return this.mDriverController.getCurrentRoute();
    }

    public long getNaviDestinationId() {
        HWLog.i("hw", "DriverControllerV3: getNaviDestinationId ()");
        return this.mDriverController.getNaviDestinationId();
    }

    public boolean notifyResearchRouteFail() {
        HWLog.i("hw", "DriverControllerV3: notifyResearchRouteFail ()");
        // The delegate's boolean is passed back untouched. This wrapper neither retries nor
        // changes state based on it.
        return this.mDriverController.notifyResearchRouteFail();
    }

    public String getVersion() {
        HWLog.i("hw", "DriverControllerV3: getVersion ()");
        return this.mDriverController.getVersion();
    }

    public long getRemainTime() {
        HWLog.i("hw", "DriverControllerV3: getRemainTime ()");
        return this.mDriverController.getRemainTime();
    }

    public void setKeDaXunFei(boolean isKeDa) {
        HWLog.i("hw", new StringBuffer().append("DriverControllerV3: setKeDaXunFei (").append(isKeDa).append(")").toString());
        // The flag is logged as "true" or "false" and forwarded unchanged.
        this.mDriverController.setKeDaXunFei(isKeDa);
    }

    public void setOnLocationChangedListener(OnLastLocationGetter onLastLocationGetter) {
        HWLog.i("hw", new StringBuffer().append("DriverControllerV3: setOnLocationChangedListener (").append(onLastLocationGetter).append(")").toString());
        this.mDriverController.setOnLocationChangedListener(onLastLocationGetter);
    }

    public void setCrossingEnlargePictureEnable(boolean isDownLoad) {
        HWLog.i("hw", new StringBuffer().append("DriverControllerV3: setCrossingEnlargePictureEnable (").append(isDownLoad).append(")").toString());
        this.mDriverController.setCrossingEnlargePictureEnable(isDownLoad);
    }

    public void setElectriEyesPictureEnable(boolean isDownLoad) {
        HWLog.i("hw", new StringBuffer().append("DriverControllerV3: setElectriEyesPictureEnable (").append(isDownLoad).append(")").toString());
        this.mDriverController.setElectriEyesPictureEnable(isDownLoad);
    }

    public void onStatusUpdate(String provider, int status, String extras) {
        HWLog.i("hw", new StringBuffer().append("DriverControllerV3: onStatusUpdate (").append(provider).append(",").append(status).append(",").append(extras).append(")").toString());
        // Status updates from the location source pass through here, and each one produces a log
        // line. The log volume therefore follows the update rate of that source.
        this.mDriverController.onStatusUpdate(provider, status, extras);
    }

    public void setAutoSwitch(boolean IsAuto, boolean isNight) {
        HWLog.i("hw", new StringBuffer().append("DriverControllerV3: setAutoSwitch (").append(IsAuto).append(",").append(isNight).append(")").toString());
        this.mDriverController.setAutoSwitch(IsAuto, isNight);
    }

    public void onLocationChanged(NavigationGpsDescriptor navigationGpsDescriptor, int result, String msg) {
        HWLog.i("hw", new StringBuffer().append("DriverControllerV3: onLocationChanged (").append(navigationGpsDescriptor).append(",").append(result).append(",").append(msg).append(")").toString());
        // This is called once per location fix. The descriptor is logged through its toString,
        // while result and msg go on unchanged, so only the delegate decides how a non-success
        // result is handled.
        this.mDriverController.onLocationChanged(navigationGpsDescriptor, result, msg);
    }

    public void clearRoute() {
        HWLog.i("hw", "DriverControllerV3: clearRoute ()");
        this.mDriverController.clearRoute();
    }

    public void setBusUserPoints(List<LatLng> pts) {
        // List arguments are logged through List.toString, which for the standard collections
        // prints every element. A long point list makes one long log line, and an empty list
        // prints "[]".
        HWLog.i("hw", new StringBuffer().append("DriverControllerV3: setBusUserPoints (").append(pts).append(")").toString());
        this.mDriverController.setBusUserPoints(pts);
    }

    /**
     * hasOverlay and createOverlay are separate delegate calls with a log line before each. A
     * caller's check-then-create sequence is not made atomic here.
     */
    public boolean hasOverlay() {
        HWLog.i("hw", "DriverControllerV3: hasOverlay ()");
        return this.mDriverController.hasOverlay();
    }

    public void createOverlay() {
        HWLog.i("hw", "DriverControllerV3: createOverlay ()");
        this.mDriverController.createOverlay();
    }

    /**
     * removeLineFromMap and removeFromMap are forwarded as distinct calls. Which map elements each
     * one clears is determined by the delegate.
     */
    public void removeLineFromMap() {
        HWLog.i("hw", "DriverControllerV3: removeLineFromMap ()");
        this.mDriverController.removeLineFromMap();
    }

    public boolean getCompassMode() {
        HWLog.i("hw", "DriverControllerV3: getCompassMode ()");
        return this.mDriverController.getCompassMode();
    }

    public void setCompassMode(boolean isCompass) {
        HWLog.i("hw", new StringBuffer().append("DriverControllerV3: setCompassMode (").append(isCompass).append(")").toString());
        this.mDriverController.setCompassMode(isCompass);
    }

    public void setAsistCompassMode(boolean isCompass) {
        HWLog.i("hw", new StringBuffer().append("DriverControllerV3: setAsistCompassMode (").append(isCompass).append(")").toString());
        this.mDriverController.setAsistCompassMode(isCompass);
    }

    public void updateOverlayView(MapView mapView) {
        HWLog.i("hw", new StringBuffer().append("DriverControllerV3: updateOverlayView (").append(mapView).append(")").toString());
        // The new map view is handed over as is. This class keeps no copy, so only the delegate
        // switches views.
        this.mDriverController.updateOverlayView(mapView);
    }

    public void setCarAnimateDuration(int duration) {
        HWLog.i("hw", new StringBuffer().append("DriverControllerV3: setCarAnimateDuration (").append(duration).append(")").toString());
        // The duration is forwarded without any range check, so zero or negative values reach the
        // delegate exactly as given.
        this.mDriverController.setCarAnimateDuration(duration);
    }

    public boolean IsMandatoryLocalNav() {
        HWLog.i("hw", "DriverControllerV3: IsMandatoryLocalNav ()");
        // The delegate is asked twice, once to build this "nv" log line and once for the returned
        // value. The value in the log and the value returned come from separate calls.
        HWLog.i("nv", "drivercontrollerv3 nav  parse navi data mandatory ++++ " + this.mDriverController.IsMandatoryLocalNav());
        return this.mDriverController.IsMandatoryLocalNav();
    }

    public boolean isNavigationLineNull() {
        HWLog.i("hw", "DriverControllerV3: isNavigationLineNull ()");
        return this.mDriverController.isNavigationLineNull();
    }

    /**
     * The annotation only makes the compiler warn callers; the call still reaches the delegate.
     */
    @Deprecated
    public void setUseDefaultRes(boolean isUseDefault) {
        HWLog.i("hw", new StringBuffer().append("DriverControllerV3: setUseDefaultRes (").append(isUseDefault).append(")").toString());
        this.mDriverController.setUseDefaultRes(isUseDefault);
    }

    public void setCarAnimateEnable(boolean enable) {
        HWLog.i("hw", new StringBuffer().append("DriverControllerV3: setCarAnimateEnable (").append(enable).append(")").toString());
        this.mDriverController.setCarAnimateEnable(enable);
    }

    public void setShowNaviBar(boolean enable) {
        HWLog.i("hw", new StringBuffer().append("DriverControllerV3: setShowNaviBar (").append(enable).append(")").toString());
        this.mDriverController.setShowNaviBar(enable);
    }

    public void setCarMarkerBitmap(BitmapDescriptor car) {
        // BitmapDescriptor arguments appear in the log only through their toString. The descriptor
        // object itself goes to the delegate unchanged.
        HWLog.i("hw", new StringBuffer().append("DriverControllerV3: setCarMarkerBitmap (").append(car).append(")").toString());
        this.mDriverController.setCarMarkerBitmap(car);
    }

    public void replaceCarMarkerBitmap(BitmapDescriptor car) {
        HWLog.i("hw", new StringBuffer().append("DriverControllerV3: replaceCarMarkerBitmap (").append(car).append(")").toString());
        // replaceCarMarkerBitmap and restoreCarMarkerBitmap are two independent forwards. This
        // class stores neither the replaced nor the restored bitmap.
        this.mDriverController.replaceCarMarkerBitmap(car);
    }

    public void restoreCarMarkerBitmap() {
        HWLog.i("hw", "DriverControllerV3: restoreCarMarkerBitmap ()");
        this.mDriverController.restoreCarMarkerBitmap();
    }

    public void addToMap(DidiMap mapObj, boolean isCarMove) {
        HWLog.i("hw", new StringBuffer().append("DriverControllerV3: addToMap (").append(mapObj).append(",").append(isCarMove).append(")").toString());
        // Both the map object and the isCarMove flag are logged. For example, a true flag makes
        // the line end in ",true)".
        this.mDriverController.addToMap(mapObj, isCarMove);
    }

    public void setIsEraseLine(boolean erase) {
        HWLog.i("hw", new StringBuffer().append("DriverControllerV3: setIsEraseLine (").append(erase).append(")").toString());
        this.mDriverController.setIsEraseLine(erase);
    }

    public void setMarkerOvelayVisible(boolean b) {
        HWLog.i("hw", new StringBuffer().append("DriverControllerV3: setMarkerOvelayVisible (").append(b).append(")").toString());
        this.mDriverController.setMarkerOvelayVisible(b);
    }

    public void setNaviBarHigh(int top, int bom) {
        // The two values are logged in argument order. For top 120 and bom 80 the line ends in
        // "(120,80)".
        HWLog.i("hw", new StringBuffer().append("DriverControllerV3: setNaviBarHigh (").append(top).append(",").append(bom).append(")").toString());
        this.mDriverController.setNaviBarHigh(top, bom);
    }

    public void set3D(boolean set3d) {
        HWLog.i("hw", new StringBuffer().append("DriverControllerV3: set3D (").append(set3d).append(")").toString());
        this.mDriverController.set3D(set3d);
    }

    public void setNavigationLineMargin(int left, int right, int top, int bom) {
        // The margins are logged in parameter order, which is left, right, top, bom, not the
        // top-first order of setNaviBarHigh. Values 10, 20, 30 and 40 log as "(10,20,30,40)".
        HWLog.i("hw", new StringBuffer().append("DriverControllerV3: setNavigationLineMargin (").append(left).append(",").append(right).append(",").append(top).append(",").append(bom).append(")").toString());
        this.mDriverController.setNavigationLineMargin(left, right, top, bom);
    }

    public void zoomToNaviRoute() {
        HWLog.i("hw", "DriverControllerV3: zoomToNaviRoute ()");
        this.mDriverController.zoomToNaviRoute();
    }

    /**
     * The three zoomToLeftRoute overloads each map to the delegate overload with the same
     * parameters. No defaults for the missing element list or priority are filled in here.
     */
    public void zoomToLeftRoute(List<LatLng> paramMap) {
        HWLog.i("hw", new StringBuffer().append("DriverControllerV3: zoomToLeftRoute (").append(paramMap).append(")").toString());
        this.mDriverController.zoomToLeftRoute(paramMap);
    }

    public void zoomToLeftRoute(List<LatLng> paramMap, List<IMapElement> paramName) {
        HWLog.i("hw", new StringBuffer().append("DriverControllerV3: zoomToLeftRoute (").append(paramMap).append(",").append(paramName).append(")").toString());
        this.mDriverController.zoomToLeftRoute(paramMap, paramName);
    }

    public void zoomToLeftRoute(List<LatLng> paramMap, List<IMapElement> paramName, int priority) {
        // The priority int is appended last and forwarded unchanged. The two lists are logged in
        // full through their toString.
        HWLog.i("hw", new StringBuffer().append("DriverControllerV3: zoomToLeftRoute (").append(paramMap).append(",").append(paramName).append(",").append(priority).append(")").toString());
        this.mDriverController.zoomToLeftRoute(paramMap, paramName, priority);
    }

    public void moveToCarPosition(List<LatLng> cameraLnts) {
        HWLog.i("hw", new StringBuffer().append("DriverControllerV3: moveToCarPosition (").append(cameraLnts).append(")").toString());
        // The camera points are forwarded as the same list reference, so any later change the
        // caller makes to that list is also seen by the delegate.
        this.mDriverController.moveToCarPosition(cameraLnts);
    }

    public void removeFromMap() {
        HWLog.i("hw", "DriverControllerV3: removeFromMap ()");
        this.mDriverController.removeFromMap();
    }

    public int getNaviBarHight() {
        HWLog.i("hw", "DriverControllerV3: getNaviBarHight ()");
        // The bar height comes from the delegate and is returned without being logged.
        return this.mDriverController.getNaviBarHight();
    }

    public void setNavigationLineWidth(int width) {
        HWLog.i("hw", new StringBuffer().append("DriverControllerV3: setNavigationLineWidth (").append(width).append(")").toString());
        this.mDriverController.setNavigationLineWidth(width);
    }

    public LatLng getCarPosition() {
        HWLog.i("hw", "DriverControllerV3: getCarPosition ()");
        // The car position is read from the delegate on each call. Null or non-null, the LatLng is
        // returned as given, and this class caches nothing.
        return this.mDriverController.getCarPosition();
    }

    public Marker getCarMarker() {
        HWLog.i("hw", "DriverControllerV3: getCarMarker ()");
        return this.mDriverController.getCarMarker();
    }

    public void showDefaultPosition(DidiMap mapObj, LatLng startPoint, float start) {
        HWLog.i("hw", new StringBuffer().append("DriverControllerV3: showDefaultPosition (").append(mapObj).append(",").append(startPoint).append(",").append(start).append(")").toString());
        // The float is appended with Java's float formatting, so a heading of 90 logs as "90.0" at
        // the end of the argument list.
        this.mDriverController.showDefaultPosition(mapObj, startPoint, start);
    }

    public void updateDefaultPosition(LatLng startPoint, float start) {
        HWLog.i("hw", new StringBuffer().append("DriverControllerV3: updateDefaultPosition (").append(startPoint).append(",").append(start).append(")").toString());
        this.mDriverController.updateDefaultPosition(startPoint, start);
    }

    public boolean isOutScreen(LatLng startPoint) {
        HWLog.i("hw", new StringBuffer().append("DriverControllerV3: isOutScreen (").append(startPoint).append(")").toString());
        // Only the point is logged. The boolean answer from the delegate goes back to the caller
        // unlogged.
        return this.mDriverController.isOutScreen(startPoint);
    }

    public boolean isBubbleOutScreen() {
        HWLog.i("hw", "DriverControllerV3: isBubbleOutScreen ()");
        return this.mDriverController.isBubbleOutScreen();
    }

    public void setCarMarkerZIndex(float zIndex) {
        HWLog.i("hw", new StringBuffer().append("DriverControllerV3: setCarMarkerZIndex (").append(zIndex).append(")").toString());
        // The z-index is forwarded as a float and logged in float form, for example "(2.0)".
        this.mDriverController.setCarMarkerZIndex(zIndex);
    }

    public float getDeltaZoomLevelCurTarget(List<LatLng> cameraLnts) {
        HWLog.i("hw", new StringBuffer().append("DriverControllerV3: getDeltaZoomLevelCurTarget (").append(cameraLnts).append(")").toString());
        // The synchronous getDeltaZoomLevelCurTarget overloads each return the delegate's float
        // directly, with no rounding or clamping here.
        return this.mDriverController.getDeltaZoomLevelCurTarget(cameraLnts);
    }

    public float getDeltaZoomLevelCurTarget(List<LatLng> cameraLnts, List<IMapElement> marks) {
        HWLog.i("hw", new StringBuffer().append("DriverControllerV3: getDeltaZoomLevelCurTarget (").append(cameraLnts).append(",").append(marks).append(")").toString());
        return this.mDriverController.getDeltaZoomLevelCurTarget(cameraLnts, marks);
    }

    /**
     * This method returns nothing. Any result reaches the caller through the callback, which the
     * delegate invokes, so this wrapper logs the request but never the answer.
     */
    public void getDeltaZoomLevelCurTargetAsyns(List<LatLng> cameraLnts, List<IMapElement> marks, int showInfoLevel, DriverController.CalculateDeltaZoomLevelCallback callback) {
        HWLog.i("hw", new StringBuffer().append("DriverControllerV3: getDeltaZoomLevelCurTargetAsyns (").append(cameraLnts).append(",").append(marks).append(",").append(showInfoLevel).append(",").append(callback).append(")").toString());
        this.mDriverController.getDeltaZoomLevelCurTargetAsyns(cameraLnts, marks, showInfoLevel, callback);
    }

    public float getDeltaZoomLevelCurTarget(List<LatLng> cameraLnts, List<IMapElement> marks, int showInfoLevel) {
        HWLog.i("hw", new StringBuffer().append("DriverControllerV3: getDeltaZoomLevelCurTarget (").append(cameraLnts).append(",").append(marks).append(",").append(showInfoLevel).append(")").toString());
        return this.mDriverController.getDeltaZoomLevelCurTarget(cameraLnts, marks, showInfoLevel);
    }

    public void setStartPosition(NavigationGpsDescriptor pos) {
        HWLog.i("hw", new StringBuffer().append("DriverControllerV3: setStartPosition (").append(pos).append(")").toString());
        // The start position is the full GPS descriptor, while setDestinationPosition takes a
        // plain LatLng. Each is forwarded as received.
        this.mDriverController.setStartPosition(pos);
    }

    public void setDestinationPosition(LatLng pos) {
        HWLog.i("hw", new StringBuffer().append("DriverControllerV3: setDestinationPosition (").append(pos).append(")").toString());
        this.mDriverController.setDestinationPosition(pos);
    }

    public void setRetryCount(int count) {
        HWLog.i("hw", new StringBuffer().append("DriverControllerV3: setRetryCount (").append(count).append(")").toString());
        // The count is not range-checked, so zero or negative values reach the delegate as given.
        this.mDriverController.setRetryCount(count);
    }

    public void setAutoChooseNaviRoute(boolean autoChoose) {
        HWLog.i("hw", new StringBuffer().append("DriverControllerV3: setAutoChooseNaviRoute (").append(autoChoose).append(")").toString());
        this.mDriverController.setAutoChooseNaviRoute(autoChoose);
    }

    public void setSearchOffRouteCallback(SearchOffRouteCallback callback) {
        HWLog.i("hw", new StringBuffer().append("DriverControllerV3: setSearchOffRouteCallback (").append(callback).append(")").toString());
        // setSearchOffRouteCallback, setSearchRouteCallbck and setAutoChooseRouteCallback each
        // replace only the matching delegate callback. This wrapper keeps no callback references.
        this.mDriverController.setSearchOffRouteCallback(callback);
    }

    public void setSearchRouteCallbck(SearchRouteCallback callback) {
        HWLog.i("hw", new StringBuffer().append("DriverControllerV3: setSearchRouteCallbck (").append(callback).append(")").toString());
        this.mDriverController.setSearchRouteCallbck(callback);
    }

    public void setAutoChooseRouteCallback(DriverController.AutoChooseRouteCallback callback) {
        HWLog.i("hw", new StringBuffer().append("DriverControllerV3: setAutoChooseRouteCallback (").append(callback).append(")").toString());
        this.mDriverController.setAutoChooseRouteCallback(callback);
    }

    public void setOffRouteEnable(boolean enable) {
        HWLog.i("hw", new StringBuffer().append("DriverControllerV3: setOffRouteEnable (").append(enable).append(")").toString());
        // The flag goes straight through. isOffRouting reads the delegate's state and does not
        // remember this value.
        this.mDriverController.setOffRouteEnable(enable);
    }

    public void resetCancelTaskFlag() {
        HWLog.i("hw", "DriverControllerV3: resetCancelTaskFlag ()");
        // resetCancelTaskFlag and stopCalcuteRouteTask are forwarded independently. Whether one
        // must come before the other is left to the delegate.
        this.mDriverController.resetCancelTaskFlag();
    }

    public boolean isOffRouting() {
        HWLog.i("hw", "DriverControllerV3: isOffRouting ()");
        return this.mDriverController.isOffRouting();
    }

    public void stopCalcuteRouteTask() {
        HWLog.i("hw", "DriverControllerV3: stopCalcuteRouteTask ()");
        this.mDriverController.stopCalcuteRouteTask();
    }

    public void setWayPoints(List<LatLng> waypoints) {
        HWLog.i("hw", new StringBuffer().append("DriverControllerV3: setWayPoints (").append(waypoints).append(")").toString());
        // The waypoint list is logged element by element through toString and handed on as the
        // same reference.
        this.mDriverController.setWayPoints(waypoints);
    }

    public void setServiceErrorCode(int code) {
        HWLog.i("hw", new StringBuffer().append("DriverControllerV3: setServiceErrorCode (").append(code).append(")").toString());
        // The code is logged in decimal and forwarded. It is not checked against any known set of
        // values.
        this.mDriverController.setServiceErrorCode(code);
    }

    public boolean forcePassNext() {
        HWLog.i("hw", "DriverControllerV3: forcePassNext ()");
        // The delegate's boolean comes back unchanged and is not logged.
        return this.mDriverController.forcePassNext();
    }

    public int getRecentlyPassedIndex() {
        HWLog.i("hw", "DriverControllerV3: getRecentlyPassedIndex ()");
        return this.mDriverController.getRecentlyPassedIndex();
    }

    public int getRemainingTime(int index) {
        HWLog.i("hw", new StringBuffer().append("DriverControllerV3: getRemainingTime (").append(index).append(")").toString());
        // The index is forwarded without bounds checking. An out-of-range value is handled, or
        // rejected, by the delegate.
        return this.mDriverController.getRemainingTime(index);
    }

    public int getRemainingDistance(int index) {
        HWLog.i("hw", new StringBuffer().append("DriverControllerV3: getRemainingDistance (").append(index).append(")").toString());
        return this.mDriverController.getRemainingDistance(index);
    }

    public boolean setPassPointNavMode(int mode) {
        HWLog.i("hw", new StringBuffer().append("DriverControllerV3: setPassPointNavMode (").append(mode).append(")").toString());
        // The mode int is forwarded as is, and the boolean result is the delegate's answer whether
        // or not the mode was accepted.
        return this.mDriverController.setPassPointNavMode(mode);
    }

    @Deprecated
    public void setTestData(byte[] data) {
        // A byte array is appended through Object.toString, which gives its type code and identity
        // hash, not its contents. The array does not reach the delegate.
        HWLog.i("hw", new StringBuffer().append("DriverControllerV3: setTestData (").append(data).append(")").toString());
    }

    public void setMultipleRoutes(boolean multipleRoutes) {
        // Only the log line is written. The flag is not passed to the delegate.
        HWLog.i("hw", new StringBuffer().append("DriverControllerV3: setMultipleRoutes (").append(multipleRoutes).append(")").toString());
    }

    public void setTrafficForPushListener(OnTrafficForPushListener trafficForPushListener) {
        HWLog.i("hw", new StringBuffer().append("DriverControllerV3: setTrafficForPushListener (").append(trafficForPushListener).append(")").toString());
        this.mDriverController.setTrafficForPushListener(trafficForPushListener);
    }

    public void setTrafficDataForPush(byte[] data) {
        HWLog.i("hw", new StringBuffer().append("DriverControllerV3: setTrafficDataForPush (").append(data).append(")").toString());
        // Unlike setTestData, this method forwards the array. The log still shows only the array's
        // identity string, never its bytes.
        this.mDriverController.setTrafficDataForPush(data);
    }

    public void startNavDynamicUpdate(DynamicChangedCallback dynamicChangedCallback) {
        HWLog.i("hw", new StringBuffer().append("DriverControllerV3: startNavDynamicUpdate (").append(dynamicChangedCallback).append(")").toString());
        // startNavDynamicUpdate and stopNavDynamicUpdate are separate forwards, and this wrapper
        // holds no reference to the callback between them.
        this.mDriverController.startNavDynamicUpdate(dynamicChangedCallback);
    }

    public void stopNavDynamicUpdate() {
        HWLog.i("hw", "DriverControllerV3: stopNavDynamicUpdate ()");
        this.mDriverController.stopNavDynamicUpdate();
    }

    public void setDrawPolyline(boolean drawPolyline) {
        HWLog.i("hw", new StringBuffer().append("DriverControllerV3: setDrawPolyline (").append(drawPolyline).append(")").toString());
        // The flag is logged and forwarded unchanged. Whether the route polyline is drawn is
        // decided by the delegate.
        this.mDriverController.setDrawPolyline(drawPolyline);
    }
}
