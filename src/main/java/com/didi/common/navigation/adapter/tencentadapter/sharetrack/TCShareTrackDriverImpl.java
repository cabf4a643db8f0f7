/*
 * Adapts a Tencent-side ShareTrackDriver, a driver-side track-sharing component drawn on the
 * driver's map, to the common BaseShareTrackDriver API. The constructor builds the one
 * ShareTrackDriver from the Tencent MapView behind the common Map. Each method converts common
 * points, share types, configs and callbacks through MapConverter or NavigationConverter, forwards
 * them, and returns a fixed default when the driver is absent. Navigation binding reaches through
 * the common navigation's delegate to its Tencent navigation manager. getCarMarker wraps the SDK
 * car marker once per SDK marker, adds it to the common Map and caches it in markerMap.
 */
package com.didi.common.navigation.adapter.tencentadapter.sharetrack;

import android.content.Context;
import android.support.annotation.Keep;

import com.didi.common.map.Map;
import com.didi.common.map.adapter.tencentadapter.TencentMarker;
import com.didi.common.map.adapter.tencentadapter.converter.MapConverter;
import com.didi.common.map.element.MapElement;
import com.didi.common.map.model.BitmapDescriptor;
import com.didi.common.map.model.LatLng;
import com.didi.common.map.model.MapMarker;
import com.didi.common.navigation.CommonNavigation;
import com.didi.common.navigation.adapter.tencentadapter.TencentNavigation;
import com.didi.common.navigation.adapter.tencentadapter.converter.NavigationConverter;
import com.didi.common.navigation.callback.NavLogCallback;
import com.didi.common.navigation.callback.driver.DriverInfoCallback;
import com.didi.common.navigation.callback.driver.DriverRouteCallback;
import com.didi.common.navigation.callback.driver.OnCompletedCallback;
import com.didi.common.navigation.callback.driver.ShareTrackListener;
import com.didi.common.navigation.callback.driver.ShareTrackNasListener;
import com.didi.common.navigation.data.DriverNavType;
import com.didi.common.navigation.data.RouteInfo;
import com.didi.common.navigation.data.ShareTrackType;
import com.didi.common.navigation.data.TrackConfig;
import com.didi.common.sharetrack.driver.BaseShareTrackDriver;
import com.didi.common.sharetrack.proto.OdPoint;
import com.tencent.tencentmap.mapsdk.maps.MapView;
import com.tencent.tencentmap.mapsdk.maps.model.Marker;
import com.tencent.tencentmap.navisdk.navigation.TencentNavigationManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 腾讯 司机端轨迹分享 实现
 */
public class TCShareTrackDriverImpl extends BaseShareTrackDriver {


    /**
     * Delegate for every call; only the constructor assigns it, using new.
     */
    private ShareTrackDriver driver;
    private Map map;
    /**
     * Tencent view behind the common map; getCarMarker uses its map to wrap the SDK marker and its
     * context to convert options.
     */
    private MapView mapView;
    /**
     * Cache from SDK car marker to its common wrapper, created lazily by getCarMarker so repeated
     * calls do not add the marker again.
     */
    private HashMap<Marker, MapMarker> markerMap;

    /**
     * The common Map must be backed by a Tencent MapView, because getMapView() is cast to that
     * type and any other view throws ClassCastException here.
     */
    @Keep
    public TCShareTrackDriverImpl(Context context, Map driMap) {
        this.map = driMap;
        this.mapView = (MapView) map.getMapView();
        driver = new ShareTrackDriver(context, mapView);
    }


    @Override
    public void setTrackConfig(TrackConfig trackConfig) {
        // The common TrackConfig is converted to the SDK form before it is forwarded.
        if(driver != null)
            driver.setTrackConfig(NavigationConverter.convertTrackConfig(trackConfig));
    }

    @Override
    public void setNavigationLineMargin(int leftPadding, int topPadding, int rightPadding, int bottomPadding) {
        if(driver != null)
            driver.setNavigationLineMargin(leftPadding,topPadding,rightPadding,bottomPadding);
    }

    @Override
    public void setCarMarkerBitmap(BitmapDescriptor bitmap) {
        if(driver != null)
            driver.setCarMarkerBitmap(MapConverter.toTencentBitmapDescriptor(bitmap));
    }

    @Override
    public void setClientVersion(String speedInKmph) {
        if(driver != null)
            driver.setClientVersion(speedInKmph);
    }

    @Override
    public void setDriverNavType(boolean isDebug, DriverNavType type) {
        // The debug flag and the common DriverNavType are forwarded without conversion.
        if(driver != null)
            driver.setDriverNavType(isDebug,type);
    }

    @Override
    public void setNavLogger(NavLogCallback loggerListener) {
        if(driver != null)
            driver.setNavLogger(NavigationConverter.convertNavLogger(loggerListener));
    }

    @Override
    public void setDriverInfoCallback(DriverInfoCallback callback) {
        if(driver != null)
            driver.setDriverInfoCallback(NavigationConverter.convertDriverInfoCallback(callback));
    }

    @Override
    public void setDriverRouteCallback(DriverRouteCallback callback) {
        if(driver != null)
            driver.setDriverRouteCallback(NavigationConverter.convertDriverRouteCallback(callback));
    }

    @Override
    public boolean isStarted() {
        if(driver != null)
            return driver.isStarted();
            // This return sits outside the if and runs only when no driver exists, so the adapter
            // then reports that tracking has not started.
            return false;
    }

    @Override
    public void setStartPoint(ShareTrackType type, LatLng startPoint) {
        // Both the share type and the start point are converted before forwarding.
        if(driver != null)
            driver.setStartPoint(NavigationConverter.convertTrackType(type), MapConverter.toTencentLatLng(startPoint));
    }

    @Override
    public void setRoutePoints(List<LatLng> routePoints) {
        // Route points are converted with MapConverter.toTencentLatLngs, unlike the zoom methods
        // below, which use NavigationConverter.convertPoints.
        if(driver != null)
            driver.setRoutePoints(MapConverter.toTencentLatLngs(routePoints));
    }

    @Override
    public void setOrderProperty(String token, int userId, int orderId) {
        if(driver != null)
            driver.setOrderProperty(token,userId,orderId);
    }

    @Override
    public void setNeedChangeRoute(boolean isNeedChangeRoute) {
        if(driver != null)
            driver.setNeedChangeRoute(isNeedChangeRoute);
    }

    @Override
    public void stop() {
        if(driver != null)
            driver.stop();
    }

    @Override
    public void start() {
        if(driver != null)
            driver.start();
    }

    @Override
    public void setNasListener(ShareTrackNasListener shareTrackListenerForNas) {
        if(driver != null)
            driver.setNasListener(NavigationConverter.convertNasListener(shareTrackListenerForNas));
    }

    @Override
    public void bindNavigation(CommonNavigation navigation) {
        if(driver != null) {
            // The navigation's delegate must be a TencentNavigation, or the cast throws
            // ClassCastException; a null navigation fails at getDelegate() before the driver is
            // called.
            TencentNavigationManager manager = ((TencentNavigation) navigation.getDelegate()).getManager();
            driver.bindNavigationManager(manager);
        }
    }

    @Override
    public ArrayList<RouteInfo> getRouteInfos(CommonNavigation navigation) {
        if(driver != null) {
            TencentNavigationManager manager = ((TencentNavigation) navigation.getDelegate()).getManager();
            // The SDK route infos for that manager are converted to a list of common RouteInfo
            // objects; with no driver the method returns null.
            return NavigationConverter.convertRouteInfos(driver.getRouteInfos(manager));
        }
        return null;
    }

    @Override
    public void unbindNavigation(CommonNavigation navigation) {
        if(driver != null) {
            // The manager is resolved with the same cast as in bindNavigation, with the same
            // precondition.
            TencentNavigationManager manager = ((TencentNavigation) navigation.getDelegate()).getManager();
            driver.unbindNavigationManager(manager);
        }
    }

    @Override
    public void setShareTrackListener(ShareTrackListener listener) {
        if(driver != null)
            driver.setShareTrackListener(NavigationConverter.convertShareTrackListener(listener));
    }

    @Override
    public MapMarker getCarMarker() {
        // Returns null unless the driver, the map view and an SDK car marker all exist.
        if(driver != null && mapView != null && driver.getCarMarker() != null){
            Marker tencentMarker = driver.getCarMarker();
            if (tencentMarker == null){
                return null;
            }
            //需要先转换为自己的
            if (markerMap == null) {
                markerMap = new HashMap<>();
            }
            // Lookup is keyed by the SDK marker: the same SDK marker returns the same wrapper, and
            // a different one gets a new wrapper.
            MapMarker carMarker = markerMap.get(tencentMarker);
            if (carMarker == null) {
                TencentMarker wrappedMarker = new TencentMarker(tencentMarker, tencentMarker.getOptions()
                        , mapView.getMap());
                // The wrapper is added to the common map under the car tag with options converted
                // from the SDK marker, then cached so later calls reuse it.
                carMarker = map.addMarker("CAR_SLIDING_MARKER_TAG",
                        wrappedMarker,
                        MapConverter.toCommonMarkerOptions(tencentMarker.getOptions(), mapView.getContext()));
                markerMap.put(tencentMarker, carMarker);

            }
            return carMarker;
        }
        return null;

    }

    @Override
    public void setOrderParams(String bizType, int orderId, String phone) {
        // The biz type, order id and phone are forwarded unchanged.
        if(driver != null)
            driver.setOrderParams(bizType,orderId,phone);
    }

    @Override
    public void setOrderType(ShareTrackType type, int orderId, String phone) {
        // Only the share type is converted; the id and phone pass through.
        if(driver != null)
            driver.setOrderType(NavigationConverter.convertTrackType(type),orderId,phone);
    }

    @Override
    public void setDemotionThreshold(int demotionThreshold) {
        if(driver != null)
            driver.setDemotionThreshold(demotionThreshold);
    }

    @Override
    public boolean isDemoted() {
        // Reports not demoted when no driver exists.
        if(driver != null)
            return driver.isDemoted();
        return false;
    }

    @Override
    public void setLastPassPoint(LatLng lastPassLatLng) {
        if(driver != null)
            driver.setLastPassPoint(MapConverter.toTencentLatLng(lastPassLatLng));
    }

    @Override
    public void clearZoomPoints() {
        // The null is typed as a raw List, which fixes at compile time which setZoomPoints
        // overload receives it; zoom points are cleared by passing null, not an empty list.
        if(driver != null)
            driver.setZoomPoints((List) null);
    }

    @Override
    public void setZoomPoints(List<LatLng> latLngList) {
        if(driver != null)
            driver.setZoomPoints(NavigationConverter.convertPoints(latLngList));
    }

    @Override
    public void zoomToRoute(List<LatLng> irregularRoute, List<MapElement> irregularRouteGridWidth) {
        // All four zoomToRoute overloads convert points with NavigationConverter and the element
        // lists with MapConverter.convertElements; they differ only in the focus index, the start
        // index and the completion callback.
        if(driver != null)
            driver.zoomToRoute(NavigationConverter.convertPoints(irregularRoute),MapConverter.convertElements(irregularRouteGridWidth));
    }

    @Override
    public void zoomToRoute(List<LatLng> points, List<MapElement> gridWidths, int focusIndex) {
        if(driver != null)
            driver.zoomToRoute(NavigationConverter.convertPoints(points),MapConverter.convertElements(gridWidths),focusIndex);
    }

    @Override
    public int getCurrentPointIndex() {
        // Defaults to 0 when no driver exists; the progress- and distance-based index lookups
        // below use the same default.
        if(driver != null)
            return driver.getCurrentPointIndex();
        return 0;
    }

    @Override
    public int getPointIndexByProgress(int progress) {
        if(driver != null)
            return driver.getPointIndexByProgress(progress);
        return 0;
    }

    @Override
    public int getPointIndexByDistance(int distance) {
        if(driver != null)
            return driver.getPointIndexByDistance(distance);
        return 0;
    }

    @Override
    public float getZoomScale(List<LatLng> points, List<MapElement> gridWidths, int startIndex) {
        if(driver != null)
            return driver.getZoomScale(NavigationConverter.convertPoints(points),MapConverter.convertElements(gridWidths),startIndex);
        // Without a driver the scale defaults to 1.0f.
        return 1.0f;
    }

    @Override
    public void zoomToRoute(List<LatLng> dataPoints, List<MapElement> dataColors, OnCompletedCallback onCompletedCallback) {
        if(driver != null)
            driver.zoomToRoute(NavigationConverter.convertPoints(dataPoints),MapConverter.convertElements(dataColors),NavigationConverter.convertCompletedCallback(onCompletedCallback));
    }

    @Override
    public void zoomToRoute(List<LatLng> dataPoints, List<MapElement> dataColors, int startIndex, OnCompletedCallback onCompletedCallback) {
        if(driver != null)
            driver.zoomToRoute(NavigationConverter.convertPoints(dataPoints),MapConverter.convertElements(dataColors),startIndex,NavigationConverter.convertCompletedCallback(onCompletedCallback));
    }

    @Override
    public List<OdPoint> getOdPoints() {
        // The driver's OdPoints are returned without conversion; with no driver the result is
        // null.
        if(driver != null)
            return driver.getOdPoints();
        return null;
    }

    @Override
    public void destroy() {
    }
}
