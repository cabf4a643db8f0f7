/*
 * Wraps a single passenger navigation controller from a factory and drives it from a map view,
 * incoming route responses and location updates. Route responses are decoded into point lists,
 * traffic spans and optional light positions, parsed by the controller into a current route, and
 * then drawn. Most setters both cache their value in a field and forward it, because the
 * controller's overlay is created lazily by addNaviOverlay, which replays the cached settings onto
 * it. The car marker is placed from the order start point or the latest fix until a route exists.
 * A gesture listener and a UI-thread handler delay automatic zooming to the remaining route until
 * a short time after the user lifts a finger. setMapView should be called before the overlay,
 * position and zoom methods, several of which dereference the map view unguarded.
 */
package com.didi.map.hawaii;

import android.content.Context;
import android.os.Handler;

import com.didi.map.hawaii.logger.LoggerHelper;
import com.didi.map.outer.map.CameraUpdateFactory;
import com.didi.map.outer.map.DidiMap;
import com.didi.map.outer.map.MapView;
import com.didi.map.outer.model.BitmapDescriptor;
import com.didi.map.outer.model.IMapElement;
import com.didi.map.outer.model.LatLng;
import com.didi.map.outer.model.MapGestureListener;
import com.didi.map.outer.model.Marker;
import com.didi.map.sdk.proto.passenger.DiffGeoPoints;
import com.didi.map.sdk.proto.passenger.MapPassengeOrderRouteRes;
import com.didi.map.sdk.proto.passenger.RouteFeature;
import com.didi.map.sdk.proto.passenger.TrafficItem;
import com.didi.map.sdk.proto.passenger.TrafficLighInfo;
import com.didi.map.travel.PassengerController;
import com.didi.map.travel.PassengerRoute;
import com.didi.map.travel.PassengerTrafficItem;
import com.didi.navi.outer.NavContext;
import com.didi.navi.outer.NavCreater;
import com.didi.navi.outer.json.NavigationData;
import com.didi.navi.outer.navigation.AttachRouteCallback;
import com.didi.navi.outer.navigation.NavigationConfiguration;
import com.didi.navi.outer.navigation.NavigationExtendInfo;
import com.didi.navi.outer.navigation.NavigationGlobal;
import com.didi.navi.outer.navigation.NavigationGpsDescriptor;
import com.didi.navi.outer.navigation.NavigationLogger;
import com.didi.navi.outer.navigation.NavigationPlanDescriptor;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Each instance owns one controller; fields below mirror settings so a freshly created overlay can
 * be brought to the same state.
 */
public class DidiPassengerNavigationer {
    private Context mContext = null;
    private MapView mapView = null;
    private PassengerController passengerController = null;
    /**
     * Last route that parsed successfully in setRouteData; stays null until then, and
     * showNaviOverlay and the route getters branch on it.
     */
    private NavigationPlanDescriptor routeCurrrent = null;
    private ArrayList<LatLng> routeTrafficLights = null;
    /**
     * Latest fix used to place the car before navigation or from a non-GPS source; set to null
     * once a GPS fix is handed to the controller.
     */
    private NavigationGpsDescriptor location;
    /**
     * Order start point; preferred over the stored fix when showNaviOverlay has no route to draw.
     */
    private LatLng carDefaultPosition;
    /**
     * Screen-center proportions: 3D centers at half the width and three quarters of the height,
     * while 2D and the reset in stopNavi use the exact middle.
     */
    private static final float fNaviRate_x = 0.5f;
    private static final float fNaviRate_y = 0.75f;
    private static final float fNaviRate2D_x = 0.5f;
    private static final float fNaviRate2D_y = 0.5f;
    private static final float fDefaultRate = 0.5f;
    /**
     * These three flags are replayed by addNaviOverlay; setUseDefaultRes and setNavOverlayVisible
     * skip forwarding when the value is unchanged.
     */
    private boolean boSmoothCar = false;
    private boolean boUseDefaultRes = true;
    private boolean boShowNaviOverlay = true;
    /**
     * A Handler built without a looper binds to the constructing thread's looper, so the delayed
     * zoom runnable runs on that thread; construction needs a thread with a looper.
     */
    private Handler handlerUi = new Handler();
    private int iMarginLeft = 0;
    private int iMarginRight = 0;
    private int iMarginTop = 0;
    private int iMarginBom = 0;
    /**
     * Zero means never set; addNaviOverlay forwards only a nonzero duration.
     */
    private int mCarAnimationDuration;
    private boolean boAddStartEndPoint = false;
    /**
     * Becomes true on the first setNavigationLineMargin call, so margins are replayed only once
     * they have been set.
     */
    private boolean boHasSetMargin = false;
    private int iNaviLineColor = 0;
    private int iNaviLineWidth = 0;
    /**
     * Read once when the object is built; a later change of the global mode is not picked up by
     * this instance.
     */
    private boolean boIs3D = (NavigationConfiguration.curNaviMapMODE == 1);
    /**
     * When false, showNaviOverlay only hands the route to the controller and skips overlay
     * creation, drawing and zooming.
     */
    private boolean boShowNavigationOverlay = true;
    /**
     * Kept so an overlay created later in showNaviOverlay receives the same car bitmap.
     */
    private BitmapDescriptor mBitmapVehicle = null;
    private NavigationLogger mLogger = null;
    /**
     * Extra points and map elements stored for zoom calculations; reused by showNaviOverlay,
     * moveToCarPosition, the delayed gesture zoom and isNeedZoomToLeftRoute.
     */
    private List<LatLng> mOutPoints = null;
    private List<IMapElement> mOutElements = null;
    /**
     * Gates only automatic zooms in zoomToRouteOrCenter; gesture-triggered zooms ignore it.
     */
    private boolean autoZoom2LeftRoute = true;

    public void setOrderId(String oId) {
        // The id ends up in the context object, whose getBundle exposes it under the "order_id"
        // key.
        if(mNavContext != null) {
            mNavContext.setOrderId(oId);
        }
    }

    public void setAutoZoomToLeftRoute(boolean autoZoomToLeftRoute) {
        autoZoom2LeftRoute = autoZoomToLeftRoute;
    }

    public boolean isAutoZoomToLeftRoute() {
        return autoZoom2LeftRoute;
    }

    public void setTrafficEventData(byte[] data) {
        if(this.passengerController != null) {
            this.passengerController.setTrafficEventData(data);
        }
    }

    public void removeLineFromMap() {
        if(passengerController != null) {
            passengerController.removeLineFromMap();
        }
    }

    /**
     * Field initializers, including mNavContext, run before this body, so the context handed to
     * the controller here is already non-null.
     */
    public DidiPassengerNavigationer(Context context) {
        super();
        mContext = context;
        // Network helpers and the global context get the application context rather than the
        // passed one.
        NetUtils.init(mContext.getApplicationContext());
        NavigationGlobal.context = context.getApplicationContext();
        // The controller comes from a factory; most methods below call it without a null check.
        passengerController = NavCreater.getPassengerController(mContext);
        passengerController.setNavContext(mNavContext);
    }

    public void setMapView(MapView mapNew) {
        // The controller gets the view before the field is updated; later overlay and zoom calls
        // read this field.
        passengerController.setMapView(mapNew);
        mapView = mapNew;
    }

    public void showMapTrafficLight(DidiMap map, boolean isShow) {
        if(passengerController != null) {
            passengerController.showMapLight(map, isShow);
        }
    }

    public void setCarAnimateDuration(int duration) {
        mCarAnimationDuration = duration;
        // Also stored so addNaviOverlay can reapply it to a newly created overlay.
        passengerController.setCarAnimateDuration(duration);
    }

    public boolean startNavi() {
        navKeyLog("navigationer startNavi");
        // Centering is skipped without a map or when the global mode equals 2; the method returns
        // true in every case.
        if (mapView != null && mapView.getMap() != null
                && NavigationConfiguration.curNaviMapMODE != 2) {
            if (boIs3D) {
                navDebugLog("navigationer startNavi setMapScreenCenterProportion 3d");
                mapView.getMap().setMapScreenCenterProportion(fNaviRate_x, fNaviRate_y);
            } else {
                navDebugLog("navigationer startNavi setMapScreenCenterProportion 2d");
                mapView.getMap().setMapScreenCenterProportion(fNaviRate2D_x, fNaviRate2D_y);
            }
        }
        passengerController.startNavi();
        return true;
    }

    public void stopNavi() {
        navKeyLog("navigationer stopNavi");
        // Restores the middle-of-screen center before the controller stops, mirroring startNavi.
        if (mapView != null && NavigationConfiguration.curNaviMapMODE != 2) {
            DidiMap map = mapView.getMap();
            if (map != null) {
                map.setMapScreenCenterProportion(fDefaultRate, fDefaultRate);
            }
        }
        passengerController.stopNavi();
    }

    public void addMapGestureForZoom() {
        // Requires setMapView first, since the view is dereferenced before the map null check.
        DidiMap map = mapView.getMap();
        if(map != null) {
            // The registered listener records gesture end time and may schedule a delayed zoom;
            // the same instance is removed in removeMapGestureForZoom.
            map.addMapGestureListener(mGestureListener);
        }
    }

    public void removeMapGestureForZoom() {
        DidiMap map = mapView.getMap();
        if(map != null) {
            map.removeMapGestureListener(mGestureListener);
        }
    }

    public boolean setRouteData(MapPassengeOrderRouteRes res) {
        // Defaults to drawing the route as on-route right after parsing.
        return setRouteData(res, true);
    }

    public boolean setRouteData(MapPassengeOrderRouteRes res, boolean isZoomRoute) {
        // Returns false and leaves the current route untouched on a null response, missing or
        // empty deltas, mismatched delta lists, or a failed parse.
        if (res == null) {
            return false;
        }
        navKeyLog("navigationer setRouteData");
        DiffGeoPoints diffPoints = res.routePoints;
        navKeyLog("navigationer pointsData:" + (diffPoints == null));
        if ((diffPoints == null) || diffPoints.dlats.size() <= 0 || diffPoints.dlats.size() != diffPoints.dlngs.size()) {
            return false;
        }
        // Running sums in scaled units; when no base point exists they start at zero, so the first
        // delta is then taken as an absolute value.
        double tmpLat = 0f;
        double tmpLng = 0f;
        ArrayList<LatLng> points = new ArrayList<LatLng>();
        if (diffPoints.base != null) {
            // The base point becomes the first route point after dividing by 100000, so points
            // hold deltas + 1 entries when a base exists.
            tmpLat = diffPoints.base.lat.floatValue();
            tmpLng = diffPoints.base.lng.floatValue();
            LatLng Start = new LatLng(tmpLat/100000,tmpLng/100000);
            points.add(Start);
        }
        // points
        if (diffPoints.dlats != null && diffPoints.dlngs != null && diffPoints.dlats.size() == diffPoints.dlngs.size()) {
            // Each delta is divided by 100, added to the running sum, and the sum is scaled by
            // 100000; e.g. base lat 3990000 gives 39.9, dlat 500 makes 3990005 and 39.90005, then
            // dlat -200 makes 3990003 and 39.90003.
            for (int i = 0; i < diffPoints.dlats.size(); ++i) {
                tmpLat += (diffPoints.dlats.get(i).intValue()) / 100.0;
                tmpLng += (diffPoints.dlngs.get(i).intValue()) / 100.0;
                LatLng latLng = new LatLng(tmpLat/100000,tmpLng/100000);
                points.add(latLng);
            }
        }

        // traffic
        List<TrafficItem> tmpitems = res.traffic;
        // Null traffic entries are skipped; non-null ones copy status and index range, with their
        // end points converted through floatValue and no scaling.
        ArrayList<PassengerTrafficItem> traffics = new ArrayList<PassengerTrafficItem>();
        if (tmpitems != null && !tmpitems.isEmpty()) {
            for (TrafficItem tmpitem : tmpitems) {
                PassengerTrafficItem ti = new PassengerTrafficItem();
                if (tmpitem != null) {
                    ti.status = tmpitem.status;
                    ti.startIndex = tmpitem.startIndex;
                    ti.endIndex = tmpitem.endIndex;
                    ti.startPoint = new LatLng(tmpitem.startPoint.lat.floatValue(), tmpitem.startPoint.lng.floatValue());
                    ti.endPoint = new LatLng(tmpitem.endPoint.lat.floatValue(), tmpitem.endPoint.lng.floatValue());
                    traffics.add(ti);
                }
            }
        }

        /** light data **/
        RouteFeature rf = res.rf;
        // Light positions are collected for every non-null entry with a point, but attached to the
        // route only when the light switch below is on.
        ArrayList<LatLng> tmpTrafficLightsList = new ArrayList<LatLng>();

        if (rf != null) {
            List<TrafficLighInfo> lights = rf.trafficLights;
            if (lights != null && !lights.isEmpty()) {
                for (TrafficLighInfo tmplighInfo : lights) {
                    if (tmplighInfo != null && tmplighInfo.point != null) {
                        LatLng oneTrafficLight = new LatLng(tmplighInfo.point.lat.floatValue(), tmplighInfo.point.lng.floatValue());
                        tmpTrafficLightsList.add(oneTrafficLight);
                    }
                }
            }
        }

        // route
        PassengerRoute didiroute = new PassengerRoute();
        // routeid is the numeric id rendered as a decimal string; the eta is copied as received.
        didiroute.points = points;
        didiroute.routeid = Long.toString(res.routeId.longValue());
        didiroute.eta = res.eta;
        didiroute.traffics = traffics;
        // When the switch is off, the route keeps its own defaults for the light list and flag.
        if(HawaiiApolloTools.isShowTrafficLight()) {
            didiroute.lightList = tmpTrafficLightsList;
            didiroute.isShowLight = true;
        }

        // parse
        NavigationPlanDescriptor route = passengerController.parseRouteData(didiroute);
        //friendly slog msg for debug
        if (route == null || StringUtil.isEmpty(route.getRouteId()) || route.getRoutePoints() == null) {
            // A route with no id or no points counts as a parse failure here, and the previously
            // stored route is kept.
            navKeyLog("navigationer setRouteData error return", true);
            navKeyLog("parseRouteData error, routeid(" +res.routeId + "), eta(" + res.eta + ")", true);
            return false;
        }
        // Replaced only after a successful parse, so getters keep reporting the older route on
        // failure.
        routeCurrrent = route;

        if (isZoomRoute) {
            // Draws as on-route and triggers the zoom to the remaining route inside
            // showNaviOverlay.
            showNaviOverlay(false);
        }
        return true;
    }

    public void setTrafficData(NavigationData data) {
        if(passengerController != null) {
            passengerController.setTrafficData(data);
        }
    }

    public LatLng getRouteFirstPoint() {
        // Unlike getRouteStartPoint, this also requires a non-empty route id before returning the
        // first point.
        if (routeCurrrent == null || StringUtil.isEmpty(routeCurrrent.getRouteId())
                || routeCurrrent.getRoutePoints() == null) {
            navKeyLog("navigationer getRouteFirstPoint return error 1");
            return null;
        }
        List<LatLng> lstPoints = routeCurrrent.getRoutePoints();
        if ((lstPoints == null || lstPoints.size() == 0)) {
            navKeyLog("navigationer getRouteFirstPoint return error 2");
            return null;
        }
        return lstPoints.get(0);
    }

    public LatLng getRouteStartPoint() {
        if (routeCurrrent == null || routeCurrrent.getRoutePoints() == null
                || routeCurrrent.getRoutePoints().size() <= 0) {
            navKeyLog("navigationer getRouteStartPoint error");
            return null;
        }

        return routeCurrrent.getRoutePoints().get(0);
    }

    public LatLng getRouteDestPoint() {
        if (routeCurrrent == null || routeCurrrent.getRoutePoints() == null
                || routeCurrrent.getRoutePoints().size() <= 0) {
            navKeyLog("navigationer getRouteDestPoint error");
            return null;
        }

        // Last point of the parsed route, or null when there is no route or it has no points.
        return routeCurrrent.getRoutePoints().get(routeCurrrent.getRoutePoints().size() - 1);
    }

    public void setUseDefaultRes(boolean bodefault) {
        navKeyLog("navigationer setUseDefaultRes bodefault :" + bodefault);
        // Skips forwarding when unchanged; the value is still replayed on overlay creation.
        if (bodefault == boUseDefaultRes) {
            return;
        }
        boUseDefaultRes = bodefault;
        passengerController.setUseDefaultRes(bodefault);
    }

    public void setCarSmoothEnable(boolean boSmoothCar) {
        navKeyLog("navigationer setCarSmoothEnable boSmoothCar :" + boSmoothCar);
        // Forwarded even when the value is unchanged, unlike setUseDefaultRes.
        this.boSmoothCar = boSmoothCar;
        passengerController.setCarAnimateEnable(this.boSmoothCar);
    }

    public void setDidiDriverPhoneNumber(String strphone) {
        passengerController.setDriverPhoneNumber(strphone);
    }

    public void setDidiOrder(NavigationExtendInfo order) {
        passengerController.setOrder(order);
    }

    /**
     * true to show Navi Overlay
     * false to hide Navi overlay
     * @param visible
     */
    public void setNavOverlayVisible(boolean visible) {
        navKeyLog("navigationer setNavOverlayVisible visible:" + visible);
        // No-op when unchanged; the stored value is also applied by addNaviOverlay when the
        // overlay is created.
        if (visible == boShowNaviOverlay) {
            return;
        }
        boShowNaviOverlay = visible;
        passengerController.setShowNaviBar(visible);
    }

    public void setOrderStartPosition(LatLng point) {
        navKeyLog("navigationer setOrderStartPosition, position =" + (point != null ? point.toString() : "point = null"), true);
        this.carDefaultPosition = point;
        // Shows the car at this point only when an overlay already exists, no route is set and a
        // map view exists; otherwise the point waits for showNaviOverlay.
        if (passengerController.hasOverlay() && routeCurrrent == null && mapView != null && carDefaultPosition != null) {
            // Uses bearing 0 and the two-argument overload, so the marker is left hidden.
            showDefaultPosition(point, 0);
        }
    }

    public void showNaviOverlay(boolean isoffroute) {
        // With drawing disabled the controller still receives the route, so route-dependent
        // controller state stays current.
        if (!boShowNavigationOverlay) {
            passengerController.setRoute(routeCurrrent, isoffroute);
            return;
        }
        // Creates the overlay lazily and reapplies the cached car bitmap, since a new overlay
        // starts without it.
        if (!passengerController.hasOverlay()) {
            navKeyLog("!passengerController.hasOverlay() is true", true);
            addNaviOverlay();

            if (mBitmapVehicle != null) {
                navKeyLog("passengerController.setCarMarkerBitmap(mBitmapVehicle)", true);
                passengerController.setCarMarkerBitmap(mBitmapVehicle);
            }
        }
        if (mapView == null) {
            navKeyLog("mapview == null ,return", true);
            return;
        }
        // Without a route, the car is placed from the order start point (bearing 0) or else the
        // stored fix with its bearing; both calls leave the marker hidden.
        if (routeCurrrent == null) {
            navKeyLog("navigationer showNaviOverlay special", true);
            if (carDefaultPosition != null) {
                showDefaultPosition(carDefaultPosition, 0);
            } else if (location != null) {
                showDefaultPosition(new LatLng(location.getLatitude(), location.getLongitude()),
                        location.getBearing());
            }
            return;
        }
        passengerController.setRoute(routeCurrrent, isoffroute);
        // An addToMap exception is logged and swallowed, so the zoom and erase setting below still
        // run.
        try {
            passengerController.addToMap(mapView.getMap(), isoffroute);
        } catch (Exception e) {
            navKeyLog("navigationer addToMap exception e:" + e.getMessage(), true);
        }
        navKeyLog("Pnavigationer showNaviOverlay isoffroute=" + isoffroute, true);
        // Reuses the stored points and elements, and also cancels any pending gesture-delayed
        // zoom.
        zoomToLeftNaviRoute(mOutPoints, mOutElements);

        // The erase-line flag follows the same config switch that enables automatic zooming.
        passengerController.setIsEraseLine(DidiSCTXConfig.BEST_BOUND_SWITCH);
        navKeyLog("PassengerController history and current routes paints refreshing, IsEraseLine(" + DidiSCTXConfig.BEST_BOUND_SWITCH + ")", true);
    }

    public long getCurrentRouteId() {
        return passengerController.getCurrentRouteId();
    }

    public NavigationPlanDescriptor getCurrentRoute(){
        return routeCurrrent;
    }

    public void zoomToNaviRoute() {
        passengerController.zoomToNaviRoute();
    }

    public void zoomToLeftNaviRoute(List<LatLng> outPoints, List<IMapElement> outElements) {
        // Cancels a pending gesture-delayed zoom so it cannot fire after this explicit zoom, then
        // stores the lists for later zooms.
        if(handlerUi != null) {
            handlerUi.removeCallbacks(zoomToLeftRouteRunnable);
        }
        navKeyLog("Pnavigationer zoomToLeftNaviRoute");
        mOutPoints = outPoints;
        mOutElements = outElements;
        passengerController.zoomToLeftRoute(outPoints, outElements);
    }

    public void setPointsElementsForZoom(List<LatLng> outPoints, List<IMapElement> mapElements) {
        // Only stores the lists; no zoom happens until a later zoom call uses them.
        mOutPoints = outPoints;
        mOutElements = mapElements;
    }

    public void moveToCarPosition() {
        // Cancels a pending delayed zoom before moving, and passes the stored points to the
        // controller.
        if(handlerUi != null) {
            handlerUi.removeCallbacks(zoomToLeftRouteRunnable);
        }
        passengerController.moveToCarPosition(mOutPoints);
    }

    public void removeNavigationOverlay() {
        passengerController.removeFromMap();
    }

    public void setMarkerOvelayVisible(boolean visible) {
        boAddStartEndPoint = visible;
        passengerController.setMarkerOvelayVisible(visible);
    }

    public void setNavigationLineMargin(int left, int right, int top, int bom) {
        iMarginLeft = left;
        iMarginRight = right;
        iMarginTop = top;
        iMarginBom = bom;
        boHasSetMargin = true;
        // Stored and flagged so addNaviOverlay can replay the margins on a new overlay.
        passengerController.setNavigationLineMargin(left, right, top, bom);
    }

    public int getNaviTime() {
        if (routeCurrrent == null) {
            // -1 signals that no route has been parsed yet.
            return -1;
        }
        return routeCurrrent.getTime();
    }

    public void setNavigationLineColor(int color) {
        iNaviLineColor = color;
        passengerController.setNavigationLineColor(color);
    }

    public void setNavigationLineWidth(int width) {
        iNaviLineWidth = width;
        passengerController.setNavigationLineWidth(width);
    }

    public void animateToCarPosition() {
        // Does nothing without an overlay, map or known car position; the camera move is skipped
        // when the global mode equals 2.
        if (!passengerController.hasOverlay()) {
            return;
        }
        if (mapView == null) {
            return;
        }
        if (mapView.getMap() == null) {
            return;
        }
        LatLng pt = passengerController.getCarPosition();
        if (pt == null) {
            return;
        }
        if (NavigationConfiguration.curNaviMapMODE != 2) {
            mapView.getMap().animateCamera(CameraUpdateFactory.newLatLng(pt));
        }
    }

    /**
     * Get the position of the car
     * @return the position of the car, LatLng
     */
    public LatLng getCarPosition(){
        return passengerController.getCarPosition();
    }

    public void onLocationChanged(NavigationGpsDescriptor location, int error, String reason) {
        // A null fix is ignored. Before navigation, the overlay is ensured and the car shown
        // visibly at the fix. During navigation, GPS fixes go to the controller while other fixes
        // only reposition the visible default marker.
        if (null == location) {
            navKeyLog("--DidiPassengerNavigationer-onLocationChanged1--location == null,just return",true);
            return;
        }

        if(!passengerController.isNavigation()) {
            // add navi overlay if needed
            addNaviOverlay();

            if (mapView != null) {
                navKeyLog("--DidiPassengerNavigationer-onLocationChanged2-isNavigation() is false",true);
                this.location = location;
                // Passes true, so unlike the no-route path in showNaviOverlay the marker is made
                // visible here.
                showDefaultPosition(new LatLng(location.getLatitude(), location.getLongitude()), location.getBearing(), true);
                handleZoomToRoute();
            }
        }else {
            if (location.isFromGps()) {
                if(passengerController != null){
                    // The controller's car bitmap is restored before it handles the GPS fix.
                    passengerController.restoreCarMarkerBitmap();
                    navKeyLog("--DidiPassengerNavigationer-onLocationChanged3--location.isFromGps() is true--",true);
                    passengerController.onLocationChanged(location, error, reason);
                }
                handleZoomToRoute();
                // Cleared so the no-route branch of showNaviOverlay no longer falls back to this
                // fix.
                this.location = null;
            } else {
                addNaviOverlay();
                if (mapView != null) {
                    this.location = location;
                    navKeyLog("--DidiPassengerNavigationer-onLocationChanged4--",true);
                    showDefaultPosition(new LatLng(location.getLatitude(), location.getLongitude()),location.getBearing(), true);
                }
                handleZoomToRoute();
            }
        }
    }

    private void showDefaultPosition(LatLng position, float rotateAngle){
        showDefaultPosition(position, rotateAngle, false);
    }

    private void showDefaultPosition(LatLng position, float rotateAngle, boolean isVisible){
        // The first call creates the marker on the map, which needs a map view; later calls move
        // the existing marker, then its visibility is set either way.
        if(passengerController.getCarMarker() == null){
            navKeyLog("navigationer showDefaultPosition1," +
                    "position =" + (position != null ? position.toString() : " null "), true);
            passengerController.showDefaultPosition(mapView.getMap(), position, rotateAngle);
        }else{
            navKeyLog("navigationer updateDefaultPosition2," +
                    "position =" + (position != null ? position.toString() : " null "), true);
            passengerController.updateDefaultPosition(position, rotateAngle);
        }
        Marker marker = passengerController.getCarMarker();
        if(marker != null){
            marker.setVisible(isVisible);
        }
    }
    /**
     * Zero until the first gesture ends, so the first handleZoomToRoute check always passes the
     * time test.
     */
    private long mLastMapActionTime = 0;//记录地图手势操作发生的时戳

    private void handleZoomToRoute() {
        // Automatic zoom runs only with the best-bound switch on and a map view set.
        if(!DidiSCTXConfig.BEST_BOUND_SWITCH || mapView == null) {
            return;
        }
        // Suppressed for 1000 ms plus the configured delay after a gesture; e.g. with a 2000 ms
        // delay, a fix 2500 ms after the gesture gives 2500 <= 3000 and is skipped, leaving that
        // window to the delayed runnable.
        if(System.currentTimeMillis() - mLastMapActionTime <= 1000+ DidiSCTXConfig.ZOOM_AMIN_START_DELAY_AFTERGESTURE) {
            navKeyLog("Pnavigationer handleZoomToRoute2");
            return;
        }

        zoomToRouteOrCenter(false);
    }

    public void zoomToRouteOrCenter(boolean isGestured) {
        // Requires a non-null map view; the map itself and the overlay are checked before anything
        // moves.
        DidiMap map = mapView.getMap();
        if(map != null && passengerController.hasOverlay()) {
            boolean isNavigationLineNull = passengerController.isNavigationLineNull();
            // With no drawn line, the camera moves to the car only after a gesture or when the car
            // or its bubble is off screen; automatic moves also need autoZoom2LeftRoute.
            if(isNavigationLineNull) {
                if(!(isGestured || passengerController.isOutScreen(getCarPosition())
                        || passengerController.isBubbleOutScreen())) {
                    return;
                }
                navKeyLog("Pnavigationer handleZoomToRoute zoomToCar");
                if(isGestured){
                    moveToCarPosition();
                } else {
                    if (autoZoom2LeftRoute) {
                        moveToCarPosition();
                    }
                }
            } else {
                // With a line, automatic calls zoom only when isNeedZoomToLeftRoute agrees;
                // gesture calls always zoom to the remaining route.
                if(!isGestured && !isNeedZoomToLeftRoute()) {
                    return;
                }
                navKeyLog("Pnavigationer handleZoomToRoute will zoomToRoute");
                if(isGestured){
                    zoomToLeftNaviRoute(mOutPoints, mOutElements);
                } else {
                    if (autoZoom2LeftRoute) {
                        zoomToLeftNaviRoute(mOutPoints, mOutElements);
                    }
                }
            }
        } else {
            navKeyLog("Pnavigationer handleZoomToRoute");
        }
    }

    private boolean isNeedZoomToLeftRoute() {
        // An off-screen bubble forces a zoom; otherwise the zoom gap from the controller must
        // exceed 0.5, e.g. 0.7 zooms and 0.5 does not.
        if(passengerController.isBubbleOutScreen())
        {
            return true;
        }
        if(!passengerController.hasOverlay()) {
            return false;
        }
        double deltaZoomLevelCurTarget = passengerController.getDeltaZoomLevelCurTarget(mOutPoints, mOutElements);
        return deltaZoomLevelCurTarget>0.5;
    }

    private void addNaviOverlay() {
        // Idempotent: the overlay is created once, after which this returns at once.
        if (passengerController.hasOverlay()) {
            navKeyLog("--DidiPassengerNavigationer-addNaviOverlay1--hasOverlay is true,just return",true);
            return;
        }
        navKeyLog("--DidiPassengerNavigationer-addNaviOverlay2--",true);

        // After creation, every cached setting is pushed to the new overlay; compass mode is
        // always turned on, duration only when nonzero and margins only once set.
        passengerController.createOverlay();
        passengerController.setShowNaviBar(boShowNaviOverlay);
        passengerController.setCarAnimateEnable(boSmoothCar);
        passengerController.setUseDefaultRes(boUseDefaultRes);
        passengerController.setMarkerOvelayVisible(boAddStartEndPoint);
        passengerController.setCompassMode(true);

        if (mCarAnimationDuration != 0) {
            passengerController.setCarAnimateDuration(mCarAnimationDuration);
        }
        passengerController.set3D(boIs3D);
        if (boHasSetMargin) {
            passengerController.setNavigationLineMargin(iMarginLeft, iMarginRight, iMarginTop, iMarginBom);
        }
    }

    public void onDestroy() {
        // Removes the overlay first, then stopNavi resets the map center, then the route is
        // cleared.
        removeNavigationOverlay();
        stopNavi();
        clearRoute();
    }

    public void clearRoute() {
        if(passengerController != null){
            passengerController.clearRoute();
        }
    }

    public void setNavigationOverlayEnable(boolean show) {
        // Read only by showNaviOverlay; changing it does not redraw anything by itself.
        boShowNavigationOverlay = show;
    }

    public Marker getCarMarker(){
        if(passengerController != null){
            return passengerController.getCarMarker();
        }else{
            return null;
        }
    }

    public void setCarMarkerBitmap(BitmapDescriptor bitmap){
        navKeyLog("navigationer setCarMarkerBitmap");
        // Stored so showNaviOverlay can apply it again when it has to create the overlay.
        mBitmapVehicle = bitmap;
        passengerController.setCarMarkerBitmap(bitmap);
    }

    public void setNavLogger(NavigationLogger logger) {
        mLogger = logger;
    }

    public void navLog(int priority, String log) {
        // Messages are dropped when no logger has been set.
        if (mLogger != null) {
            mLogger.onLog(priority, log);
        }
    }
    public void navKeyLog(String log){
        navKeyLog(log, false);
    }


    public void navKeyLog(String log, boolean b) {
        // Key logs go to the logger at priority 1; with the flag set they also go to the passenger
        // log helper.
        navLog(1, log);
        if(b){
            LoggerHelper.bamaiLogForPassenger(log);
        }
    }

    public void navDebugLog(String log) {
        // Debug messages use priority 2.
        navLog(2, log);
    }

    public void onResume() {
        if(passengerController != null) {
            passengerController.onResume();
        }
    }

    /**
     * Posted after a gesture ends; passes true, so the zoom ignores autoZoom2LeftRoute and the
     * zoom-gap threshold.
     */
    private Runnable zoomToLeftRouteRunnable = new Runnable() {
        @Override
        public void run() {
            navKeyLog("Pnavigationer zoomToLeftRouteRunnable zoomToLeftNaviRoute");
            zoomToRouteOrCenter(true);
        }
    };

    /**
     * Only onUp does work; the other callbacks do nothing and return false.
     */
    private MapGestureListener mGestureListener = new MapGestureListener() {
        @Override
        public boolean onDown(float v, float v1) {
            return false;
        }
        @Override
        public boolean onUp(float v, float v1) {
            updateActionTime();
            return false;
        }
        @Override
        public boolean onSingleTap(float v, float v1) {
            return false;
        }
        @Override
        public boolean onDoubleTap(float v, float v1) {
            return false;
        }
        @Override
        public boolean onFling(float v, float v1) {
            return false;
        }
        @Override
        public boolean onScroll(float v, float v1) {
            return false;
        }
        @Override
        public boolean onLongPress(float v, float v1) {
            return false;
        }


        @Override
        public void onMapStable() {

        }

        private void updateActionTime() {
            // Each gesture end refreshes the timestamp and replaces any pending runnable, so only
            // the last gesture's delay counts; with the delay at zero or the switch off, pending
            // zooms are just cancelled.
            mLastMapActionTime = System.currentTimeMillis();
            if(DidiSCTXConfig.ZOOM_AMIN_START_DELAY_AFTERGESTURE > 0
                    && DidiSCTXConfig.BEST_BOUND_SWITCH) {
                if(handlerUi != null) {
                    handlerUi.removeCallbacks(zoomToLeftRouteRunnable);
                    handlerUi.postDelayed(zoomToLeftRouteRunnable, DidiSCTXConfig.ZOOM_AMIN_START_DELAY_AFTERGESTURE);
                }
            } else {
                if(handlerUi != null) {
                    handlerUi.removeCallbacks(zoomToLeftRouteRunnable);
                }
            }
        }
    };

    /**
     * Package-private; silently does nothing when there is no controller.
     */
    void setRouteAttachCallback(AttachRouteCallback attachCallback) {
        if (passengerController != null) {
            passengerController.setRouteAttachCallback(attachCallback);
        }
    }

    /**
     * Created as a field initializer, so it exists before the constructor passes it to the
     * controller.
     */
    private MNavContext mNavContext = new MNavContext();

    private static class MNavContext implements NavContext {

        /**
         * volatile makes a new order id visible to any thread that later calls getBundle.
         */
        private volatile String orderId = "";

        void setOrderId(String oId) {
            orderId = oId;
        }

        @Override
        public HashMap<String, Object> getBundle() {
            // A new map is built on each call, holding the id current at that moment.
            HashMap<String, Object> map = new HashMap<String, Object>();
            map.put("order_id", orderId);
            return map;
        }
    }
}
