package com.didi.map.travel;

import com.didi.map.outer.map.DidiMap;
import com.didi.map.outer.map.MapListener;
import com.didi.map.outer.model.LatLng;
import com.didi.map.outer.model.MapElement;
import com.didi.map.outer.model.MapOverlay;
import com.didi.map.outer.model.MapPosition;
import com.didi.map.travel.callback.RouteSelectListener;
import com.didi.map.travel.callback.RouteSuggestCallback;
import com.didi.map.travel.callback.TravelCallback;
import com.didi.map.travel.callback.TravelListener;
import com.didi.navi.outer.BaseNavigation;
import com.didi.navi.outer.navigation.LocationPoint;
import com.didi.navi.outer.navigation.NavigationListener;
import com.didi.navi.outer.navigation.NavigationRoute;
import com.didi.navi.outer.navigation.RouteSource;
import com.didi.navi.outer.route.RouteDataSource;

import java.util.List;

/**
 * Declares the main travel navigation contract, a superset of TravelMapView's map and route
 * controls with extra listener hookups, map sizing, destination and overlay removal, night mode,
 * an overview view and release. Route events leave through the registered RouteChangeListener,
 * RouteSelectListener, RouteSuggestCallback, TravelListener and NavigationListener, while routes
 * come in through a RouteDataSource, a RouteSource or a selected NavigationRoute. Unlike
 * TravelMapView it has no start method; startNavigation begins guidance, and stop, pause, resume,
 * reset and release manage the session.
 */
public interface TravelNavigator extends BaseNavigation {
	
    void setMode(int mode);
    
    void setMapSize(int width, int height);
    
    void setPadding(int left, int top, int right, int bottom);
    
    void moveCamera(DidiMap didiMap, LatLng latLng, float zoom);
    
    void attachMap(DidiMap didiMap, boolean hasDepth);
    
    void setMapListener(MapListener mapListener);
    
    void setCameraTarget(LatLng latLng, float zoom);
    
    void addOverlay(MapOverlay overlay);
    
    /**
     * The listener receives onRouteChanged from the nested RouteChangeListener interface declared
     * at the end of this contract.
     */
    void setRouteChangeListener(RouteChangeListener listener);
    
    /**
     * TravelCallback declares no methods, so this setter only registers an object of that type.
     */
    void setArrivalCallback(TravelCallback callback);
    
    void setNavigationCallback(TravelListener callback);

    void setRouteListener(RouteSelectListener listener);

    void setRouteSuggestListener(RouteSuggestCallback listener);
    
    void setRouteDataSource(RouteDataSource routeDataSource);
    
    void setNavListener(NavigationListener listener);
    
    /**
     * Takes a single LocationPoint rather than a settings object.
     */
    void setNavConfig(LocationPoint point);
    
    void setRouteSource(RouteSource source);
    
    void selectRoute(NavigationRoute route, boolean forceRefresh);
    
    void setStyleName(String styleName);
    
    void setRoutePoints(List<LatLng> points);
    
    /**
     * The first list holds LatLng points and the second MapElement items, the same types
     * TravelMapView's method of this name takes.
     */
    void setRouteAndWaypoints(List<LatLng> waypoints, List<MapElement> route);
    
    void setAutoZoom(boolean autoZoom);
    
    boolean isOnRoute(LatLng latLng);
    
    float calculateDistance(List<LatLng> points, List<MapElement> waypoints);
    
    void setTrafficLevel(int level);
    
    void setDestination(LatLng latLng);
    
    void removeOverlay(MapOverlay overlay);
    
    void setShowTraffic(boolean showTraffic);
    
    boolean isRunning();
    
    void stop();
    
    void setLocationEnabled(boolean enabled);
    
    void pause();
    
    void setCompassEnabled(boolean enabled);
    
    void resume();
    
    void setSoundEnabled(boolean enabled);
    
    void reset();
    
    void setFollowCar(boolean followCar);
    
    long getDuration();
    
    void setRouteVisible(boolean visible);
    
    NavigationRoute getCurrentRoute();
    
    void setNightMode(boolean nightMode);
    
    long getDistance();
    
    void setMarkersVisible(boolean visible);
    
    void clearRoute();
    
    void setAutoRecenter(boolean autoRecenter);
    
    void setDebugMode(boolean debugMode);
    
    boolean isNavigating();
    
    void recenter();
    
    void zoomIn();
    
    boolean isArrived();
    
    boolean isReady();
    
    void showOverview();
    
    void refresh();
    
    LatLng getCurrentLocation();
    
    MapPosition getMapPosition();
    
    boolean isPaused();
    
    void hideOverlays();
    
    void showOverlays();
    
    void release();
    
    void setTitle(String title);
    
    /**
     * Separate from isRunning and isNavigating, which only report state.
     */
    void startNavigation();
	
    /**
     * Reports a route change with a success flag and the resulting NavigationRoute.
     */
    public static interface RouteChangeListener {
    	
        void onRouteChanged(boolean success, NavigationRoute route);
    }
}
