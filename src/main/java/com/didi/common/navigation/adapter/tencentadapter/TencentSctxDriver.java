/*
 * Adapts the common SCTX driver interface onto a DidiSCTXRouteDriver, which the constructor builds
 * on the map's Tencent MapView. Each method with a body forwards under a null guard, converting
 * common types with TencentNavConverter or TencentMapConverter. The forwards often use different
 * driver method names, such as startOrder, stop2, release and updateLocation. The pause,
 * start-navigation and resume methods all use the TencentNavigationManager singleton for the
 * stored context. getCarMarker keeps a lazily built cache of wrapped car markers so each Tencent
 * marker is added to the common map once.
 */
package com.didi.common.navigation.adapter.tencentadapter;

import android.content.Context;
import androidx.annotation.Keep;

import com.didi.common.map.Map;
import com.didi.common.map.adapter.tencentadapter.TencentMarkerDelegate;
import com.didi.common.map.adapter.tencentadapter.converter.TencentMapConverter;
import com.didi.common.map.internal.IMapElement;
import com.didi.common.map.model.BitmapDescriptor;
import com.didi.common.map.model.LatLng;
import com.didi.common.navigation.DidiNavigation;
import com.didi.common.navigation.adapter.tencentadapter.converter.TencentNavConverter;
import com.didi.common.navigation.callback.NavLogger;
import com.didi.common.navigation.callback.navi.ILocationChangedListener;
import com.didi.common.navigation.callback.navi.INavigationCallback;
import com.didi.common.navigation.callback.navi.ISearchOffRouteCallback;
import com.didi.common.navigation.callback.navi.ISearchRouteCallback;
import com.didi.common.navigation.data.DriverNavType;
import com.didi.common.navigation.data.DriverProperty;
import com.didi.common.navigation.data.GpsLocation;
import com.didi.common.navigation.data.NaviRoute;
import com.didi.common.navigation.sync.driver.BaseSctxDriver;
import com.didi.map.DidiSCTXRouteDriver;
import com.tencent.tencentmap.mapsdk.maps.MapView;
import com.tencent.tencentmap.mapsdk.maps.model.Marker;
import com.tencent.tencentmap.navisdk.navigation.TencentNavigationManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

@Keep
public class TencentSctxDriver extends BaseSctxDriver {

    private Map mMap;
    /**
     * Context used to fetch the TencentNavigationManager singleton in the pause, start-navigation
     * and resume methods.
     */
    private Context mContext;
    private MapView mMapView;
    /**
     * Maps each Tencent car marker to the common wrapper made for it; getCarMarker creates the map
     * on first use.
     */
    private HashMap<Marker, com.didi.common.map.model.Marker> mMarkerMap;
    private DidiSCTXRouteDriver mSctxDriver;

    public TencentSctxDriver(Context context, Map map) {
        this.mMap = map;
        this.mContext = context;
        // The cast throws ClassCastException unless the map is backed by a Tencent MapView, which
        // the driver is then built on.
        mMapView = (MapView) map.getMapView();
        mSctxDriver = new DidiSCTXRouteDriver(context, mMapView);
    }

    @Override
    public void setDriverProperty(DriverProperty driverProperty) {
        if (mSctxDriver != null) {
            mSctxDriver.setDriverProperty(TencentNavConverter.convertDriverProperty(driverProperty));
        }
    }

    @Override
    public void setNavigationLineMargin(int left, int top, int right, int bottom) {
        if (mSctxDriver != null) {
            mSctxDriver.setNavigationLineMargin(left, top, right, bottom);
        }
    }

    @Override
    public void setLocationMarkerBitmap(BitmapDescriptor bitmapDescriptor) {
        if (mSctxDriver != null) {
            mSctxDriver.setLocationMarkerBitmap(TencentMapConverter.convertBitmapDescriptor(bitmapDescriptor));
        }
    }

    /**
     * The common car bitmap is converted and set as the driver's car icon through setCarIcon.
     */
    @Override
    public void setCarMarkerBitmap(BitmapDescriptor bitmapDescriptor) {
        if (mSctxDriver != null) {
            mSctxDriver.setCarIcon(TencentMapConverter.convertBitmapDescriptor(bitmapDescriptor));
        }
    }

    @Override
    public void setClientVersion(String version) {
        if (mSctxDriver != null) {
            // The client version is handed to the driver's setDidiVersion.
            mSctxDriver.setDidiVersion(version);
        }
    }

    @Override
    public void setDriverConfig(boolean enableVoice, DriverNavType navType) {
        if (mSctxDriver != null) {
            // The nav type needs its own conversion here, unlike the Didi adapter, which passes it
            // unchanged.
            mSctxDriver.setDriverConfig(enableVoice, TencentNavConverter.convertDriverNavType(navType));
        }
    }

    @Override
    public void setNavLogger(NavLogger logger) {
        if (mSctxDriver != null) {
            mSctxDriver.setNavLogger(TencentNavConverter.convertNavLogger(logger));
        }
    }

    @Override
    public void setSearchRouteCallbck(ISearchRouteCallback callback) {
        if (mSctxDriver != null) {
            mSctxDriver.setSearchRouteCallback(TencentNavConverter.convertSearchRouteCallback(callback));
        }
    }

    @Override
    public void setSearchOffRouteCallback(ISearchOffRouteCallback callback) {
        if (mSctxDriver != null) {
            mSctxDriver.setSearchOffRouteCallback(TencentNavConverter.convertSearchOffRouteCallback(callback));
        }
    }

    @Override
    public void setRetryCount(int i) {
        if (mSctxDriver != null) {
            // The retry count is passed straight to the driver.
            mSctxDriver.setRetryCount(i);
        }
    }

    @Override
    public boolean isSctxStarted() {
        if (mSctxDriver != null) {
            // Started means the driver reports SCTX as opened; false when there is no driver.
            return mSctxDriver.isSctxOpened();
        }
        return false;
    }

    @Override
    public void setStartDestinationPosition(GpsLocation start, LatLng end) {
        if (mSctxDriver != null) {
            mSctxDriver.setStartDestinationPosition(TencentNavConverter.convertLocation(start), TencentMapConverter.convertLatLng(end));
        }
    }

    @Override
    public void start(String city, int dType, int vType) {
        if (mSctxDriver != null) {
            // Starting maps to the driver's startOrder with the same city and type values.
            mSctxDriver.startOrder(city, dType, vType);
        }
    }

    @Override
    public void setMarkerOvelayVisible(boolean isVisible) {
        if (mSctxDriver != null) {
            mSctxDriver.setMarkerOverlayVisible(isVisible);
        }
    }

    @Override
    public void stop() {
        if (mSctxDriver != null) {
            // stop ends the session through stop2, while destroy below calls release on the
            // driver.
            mSctxDriver.stop2();
        }
    }

    @Override
    public void destroy() {
        if (mSctxDriver != null) {
            mSctxDriver.release();
        }
    }

    @Override
    public void setGetLatestLocationListener(ILocationChangedListener getLatLngCallback) {
        if (mSctxDriver != null) {
            mSctxDriver.setLocationListener(TencentNavConverter.convertGetLatestLocationListener(getLatLngCallback));
        }
    }

    /**
     * The manager comes from TencentNavigationManager.getInstance with the stored context, not
     * from the navigation argument; startSctxNavi and resumeAfterNavigation do the same.
     */
    @Override
    public void pause4Navigation(DidiNavigation navigation) {
        if (mSctxDriver != null) {
            TencentNavigationManager tencentManager = TencentNavigationManager.getInstance(mContext);
            mSctxDriver.pause4Navigation2(tencentManager);
        }
    }

    @Override
    public ArrayList<NaviRoute> startSctxNavi(DidiNavigation navigation) {
        if (mSctxDriver != null) {
            TencentNavigationManager tencentManager = TencentNavigationManager.getInstance(mContext);
            // Converts the driver's routes back to common NaviRoute objects; null when there is no
            // driver.
            return TencentNavConverter.convertRoutes(mSctxDriver.startSctxNavi2(tencentManager));
        }
        return null;
    }

    @Override
    public void resumeAfterNavigation(DidiNavigation navigation) {
        if (mSctxDriver != null) {
            TencentNavigationManager tencentManager = TencentNavigationManager.getInstance(mContext);
            mSctxDriver.resumeAfterNavigation2(tencentManager);
        }
    }

    @Override
    public void setNaviCallback(INavigationCallback callback) {
        if (mSctxDriver != null) {
            mSctxDriver.setNaviCallback(TencentNavConverter.convertNaviCallback(callback));
        }
    }

    @Override
    public void zoomToNaviRoute(List<LatLng> zoomPoints) {
        if (mSctxDriver != null) {
            mSctxDriver.zoomToNaviRoute(TencentMapConverter.convertLatLngList(zoomPoints));
        }
    }

    /**
     * This overload also hands the converted map elements to the driver, so the zoom can take them
     * into account.
     */
    @Override
    public void zoomToNaviRoute(List<LatLng> zoomPoints, List<IMapElement> polylineOptions) {
        if (mSctxDriver != null) {
            mSctxDriver.zoomToNaviRoute(TencentMapConverter.convertLatLngList(zoomPoints), TencentMapConverter.convertElements(polylineOptions));
        }
    }

    @Override
    public void setZoomPointsElements(List<LatLng> zoomPoints, List<IMapElement> polylineOptions) {
        if (mSctxDriver != null) {
            mSctxDriver.setZoomPointsElements(TencentMapConverter.convertLatLngList(zoomPoints), TencentMapConverter.convertElements(polylineOptions));
        }
    }

    @Override
    public void setZoomPoints(List<LatLng> zoomPoints) {
        if (mSctxDriver != null) {
            mSctxDriver.setZoomPoints(TencentMapConverter.convertLatLngList(zoomPoints));
        }
    }

    /**
     * Returns the driver's car marker as a common Marker, or null when the driver, the map view or
     * the marker is missing.
     */
    @Override
    public com.didi.common.map.model.Marker getCarMarker() {
        if (mSctxDriver != null && mMapView != null) {
            if (mSctxDriver.getCarMarker() == null)
                return null;
            Marker marker = mSctxDriver.getCarMarker();
            if (marker != null) {
                if (mMarkerMap == null) {
                    mMarkerMap = new HashMap<>();
                }
                com.didi.common.map.model.Marker obj = mMarkerMap.get(marker);
                if (obj == null) {
                    // wrap the Tencent marker once and cache the wrapper
                    TencentMarkerDelegate markerItem = new TencentMarkerDelegate(marker, marker.getOptions(), mMapView.getMap());
                    // Registers under CAR_SLIDING_MARKER_TAG, with options converted back from the
                    // Tencent marker using the map view's context; the returned common marker is
                    // cached and returned.
                    obj = mMap.addMarker("CAR_SLIDING_MARKER_TAG", markerItem, TencentMapConverter.convertMarkerOptions(marker.getOptions(), mMapView.getContext()));
                    mMarkerMap.put(marker, obj);
                }
                return obj;
            }
        }
        return null;
    }

    @Override
    public void onStatusUpdate(String statusString, int statusCode, String errorMsg) {
        if (mSctxDriver != null) {
            mSctxDriver.onStatusUpdate(statusString, statusCode, errorMsg);
        }
    }

    @Override
    public void onLocationChanged(GpsLocation location, int status, String errorMsg) {
        if (mSctxDriver != null) {
            // Location updates reach the driver through updateLocation, with the location
            // converted first.
            mSctxDriver.updateLocation(TencentNavConverter.convertLocation(location), status, errorMsg);
        }
    }

    @Override
    public int getRemainTime() {
        if (mSctxDriver != null) {
            return mSctxDriver.getRemainTime();
        }
        return 0;
    }

    @Override
    public boolean checkNaviRequriedOptions() {
        if (mSctxDriver != null) {
            // The check answers whether the driver reports navigation as resumable.
            return mSctxDriver.isNaviResumable();
        }
        return false;
    }

    @Override
    public boolean isArriveDest() {
        if (mSctxDriver != null) {
            // Arrival means the driver reports the destination as passed.
            return mSctxDriver.isDestinationPassed();
        }
        return false;
    }

    @Override
    public void modifyDestination(GpsLocation location, LatLng latLng) {
        if (mSctxDriver != null) {
            // Only the new coordinate reaches the driver; the GPS location argument is not passed
            // on.
            mSctxDriver.modifyDestination(TencentMapConverter.convertLatLng(latLng));
        }
    }

    // The four below are not in this adapter's first version; they answer as the Google adapter's do.
    @Override
    public void setTrafficIconPosition(int eventType, String eventID, LatLng position) {
    }

    @Override
    public LatLng getCarPosition() {
        // Callers always get null here, whatever the driver's state, so they must treat the car
        // position as unknown.
        return null;
    }

    @Override
    public LatLng getReportCarPosition() {
        return null;
    }

    @Override
    public boolean IsMandatoryLocalNav() {
        return false;
    }
}
