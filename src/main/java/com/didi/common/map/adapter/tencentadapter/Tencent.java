/*
 * Adapts the Tencent map SDK to the IMapDelegate interface. It owns one MapView and the TencentMap
 * taken from it, sends camera updates and overlay options through TencentConverter, and hands
 * callers wrapper objects for the overlays it adds. Most of those wrappers are recorded in a
 * concurrent map from wrapper to element delegate, which remove() uses to find and detach them.
 * For most event kinds the SDK gets a single dispatching callback, set when the first listener
 * arrives and cleared when the last one leaves; mTencentListener, registered at construction, fans
 * raw gestures out to lazily created lists. Construction runs in a fixed order: SDK config and
 * default textures, then MapView creation, then listener lists and gesture registration.
 */
package com.didi.common.map.adapter.tencentadapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.PointF;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Keep;
import android.view.View;

import com.didi.common.map.Map;
import com.didi.common.map.adapter.tencentadapter.converter.TencentConverter;
import com.didi.common.map.constant.DiDiMapLanguage;
import com.didi.common.map.internal.IMapDelegate;
import com.didi.common.map.internal.IMapElement;
import com.didi.common.map.internal.IMapElementDelegate;
import com.didi.common.map.internal.IMarkerDelegate;
import com.didi.common.map.internal.IProjectionDelegate;
import com.didi.common.map.internal.IUiSettingsDelegate;
import com.didi.common.map.internal.MapExceptionHandler;
import com.didi.common.map.model.CameraUpdate;
import com.didi.common.map.model.LatLng;
import com.didi.common.map.model.Line;
import com.didi.common.map.model.LineOptions;
import com.didi.common.map.model.throwable.MapNotExistApiException;
import com.tencent.tencentmap.mapsdk.maps.MapView;
import com.tencent.tencentmap.mapsdk.maps.TencentMap;
import com.tencent.tencentmap.mapsdk.maps.model.CameraPosition;
import com.tencent.tencentmap.mapsdk.maps.model.Circle;
import com.tencent.tencentmap.mapsdk.maps.model.CircleOptions;
import com.tencent.tencentmap.mapsdk.maps.model.HeatOverlay;
import com.tencent.tencentmap.mapsdk.maps.model.HeatOverlayOptions;
import com.tencent.tencentmap.mapsdk.maps.model.Marker;
import com.tencent.tencentmap.mapsdk.maps.model.MarkerGroup;
import com.tencent.tencentmap.mapsdk.maps.model.MarkerOptions;
import com.tencent.tencentmap.mapsdk.maps.model.MaskLayer;
import com.tencent.tencentmap.mapsdk.maps.model.MaskLayerOptions;
import com.tencent.tencentmap.mapsdk.maps.model.Polygon;
import com.tencent.tencentmap.mapsdk.maps.model.PolygonOptions;
import com.tencent.tencentmap.mapsdk.maps.model.Polyline;
import com.tencent.tencentmap.mapsdk.maps.model.PolylineOptions;
import com.tencent.tencentmap.mapsdk.maps.model.TencentMapAllGestureListener;
import com.tencent.tencentmap.mapsdk.maps.model.TencentMapGestureListener;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Holds one MapView and its TencentMap for its whole life. Only setLanguage, getLanguage, the two
 * zoom-bound getters and getMapAsync check mMap for null; every other method calls it directly.
 * Listener lists and mElementMap are created by the constructor and must exist before any add or
 * remove method runs.
 */
@Keep
public class Tencent implements IMapDelegate {

    /**
     * Compared with the application package name, both in the constructor and in initTencentMap,
     * to choose the traffic palette and the SDK config.
     */
    private static final String DRIVER_PACKAGE_NAME = "com.sdu.didi.gsui";
    /**
     * Used by initTencentMap to select config 2. Unknown packages and a null context also get
     * config 2, so this check only makes that branch explicit.
     */
    private static final String PASSENGER_PACKAGE_NAME = "com.sdu.didi.psnger";

    private MapView mMapView;
    private TencentMap mMap;
    /**
     * Static, so one value is shared by every instance in the process. It starts at 101 and
     * records the last type passed to setLineColorTexture, including a type that matched none of
     * its branches.
     */
    public static int CURRENT_COLOR_TEXTURE_TYPE = 101;
    /**
     * Maps each public wrapper returned by an add method to the element delegate behind it, and
     * remove() looks delegates up here. It is created in initListenerList, and the add methods
     * that check it return null while it is still null.
     */
    private ConcurrentHashMap<IMapElement, IMapElementDelegate> mElementMap;
    /**
     * The fling, scroll, gesture and double-click lists are created lazily by their add methods
     * and take no lock. mTencentListener reads them and checks each one for null before iterating.
     */
    private List<Map.OnFlingListener> mOnFlingListeners;
    private List<Map.OnScrollListener> mOnScrollListeners;
    private List<Map.OnMapGestureListener> mMapGestureListeners;
    /**
     * The camera, loaded, zoom, click, long-click, info-window and all-gesture lists are created
     * eagerly in initListenerList. Their add and remove methods synchronise on the list itself,
     * and whether a list is empty decides if the matching SDK callback is set.
     */
    private List<Map.OnCameraChangeListener> mOnCameraChangeListenerList;
    private List<Map.OnMapDoubleClickListener> mOnMapDoubleClickListeners;
    private List<Map.OnMapLoadedCallback> mOnMapLoadedCallbackList;
    private List<Map.OnZoomChangeListener> mOnZoomChangeListenerList;
    private List<Map.OnMapLongClickListener> mOnMapLongClickListenerList;
    private List<Map.OnMapClickListener> mOnMapClickListenerList;
    private List<Map.OnInfoWindowClickListener> mOnInfoWindowClickListenerList;
    private List<Map.OnMapAllGestureListener> mOnMapAllGestureListenerList;
    /**
     * Cached on first request by getProjectionDelegate and bound to mMap.
     */
    private IProjectionDelegate mProjectionDelegate;
    /**
     * Cached on first request; the constructor triggers this first request through
     * getUiSettingsDelegate.
     */
    private IUiSettingsDelegate mUiSettingsDelegate;
    private Map.OnCameraChangeListener mCameraChangeListenerForTilt;
    /**
     * Bridge that sits in the camera-change list while any zoom listener exists. It is kept in a
     * field so removeOnZoomChangeListener can remove that exact instance.
     */
    private Map.OnCameraChangeListener mCameraChangeListenerForZoom;
    /**
     * Cached flag reported by isBuildingsEnabled. It is never read back from the SDK and stays
     * true until setBuildingsEnabled is first called.
     */
    private boolean mIsBuildingEnabled = true;
    /**
     * Adapter built by addOnMapAllGestureListener when its list goes from empty to one entry, and
     * kept so a later removal can pass the same object to the SDK. Each time the list refills
     * after emptying, a new adapter replaces it.
     */
    private TencentMapAllGestureListener mTencentMapAllGestureListener = null;

    /**
     * The steps must run in this order. initTencentMap configures the SDK before any MapView
     * exists, the map is then taken from the new view, and only afterwards are the listener lists
     * built and mTencentListener registered. mTencentListener is set by a field initializer, which
     * Java runs before this body, so it is non-null by the time initListenerList registers it.
     */
    public Tencent(Context context) {
        initTencentMap(context);
        mMapView = new MapView(context);
        mMap = mMapView.getMap();
        if (mMap != null) {
            // The SDK's arrive messages are passed to ArriveMessageHandler.handle unchanged. This
            // hook is only installed when getMap returned a map.
            mMap.setMapExtInfoCallback(new TencentMap.MapExtInfoCallback() {
                @Override
                public void onArriveMessage(String message) {
                    ArriveMessageHandler.handle(message);
                }
            });
        }
        // Creates and caches the UI-settings delegate with controls off, so later
        // getUiSettingsDelegate calls return this same configured instance.
        getUiSettingsDelegate().setControlsEnabled(false);
        // The driver app uses its own traffic color palette
        if (DRIVER_PACKAGE_NAME.equals(context.getApplicationContext().getPackageName())) {
            // Only an exact match of the application package name selects this set of four traffic
            // colours. Every other package gets the else-branch set.
            mMap.setTrafficColor(-10040072, -9604368, -6041228, -9868860);
        } else {
            mMap.setTrafficColor(-7090187, -5724688, -3743582, -9607728);
        }
        // Must come last, because it creates the lists that the add and remove methods lock on or
        // write to, and it registers mTencentListener on mMap.
        initListenerList();
    }

    /**
     * 101: default texture, 102: driver light texture, 103: driver dark texture.
     */
    @Override
    public void setLineColorTexture(int type) throws MapNotExistApiException {
        // Starts at the default file so that an unrecognised type falls through unchanged. For
        // example, type 104 sets CURRENT_COLOR_TEXTURE_TYPE to 104 but still installs the default
        // texture.
        String colorTexture = "color_texture_didi.png";
        CURRENT_COLOR_TEXTURE_TYPE = type;
        if (type == 101) {
            colorTexture = "color_texture_didi.png";
        } else if (type == 102) {
            colorTexture = "color_texture_driver_light_didi.png";
        } else if (type == 103) {
            colorTexture = "color_texture_driver_dark_didi.png";
        }
        // A static setter on PolylineOptions, so the chosen texture is not tied to this map
        // instance.
        PolylineOptions.setDefaultColorTexture(colorTexture);
    }

    @Override
    public View getView() throws MapNotExistApiException {
        // The same view instance is returned on every call, for the host to place in its layout.
        return mMapView;
    }

    @Override
    public void destroy() {
        mMap.addTencentMapAllGestureListener(null);
        // Each list is cleared and nulled only if it is still present, and the SDK callback is
        // unset before its list is emptied, so no callback dispatches into a list that is being
        // torn down.
        if (mOnMapClickListenerList != null) {
            mMap.setOnMapClickListener(null);
            mOnMapClickListenerList.clear();
            mOnMapClickListenerList = null;
        }
        if (mOnInfoWindowClickListenerList != null) {
            // No SDK callback is set for info-window clicks here, so this list is only cleared.
            mOnInfoWindowClickListenerList.clear();
            mOnInfoWindowClickListenerList = null;
        }
        if (mOnMapLoadedCallbackList != null) {
            mMap.setOnMapLoadedCallback(null);
            mOnMapLoadedCallbackList.clear();
            mOnMapLoadedCallbackList = null;
        }
        if (mOnMapLongClickListenerList != null) {
            mMap.setOnMapLongClickListener(null);
            mOnMapLongClickListenerList.clear();
            mOnMapLongClickListenerList = null;
        }
        // This list is emptied but kept, so the all-gesture adapter's null check still passes and
        // its loops find nothing to call.
        if (mOnMapAllGestureListenerList != null) {
            mOnMapAllGestureListenerList.clear();
        }
        // Walks the view through pause, stop and destroy in lifecycle order, whatever state the
        // host left it in.
        mMapView.onPause();
        mMapView.onStop();
        mMapView.onDestroy();
    }

    @Override
    public int getMapType() throws MapNotExistApiException {
        return mMap.getMapType();
    }

    @Override
    public void setMapType(int type) throws MapNotExistApiException {
        mMap.setMapType(type);
    }

    @Override
    public void setLanguage(DiDiMapLanguage language) throws MapNotExistApiException {
        // When no map exists the setter returns silently and the getter returns null, instead of
        // throwing.
        if (mMap == null) {
            return;
        }
        // TencentConverter translates between the library's language enum and the SDK value;
        // getLanguage uses the reverse mapping.
        mMap.setLanguage(TencentConverter.toTencentLanguage(language));
    }

    @Override
    public DiDiMapLanguage getLanguage() throws MapNotExistApiException {
        if (mMap == null) {
            return null;
        }
        return TencentConverter.toDiDiMapLanguage(mMap.getLanguage());
    }

    @Override
    public void setContentDescription(String description) throws MapNotExistApiException {
        
    }

    /**
     * Indoor maps are always reported as off, and the setter returns false without changing
     * anything.
     */
    @Override
    public boolean isIndoorEnabled() throws MapNotExistApiException {
        return false;
    }
    
    @Override
    public boolean setIndoorEnabled(boolean indoor) throws MapNotExistApiException {
        return false;
    }
    
    @Override
    public com.tencent.tencentmap.mapsdk.maps.model.CameraPosition getCameraPosition() throws MapNotExistApiException {
        return TencentConverter.toCameraPosition(mMap.getCameraPosition());
    }

    @Override
    public double getMaxZoomLevel() throws MapNotExistApiException {
        // -1 is returned as a sentinel when the map or the view is missing, so callers must check
        // for it before treating the result as a zoom bound. getMinZoomLevel follows the same
        // rule.
        if (mMap == null || mMapView == null) {
            return -1;
        }
        return mMap.getMaxZoomLevel();
    }

    @Override
    public double getMinZoomLevel() throws MapNotExistApiException {
        if (mMap == null || mMapView == null) {
            return -1;
        }
        return mMap.getMinZoomLevel();
    }

    @Override
    public void captureMapView(final Map.OnCaptureMapViewListener callback, Bitmap.Config config)
            throws MapNotExistApiException {
        // The anonymous Handler uses the no-argument constructor, so it binds to the Looper of the
        // thread that calls captureMapView. That thread needs a Looper, and the callback runs on
        // it. The message's obj is cast to Bitmap, and a null callback makes delivery a no-op.
        mMap.getScreenShot(new Handler() {

            @Override
            public void handleMessage(Message msg) {
                if (callback != null) {
                    callback.onMapCaptured((Bitmap) msg.obj);
                }
            }

        }, config);
    }

    @Override
    public boolean isBuildingsEnabled() throws MapNotExistApiException {
        return mIsBuildingEnabled;
    }

    @Override
    public void setBuildingsEnabled(boolean enabled) throws MapNotExistApiException {
        // The flag is stored before the SDK call, so isBuildingsEnabled reports the requested
        // value even if the SDK call throws.
        mIsBuildingEnabled = enabled;
        // Buildings are drawn flat when disabled
        mMap.setDrawPillarWith2DStyle(!enabled);
    }

    @Override
    public boolean isTrafficEnabled() throws MapNotExistApiException {
        // Traffic state is read from and written to the SDK directly; unlike buildings, no local
        // copy is kept.
        return mMap.isTrafficEnabled();
    };

    @Override
    public void setTrafficEnabled(boolean enabled) throws MapNotExistApiException {
        mMap.setTrafficEnabled(enabled);
    };

    @Override
    public void moveCamera(CameraUpdate update) throws MapNotExistApiException {
        // A null update is ignored instead of being converted. The same guard opens every camera
        // move and animate method in this class.
        if (update == null) {
            return;
        }

        mMap.moveCamera(TencentConverter.toTencentCameraUpdate(update));
    }

    @Override
    public void animateCamera(CameraUpdate update) throws MapNotExistApiException {
        if (update == null) {
            return;
        }

        mMap.animateCamera(TencentConverter.toTencentCameraUpdate(update));
    }

    @Override
    public void animateCameraWithCallback(CameraUpdate update, final Map.CancelableCallback callback)
            throws MapNotExistApiException {
        if (update == null) {
            return;
        }

        mMap.animateCamera(TencentConverter.toTencentCameraUpdate(update),
                TencentConverter.toCancelableCallback(callback));
    }

    @Override
    public void animateCameraWithDurationAndCallback(CameraUpdate update, int durationMs,
            final Map.CancelableCallback callback) throws MapNotExistApiException {
        if (update == null) {
            return;
        }

        // durationMs goes to the SDK as given; no range check is made here.
        mMap.animateCamera(TencentConverter.toTencentCameraUpdate(update), durationMs,
                TencentConverter.toCancelableCallback(callback));
    }

    @Override
    public float calculateZoomToSpanLevel(LatLng southwest, LatLng northeast) throws MapNotExistApiException {
        // Passes zero width, height and padding and requests no centre point back, so only the two
        // corner coordinates shape the result.
        return mMap.calcuteZoomToSpanLevel(0, 0, 0, 0, TencentConverter.toTencentLatLng(southwest),
                TencentConverter.toTencentLatLng(northeast), null);
    }

    @Override
    public float calculateZoomToSpanLevel(int width, int height, int paddingLeftRight, int paddingTopBottom,
            LatLng southwest, LatLng northeast, LatLng centerPointOut) throws MapNotExistApiException {
        // A fresh SDK point at 0,0 is handed to the SDK. Whatever coordinates it holds after the
        // call are copied into the caller's centerPointOut, so the caller reads the centre from an
        // object it supplied.
        com.tencent.tencentmap.mapsdk.maps.model.LatLng centerPoint = new com.tencent.tencentmap.mapsdk.maps.model.LatLng(
                0, 0);

        float zoomLevel = mMap.calcuteZoomToSpanLevel(width, height, paddingLeftRight, paddingTopBottom,
                      TencentConverter.toTencentLatLng(southwest), TencentConverter.toTencentLatLng(northeast),
                centerPoint);

        // A null centerPointOut skips the copy, and the zoom level is still returned.
        if (centerPointOut != null) {
            centerPointOut.latitude = centerPoint.latitude;
            centerPointOut.longitude = centerPoint.longitude;
        }

        return zoomLevel;
    }

    @Override
    public void setCameraCenter(float vX, float vY) {
        // The values are proportions of the screen. This overload always applies at once; the
        // three-argument form lets the caller choose.
        mMap.setMapScreenCenterProportion(vX, vY, true);
    }

    @Override
    public void setCameraCenter(float vX, float vY, boolean immediately) {
        mMap.setMapScreenCenterProportion(vX, vY, immediately);
    }

    @Override
    public void stopAnimation() throws MapNotExistApiException {
        mMap.stopAnimation();
    }

    @Override
    public com.tencent.tencentmap.mapsdk.maps.model.HeatOverlay addHeatOverlay(com.tencent.tencentmap.mapsdk.maps.model.HeatOverlayOptions options)
            throws MapNotExistApiException {
        // Null options or a missing element map return null before anything reaches the SDK. Every
        // add method except addMarkerGroup and the delegate overload of addMarker makes both
        // checks; that overload checks only the map.
        if (options == null) {
            return null;
        }
        if (mElementMap == null) {
            return null;
        }
        HeatOverlayOptions heatOverlayOptions = TencentConverter.toHeatOverlayOptions(options);
        HeatOverlay heatOverlay = mMap.addHeatOverlay(heatOverlayOptions);
        HeatOverlayElement heatOverlayElement = new HeatOverlayElement(heatOverlay);
        com.tencent.tencentmap.mapsdk.maps.model.HeatOverlay heatMap = new com.tencent.tencentmap.mapsdk.maps.model.HeatOverlay(heatOverlayElement);
        return heatMap;
    }

    @Override
    public com.tencent.tencentmap.mapsdk.maps.model.Marker addMarker(com.tencent.tencentmap.mapsdk.maps.model.MarkerOptions options)
            throws MapNotExistApiException {
        if (options == null) {
            return null;
        }
        if (mElementMap == null) {
            return null;
        }
        // Each add runs the same chain: convert options, add to the SDK, wrap the SDK object in an
        // element, wrap the element in a public object, and record it. This element also keeps the
        // marker options and the map.
        MarkerOptions markerOptions = TencentConverter.toMarkerOptions(options);
        Marker marker = mMap.addMarker(markerOptions);
        MarkerElement markerElement = new MarkerElement(marker, markerOptions, mMap);
        com.tencent.tencentmap.mapsdk.maps.model.Marker m = new com.tencent.tencentmap.mapsdk.maps.model.Marker(markerElement);
        // The public wrapper is the key, not the SDK marker, so callers must pass this same object
        // to remove().
        mElementMap.put(m, markerElement);
        return m;
    }

    @Override
    public com.tencent.tencentmap.mapsdk.maps.model.Marker addMarker(IMarkerDelegate markerElement,
            com.tencent.tencentmap.mapsdk.maps.model.MarkerOptions options) throws MapNotExistApiException {
        // No SDK marker is created here. The caller's delegate is wrapped and recorded so that
        // remove() will later call its remove().
        if (mElementMap == null) {
            return null;
        }
        com.tencent.tencentmap.mapsdk.maps.model.Marker m = new com.tencent.tencentmap.mapsdk.maps.model.Marker(markerElement);
        mElementMap.put(m, markerElement);
        return m;
    }

    @Override
    public Line addLine(LineOptions options) throws MapNotExistApiException {
        if (options == null) {
            return null;
        }
        if (mElementMap == null) {
            return null;
        }

        // Both the converter and the element receive the Context of the view the map draws in,
        // reached through mMap instead of the mMapView field.
        PolylineOptions lineOptions = TencentConverter.toPolylineOptions(options, mMap.getMapView().getContext());
        Polyline line = mMap.addPolyline(lineOptions);
        PolylineElement polylineElement = new PolylineElement(line, mMap.getMapView().getContext());
        // Line keeps the caller's original LineOptions next to the element delegate.
        Line m = new Line(polylineElement, options);
        mElementMap.put(m, polylineElement);
        return m;
    }

    @Override
    public com.tencent.tencentmap.mapsdk.maps.model.Polygon addPolygon(com.tencent.tencentmap.mapsdk.maps.model.PolygonOptions options)
            throws MapNotExistApiException {
        if (options == null) {
            return null;
        }
        if (mElementMap == null) {
            return null;
        }
        PolygonOptions polygonOptions = TencentConverter.toPolygonOptions(options);
        Polygon polygon = mMap.addPolygon(polygonOptions);
        PolygonElement polygonElement = new PolygonElement(polygon);
        com.tencent.tencentmap.mapsdk.maps.model.Polygon g = new com.tencent.tencentmap.mapsdk.maps.model.Polygon(polygonElement);
        mElementMap.put(g, polygonElement);
        return g;
    }

    @Override
    public com.tencent.tencentmap.mapsdk.maps.model.Circle addCircle(com.tencent.tencentmap.mapsdk.maps.model.CircleOptions options)
            throws MapNotExistApiException {
        if (options == null) {
            return null;
        }
        if (mElementMap == null) {
            return null;
        }
        CircleOptions circleOptions = TencentConverter.toCircleOptions(options);
        Circle circle = mMap.addCircle(circleOptions);
        CircleElement circleElement = new CircleElement(circle);
        com.tencent.tencentmap.mapsdk.maps.model.Circle c = new com.tencent.tencentmap.mapsdk.maps.model.Circle(circleElement);
        mElementMap.put(c, circleElement);
        return c;
    }

    @Override
    public com.tencent.tencentmap.mapsdk.maps.model.MarkerGroup addMarkerGroup() throws MapNotExistApiException {
        // Needs no options; the SDK group is wrapped and returned straight away.
        MarkerGroup markerGroup = mMap.addMarkerGroup();
        return new com.tencent.tencentmap.mapsdk.maps.model.MarkerGroup(new MarkerGroupElement(markerGroup));
    }

    @Override
    public com.tencent.tencentmap.mapsdk.maps.model.MaskLayer addMaskLayer(com.tencent.tencentmap.mapsdk.maps.model.MaskLayerOptions options)
            throws MapNotExistApiException {
        if (options == null) {
            return null;
        }
        if (mElementMap == null) {
            return null;
        }
        MaskLayerOptions maskLayerOptions = TencentConverter.toMaskLayerOptions(options);
        MaskLayer maskLayer = mMap.addMaskLayer(maskLayerOptions);
        MaskLayerElement maskLayerElement = new MaskLayerElement(maskLayer);
        com.tencent.tencentmap.mapsdk.maps.model.MaskLayer g = new com.tencent.tencentmap.mapsdk.maps.model.MaskLayer(maskLayerElement);
        mElementMap.put(g, maskLayerElement);
        return g;
    };

    @Override
    public void remove(IMapElement model) {
        if (model == null) {
            return;
        }
        if (mElementMap == null) {
            return;
        }
        // An unknown model yields null here, which skips the SDK removal and makes the final map
        // removal a no-op.
        IMapElementDelegate element = mElementMap.get(model);
        if (element != null) {
            // An SDK-side failure is passed to MapExceptionHandler instead of propagating, and the
            // entry is still dropped afterwards, so a failed removal leaves no mapping behind.
            try {
                element.remove();
            } catch (MapNotExistApiException e) {
                MapExceptionHandler.handle(e);
            }
        }
        mElementMap.remove(model);

    }

    @Override
    public void setInfoWindowStillVisible(boolean z) {
        this.mMap.setInfoWindowStillVisible(z);

    }

    @Override
    public void setScaleCenter(float x, float y) {
        // setScaleCenter, setInfoWindowStillVisible and setMapCenterAndScale pass their arguments
        // straight to the SDK without any checks.
        this.mMap.setScaleCenter(x, y);

    }

    @Override
    public void setMapCenterAndScale(float centerX, float centerY, float level) {
        this.mMap.setMapCenterAndScale(centerX, centerY, level);

    }

    @Override
    public void clear() throws MapNotExistApiException {
        // Only the SDK map is cleared. mElementMap keeps its entries, so remove() on an old
        // wrapper still finds its delegate and calls it.
        mMap.clear();
    }

    /**
     * Nothing is forwarded to the MapView, and the Bundle is ignored; onSaveInstanceState and
     * onLowMemory likewise do nothing.
     */
    @Override
    public void onCreate(Bundle arg0) throws MapNotExistApiException {
    }

    @Override
    public void onStart() throws MapNotExistApiException {
        // onStart, onResume, onPause and onStop each forward to the MapView, and the host must
        // call them in lifecycle order.
        mMapView.onStart();
    }

    @Override
    public void onResume() throws MapNotExistApiException {
        mMapView.onResume();
    }

    @Override
    public void onPause() throws MapNotExistApiException {
        mMapView.onPause();
    }

    @Override
    public void onStop() throws MapNotExistApiException {
        mMapView.onStop();
    }

    @Override
    public void onSaveInstanceState(Bundle arg0) throws MapNotExistApiException {
    }

    @Override
    public void onDestroy() throws MapNotExistApiException {
        // Destroys the view, then unregisters mTencentListener and nulls the field. Unlike
        // destroy(), it neither clears the listener lists nor pauses and stops the view first.
        mMapView.onDestroy();
        mMap.removeTencentMapGestureListener(mTencentListener);
        mTencentListener = null;
    }

    @Override
    public void onLowMemory() throws MapNotExistApiException {
    }

    @Override
    public void setZOrderMediaOverlay(boolean isMediaOverlay) throws MapNotExistApiException {
        // Always throws, so callers of either z-order setter must be ready for
        // MapNotExistApiException.
        throw new MapNotExistApiException("No such api");
    }

    @Override
    public void setZOrderOnTop(boolean onTop) throws MapNotExistApiException {
        throw new MapNotExistApiException("No such api");
    }

    @Override
    public boolean isMyLocationEnabled() throws MapNotExistApiException {
        return mMap.isMyLocationEnabled();
    }

    @Override
    public void setMyLocationEnabled(boolean enabled) throws MapNotExistApiException {
        mMap.setMyLocationEnabled(enabled);
    }

    @Override
    public Location getMyLocation() throws MapNotExistApiException {
        return mMap.getMyLocation();
    }

    @Override
    public void addOnCameraChangeListener(final Map.OnCameraChangeListener listener) throws MapNotExistApiException {
        if (listener == null) {
            return;
        }

        // Locking the list serialises adds and removes against each other. The dispatcher set
        // below iterates the same list without taking the lock.
        synchronized (mOnCameraChangeListenerList) {
            // The SDK listener is registered once and dispatches to all added listeners
            if (mOnCameraChangeListenerList.isEmpty()) {
                // The SDK callback is set only when the list goes from empty to its first entry,
                // before the duplicate check. On each camera change,
                // TencentConverter.toCameraPosition runs once per listener.
                mMap.setOnCameraChangeListener(new TencentMap.OnCameraChangeListener() {

                    @Override
                    public void onCameraChange(CameraPosition position) {
                        for (Map.OnCameraChangeListener listener : mOnCameraChangeListenerList) {
                            listener.onCameraChange(TencentConverter.toCameraPosition(position));
                        }
                    }
                });
            }

            // Adding the same listener twice keeps a single entry, so it is notified once per
            // change.
            if (mOnCameraChangeListenerList.contains(listener)) {
                return;
            }

            mOnCameraChangeListenerList.add(listener);
        }

    }

    @Override
    public void removeOnCameraChangeListener(Map.OnCameraChangeListener listener) throws MapNotExistApiException {
        if (mOnCameraChangeListenerList == null) {
            return;
        }
        synchronized (mOnCameraChangeListenerList) {
            mOnCameraChangeListenerList.remove(listener);
            // Clearing the SDK callback once the list empties lets the next add install a fresh
            // one. Removing from an already empty list also reaches this branch and clears the
            // callback again.
            if (mOnCameraChangeListenerList.isEmpty()) {
                mMap.setOnCameraChangeListener(null);
            }
        }

    }

    @Override
    public void addOnMapGestureListener(Map.OnMapGestureListener listener) throws MapNotExistApiException {
        // Unlike the camera list, this list is created on first use, has no duplicate check and
        // takes no lock. A listener added twice is called twice per gesture by mTencentListener.
        if (listener == null) {
            return;
        }
        if (mMapGestureListeners == null) {
            mMapGestureListeners = new ArrayList<Map.OnMapGestureListener>();
        }
        mMapGestureListeners.add(listener);

    }

    @Override
    public void removeOnMapGestureListener(Map.OnMapGestureListener listener) throws MapNotExistApiException {
        if (listener == null || mMapGestureListeners == null) {
            return;
        }
        // ArrayList.remove drops only the first matching entry, so a listener added twice needs
        // two removals.
        mMapGestureListeners.remove(listener);

    }

    @Override
    public void addOnMapAllGestureListener(final Map.OnMapAllGestureListener listener)
            throws MapNotExistApiException {
        if (listener == null) {
            return;
        }
        // The empty check, the adapter registration and the add all run under one lock, so a
        // single adapter forwards each SDK gesture to every non-null listener in the list.
        synchronized (mOnMapAllGestureListenerList) {
            if (mOnMapAllGestureListenerList == null) {
                mOnMapAllGestureListenerList = new ArrayList<Map.OnMapAllGestureListener>();
            }
            if (mOnMapAllGestureListenerList.isEmpty()) {
                // Each callback rereads mOnMapAllGestureListenerList when the gesture arrives,
                // skips null entries and returns false no matter what the listeners did.
                mTencentMapAllGestureListener = new TencentMapAllGestureListener() {

                    @Override
                    public boolean onDoubleTap(float x, float y) {
                        if (mOnMapAllGestureListenerList == null) {
                            return false;
                        }
                        for (Map.OnMapAllGestureListener mapAllGestureListener : mOnMapAllGestureListenerList) {
                            if (mapAllGestureListener == null) {
                                continue;
                            }
                            mapAllGestureListener.onDoubleTap(x, y);
                        }
                        return false;
                    }

                    @Override
                    public boolean onSingleTap(float x, float y) {
                        if (mOnMapAllGestureListenerList == null) {
                            return false;
                        }
                        for (Map.OnMapAllGestureListener mapAllGestureListener : mOnMapAllGestureListenerList) {
                            if (mapAllGestureListener == null) {
                                continue;
                            }
                            mapAllGestureListener.onSingleTap(x, y);
                        }
                        return false;
                    }

                    @Override
                    public boolean onFling(float x, float y) {
                        if (mOnMapAllGestureListenerList == null) {
                            return false;
                        }
                        for (Map.OnMapAllGestureListener mapAllGestureListener : mOnMapAllGestureListenerList) {
                            if (mapAllGestureListener == null) {
                                continue;
                            }
                            mapAllGestureListener.onFling(x, y);
                        }
                        return false;
                    }

                    @Override
                    public boolean onScroll(float arg0, float arg1) {
                        if (mOnMapAllGestureListenerList == null) {
                            return false;
                        }
                        for (Map.OnMapAllGestureListener mapAllGestureListener : mOnMapAllGestureListenerList) {
                            if (mapAllGestureListener == null) {
                                continue;
                            }
                            mapAllGestureListener.onScroll(arg0, arg1);
                        }
                        return false;
                    }

                    @Override
                    public boolean onLongPress(float x, float y) {
                        if (mOnMapAllGestureListenerList == null) {
                            return false;
                        }
                        for (Map.OnMapAllGestureListener mapAllGestureListener : mOnMapAllGestureListenerList) {
                            if (mapAllGestureListener == null) {
                                continue;
                            }
                            mapAllGestureListener.onLongPress(x, y);
                        }
                        return false;
                    }

                    @Override
                    public boolean onDown(float x, float y) {
                        if (mOnMapAllGestureListenerList == null) {
                            return false;
                        }
                        for (Map.OnMapAllGestureListener mapAllGestureListener : mOnMapAllGestureListenerList) {
                            if (mapAllGestureListener == null) {
                                continue;
                            }
                            mapAllGestureListener.onDown(x, y);
                        }
                        return false;
                    }

                    @Override
                    public boolean onUp(float x, float y) {
                        if (mOnMapAllGestureListenerList == null) {
                            return false;
                        }
                        for (Map.OnMapAllGestureListener mapAllGestureListener : mOnMapAllGestureListenerList) {
                            if (mapAllGestureListener == null) {
                                continue;
                            }
                            mapAllGestureListener.onUp(x, y);
                        }
                        return false;
                    }

                    @Override
                    public boolean onMove(float x, float y) {
                        if (mOnMapAllGestureListenerList == null) {
                            return false;
                        }
                        for (Map.OnMapAllGestureListener mapAllGestureListener : mOnMapAllGestureListenerList) {
                            if (mapAllGestureListener == null) {
                                continue;
                            }
                            mapAllGestureListener.onMove(x, y);
                        }
                        return false;
                    }

                    @Override
                    public boolean onDoubleTapDown(float x, float y) {
                        if (mOnMapAllGestureListenerList == null) {
                            return false;
                        }
                        for (Map.OnMapAllGestureListener mapAllGestureListener : mOnMapAllGestureListenerList) {
                            if (mapAllGestureListener == null) {
                                continue;
                            }
                            mapAllGestureListener.onDoubleTapDown(x, y);
                        }
                        return false;
                    }

                    @Override
                    public boolean onDoubleTapMove(float x, float y) {
                        if (mOnMapAllGestureListenerList == null) {
                            return false;
                        }
                        for (Map.OnMapAllGestureListener mapAllGestureListener : mOnMapAllGestureListenerList) {
                            if (mapAllGestureListener == null) {
                                continue;
                            }
                            mapAllGestureListener.onDoubleTapMove(x, y);
                        }
                        return false;
                    }

                    @Override
                    public boolean onDoubleTapUp(float x, float y) {
                        if (mOnMapAllGestureListenerList == null) {
                            return false;
                        }
                        for (Map.OnMapAllGestureListener mapAllGestureListener : mOnMapAllGestureListenerList) {
                            if (mapAllGestureListener == null) {
                                continue;
                            }
                            mapAllGestureListener.onDoubleTapUp(x, y);
                        }
                        return false;
                    }

                    @Override
                    public boolean onTwoFingerSingleTap() {
                        if (mOnMapAllGestureListenerList == null) {
                            return false;
                        }
                        for (Map.OnMapAllGestureListener mapAllGestureListener : mOnMapAllGestureListenerList) {
                            if (mapAllGestureListener == null) {
                                continue;
                            }
                            mapAllGestureListener.onTwoFingerSingleTap();
                        }
                        return false;
                    }

                    @Override
                    public boolean onTwoFingerDown() {
                        if (mOnMapAllGestureListenerList == null) {
                            return false;
                        }
                        for (Map.OnMapAllGestureListener mapAllGestureListener : mOnMapAllGestureListenerList) {
                            if (mapAllGestureListener == null) {
                                continue;
                            }
                            mapAllGestureListener.onTwoFingerDown();
                        }
                        return false;
                    }

                    @Override
                    public boolean onTwoFingerMoveVertical(float x) {
                        if (mOnMapAllGestureListenerList == null) {
                            return false;
                        }
                        for (Map.OnMapAllGestureListener mapAllGestureListener : mOnMapAllGestureListenerList) {
                            if (mapAllGestureListener == null) {
                                continue;
                            }
                            mapAllGestureListener.onTwoFingerMoveVertical(x);
                        }
                        return false;
                    }

                    @Override
                    public boolean onTwoFingerMoveHorizontal(float x) {
                        if (mOnMapAllGestureListenerList == null) {
                            return false;
                        }
                        for (Map.OnMapAllGestureListener mapAllGestureListener : mOnMapAllGestureListenerList) {
                            if (mapAllGestureListener == null) {
                                continue;
                            }
                            mapAllGestureListener.onTwoFingerMoveHorizontal(x);
                        }
                        return false;
                    }

                    @Override
                    public boolean onTwoFingerUp() {
                        if (mOnMapAllGestureListenerList == null) {
                            return false;
                        }
                        for (Map.OnMapAllGestureListener mapAllGestureListener : mOnMapAllGestureListenerList) {
                            if (mapAllGestureListener == null) {
                                continue;
                            }
                            mapAllGestureListener.onTwoFingerUp();
                        }
                        return false;
                    }

                    // Both points and the float go to each listener untouched; the adapter
                    // converts no coordinates for any gesture.
                    @Override
                    public boolean onTwoFingerRotate(PointF a, PointF b, float c) {
                        if (mOnMapAllGestureListenerList == null) {
                            return false;
                        }
                        for (Map.OnMapAllGestureListener mapAllGestureListener : mOnMapAllGestureListenerList) {
                            if (mapAllGestureListener == null) {
                                continue;
                            }
                            mapAllGestureListener.onTwoFingerRotate(a, b, c);
                        }
                        return false;
                    }

                    // The two screen focus points and both doubles go straight through to each
                    // listener.
                    @Override
                    public boolean onTwoFingerMoveAgainst(PointF lastfocusScreen1, PointF lastfocusScreen2,
                            double una, double unb) {
                        if (mOnMapAllGestureListenerList == null) {
                            return false;
                        }
                        for (Map.OnMapAllGestureListener mapAllGestureListener : mOnMapAllGestureListenerList) {
                            if (mapAllGestureListener == null) {
                                continue;
                            }
                            mapAllGestureListener.onTwoFingerMoveAgainst(lastfocusScreen1, lastfocusScreen2, una, unb);
                        }
                        return false;
                    }

                    // The only callback in the adapter with no return value; it runs the same null
                    // and per-entry checks as the others.
                    @Override
                    public void onMapStable() {
                        if (mOnMapAllGestureListenerList == null) {
                            return;
                        }
                        for (Map.OnMapAllGestureListener mapAllGestureListener : mOnMapAllGestureListenerList) {
                            if (mapAllGestureListener == null) {
                                continue;
                            }
                            mapAllGestureListener.onMapStable();
                        }
                    }

                };
                // Registered once per transition from empty to first entry, and the field keeps
                // the instance for the remove method.
                mMap.addTencentMapAllGestureListener(mTencentMapAllGestureListener);
            }
            // A repeated listener keeps one entry, so it is called once per gesture.
            if (mOnMapAllGestureListenerList.contains(listener)) {
                return;
            }
            mOnMapAllGestureListenerList.add(listener);
        }
        
    }

    @Override
    public void removeOnMapAllGestureListener(final Map.OnMapAllGestureListener listener)
            throws MapNotExistApiException {
        if (listener == null) {
            return;
        }
        if (mOnMapAllGestureListenerList == null) {
            return;
        }
        // Returning on an empty list stops extra removals from unregistering twice. The adapter is
        // only unregistered when this call is the one that empties the list.
        synchronized (mOnMapAllGestureListenerList) {
            if (mOnMapAllGestureListenerList.isEmpty()) {
                return;
            }
            mOnMapAllGestureListenerList.remove(listener);
            if (mOnMapAllGestureListenerList.isEmpty()) {
                mMap.removeTencentMapGestureListener(mTencentMapAllGestureListener);
            }
        }
        
    }

    @Override
    public void addOnMapClickListener(final Map.OnMapClickListener listener) throws MapNotExistApiException {
        if (listener == null) {
            return;
        }

        // Same scheme as camera changes: the SDK click callback is set when the first listener
        // arrives, and each click's SDK LatLng is converted once per listener.
        synchronized (mOnMapClickListenerList) {
            if (mOnMapClickListenerList.isEmpty()) {
                mMap.setOnMapClickListener(new TencentMap.OnMapClickListener() {

                    @Override
                    public void onMapClick(com.tencent.tencentmap.mapsdk.maps.model.LatLng latLng) {
                        for (Map.OnMapClickListener listener : mOnMapClickListenerList) {
                            listener.onMapClick(TencentConverter.toLatLng(latLng));
                        }
                    }
                });
            }

            if (mOnMapClickListenerList.contains(listener)) {
                return;
            }

            mOnMapClickListenerList.add(listener);
        }

    }

    @Override
    public void removeOnMapClickListener(Map.OnMapClickListener listener) throws MapNotExistApiException {
        if (listener == null || mOnMapClickListenerList == null) {
            return;
        }

        synchronized (mOnMapClickListenerList) {
            // An empty list returns before touching the SDK, so extra removals do not reset the
            // click callback.
            if (mOnMapClickListenerList.isEmpty()) {
                return;
            }
            mOnMapClickListenerList.remove(listener);
            if (mOnMapClickListenerList.isEmpty()) {
                mMap.setOnMapClickListener(null);
            }
        }

    }

    @Override
    public void addOnZoomChangeListener(final Map.OnZoomChangeListener listener) throws MapNotExistApiException {
        if (listener == null) {
            return;
        }
        synchronized (mOnZoomChangeListenerList) {
            // Zoom changes are derived from camera changes
            if (mOnZoomChangeListenerList.isEmpty()) {
                // The bridge forwards cameraPosition.zoom from every camera change without
                // comparing it to the previous value. So a pan at zoom 15 with no zoom step still
                // calls onZoomChange(15) on each listener.
                mCameraChangeListenerForZoom = new Map.OnCameraChangeListener() {
                    @Override
                    public void onCameraChange(com.tencent.tencentmap.mapsdk.maps.model.CameraPosition cameraPosition) {
                        for (Map.OnZoomChangeListener listener : mOnZoomChangeListenerList) {
                            listener.onZoomChange(cameraPosition.zoom);
                        }

                    }
                };
                // Calls the camera add method while holding the zoom-list lock, so the camera-list
                // lock is taken inside it. With no camera listeners yet, this also installs the
                // SDK camera callback.
                addOnCameraChangeListener(mCameraChangeListenerForZoom);
            }
            if (mOnZoomChangeListenerList.contains(listener)) {
                return;
            }
            mOnZoomChangeListenerList.add(listener);

        }
    }

    @Override
    public void removeOnZoomChangeListener(Map.OnZoomChangeListener listener) throws MapNotExistApiException {
        if (listener == null || mOnZoomChangeListenerList == null) {
            return;
        }
        synchronized (mOnZoomChangeListenerList) {
            if (mOnZoomChangeListenerList.isEmpty()) {
                return;
            }
            mOnZoomChangeListenerList.remove(listener);
            if (mOnZoomChangeListenerList.isEmpty()) {
                // Removing the bridge also clears the SDK camera callback if no other camera
                // listener remains.
                removeOnCameraChangeListener(mCameraChangeListenerForZoom);
            }
        }

    }

    @Override
    public void addOnScrollListener(Map.OnScrollListener listener) throws MapNotExistApiException {
        if (listener == null) {
            return;
        }

        // Created on first use and read by mTencentListener.onScroll; no lock is taken here or in
        // the remove method.
        if (mOnScrollListeners == null) {
            mOnScrollListeners = new ArrayList<Map.OnScrollListener>();
        }
        if (mOnScrollListeners.contains(listener)) {
            return;
        }
        mOnScrollListeners.add(listener);

    }

    @Override
    public void removeOnScrollListener(Map.OnScrollListener listener) throws MapNotExistApiException {
        if (mOnScrollListeners == null || listener == null) {
            return;
        }
        mOnScrollListeners.remove(listener);

    }

    @Override
    public void addOnFlingListener(Map.OnFlingListener listener) throws MapNotExistApiException {
        if (listener == null) {
            return;
        }

        // Created on first use and read by mTencentListener.onFling; duplicates are rejected, as
        // for scroll listeners.
        if (mOnFlingListeners == null) {
            mOnFlingListeners = new ArrayList<Map.OnFlingListener>();
        }
        if (mOnFlingListeners.contains(listener)) {
            return;
        }
        mOnFlingListeners.add(listener);

    }

    @Override
    public void removeOnFlingListener(Map.OnFlingListener listener) throws MapNotExistApiException {
        if (listener == null || mOnFlingListeners == null) {
            return;
        }
        mOnFlingListeners.remove(listener);

    }

    @Override
    public void addOnMapDoubleClickListener(Map.OnMapDoubleClickListener listener) throws MapNotExistApiException {
        if (listener == null) {
            return;
        }

        // By the time these listeners run, mTencentListener has already converted the double tap
        // from screen pixels to a LatLng.
        if (mOnMapDoubleClickListeners == null) {
            mOnMapDoubleClickListeners = new ArrayList<Map.OnMapDoubleClickListener>();
        }
        if (mOnMapDoubleClickListeners.contains(listener)) {
            return;
        }
        mOnMapDoubleClickListeners.add(listener);

    }

    @Override
    public void removeOnMapDoubleClickListener(Map.OnMapDoubleClickListener listener)
            throws MapNotExistApiException {
        if (listener == null || mOnMapDoubleClickListeners == null) {
            return;
        }
        mOnMapDoubleClickListeners.remove(listener);
    }

    @Override
    public void addOnMapLongClickListener(final Map.OnMapLongClickListener listener) throws MapNotExistApiException {
        if (listener == null) {
            return;
        }

        synchronized (mOnMapLongClickListenerList) {
            if (mOnMapLongClickListenerList.isEmpty()) {
                // Same scheme as clicks: one SDK callback converts the LatLng once per registered
                // listener.
                mMap.setOnMapLongClickListener(new TencentMap.OnMapLongClickListener() {
                    @Override
                    public void onMapLongClick(com.tencent.tencentmap.mapsdk.maps.model.LatLng latLng) {
                        for (Map.OnMapLongClickListener longClickListener : mOnMapLongClickListenerList) {
                            longClickListener.onMapLongClick(TencentConverter.toLatLng(latLng));
                        }
                    }
                });
            }

            if (mOnMapLongClickListenerList.contains(listener)) {
                return;
            }

            mOnMapLongClickListenerList.add(listener);
        }

    }

    @Override
    public void removeOnMapLongClickListener(Map.OnMapLongClickListener listener) throws MapNotExistApiException {
        if (listener == null || mOnMapLongClickListenerList == null) {
            return;
        }

        synchronized (mOnMapLongClickListenerList) {
            // Unlike the click remover, this has no empty check, so removing from an empty list
            // calls setOnMapLongClickListener(null) again.
            mOnMapLongClickListenerList.remove(listener);
            if (mOnMapLongClickListenerList.isEmpty()) {
                mMap.setOnMapLongClickListener(null);
            }
        }

    }

    @Override
    public void setPadding(int left, int top, int right, int bottom) throws MapNotExistApiException {
        // The four values go straight to setMapPadding, in the order left, top, right, bottom.
        mMap.setMapPadding(left, top, right, bottom);
    }

    @Override
    public void addOnMapLoadedCallback(final Map.OnMapLoadedCallback listener) throws MapNotExistApiException {
        if (listener == null) {
            return;
        }
        
        synchronized (mOnMapLoadedCallbackList) {
            if (mOnMapLoadedCallbackList.isEmpty()) {
                mMap.setOnMapLoadedCallback(new TencentMap.OnMapLoadedCallback() {
                    @Override
                    public void onMapLoaded() {
                        // Iterates a copy of the list, so a callback that removes itself or
                        // another callback during onMapLoaded changes the live list without
                        // breaking this loop with a ConcurrentModificationException.
                        for (Map.OnMapLoadedCallback loadedCallback : new ArrayList<Map.OnMapLoadedCallback>(
                                mOnMapLoadedCallbackList)) {
                            loadedCallback.onMapLoaded();
                        }
                    }

                });
            }
            if (mOnMapLoadedCallbackList.contains(listener)) {
                return;
            }
            mOnMapLoadedCallbackList.add(listener);
        }
        
    }
    
    @Override
    public void removeOnMapLoadedCallback(Map.OnMapLoadedCallback listener) throws MapNotExistApiException {
        if (listener == null || mOnMapLoadedCallbackList == null) {
            return;
        }
        
        synchronized (mOnMapLoadedCallbackList) {
            mOnMapLoadedCallbackList.remove(listener);
            if (mOnMapLoadedCallbackList.isEmpty()) {
                mMap.setOnMapLoadedCallback(null);
            }
        }
        
    }

    @Override
    public void getMapAsync(com.didi.common.map.MapView.OnMapReadyCallback callback) {
        // Runs the callback synchronously on the calling thread, and only if the map exists. With
        // no map the callback is never called and nothing is queued for later.
        if (null != mMap) {
            callback.onMapReady();
        }
    }

    // Called once the map has been obtained from the MapView
    private void initListenerList() {
        // Every list that an add method synchronises on is created here, because synchronising on
        // a null reference throws NullPointerException.
        mOnMapLoadedCallbackList = new ArrayList<Map.OnMapLoadedCallback>();
        mOnCameraChangeListenerList = new ArrayList<Map.OnCameraChangeListener>();
        mOnZoomChangeListenerList = new ArrayList<Map.OnZoomChangeListener>();
        mOnMapClickListenerList = new ArrayList<Map.OnMapClickListener>();
        mOnMapLongClickListenerList = new ArrayList<Map.OnMapLongClickListener>();
        mOnInfoWindowClickListenerList = new ArrayList<Map.OnInfoWindowClickListener>();
        mOnMapAllGestureListenerList = new ArrayList<Map.OnMapAllGestureListener>();
        mElementMap = new ConcurrentHashMap<IMapElement, IMapElementDelegate>();
        // mTencentListener stays registered until onDestroy removes it. The lazily created lists
        // it reads may still be null at this point.
        mMap.addTencentMapGestureListener(mTencentListener);

    }

    @Override
    public IProjectionDelegate getProjectionDelegate() throws MapNotExistApiException {
        // Built on first request and cached, so every later call returns the same delegate bound
        // to mMap.
        if (mProjectionDelegate == null) {
            mProjectionDelegate = new ProjectionDelegateImpl(mMap);
        }
        return mProjectionDelegate;
    }

    @Override
    public IUiSettingsDelegate getUiSettingsDelegate() throws MapNotExistApiException {
        // Normally already set by the constructor's setControlsEnabled call, so later calls return
        // that configured instance.
        if (mUiSettingsDelegate == null) {
            mUiSettingsDelegate = new UiSettingsDelegateImpl(mMap);
        }
        return mUiSettingsDelegate;
    }

    // Must run before the MapView is created: selects the SDK config (1 for the driver app, 2 otherwise)
    private void initTencentMap(Context context) {
        // Only an exact match with the driver package selects config 1. A null context, the
        // passenger package and any other name all end up with config 2.
        if (context != null) {
            String contextPackageName = context.getApplicationContext().getPackageName();
            if (contextPackageName.equals(PASSENGER_PACKAGE_NAME)) {
                TencentMap.setMapConfig(2);
            } else if (contextPackageName.equals(DRIVER_PACKAGE_NAME)) {
                TencentMap.setMapConfig(1);

            } else {
                TencentMap.setMapConfig(2);
            }
        } else {
            TencentMap.setMapConfig(2);
        }
        // Installs the static default textures before any polyline exists. setLineColorTexture can
        // later replace the colour texture, but nothing here changes the arrow texture again.
        PolylineOptions.setDefaultColorTexture("color_texture_didi.png");
        PolylineOptions.setDefaultArrowTexture("color_arrow_texture_didi.png");
    }

    /**
     * Registered in initListenerList and removed in onDestroy. Each callback fans out to the
     * lazily created lists, skips any that are still null, and returns false.
     */
    TencentMapGestureListener mTencentListener = new TencentMapGestureListener() {

        @Override
        public boolean onDown(float x, float y) {
            if (mMapGestureListeners != null) {
                for (Map.OnMapGestureListener listener : mMapGestureListeners) {
                    listener.onDown(x, y);
                }
            }
            return false;
        }

        @Override
        public boolean onDoubleTap(float x, float y) {
            if (mOnMapDoubleClickListeners != null) {
                for (Map.OnMapDoubleClickListener listener : mOnMapDoubleClickListeners) {
                    // Screen coordinates are truncated to int before projection, so a tap at
                    // (120.7, 340.2) is projected from Point(120, 340). Double-click listeners run
                    // before the general gesture listeners.
                    listener.onMapDoubleClick(TencentConverter.toLatLng(
                            mMap.getProjection().fromScreenLocation(new Point((int) x, (int) y))));
                }
            }
            if (mMapGestureListeners != null) {
                for (Map.OnMapGestureListener listener : mMapGestureListeners) {
                    listener.onDoubleTap(x, y);
                }
            }
            return false;
        }

        @Override
        public boolean onScroll(float x, float y) {
            // Scroll listeners receive no coordinates; the general gesture listeners get x and y
            // afterwards. Fling follows the same order.
            if (mOnScrollListeners != null) {
                for (Map.OnScrollListener listener : mOnScrollListeners) {
                    listener.onScroll();
                }
            }
            if (mMapGestureListeners != null) {
                for (Map.OnMapGestureListener listener : mMapGestureListeners) {
                    listener.onScroll(x, y);
                }
            }
            return false;
        }

        @Override
        public boolean onLongPress(float x, float y) {
            if (mMapGestureListeners != null) {
                for (Map.OnMapGestureListener listener : mMapGestureListeners) {
                    listener.onLongPress(x, y);
                }
            }
            return false;
        }

        @Override
        public boolean onFling(float x, float y) {
            if (mOnFlingListeners != null) {
                for (Map.OnFlingListener listener : mOnFlingListeners) {
                    listener.onFling();
                }
            }
            if (mMapGestureListeners != null) {
                for (Map.OnMapGestureListener listener : mMapGestureListeners) {
                    listener.onFling(x, y);
                }
            }
            return false;
        }

        @Override
        public boolean onUp(float x, float y) {
            if (mMapGestureListeners != null) {
                for (Map.OnMapGestureListener listener : mMapGestureListeners) {
                    listener.onUp(x, y);
                }
            }
            return false;
        }

        @Override
        public boolean onSingleTap(float x, float y) {
            if (mMapGestureListeners != null) {
                for (Map.OnMapGestureListener listener : mMapGestureListeners) {
                    listener.onSingleTap(x, y);
                }
            }
            return false;
        }

        @Override
        public void onMapStable() {
            // onMapStable reaches only the general gesture listeners; the scroll, fling and
            // double-click lists have no counterpart for it.
            if (mMapGestureListeners != null) {
                for (Map.OnMapGestureListener listener : mMapGestureListeners) {
                    listener.onMapStable();
                }
            }
        }
    };
}
