/*
 * Adapts a route driver from the Google map library to the navigation driver delegate interface.
 * The constructor takes the GoogleMap from the map view's tag and builds the library driver on it.
 * Most setters convert shared model types through GoogleAdapter and forward them. The search-route
 * hook wraps the library's route in a list of one, reports it, then stores the remaining time and
 * pushes the total distance to the navigation callback if one is registered. Many interface
 * methods have empty bodies or return fixed values and never reach the library driver.
 */
package com.didi.common.navigation.adapter.googleadapter;

import android.content.Context;

import com.didi.common.map.Map;
import com.didi.common.map.adapter.googlemapadapter.CustomView.GoogleMapViewWrapper;
import com.didi.common.map.adapter.googlemapadapter.MarkerDelegate;
import com.didi.common.map.internal.IMapElement;
import com.didi.common.map.model.BitmapDescriptor;
import com.didi.common.map.model.LatLng;
import com.didi.common.map.model.Marker;
import com.didi.common.navigation.DidiNavigation;
import com.didi.common.navigation.adapter.googleadapter.converter.GoogleAdapter;
import com.didi.common.navigation.callback.NavLogger;
import com.didi.common.navigation.callback.navi.ILocationChangedListener;
import com.didi.common.navigation.callback.navi.INavigationCallback;
import com.didi.common.navigation.callback.navi.ISearchOffRouteCallback;
import com.didi.common.navigation.callback.navi.ISearchRouteCallback;
import com.didi.common.navigation.data.DriverNavType;
import com.didi.common.navigation.data.DriverProperty;
import com.didi.common.navigation.data.GpsLocation;
import com.didi.common.navigation.internal.sctx.ISctxDriverDelegate;
import com.didi.map.google.DidiSCTXRouteDriver;
import com.didi.map.google.model.NaviRoute;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

public class GoogleSctxDriver implements ISctxDriverDelegate {

    /**
     * Assigned once in the constructor; every forwarding method below goes through it.
     */
    private DidiSCTXRouteDriver sctxRouteDriver;
    private GoogleMap mGoogleMap;
    private INavigationCallback mNavigationCallback;
    /**
     * The last non-null bitmap given to setLocationMarkerBitmap. getCarMarker reuses it to build
     * the shared marker options, and it stays null until set.
     */
    private BitmapDescriptor mBitmapDescriptor;
    private Map mMap;
    /**
     * Seconds left on the latest searched route, or 0 before any search result arrives.
     */
    private int remainTime = 0;

    public GoogleSctxDriver(Context context, Map map){
        mMap = map;
        // The map view must be a GoogleMapViewWrapper whose tag holds the GoogleMap. Any other
        // view type throws ClassCastException here, and a null tag leaves mGoogleMap null.
        mGoogleMap = (GoogleMap) ((GoogleMapViewWrapper)map.getView()).getTag();
        sctxRouteDriver = new DidiSCTXRouteDriver(context, mGoogleMap);
    }

    @Override
    public void setSearchRouteCallbck(final ISearchRouteCallback callback) {
        if (sctxRouteDriver != null) {
            sctxRouteDriver.setSearchRouteCallback(new com.didi.map.google.ISearchRouteCallback() {
                @Override public void onSearchStart() {
                    if (callback != null) {
                        callback.onBeginToSearch();
                    }
                }

                @Override
                public void onSearchResult(NaviRoute personAttachRoute, String newOrderId) {
                    if (callback != null) {
                        ArrayList<com.didi.common.navigation.data.NaviRoute> routes = new ArrayList<>();
                        com.didi.common.navigation.data.NaviRoute naviRoute =
                            new com.didi.common.navigation.data.NaviRoute(
                                new NaviRouteDelegate(personAttachRoute));
                        routes.add(naviRoute);
                        // The caller is told before remainTime is updated, so getRemainTime called
                        // from inside onFinishToSearch still returns the previous route's value.
                        callback.onFinishToSearch(routes, newOrderId);
                        // route time is given in minutes, kept in seconds
                        remainTime = naviRoute.getTime() * 60;

                        if (mNavigationCallback != null) {
                            // The delegate gives distance as a decimal string, which is parsed
                            // back here; a route of 3500 gives "3500" and then 3500. This only
                            // happens if setNaviCallback ran before the result arrived.
                            mNavigationCallback.onSetDistanceTotalLeft(
                                Integer.valueOf(naviRoute.getDistanceInfo()).intValue());
                        }
                    }
                }
            });
        }
    }

    @Override
    public void setStartDestinationPosition(GpsLocation gpsLocation, LatLng destPosition) {
        if (sctxRouteDriver != null) {
            // The start location and destination are converted to the library's types before the
            // route points are updated.
            sctxRouteDriver.updateRoutePoints(GoogleAdapter.toGpsLocation(gpsLocation), GoogleAdapter.toGoogleLatLng(destPosition));
        }
    }

    @Override
    public void start(String navInfo, int reportDuration, int reportMinDistance) {
        if (sctxRouteDriver != null) {
            // The nav info and the report interval and minimum distance are passed through
            // unchanged.
            sctxRouteDriver.startRoute(navInfo, reportDuration, reportMinDistance);
        }
    }

    @Override
    public void stop() {
        if (sctxRouteDriver != null) {
            // After clearing, isSctxStarted reports whatever the library's isRouting returns.
            sctxRouteDriver.clearRoute();
        }
    }

    @Override
    public void setDriverConfig(boolean useMapMatch, DriverNavType driverNavType) {
        if (sctxRouteDriver != null) {
            sctxRouteDriver.updateConfig(useMapMatch, GoogleAdapter.toDriverNavType(driverNavType));
        }
    }

    @Override
    public void setNavigationLineMargin(int left, int right, int top, int bottom) {
        if (sctxRouteDriver != null) {
            sctxRouteDriver.setPadding(left, right, top, bottom);
        }
    }

    @Override
    public void setMarkerOvelayVisible(boolean visible) {
        if (sctxRouteDriver != null) {
            sctxRouteDriver.setMarkerVisible(visible);
        }
    }

    @Override
    public void setDriverProperty(DriverProperty driverProperty) {
        if (sctxRouteDriver != null) {
            sctxRouteDriver.setDriverProperty(GoogleAdapter.toDriverProperty(driverProperty));
        }
    }

    @Override
    public void setLocationMarkerBitmap(BitmapDescriptor locationMarker) {
        // A null bitmap is ignored, so the previous icon and the cached descriptor stay in place.
        if (locationMarker == null) {
            return;
        }

        mBitmapDescriptor = locationMarker;
        if (sctxRouteDriver != null) {
            sctxRouteDriver.setMarkerIcon(GoogleAdapter.toBitmapDescriptor(locationMarker));
        }
    }

    @Override
    public void zoomToNaviRoute(List<LatLng> destinationPoints) {
        if (sctxRouteDriver != null) {
            sctxRouteDriver.animateToCenter(GoogleAdapter.toGoogleLatLngs(destinationPoints));
        }
    }

    @Override
    public void setClientVersion(String version) {
        if (sctxRouteDriver != null) {
            sctxRouteDriver.setDidiVersion(version);
        }
    }

    @Override
    public int getRemainTime() {
        // This value is only set when a search result arrives; location updates do not change it.
        return remainTime;
    }

    @Override
    public LatLng getCarPosition() {
        // Always null, like getReportCarPosition below.
        return null;
    }

    @Override
    public Marker getCarMarker() {
        // Returns null until the library driver has both a marker and its options.
        com.google.android.gms.maps.model.Marker googleMarker = sctxRouteDriver.getMarker();
        MarkerOptions googleMarkerOptions = sctxRouteDriver.getMarkerOptions();
        if (googleMarker == null || googleMarkerOptions == null) {
            return null;
        }

        MarkerDelegate markerDelegate = new MarkerDelegate(googleMarker, googleMarkerOptions, mGoogleMap);
        // Each call wraps the library marker and adds a new marker to the shared Map. Its options
        // are built from the Google options plus the cached bitmap, which may still be null.
        return mMap.addMarker(markerDelegate, GoogleAdapter.toMarkerOptions(googleMarkerOptions, mBitmapDescriptor));
    }

    @Override
    public LatLng getReportCarPosition() {
        return null;
    }

    @Override
    public void setZoomPoints(List<LatLng> points) {

    }

    @Override
    public void setNaviCallback(INavigationCallback callback) {
        // Read only in the search-result handler to report the total distance.
        mNavigationCallback = callback;
    }

    @Override
    public ArrayList<com.didi.common.navigation.data.NaviRoute> startSctxNavi(DidiNavigation navigation) {
        return null;
    }

    @Override
    public void setTrafficIconPosition(int showLevel, String eventId, LatLng position) {

    }

    @Override
    public void setRetryCount(int retryCount) {

    }

    @Override
    public boolean IsMandatoryLocalNav() {
        return false;
    }

    @Override
    public boolean checkNaviRequriedOptions() {
        return true;
    }

    @Override
    public void setGetLatestLocationListener(ILocationChangedListener listener) {

    }

    @Override
    public boolean isArriveDest() {
        return false;
    }

    @Override
    public void onLocationChanged(GpsLocation gpsLocation, int i, String s) {
        if (sctxRouteDriver != null) {
            // The location is converted; the int and String arguments are passed on as they are.
            sctxRouteDriver.onLocationChanged(GoogleAdapter.toGpsLocation(gpsLocation), i, s);
        }
    }

    @Override
    public boolean isSctxStarted() {
        // Reports false when there is no library driver, otherwise the library's routing state.
        return sctxRouteDriver == null ? false : sctxRouteDriver.isRouting();
    }

    /**
     * Has an empty body; clearing the route is left to stop.
     */
    @Override
    public void destroy() {
    }

    @Override
    public void setCarMarkerBitmap(BitmapDescriptor bitmapDescriptor) {

    }

    @Override
    public void setNavLogger(NavLogger logger) {

    }

    @Override
    public void modifyDestination(GpsLocation location, LatLng destination) {

    }

    @Override
    public void setZoomPointsElements(List<LatLng> points, List<IMapElement> elements) {

    }

    @Override
    public void zoomToNaviRoute(List<LatLng> destinationPoints, List<IMapElement> elements) {

    }

    @Override
    public void onStatusUpdate(String msg, int errno, String respString) {
    }

    @Override
    public void pause4Navigation(DidiNavigation didiNavigation) {
    }

    @Override
    public void resumeAfterNavigation(DidiNavigation didiNavigation) {
    }

    @Override
    public void setSearchOffRouteCallback(ISearchOffRouteCallback callback) {
    }
}
