/*
 * Adapts the common share-track driver interface onto a DidiShareTrackRouteDriver, which the
 * constructor builds on the map's DidiMapView. Most methods are null-guarded forwards. On the way
 * in, common models, callbacks and listeners are turned into the Didi SDK's types by
 * DidiNavConverter or DidiMapConverter, and results such as routes are converted back. When no
 * driver is present, queries answer false, 0 or null and commands do nothing. The pause,
 * start-navigation and resume methods reach the Didi navigation manager through the
 * NavigationWrapper passed in. The only local state besides the driver is a cache of wrapped car
 * markers kept by getCarMarker.
 */
package com.didi.common.navigation.adapter.didiadapter.sharetrack;

import android.content.Context;
import android.support.annotation.Keep;

import com.didi.common.map.Map;
import com.didi.common.map.adapter.didiadapter.MarkerDelegate;
import com.didi.common.map.adapter.didiadapter.converter.Converter;
import com.didi.common.map.adapter.didiadapter.converter.DidiMapConverter;
import com.didi.common.map.element.MapElement;
import com.didi.common.map.model.BitmapDescriptor;
import com.didi.common.map.model.LatLng;
import com.didi.common.map.model.MapMarker;
import com.didi.common.map.model.MapPadding;
import com.didi.common.navigation.NavigationWrapper;
import com.didi.common.navigation.adapter.didiadapter.DiDiNavigation;
import com.didi.common.navigation.adapter.didiadapter.converter.DidiNavConverter;
import com.didi.common.navigation.callback.NavLogger;
import com.didi.common.navigation.callback.navi.CancelPolylineCallback;
import com.didi.common.navigation.callback.navi.GetLatestLocationListener;
import com.didi.common.navigation.callback.navi.NaviCallback;
import com.didi.common.navigation.callback.navi.SearchOffRouteCallback;
import com.didi.common.navigation.callback.navi.SearchRouteCallback;
import com.didi.common.navigation.data.DriverNavType;
import com.didi.common.navigation.data.DriverProperty;
import com.didi.common.navigation.data.NavLocation;
import com.didi.common.navigation.data.NaviRoute;
import com.didi.common.sharetrack.driver.BaseShareTrackDriver;
import com.didi.common.sharetrack.proto.OdPoint;
import com.didi.map.outer.map.DidiMapView;
import com.didi.map.outer.model.DidiMarker;
import com.didi.navi.outer.navigation.DidiNavigationManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 分享轨迹Driver
 *
 */
public class DDShareTrackDriverImpl extends BaseShareTrackDriver {
    /**
     * The common map, kept so that getCarMarker can register the car marker wrapper on it.
     */
    private Map map;
    private DidiShareTrackRouteDriver driver;
    /**
     * The map's view as a DidiMapView; getCarMarker needs it to reach the underlying Didi map and
     * returns null while it is absent.
     */
    private DidiMapView mapView;

    /**
     * Pairs each Didi car marker with the MapMarker wrapper made for it, so repeated getCarMarker
     * calls return one wrapper instead of adding a new marker to the map each time; the map is
     * created on first use.
     */
    private HashMap<DidiMarker, MapMarker> markerMap;

    @Keep
    public DDShareTrackDriverImpl(Context context, Map map) {
        this.map = map;
        // The cast throws ClassCastException if the map is backed by any other view type, so this
        // adapter works only with a Didi map view; the driver is then built on that view.
        mapView = (DidiMapView) map.getMapView();
        driver = new DidiShareTrackRouteDriver(context, mapView);
    }

    @Override
    public void reset() {
        if (driver != null) {
            driver.reset();
        }
    }

    /**
     * Converts the common property object to the Didi driver's form; the logger and each callback
     * below are converted the same way, so the driver never receives common types.
     */
    @Override
    public void setDriverProperty(DriverProperty driverProperty) {
        if (driver != null) {
            driver.setDriverProperty(DidiNavConverter.convertDriverProperty(driverProperty));
        }
    }

    @Override
    public void setNavigationLineMargin(int left, int top, int right, int bottom) {
        if (driver != null) {
            driver.setNavigationLineMargin(left, top, right, bottom);
        }
    }

    @Override
    public void setClientVersion(String version) {
        if (driver != null) {
            driver.setClientVersion(version);
        }
    }

    @Override
    public void setDriverConfig(boolean enableVoice, DriverNavType navType) {
        if (driver != null) {
            driver.setDriverConfig(enableVoice, navType);
        }
    }

    @Override
    public void setNavLogger(NavLogger logger) {
        if (driver != null) {
            driver.setNavLogger(DidiNavConverter.convertNavLogger(logger));
        }
    }

    @Override
    public void setSearchRouteCallback(SearchRouteCallback searchRouteCallback) {
        if (driver != null) {
            driver.setSearchRouteCallback(DidiNavConverter.convertSearchRouteCallback(searchRouteCallback));
        }
    }

    @Override
    public void setSearchOffRouteCallback(SearchOffRouteCallback callback) {
        if (driver != null) {
            driver.setSearchOffRouteCallback(DidiNavConverter.convertSearchOffRouteCallback(callback));
        }
    }

    @Override
    public void setRetryCount(int i) {
    }

    /**
     * Answers false when there is no driver, as the other boolean queries here do.
     */
    @Override
    public boolean isSctxStarted() {
        if (driver != null) {
            return driver.isSctxStarted();
        }
        return false;
    }

    @Override
    public void setStartDestinationPosition(NavLocation start, LatLng end) {
        if (driver != null) {
            driver.setStartDestinationPosition(DidiNavConverter.convertLocation(start),
                    DidiMapConverter.convertLatLng(end));
        }
    }

    /**
     * Point lists here go through DidiMapConverter.convertLatLngList, while setZoomPoints and the
     * other list methods further down use DidiNavConverter.convertLatLngs.
     */
    @Override
    public void zoomToNaviRoute(List<LatLng> zoomPoints) {
        if (driver != null) {
            driver.zoomToNaviRoute(DidiMapConverter.convertLatLngList(zoomPoints));
        }
    }

    @Override
    public void start(String city, int dType, int vType) {
        if (driver != null) {
            driver.start(city, dType, vType);
        }
    }

    @Override
    public void setMarkerOverlayVisible(boolean isVisible) {
        if (driver != null) {
            driver.setMarkerOverlayVisible(isVisible);
        }
    }

    @Override
    public void stop() {
        if (driver != null) {
            driver.stop();
        }
    }

    /**
     * Calls the same driver.stop() as stop(), so in this adapter the two end the session the same
     * way.
     */
    @Override
    public void stopNavigation() {
        if (driver != null) {
            driver.stop();
        }
    }

    @Override
    public void setGetLatestLocationListener(GetLatestLocationListener getLatLngCallback) {
        if (driver != null) {
            driver.setGetLatestLocationListener(DidiNavConverter.convertGetLatestLocationListener(getLatLngCallback));
        }
    }

    /**
     * Takes the Didi navigation manager from the wrapper. getNavigationImpl() must return a
     * DiDiNavigation or the cast throws, and a null wrapper throws NullPointerException.
     * startSctxNavi and resumeAfterNavigation reach the manager the same way.
     */
    @Override
    public void pause4Navigation(NavigationWrapper navigation) {
        if (driver != null) {
            DidiNavigationManager didiNavigationManager = ((DiDiNavigation) navigation.getNavigationImpl()).getManager();
            driver.pause4Navigation(didiNavigationManager);
        }
    }

    /**
     * Converts the driver's route list back to common NaviRoute objects; returns null when there
     * is no driver.
     */
    @Override
    public ArrayList<NaviRoute> startSctxNavi(NavigationWrapper navigation) {
        if (driver != null) {
            DidiNavigationManager didiNavigationManager = ((DiDiNavigation) navigation.getNavigationImpl()).getManager();
            return DidiNavConverter.convertRoutes(driver.startSctxNavi(didiNavigationManager));
        }
        return null;
    }

    @Override
    public void resumeAfterNavigation(NavigationWrapper navigation) {
        if (driver != null) {
            DidiNavigationManager didiNavigationManager = ((DiDiNavigation) navigation.getNavigationImpl()).getManager();
            driver.resumeAfterNavigation(didiNavigationManager);
        }
    }

    @Override
    public void setNaviCallback(NaviCallback callback) {
        if (driver != null) {
            driver.setNaviCallback(DidiNavConverter.convertNaviCallback(callback));
        }
    }

    /**
     * Returns the driver's car marker as a common MapMarker, or null when the driver, the map view
     * or the marker is missing.
     */
    @Override
    public MapMarker getCarMarker() {
        if (driver != null && mapView != null) {
            if (driver.getCarMarker() == null)
                return null;
            DidiMarker marker = driver.getCarMarker();
            if (marker != null) {
                if (markerMap == null) {
                    markerMap = new HashMap<>();
                }
                // On a cache hit the wrapper made earlier is returned, so the common map gets each
                // driver marker added only once.
                MapMarker obj = markerMap.get(marker);
                if (obj == null) {
                    // wrap the driver's marker once, register it on the common map and cache the wrapper
                    MapPadding options = new MapPadding().position(Converter.convertFromDidiLatLng(marker.getPosition()));
                    // Both the MapMarker and the map registration use the tag
                    // CAR_SLIDING_MARKER_TAG. The delegate is built from the Didi marker, its own
                    // options and the Didi map behind mapView.
                    obj = new MapMarker("CAR_SLIDING_MARKER_TAG", map.addMarker("CAR_SLIDING_MARKER_TAG",
                            new MarkerDelegate(marker, marker.getOptions(), mapView.getMap()), options.getBaseOptions()), options);
                    markerMap.put(marker, obj);
                }
                return obj;
            }
        }
        return null;
    }

    @Override
    public void onStatusUpdate(String statusString, int statusCode, String errorMsg) {
        if (driver != null) {
            driver.onStatusUpdate(statusString, statusCode, errorMsg);
        }
    }

    @Override
    public void onLocationChanged(NavLocation location, int status, String errorMsg) {
        if (driver != null) {
            driver.onLocationChanged(DidiNavConverter.convertLocation(location), status, errorMsg);
        }
    }

    @Override
    public void setCarMarkerBitmap(BitmapDescriptor bitmapDescriptor) {
        if (driver != null) {
            driver.setCarMarkerBitmap(DidiMapConverter.convertBitmapDescriptor(bitmapDescriptor));
        }
    }

    @Override
    public boolean isArriveDest() {
        if (driver != null) {
            return driver.isArriveDest();
        }
        return false;
    }

    @Override
    public void modifyDestination(LatLng latLng) {
        if (driver != null) {
            driver.modifyDestination(DidiMapConverter.convertLatLng(latLng));
        }
    }

    @Override
    public void clearRoute() {
        if (driver != null) {
            driver.clearRoute();
        }
    }

    @Override
    public void setZoomPoints(List<LatLng> zoomPoints) {
        if (driver != null) {
            driver.setZoomPoints(DidiNavConverter.convertLatLngs(zoomPoints));
        }
    }

    @Override
    public void setZoomPointsElements(List<LatLng> zoomPoints, List<MapElement> polylineOptions) {
        if (driver != null) {
            driver.setZoomPointsElements(DidiNavConverter.convertLatLngs(zoomPoints), DidiMapConverter.convertElements(polylineOptions));
        }
    }

    /**
     * Distance and time for a request id come straight from the driver. The fallback of 0 when
     * there is no driver looks the same to the caller as a real zero.
     */
    @Override
    public int getRouteDistanceAt(int requestID) {
        if (driver != null) {
            return driver.getRouteDistanceAt(requestID);
        }
        return 0;
    }

    @Override
    public int getRouteTimeAt(int requestID) {
        if (driver != null) {
            return driver.getRouteTimeAt(requestID);
        }
        return 0;
    }

    @Override
    public void zoomToNaviRouteAt(List<LatLng> zoomPoints, List<MapElement> polylineOptions, int maxRequestId) {
        if (driver != null) {
            // the request id is always taken from the driver, not from the argument
            driver.zoomToNaviRouteAt(DidiNavConverter.convertLatLngs(zoomPoints), DidiMapConverter.convertElements(polylineOptions), driver.getMaxRequestId() + 1);
        }
    }

    @Override
    public int getRemainTime() {
        if (driver != null) {
            return driver.getRemainTime();
        }
        return 0;
    }

    /**
     * Unlike zoomToNaviRouteAt, this passes the caller's maxRequestId through unchanged; returns 0
     * with no driver.
     */
    @Override
    public float getRouteDistance(List<LatLng> zoomPoints, List<MapElement> polylineOptions, int maxRequestId) {
        if (driver != null) {
            return driver.getRouteDistance(DidiNavConverter.convertLatLngs(zoomPoints), DidiMapConverter.convertElements(polylineOptions), maxRequestId);
        }
        return 0;
    }

    /**
     * The cancel callback is wrapped by DidiNavConverter, so the driver calls back through its own
     * callback type.
     */
    @Override
    public void showNaviRoute(List<LatLng> points, List<MapElement> options, CancelPolylineCallback canclePolylineCallback) {
        if (driver != null) {
            driver.showNaviRoute(DidiNavConverter.convertLatLngs(points), DidiMapConverter.convertElements(options), DidiNavConverter.convertCancelPolylineCallback(canclePolylineCallback));
        }
    }

    /**
     * Does the same as showNaviRoute, but tied to the given search id.
     */
    @Override
    public void showNaviRouteAt(List<LatLng> points, List<MapElement> options, int searchId,
                                CancelPolylineCallback canclePolylineCallback) {
        if (driver != null) {
            driver.showNaviRouteAt(DidiNavConverter.convertLatLngs(points), DidiMapConverter.convertElements(options), searchId, DidiNavConverter.convertCancelPolylineCallback(canclePolylineCallback));
        }
    }

    /**
     * Returns the driver's list as is, with no conversion, or null when there is no driver.
     */
    @Override
    public List<OdPoint> getOdPoints() {
        if (driver != null) {
            return driver.getOdPoints();
        }
        return null;
    }

}
