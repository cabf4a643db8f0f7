package com.didi.common.navigation.adapter.tencentadapter;

import android.content.Context;
import android.support.annotation.Keep;

import com.didi.common.map.Map;
import com.didi.common.map.adapter.tencentadapter.TencentMarkerDelegate;
import com.didi.common.map.adapter.tencentadapter.converter.TencentMapConverter;
import com.didi.common.map.element.MapElement;
import com.didi.common.map.model.BitmapDescriptor;
import com.didi.common.map.model.LatLng;
import com.didi.common.map.model.MapMarker;
import com.didi.common.navigation.NavigationWrapper;
import com.didi.common.navigation.adapter.tencentadapter.converter.TencentNavConverter;
import com.didi.common.navigation.callback.NavLogger;
import com.didi.common.navigation.callback.navi.GetLatestLocationListener;
import com.didi.common.navigation.callback.navi.NaviCallback;
import com.didi.common.navigation.callback.navi.SearchOffRouteCallback;
import com.didi.common.navigation.callback.navi.SearchRouteCallback;
import com.didi.common.navigation.data.DriverNavType;
import com.didi.common.navigation.data.DriverProperty;
import com.didi.common.navigation.data.NavLocation;
import com.didi.common.navigation.data.NaviRoute;
import com.didi.common.navigation.sync.driver.BaseSctxDriver;
import com.didi.map.DidiSCTXRouteDriver;
import com.tencent.tencentmap.mapsdk.maps.MapView;
import com.tencent.tencentmap.mapsdk.maps.model.Marker;
import com.tencent.tencentmap.navisdk.navigation.TencentNavigationManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Adapts the common SCTX driver contract onto DidiSCTXRouteDriver over a Tencent MapView.
 */
@Keep
public class TencentSctxDriver extends BaseSctxDriver {

    /**
     * Needed to register the wrapped car marker in getCarMarker.
     */
    private Map mMap;
    private MapView mMapView;
    /**
     * Lazily created; maps each Tencent marker to the one wrapper registered for it on the map.
     */
    private HashMap<Marker, MapMarker> mMarkerMap;
    private DidiSCTXRouteDriver mSctxDriver;

    /**
     * The map's view must be a Tencent MapView, or the cast throws ClassCastException.
     */
    public TencentSctxDriver(Context context, Map map) {
        this.mMap = map;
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

    @Override
    public void setCarMarkerBitmap(BitmapDescriptor bitmapDescriptor) {
        if (mSctxDriver != null) {
            mSctxDriver.setCarMarkerBitmap(TencentMapConverter.convertBitmapDescriptor(bitmapDescriptor));
        }
    }

    @Override
    public void setClientVersion(String version) {
        if (mSctxDriver != null) {
            mSctxDriver.setClientVersion(version);
        }
    }

    @Override
    public void setDriverConfig(boolean enableVoice, DriverNavType navType) {
        if (mSctxDriver != null) {
            // Unlike setDriverProperty, the nav type is converted here while the voice flag passes
            // through as is.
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
    public void setSearchRouteCallbck(SearchRouteCallback callback) {
        if (mSctxDriver != null) {
            mSctxDriver.setSearchRouteCallback(TencentNavConverter.convertSearchRouteCallback(callback));
        }
    }

    @Override
    public void setSearchOffRouteCallback(SearchOffRouteCallback callback) {
        if (mSctxDriver != null) {
            mSctxDriver.setSearchOffRouteCallback(TencentNavConverter.convertSearchOffRouteCallback(callback));
        }
    }

    @Override
    public void setRetryCount(int i) {
        if (mSctxDriver != null) {
            mSctxDriver.setRetryCount(i);
        }
    }

    @Override
    public boolean isSctxStarted() {
        if (mSctxDriver != null) {
            return mSctxDriver.isSctxStarted();
        }
        return false;
    }

    @Override
    public void setStartDestinationPosition(NavLocation start, LatLng end) {
        if (mSctxDriver != null) {
            mSctxDriver.setStartDestinationPosition(TencentNavConverter.convertLocation(start), TencentMapConverter.convertLatLng(end));
        }
    }

    @Override
    public void start(String city, int dType, int vType) {
        if (mSctxDriver != null) {
            mSctxDriver.start(city, dType, vType);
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
            mSctxDriver.stop();
        }
    }

    @Override
    public void destroy() {
        if (mSctxDriver != null) {
            mSctxDriver.destroy();
        }
    }

    @Override
    public void setGetLatestLocationListener(GetLatestLocationListener getLatLngCallback) {
        if (mSctxDriver != null) {
            mSctxDriver.setGetLatestLocationListener(TencentNavConverter.convertGetLatestLocationListener(getLatLngCallback));
        }
    }

    @Override
    public void pause4Navigation(NavigationWrapper navigation) {
        if (mSctxDriver != null) {
            TencentNavigationManager tencentManager = ((TencentNavigation) navigation.getNavigationImpl()).getManager();
            mSctxDriver.pause4Navigation(tencentManager);
        }
    }

    @Override
    public ArrayList<NaviRoute> startSctxNavi(NavigationWrapper navigation) {
        if (mSctxDriver != null) {
            TencentNavigationManager tencentManager = ((TencentNavigation) navigation.getNavigationImpl()).getManager();
            return TencentNavConverter.convertRoutes(mSctxDriver.startSctxNavi(tencentManager));
        }
        return null;
    }

    @Override
    public void resumeAfterNavigation(NavigationWrapper navigation) {
        if (mSctxDriver != null) {
            TencentNavigationManager tencentManager = ((TencentNavigation) navigation.getNavigationImpl()).getManager();
            mSctxDriver.resumeAfterNavigation(tencentManager);
        }
    }

    @Override
    public void setNaviCallback(NaviCallback callback) {
        if (mSctxDriver != null) {
            mSctxDriver.setNaviCallback(TencentNavConverter.convertNaviCallback(callback));
        }
    }

    @Override
    public void zoomToNaviRoute(List<LatLng> zoomPoints) {
        if (mSctxDriver != null) {
            mSctxDriver.zoomToNaviRoute(TencentNavConverter.convertLatLngs(zoomPoints));
        }
    }

    @Override
    public void zoomToNaviRoute(List<LatLng> zoomPoints, List<MapElement> polylineOptions) {
        if (mSctxDriver != null) {
            mSctxDriver.zoomToNaviRoute(TencentNavConverter.convertLatLngs(zoomPoints), TencentMapConverter.convertElements(polylineOptions));
        }
    }

    @Override
    public void setZoomPointsElements(List<LatLng> zoomPoints, List<MapElement> polylineOptions) {
        if (mSctxDriver != null) {
            mSctxDriver.setZoomPointsElements(TencentNavConverter.convertLatLngs(zoomPoints), TencentMapConverter.convertElements(polylineOptions));
        }
    }

    @Override
    public void setZoomPoints(List<LatLng> zoomPoints) {
        if (mSctxDriver != null) {
            mSctxDriver.setZoomPoints(TencentNavConverter.convertLatLngs(zoomPoints));
        }
    }

    @Override
    public MapMarker getCarMarker() {
        if (mSctxDriver != null && mMapView != null) {
            // A null car marker returns null before the cache is touched.
            if (mSctxDriver.getCarMarker() == null)
                return null;
            Marker marker = mSctxDriver.getCarMarker();
            if (marker != null) {
                if (mMarkerMap == null) {
                    mMarkerMap = new HashMap<>();
                }
                MapMarker obj = mMarkerMap.get(marker);
                if (obj == null) {
                    // wrap the Tencent marker once and cache the wrapper
                    TencentMarkerDelegate markerItem = new TencentMarkerDelegate(marker, marker.getOptions(), mMapView.getMap());
                    // Registering the marker with the common map means it can be found under this
                    // tag.
                    obj = mMap.addMarker("CAR_SLIDING_MARKER_TAG", markerItem, TencentMapConverter.convertMarkerOptions(marker.getOptions(), mMapView.getContext()));
                    // Caching stops later calls from adding a duplicate marker to the map.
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
    public void onLocationChanged(NavLocation location, int status, String errorMsg) {
        if (mSctxDriver != null) {
            mSctxDriver.onLocationChanged(TencentNavConverter.convertLocation(location), status, errorMsg);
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
            return mSctxDriver.checkNaviRequiredOptions();
        }
        return false;
    }

    @Override
    public boolean isArriveDest() {
        if (mSctxDriver != null) {
            return mSctxDriver.isArriveDest();
        }
        return false;
    }

    @Override
    public void modifyDestination(LatLng latLng) {
        if (mSctxDriver != null) {
            mSctxDriver.modifyDestination(TencentMapConverter.convertLatLng(latLng));
        }
    }

}
