/*
 * Declares a navigation map-view contract that extends BaseNavigation with camera control, route
 * display, overlays, traffic and sensor toggles, a start, stop, pause and resume lifecycle, and
 * state queries. Routes can reach it as point lists, as a RouteResponse, as a selected
 * NavigationRoute, or as RouteData that buildRoute converts. Listeners and callbacks are
 * registered through setters. The interface fixes no call order; implementations decide which
 * calls must come first.
 */
package com.didi.map.travel;

import com.didi.map.outer.map.DidiMap;
import com.didi.map.outer.map.MapListener;
import com.didi.map.outer.model.LatLng;
import com.didi.map.outer.model.MapElement;
import com.didi.map.outer.model.MapOverlay;
import com.didi.map.outer.model.MapPosition;
import com.didi.navi.outer.BaseNavigation;
import com.didi.navi.outer.NavigationStateListener;
import com.didi.navi.outer.navigation.NavigationCallback;
import com.didi.navi.outer.navigation.NavigationRoute;
import com.didi.navi.outer.route.RouteResponse;

import java.util.List;

public interface TravelMapView extends BaseNavigation {
	
    void setZoom(int zoom);
    
    void setPadding(int left, int top, int right, int bottom);
    
    void moveCamera(DidiMap didiMap, LatLng latLng, float zoom);
    
    void attachMap(DidiMap didiMap, boolean hasDepth);
    
    void setMapListener(MapListener mapListener);
    
    /**
     * Marked deprecated; moveCamera takes the same target and zoom plus the DidiMap to move.
     */
    @Deprecated
    void setCameraTarget(LatLng latLng, float zoom);

    void addOverlay(MapOverlay overlay);
    
    void setRouteResponse(RouteResponse routeResponse);
    
    void setStateListener(NavigationStateListener stateListener);
    
    void setNaviCallback(NavigationCallback callback);
    
    void selectRoute(NavigationRoute route, boolean refreshRoute);
    
    void setStyleName(String styleName);
    
    void setRoutePoints(List<LatLng> latLngs);
    
    void setRouteAndWaypoints(List<LatLng> latLngs, List<MapElement> markerOverlays);
    
    void setAutoZoom(boolean autoZoom);
    
    void setTileData(byte[] tileData);
    
    boolean isOnRoute(LatLng latLng);
    
    float calculateDistance(List<LatLng> latLngs, List<MapElement> overlays);
    
    void start();
    
    void stop();
    
    void resume();
    
    void pause();
    
    void reset();
    
    void clearRoute();
    
    void recenter();
    
    void zoomIn();
    
    void zoomOut();
    
    boolean isArrived();
    
    LatLng getCurrentLocation();
    
    MapPosition getMapPosition();
    
    boolean isPaused();
    
    void setShowTraffic(boolean showTraffic);
    
    void setTrafficLevel(int trafficLevel);
    
    void setLocationEnabled(boolean enabled);
    
    void setCompassEnabled(boolean enabled);
    
    void setSoundEnabled(boolean enabled);
    
    void setMode(int mode);
    
    void setFollowCar(boolean followCar);
    
    void setRouteVisible(boolean visible);

    boolean isNavigating();
    
    /**
     * Converts the plain RouteData field holder into the NavigationRoute type that selectRoute
     * accepts.
     */
    NavigationRoute buildRoute(RouteData routeData);
    
    boolean isRunning();
    
    /**
     * Takes the same parameters as attachMap.
     */
    void bindMap(DidiMap didiMap, boolean hasDepth);
    
    long getDuration();
}
