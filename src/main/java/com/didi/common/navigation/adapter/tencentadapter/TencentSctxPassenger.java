/*
 * Adapts the Tencent SctxPassenger, which draws and follows the driver's route and car on the
 * passenger's map, to the common BaseSctxPassenger API. Callers pass common map types. Each method
 * converts them with MapConverter or NavigationConverter, forwards them to the one SctxPassenger
 * built in the constructor, and converts results or callback data back. Every delegating method
 * first checks that the SDK object exists, and otherwise does nothing or returns a fixed default.
 * The car marker is the only shared state: getCarMarker wraps the SDK marker as a common
 * MapMarker, adds it to the common Map and caches it, and destroy undoes this before destroying
 * the SDK object.
 */
package com.didi.common.navigation.adapter.tencentadapter;

import android.content.Context;
import android.support.annotation.Keep;

import com.didi.common.map.Map;
import com.didi.common.map.adapter.tencentadapter.TencentMarker;
import com.didi.common.map.adapter.tencentadapter.converter.MapConverter;
import com.didi.common.map.element.MapElement;
import com.didi.common.map.model.BitmapDescriptor;
import com.didi.common.map.model.MapMarker;
import com.didi.common.navigation.adapter.tencentadapter.converter.NavigationConverter;
import com.didi.common.navigation.base.sctx.BaseSctxPassenger;
import com.didi.common.navigation.callback.NavLogCallback;
import com.didi.common.navigation.callback.passenger.AttachRouteListener;
import com.didi.common.navigation.callback.passenger.RouteChangeCallback;
import com.didi.common.navigation.callback.passenger.RoutePassPointInfoCallback;
import com.didi.common.navigation.callback.passenger.RoutePersonalCallback;
import com.didi.common.navigation.data.PassPointInfo;
import com.didi.map.PassPoint;
import com.didi.map.SctxPassenger;
import com.didi.map.SctxSettings;
import com.tencent.map.travel.callback.AttachRouteCallback;
import com.tencent.tencentmap.mapsdk.maps.MapView;
import com.tencent.tencentmap.mapsdk.maps.model.LatLng;
import com.tencent.tencentmap.mapsdk.maps.model.Marker;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 腾讯 司机接驾 实现接口
 */
@Keep
public class TencentSctxPassenger extends BaseSctxPassenger {

    /**
     * The Tencent SDK object that every method delegates to; only the constructor assigns it,
     * using new.
     */
    private SctxPassenger mSctxPassenger;
    /**
     * Tencent view taken from the common Map; getCarMarker needs its map to wrap the SDK car
     * marker and its context to convert the marker options.
     */
    private MapView mMapView;
    /**
     * Common map that the wrapped car marker is added to and removed from.
     */
    private Map mMap;
    /**
     * Maps each SDK car marker to its common wrapper, so repeated getCarMarker calls return the
     * same MapMarker instead of adding another one; getCarMarker creates it lazily and destroy
     * empties it and sets it to null.
     */
    private HashMap<Marker, MapMarker> mMarkerMap;

    /**
     * The common Map must be backed by a Tencent MapView, because getMapView() is cast to that
     * type and any other view throws ClassCastException here; the apiKey goes straight to the SDK.
     */
    public TencentSctxPassenger(Context context, Map map, String apiKey) {
        this.mMap = map;
        mMapView = (MapView) map.getMapView();
        mSctxPassenger = new SctxPassenger(context, mMapView, apiKey);
    }

    @Override
    public void setAttachRouteCallback(final AttachRouteListener callback) {
        if (mSctxPassenger != null) {
            // Only the car position is converted to the common LatLng; the attach radius and the
            // ETA flag reach the listener unchanged.
            mSctxPassenger.setAttachRouteCallback(new AttachRouteCallback() {
                @Override
                public void onUpdateAttachPoint(float attachRadius, LatLng carPoint, boolean needUpdateETA) {
                    if (callback != null) {
                        callback.onUpdateAttachPoint(attachRadius, MapConverter.toCommonLatLng(carPoint), needUpdateETA);
                    }
                }
            });
        }
    }

    /**
     * 设置路线途经点信息回调
     */
    @Override
    public void setRoutePassPointInfoCallback(final RoutePassPointInfoCallback callback) {
        if (mSctxPassenger != null) {
            mSctxPassenger.setRoutePassPointInfoCallback(new SctxPassenger.PassPointCallback() {
                @Override
                public void onPassPointsUpdate(List<PassPoint> passPoints) {
                    // A new list is built on every update, so the listener receives an empty list,
                    // not null, when the SDK reports null or no points.
                    List<PassPointInfo> routePassPoints = new ArrayList<>();
                    if (passPoints != null && passPoints.size() > 0) {
                        PassPointInfo passPointInfo;
                        for (PassPoint passPoint : passPoints) {
                            // Null entries are skipped, so an SDK list of [A, null, B] becomes two
                            // PassPointInfo objects in the same order, each with id, point, type
                            // and distance copied field by field.
                            if (passPoint != null) {
                                passPointInfo = new PassPointInfo();
                                passPointInfo.setPointId(passPoint.getPointId());
                                passPointInfo.setPoint(passPoint.getPoint());
                                passPointInfo.setPointType(passPoint.getPointType());
                                passPointInfo.setDistance(passPoint.getDistance());
                                routePassPoints.add(passPointInfo);
                            }

                        }
                    }
                    // As with the attach callback, a null listener is accepted and its updates are
                    // dropped.
                    if (callback != null) {
                        callback.onPassPointInfoUpdate(routePassPoints);
                    }
                }
            });
        }
    }

    @Override
    public void setNavigationLineMargin(int left, int top, int right, int bottom) {
        if (mSctxPassenger == null) {
            return;
        }
        mSctxPassenger.setNavigationLineMargin(left, top, right, bottom);
    }

    @Override
    public void setCarMarkerBitmap(BitmapDescriptor bitmapDescriptor) {
        if (mSctxPassenger == null) {
            return;
        }
        // The common bitmap is converted to a Tencent descriptor before the SDK receives it.
        mSctxPassenger.setCarMarkerBitmap(MapConverter.toTencentBitmapDescriptor(bitmapDescriptor));
    }

    @Override
    public void setCarAnimateDuration(int duration) {
        if (mSctxPassenger == null) {
            return;
        }
        mSctxPassenger.setCarAnimateDuration(duration);
    }

    @Override
    public void setRouteChangeCallback(RouteChangeCallback callback) {
        if (mSctxPassenger == null) {
            return;
        }
        // NavigationConverter turns the common callback into the SDK's callback type before it is
        // registered.
        mSctxPassenger.setRouteChangeCallback(NavigationConverter.convertRouteChangeCallback(callback));
    }

    @Override
    public void setOrderProperty(String orderId, int mapChannel, int driverType, com.didi.common.map.model.LatLng startPoint, com.didi.common.map.model.LatLng endPoint,
                                 com.didi.common.map.model.LatLng waypoint, String driverId, long lastRouteId) {
        if (mSctxPassenger == null) {
            return;
        }
        // Start, end and waypoint are each converted to Tencent LatLng; the id, channel, driver
        // type, driver id and last route id go to the SDK as given.
        mSctxPassenger.setOrderProperty(orderId, mapChannel, driverType, MapConverter.toTencentLatLng(startPoint), MapConverter.toTencentLatLng(endPoint),
                MapConverter.toTencentLatLng(waypoint), driverId, lastRouteId);
    }

    @Override
    public void setOrderProperty(String orderId, int mapChannel, int driverType, com.didi.common.map.model.LatLng startPoint, com.didi.common.map.model.LatLng endPoint,
                                 com.didi.common.map.model.LatLng waypoint, String driverId, long lastRouteId, String interestId) {
        if (mSctxPassenger == null) {
            return;
        }
        // Same conversion as the overload above, with interestId passed through unchanged.
        mSctxPassenger.setOrderProperty(orderId, mapChannel, driverType, MapConverter.toTencentLatLng(startPoint), MapConverter.toTencentLatLng(endPoint),
                MapConverter.toTencentLatLng(waypoint), driverId, lastRouteId, interestId);
    }

    @Override
    public void show() {
        if (mSctxPassenger == null) {
            return;
        }
        mSctxPassenger.show();
    }

    @Override
    public void hide() {
        if (mSctxPassenger == null) {
            return;
        }
        mSctxPassenger.hide();
    }

    @Override
    public boolean isShown() {
        if (mSctxPassenger == null) {
            // Without an SDK object the route is reported as not shown.
            return false;
        }
        return mSctxPassenger.isShown();
    }

    /**
     * 获取请求路线的信息请求
     */
    @Override
    public byte[] getOrderRouteRequest() {
        if (mSctxPassenger == null) {
            // Returns an empty array rather than null when no SDK object exists, so callers can
            // read its length without a null check.
            return new byte[0];
        }
        return mSctxPassenger.getOrderRouteRequest();
    }

    @Override
    public void setOrderRouteResponse(byte[] response) {
        if (mSctxPassenger == null) {
            return;
        }
        mSctxPassenger.setOrderRouteResponse(response);
    }

    @Override
    public long getCurrentRouteId() {
        if (mSctxPassenger == null) {
            // 0 is the default when no SDK object exists; getOrderStage, getLeftEta and
            // getLeftDistance use the same default.
            return 0;
        }
        return mSctxPassenger.getCurrentRouteId();
    }

    @Override
    public int getOrderStage() {
        if (mSctxPassenger == null) {
            return 0;
        }
        return mSctxPassenger.getOrderStage();
    }

    @Override
    public com.didi.common.map.model.LatLng getCurrentDriverPosition() {
        if (mSctxPassenger == null) {
            // Null without an SDK object; otherwise the SDK position is converted to the common
            // LatLng type.
            return null;
        }
        return MapConverter.toCommonLatLng(mSctxPassenger.getCurrentDriverPosition());
    }

    @Override
    public void destroy() {
        if (mSctxPassenger == null) {
            return;
        }
        // The marker is removed before mSctxPassenger.destroy() because getCarMarker reads the car
        // marker from the SDK object; if no wrapper is cached yet, getCarMarker first creates and
        // adds one, and that one is then removed.
        if (null != getCarMarker() && null != mMap) {
            mMap.removeMarker(getCarMarker());
        }
        mSctxPassenger.destroy();
        // The cache is set to null, so a later getCarMarker call starts a new one.
        if (null != mMarkerMap) {
            mMarkerMap.clear();
            mMarkerMap = null;
        }
    }

    @Override
    public int getLeftEta() {
        if (mSctxPassenger == null) {
            return 0;
        }
        return mSctxPassenger.getLeftEta();
    }

    @Override
    public int getLeftDistance() {
        if (mSctxPassenger == null) {
            return 0;
        }
        return mSctxPassenger.getLeftDistance();
    }

    @Override
    public MapMarker getCarMarker() {
        // Returns null unless the SDK object, the map view and an SDK car marker all exist.
        if (mSctxPassenger == null || mMapView == null || mSctxPassenger.getCarMarker() == null) {
            return null;
        }
        Marker tencentMarker = mSctxPassenger.getCarMarker();
        if (tencentMarker == null) {
            return null;
        }
        if (mMarkerMap == null) {
            mMarkerMap = new HashMap<>();
        }
        // Lookup is keyed by the SDK marker: the same SDK marker yields the same cached wrapper,
        // and a different SDK marker gets a new wrapper.
        MapMarker carMarker = mMarkerMap.get(tencentMarker);
        if (carMarker == null) {
            TencentMarker wrappedMarker = new TencentMarker(tencentMarker, tencentMarker.getOptions(), mMapView.getMap());
            // Any marker already added under the car tag is removed first, so a replaced SDK
            // marker does not leave a second car marker on the common map.
            mMap.removeByTag("CAR_SLIDING_MARKER_TAG");
            // The common options are converted from the SDK marker's own options with the view's
            // context, so the common marker mirrors what the SDK drew.
            carMarker = mMap.addMarker("CAR_SLIDING_MARKER_TAG", wrappedMarker, MapConverter.toCommonMarkerOptions(tencentMarker.getOptions(), mMapView.getContext()));
            mMarkerMap.put(tencentMarker, carMarker);
        }
        return carMarker;
    }

    @Override
    public void zoomToNaviRoute() {
        if (mSctxPassenger == null) {
            return;
        }
        mSctxPassenger.zoomToNaviRoute();
    }

    @Override
    public void setNavLogger(NavLogCallback callback) {
        if (mSctxPassenger == null) {
            return;
        }
        mSctxPassenger.setNavLogger(NavigationConverter.convertNavLogger(callback));
    }

    @Override
    public void setEraseHistoryTrack(boolean enable) {
        // Writes a static SctxSettings field, which changes shared state rather than this instance
        // and is applied without the null check used elsewhere.
        SctxSettings.eraseHistoryTrack = enable;
    }

    @Override
    public void zoomToNaviRoute(List<com.didi.common.map.model.LatLng> irregularRoute, List<MapElement> irregularRouteGridWidth) {
        if (mSctxPassenger == null) {
            return;
        }
        // Route points and grid-width elements are converted as two separate lists before the SDK
        // receives them.
        mSctxPassenger.zoomToNaviRoute(MapConverter.toTencentLatLngs(irregularRoute), MapConverter.convertElements(irregularRouteGridWidth));
    }


    @Override
    public void zoomToNaviRoute(List<com.didi.common.map.model.LatLng> regularRoute) {
        if (mSctxPassenger == null) {
            return;
        }
        // Same as the overload above, with route points only and no grid widths.
        mSctxPassenger.zoomToNaviRoute(MapConverter.toTencentLatLngs(regularRoute));
    }

    @Override
    public void setZoomPointsElements(List<com.didi.common.map.model.LatLng> zoomPoints, List<MapElement> gridWidths) {
        if (mSctxPassenger == null) {
            return;
        }
        // Uses the same two-list conversion as zoomToNaviRoute, but hands the result to
        // setZoomPointsElements.
        mSctxPassenger.setZoomPointsElements(MapConverter.toTencentLatLngs(zoomPoints), MapConverter.convertElements(gridWidths));
    }

    @Override
    public void setZoomPoints(List<com.didi.common.map.model.LatLng> zoomPoints) {
        if (mSctxPassenger == null) {
            return;
        }
        mSctxPassenger.setZoomPoints(MapConverter.toTencentLatLngs(zoomPoints));
    }

    @Override
    public void setTrafficDownloaderEnabled(boolean enable) {
        if (mSctxPassenger == null) {
            return;
        }
        mSctxPassenger.setTrafficDownloaderEnabled(enable);
    }

    @Override
    public void setRoutePersonalCallback(RoutePersonalCallback callback) {
        if (mSctxPassenger == null) {
            return;
        }
        // NavigationConverter adapts the personal-route callback to the SDK type before it is
        // registered.
        mSctxPassenger.setRoutePersonalCallback(NavigationConverter.convertRoutePersonalCallback(callback));
    }

    @Override
    public void setClientVersion(String version) {
        if (mSctxPassenger == null) {
            return;
        }
        mSctxPassenger.setClientVersion(version);
    }

    @Override
    public void setPsgBizType(int psgBizType) {
        if (mSctxPassenger == null) {
            return;
        }
        mSctxPassenger.setPsgBizType(psgBizType);
    }

    @Override
    public void setDebugUrls(boolean isDebug) {
        if (mSctxPassenger == null) {
            return;
        }
    }

    @Override
    public void setAutoZoomToNaviRoute(boolean autoZoom) {
        if (mSctxPassenger != null) {
            // Without an SDK object the setting is dropped, and the getter below then reports its
            // default.
            mSctxPassenger.setAutoZoomToNaviRoute(autoZoom);
        }
    }

    @Override
    public boolean isAutoZoomToNaviRoute() {
        if (mSctxPassenger != null) {
            return mSctxPassenger.isAutoZoomToNaviRoute();
        }
        // Without an SDK object auto-zoom is reported as on, unlike isShown, which defaults to
        // false.
        return true;
    }

    @Override
    public void setOrderRouteResponse(byte[] responseData, boolean isOff) {
        if (mSctxPassenger == null) {
            return;
        }
        // The isOff flag is forwarded unchanged together with the response bytes.
        mSctxPassenger.setOrderRouteResponse(responseData, isOff);
    }
    // 获取解析后当前路线的错误号
    @Override
    public int getOrderRouteParseRet() {
        if (mSctxPassenger == null) {
            // -1 marks the missing SDK object, which keeps it apart from the 0 default used by the
            // other int getters.
            return -1;
        }
        return mSctxPassenger.getOrderRouteParseRet();
    }
}
