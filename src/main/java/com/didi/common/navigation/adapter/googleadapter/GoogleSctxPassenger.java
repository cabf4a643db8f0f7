/*
 * Adapts the Google library's route passenger to the passenger delegate interface. The constructor
 * creates the library passenger only when the map view's tag holds a GoogleMap, and it reads a
 * shared marker map from another view tag. Nearly every method returns early, or returns a
 * default, when that passenger was not created, and converts coordinates with Converter.
 * getCarMarker lazily wraps the library's driver marker into a shared Map marker under a fixed tag
 * and caches it by Google marker, so repeated calls give the same object. destroy removes that
 * marker, resets the library passenger and drops the cache. getCarMarker returns null until
 * setCarMarkerBitmap has given an icon.
 */
package com.didi.common.navigation.adapter.googleadapter;

import android.content.Context;

import com.didi.common.map.Map;
import com.didi.common.map.adapter.googlemapadapter.MarkerDelegate;
import com.didi.common.map.adapter.googlemapadapter.converter.Converter;
import com.didi.common.map.internal.IMapElement;
import com.didi.common.map.model.BitmapDescriptor;
import com.didi.common.map.model.MarkerOptions;
import com.didi.common.navigation.adapter.googleadapter.converter.GoogleAdapter;
import com.didi.common.navigation.callback.NavLogger;
import com.didi.common.navigation.callback.sctx.IAttachRouteCallback;
import com.didi.common.navigation.callback.sctx.IRoutePersonalCallback;
import com.didi.common.navigation.callback.sctx.ISctxRouteChangeCallback;
import com.didi.common.navigation.callback.sctx.ISctxRoutePassPointInfoCallback;
import com.didi.common.navigation.internal.sctx.ISctxPassengerDelegate;
import com.didi.map.google.AttachRouteCallback;
import com.didi.map.google.DidiSCTXRoutePassenger;
import com.didi.map.google.proto.DidiRoutePersonalCallback;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

public class GoogleSctxPassenger implements ISctxPassengerDelegate {

    /**
     * Null when the view or its tag is missing, the tag is not a GoogleMap, or construction threw.
     * Every guarded method then does nothing or returns its default.
     */
    private DidiSCTXRoutePassenger mSctxPassenger;
    private GoogleMap mGoogleMap;
    /**
     * Kept in the shared model type so getCarMarker can build Map-side marker options from it.
     */
    private BitmapDescriptor mCommonBitmap;

    public GoogleSctxPassenger(Context context, Map map, String rom){
        mMap = map;
        // The catch covers the unchecked cast of the marker-map tag and any failure in the library
        // constructor. The object is still built, with whichever fields were set before the
        // exception.
        try {
            if (null != mMap.getView()) {
                Object object = mMap.getView().getTag();
                // instanceof rejects null as well; with any other tag, mGoogleMap and
                // mSctxPassenger stay null.
                if (null != object && object instanceof GoogleMap) {
                    mGoogleMap = (GoogleMap) object;
                    mSctxPassenger = new DidiSCTXRoutePassenger(context, mGoogleMap, rom);
                }
                // marker map shared through the map view's tag
                mMarkerMap = (ConcurrentHashMap<Marker, com.didi.common.map.model.Marker>) mMap.getView().getTag(117440512);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private Map mMap;
    /**
     * Cache used by getCarMarker, mapping a Google marker to its shared Map marker. It stays null
     * when the view tag held none, and then getCarMarker returns null. destroy clears it and sets
     * it to null.
     */
    public ConcurrentHashMap<Marker, com.didi.common.map.model.Marker> mMarkerMap;

    @Override public void setOrderProperty(String productId, int bubbleId, int multiRoute,
        com.didi.common.map.model.LatLng startPoint,
        com.didi.common.map.model.LatLng pickupPoint, com.didi.common.map.model.LatLng endPoint,
        String successUrl, long orderBeginTime) {
        if (null == mSctxPassenger) {
            return;
        }
        // The start, pickup and end points are converted to Google LatLngs; the other values pass
        // through unchanged.
        mSctxPassenger.setOrderProperty(productId, bubbleId, multiRoute, Converter.toGoogleLatLng(startPoint),
            Converter.toGoogleLatLng(pickupPoint), Converter.toGoogleLatLng(endPoint), successUrl, orderBeginTime);
    }

    @Override
    public void setOrderProperty(String productId, int bubbleId, int multiRoute,
        com.didi.common.map.model.LatLng startPoint,
        com.didi.common.map.model.LatLng pickupPoint, com.didi.common.map.model.LatLng endPoint,
        String successUrl, long orderBeginTime, String curCityId, String passengerId) {

    }

    // The overloads with the user id hand on to those without: the Google route passenger does
    // not send it.
    @Override
    public void setOrderProperty(String productId, int bubbleId, int multiRoute,
        com.didi.common.map.model.LatLng startPoint,
        com.didi.common.map.model.LatLng pickupPoint, com.didi.common.map.model.LatLng endPoint,
        String successUrl, long orderBeginTime, String userId) {
        setOrderProperty(productId, bubbleId, multiRoute, startPoint, pickupPoint, endPoint, successUrl, orderBeginTime);
    }

    @Override
    public void setOrderProperty(String productId, int bubbleId, int multiRoute,
        com.didi.common.map.model.LatLng startPoint,
        com.didi.common.map.model.LatLng pickupPoint, com.didi.common.map.model.LatLng endPoint,
        String successUrl, long orderBeginTime, String curCityId, String passengerId, String userId) {
        setOrderProperty(productId, bubbleId, multiRoute, startPoint, pickupPoint, endPoint, successUrl, orderBeginTime,
            curCityId, passengerId);
    }

    @Override
    public void show() {
        if (null == mSctxPassenger) {
            return;
        }
        mSctxPassenger.show();
    }

    @Override
    public void hide() {
        if (null == mSctxPassenger) {
            return;
        }
        mSctxPassenger.hide();
    }

    @Override public boolean isShown() {
        if (null == mSctxPassenger) {
            return false;
        }
        return mSctxPassenger.isVisible();
    }

    @Override public byte[] getOrderRouteRequest() {
        if (null == mSctxPassenger) {
            // With no passenger an empty array is returned instead of null, so callers can test
            // the length.
            return new byte[0];
        }
        return mSctxPassenger.getOrderRouteRequest2();
    }

    @Override public int getOrderRouteParseRet() {
        // Always 0; no parse result is read from the library.
        return 0;
    }

    @Override public void setOrderRouteResponse(byte[] bytes) {
        if (null == mSctxPassenger) {
            return;
        }
        mSctxPassenger.setOrderRouteResponse(bytes);
    }

    /**
     * The isParse flag is passed to the library unchanged.
     */
    @Override public void setOrderRouteResponse(byte[] bytes, boolean isParse) {
        if (null == mSctxPassenger) {
            return;
        }
        mSctxPassenger.setOrderRouteResponse(bytes, isParse);
    }

    @Override public void destroy() {
        if (mSctxPassenger == null) {
            return;
        }
        // getCarMarker is called twice; the second call finds the cached entry, so the same marker
        // is removed. This has to run before mMarkerMap is cleared, because once the map is null
        // getCarMarker returns null.
        if (null != getCarMarker() && null != mMap) {
            mMap.removeMarker(getCarMarker());
        }
        // The library state is reset only after the car marker is gone from the shared Map.
        mSctxPassenger.reset();
        if (null != mMarkerMap) {
            mMarkerMap.clear();
            mMarkerMap = null;
        }

    }

    @Override public void setNavigationLineMargin(int left, int right, int top, int bottom) {
        if (null == mSctxPassenger) {
            return;
        }
        mSctxPassenger.setPadding(left, right, top, bottom);
    }

    @Override public void setCarAnimateDuration(int duration) {
        if (null == mSctxPassenger) {
            return;
        }
        mSctxPassenger.setDisplayMode(duration);
    }

    @Override public void setCarMarkerBitmap(BitmapDescriptor bitmapDescriptor) {
        if (null == mSctxPassenger) {
            return;
        }
        // The shared-model bitmap is cached before conversion so getCarMarker can use it later.
        mCommonBitmap = bitmapDescriptor;
        mSctxPassenger.setMarkerIcon(Converter.toGoogleBitmapDescriptor(mCommonBitmap));
    }

    @Override public void setRouteChangeCallback(final ISctxRouteChangeCallback callback) {
        if (null == mSctxPassenger) {
            return;
        }
        mSctxPassenger.setRouteChangeCallback(new DidiSCTXRoutePassenger.DidiSctxRouteChangeCallback() {
            // All three Google points are converted back to the shared LatLng type before being
            // passed on.
            @Override public void onRouteChanged(LatLng first, LatLng second, LatLng third) {
                if (null != callback) {
                    callback.onRouteChange(Converter.fromGoogleLatLng(first),
                        Converter.fromGoogleLatLng(second), Converter.fromGoogleLatLng(third));
                }
            }
        });
    }

    @Override public int getLeftEta() {
        if (null == mSctxPassenger) {
            return 0;
        }
        // ETA and distance come straight from the library, or are 0 when no passenger exists.
        return mSctxPassenger.getEta();
    }

    @Override public int getLeftDistance() {
        if (null == mSctxPassenger) {
            return 0;
        }
        return mSctxPassenger.getDistance();
    }

    @Override public void setAttachRouteCallback(final IAttachRouteCallback callback) {
        if (null != mSctxPassenger) {
            // The callback is registered only when a passenger exists; the float and boolean
            // values are passed through unchanged.
            mSctxPassenger.setAttachRouteCallback(new AttachRouteCallback() {
                @Override public void onRouteAttached(float v, LatLng gLatlng, boolean b) {
                    if (null != callback) {
                        callback.onAttachRoute(v, Converter.fromGoogleLatLng(gLatlng), b);
                    }
                }
            });
        }
    }

    @Override public void zoomToNaviRoute() {
        if (null == mSctxPassenger) {
            return;
        }
        mSctxPassenger.clearLegacyState();
    }

    @Override public void zoomToNaviRoute(List<com.didi.common.map.model.LatLng> points) {
        if (null == mSctxPassenger) {
            return;
        }
        mSctxPassenger.zoomToNaviRoute3(Converter.toGoogleLatLngList(points));
    }

    @Override public void zoomToNaviRoute(List<com.didi.common.map.model.LatLng> points, List<IMapElement> list) {
        // Only Marker elements with a position add a point; other element types and null positions
        // are skipped. For example, a list of two placed markers and one line gives two extra
        // points.
        List<LatLng> oLatLngList = new ArrayList<>();
        if (null != list) {
            for (IMapElement element : list) {
                if (element instanceof com.didi.common.map.model.Marker) {
                    com.didi.common.map.model.Marker marker = (com.didi.common.map.model.Marker) element;
                    if (marker.getPosition() != null) {
                        oLatLngList.add(Converter.toGoogleLatLng(marker.getPosition()));
                    }
                }
            }
        }
        mSctxPassenger.zoomToNaviRoute2(Converter.toGoogleLatLngList(points), oLatLngList);
    }

    @Override public void setZoomPoints(List<com.didi.common.map.model.LatLng> points) {

        // Same as zoomToNaviRoute with the same points.
        zoomToNaviRoute(points);
    }

    @Override public void setZoomPointsElements(List<com.didi.common.map.model.LatLng> points,
        List<IMapElement> list) {

        zoomToNaviRoute(points, list);
    }

    @Override public com.didi.common.map.model.Marker getCarMarker() {
        // Both the passenger and a car bitmap are needed before a shared marker can be built.
        if (mSctxPassenger == null || mCommonBitmap == null) {
            return null;
        }
        com.didi.common.map.model.Marker amapMaker = null;

        Marker googleMarker = mSctxPassenger.getDriverMarker();
        if (null != mMarkerMap && null != googleMarker) {
            // A cache hit returns the earlier shared marker. A different Google marker instance
            // misses and builds a new one.
            amapMaker = mMarkerMap.get(googleMarker);
            if (null == amapMaker) {
                MarkerDelegate delegate =
                    new MarkerDelegate(googleMarker, (int) googleMarker.getZIndex(), mGoogleMap);
                MarkerOptions options = new MarkerOptions();
                options.icon(mCommonBitmap);
                // The icon is anchored at its centre. Position and rotation are copied once, when
                // the marker is created.
                options.anchor(0.5f, 0.5f);
                options.position(Converter.fromGoogleLatLng(googleMarker.getPosition()));
                options.rotation(googleMarker.getRotation());
                // Removing first by the fixed tag keeps at most one car marker under that tag on
                // the Map.
                mMap.removeByTag("CAR_SLIDING_MARKER_TAG");
                amapMaker = mMap.addMarker("CAR_SLIDING_MARKER_TAG", delegate, options);
                mMarkerMap.put(googleMarker, amapMaker);
            }
        }
        // Null when the cache or the library's driver marker is absent.
        return amapMaker;
    }

    @Override public void setNavLogger(NavLogger logger) {
        if (null == mSctxPassenger) {
            return;
        }
        // The shared logger is converted to the library's logger type.
        mSctxPassenger.setLogger(GoogleAdapter.toNavLogger(logger));
    }

    @Override public void setGlobal(boolean global) {
    }

    @Override
    public boolean isAutoZoomToNaviRoute() {
        return false;
    }

    @Override
    public void setAutoZoomToNaviRoute(boolean autoZoomToNaviRoute) {
    }

    @Override public void setEraseHistoryTrack(boolean erase) {

    }

    @Override public void setTrafficDownloaderEnabled(boolean enabled) {
        if (null == mSctxPassenger) {
            return;
        }
        mSctxPassenger.setBuildingsEnabled(enabled);
    }

    @Override public void setRoutePassPointInfoCallback(final ISctxRoutePassPointInfoCallback callback) {
    }

    @Override public void setRoutePersonalCallback(final IRoutePersonalCallback callback) {
        if (null == mSctxPassenger) {
            return;
        }
        DidiRoutePersonalCallback personalCallback = new DidiRoutePersonalCallback() {
            @Override public void onResult(int ret, String errorMessage) {
                // ret and errorMessage are forwarded unchanged.
                callback.onRoutePersonalResult(ret, errorMessage);
            }
        };
        mSctxPassenger.setPersonalCallback(personalCallback);
    }

    @Override public void setCountryId(String countryId) {
    }

    @Override public void setClientVersion(String clientVersion) {
        if (null == mSctxPassenger) {
            return;
        }
        mSctxPassenger.setAppVersion(clientVersion);
    }

    @Override public void setGlobalOmegaHashMapParams(java.util.Map<String, Object> params) {
    }

    @Override public void setProductId(String productId) {

    }

    @Override public void setPsgBizType(int psgBizType) {
        if (null == mSctxPassenger) {
            return;
        }
        mSctxPassenger.setPsgBizType(psgBizType);
    }

    @Override public void setDebugUrls(boolean online) {
        if (null == mSctxPassenger) {
            return;
        }
        mSctxPassenger.setCompassEnabled(online);
    }

    @Override public int getOrderStage() {
        if (null == mSctxPassenger) {
            return 0;
        }
        // The library's scene value is returned as the order stage.
        return mSctxPassenger.getScene();
    }

    @Override public long getCurrentRouteId() {
        if (null == mSctxPassenger) {
            return 0;
        }
        return mSctxPassenger.getCurrentRouteId();
    }

    @Override public com.didi.common.map.model.LatLng getCurrentDriverPosition() {
        if (null == mSctxPassenger) {
            return null;
        }
        // The library's driver position is converted to the shared LatLng type.
        return Converter.fromGoogleLatLng(mSctxPassenger.getDriverPosition());
    }

    // The Google route passenger has no page lifecycle of its own and no sub-bubble text.
    @Override public void onResume() {
    }

    @Override public void onPause() {
    }

    @Override public String getSubBubbleInfo() {
        return null;
    }
}
