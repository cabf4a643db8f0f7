/*
 * Keeps in fields what callers set, so it reads back: the camera, the map type, and the traffic
 * and my-location switches. Every camera change, animateCamera's included, goes through
 * moveCamera. moveCamera works out a new camera from the update, clamps the zoom to the 3 to 21
 * range and hands it to setCamera. setCamera notifies camera listeners on each call and zoom
 * listeners only when the zoom changed. Elements come back as delegates built from a fixed tag
 * that ignore their options; DDMap reuses the camera and listener state and overrides the drawing.
 */
package com.didi.common.map.adapter.emptymapadapter;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import com.didi.common.map.Map;
import com.didi.common.map.delegate.MapInstance;
import com.didi.common.map.internal.IBezierCurveDelegate;
import com.didi.common.map.internal.ICircleDelegate;
import com.didi.common.map.internal.ILineDelegate;
import com.didi.common.map.internal.IMarkerDelegate;
import com.didi.common.map.internal.IPolygonDelegate;
import com.didi.common.map.internal.IProjectionDelegate;
import com.didi.common.map.internal.IUiSettingsDelegate;
import com.didi.common.map.model.BezierCurve;
import com.didi.common.map.model.CameraPosition;
import com.didi.common.map.model.CameraUpdate;
import com.didi.common.map.model.CircleOptions;
import com.didi.common.map.model.LatLng;
import com.didi.common.map.model.LatLngBounds;
import com.didi.common.map.model.LineOptions;
import com.didi.common.map.model.MarkerOptions;
import com.didi.common.map.model.PolygonOptions;
import com.didi.common.map.model.throwable.MapNotExistApiException;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The empty map vendor, used when no map engine is there: a plain grey view that draws nothing.
 * It keeps the camera, padding and switches that are set, so that they read back, and tells the
 * camera listeners when the camera moves.
 */
public class EmptyMap implements MapInstance {

    private static final double MIN_ZOOM = 3;
    private static final double MAX_ZOOM = 21;
    /**
     * The tag given to each placeholder delegate, and to the projection and UI settings this map
     * makes.
     */
    private static final String EMPTY = "empty";

    private final Context mContext;
    private final FrameLayout mView;
    /**
     * The starting camera has zoom 15 and no tilt or rotation; moveCamera replaces the whole
     * object rather than editing it.
     */
    private CameraPosition mCameraPosition = new CameraPosition(new LatLng(39.9042, 116.4074), 15, 0, 0);
    private int mMapType = 1;
    private boolean mTrafficEnabled;
    private boolean mMyLocationEnabled;
    /**
     * Copy-on-write lists let a listener add or remove listeners while being notified, since each
     * loop walks a snapshot.
     */
    private final List<Map.OnCameraChangeListener> mCameraListeners = new CopyOnWriteArrayList<>();
    private final List<Map.OnZoomChangeListener> mZoomListeners = new CopyOnWriteArrayList<>();
    private final List<Map.OnMapClickListener> mClickListeners = new CopyOnWriteArrayList<>();
    private final List<Map.OnMapLongClickListener> mLongClickListeners = new CopyOnWriteArrayList<>();
    private final List<Map.OnMapGestureListener> mGestureListeners = new CopyOnWriteArrayList<>();
    private final List<Map.OnMapAllGestureListener> mAllGestureListeners = new CopyOnWriteArrayList<>();
    private final IUiSettingsDelegate mUiSettings = new UiSettingsDelegate(EMPTY);
    private final IProjectionDelegate mProjection;

    public EmptyMap(Context context) {
        mContext = context;
        mView = new FrameLayout(context);
        mView.setBackgroundColor(Color.rgb(0xEE, 0xEE, 0xEE));
        // A null context gives the projection a null context instead of failing here.
        mProjection = new ProjectionDelegate(EMPTY, context == null ? null : context.getApplicationContext());
    }

    @Override
    public View getView() {
        return mView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onResume() {
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onStop() {
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
    }

    @Override
    public void onDestroy() {
        // Only the listeners are dropped; the camera, map type and switches keep their values.
        mCameraListeners.clear();
        mZoomListeners.clear();
        mClickListeners.clear();
        mLongClickListeners.clear();
        mGestureListeners.clear();
        mAllGestureListeners.clear();
    }

    @Override
    public void onLowMemory() {
    }

    @Override
    public int getMapType() {
        return mMapType;
    }

    @Override
    public void setMapType(int type) {
        // Stored as given, with no range check; getMapType returns it unchanged.
        mMapType = type;
    }

    @Override
    public boolean isTrafficEnabled() {
        return mTrafficEnabled;
    }

    @Override
    public void setTrafficEnabled(boolean enabled) {
        mTrafficEnabled = enabled;
    }

    @Override
    public boolean isMyLocationEnabled() {
        return mMyLocationEnabled;
    }

    @Override
    public void setMyLocationEnabled(boolean enabled) {
        mMyLocationEnabled = enabled;
    }

    @Override
    public CameraPosition getCameraPosition() {
        return mCameraPosition;
    }

    @Override
    public double getMaxZoomLevel() {
        return MAX_ZOOM;
    }

    @Override
    public double getMinZoomLevel() {
        return MIN_ZOOM;
    }

    private static double clampZoom(double zoom) {
        // For example, 25 becomes 21 and 1 becomes 3; values inside the range pass unchanged.
        return Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, zoom));
    }

    @Override
    public void moveCamera(CameraUpdate update) {
        CameraUpdate.CameraUpdateParams p = update == null ? null : update.getCameraUpdateParams();
        // An update without params or type is ignored entirely: the camera does not change and no
        // listener is called.
        if (p == null || p.type == null) {
            return;
        }
        // Starts from the current camera, so each case changes only the values it names.
        LatLng target = mCameraPosition.target;
        double zoom = mCameraPosition.zoom;
        float tilt = mCameraPosition.tilt;
        float rotate = mCameraPosition.rotate;
        switch (p.type) {
            case ZOOM_IN:
                zoom += 1;
                break;
            case ZOOM_OUT:
                zoom -= 1;
                break;
            case ZOOM_TO:
                zoom = p.zoom;
                break;
            case ZOOM_BY:
                zoom += p.zoom;
                break;
            case CENTER:
                target = p.latLng == null ? target : p.latLng;
                break;
            case CENTER_ZOOM:
            case CAMERA_POSITION:
                target = p.latLng == null ? target : p.latLng;
                // A zoom of 0 or below keeps the current zoom, while tilt and bearing are always
                // taken from the params.
                zoom = p.zoom > 0 ? p.zoom : zoom;
                tilt = p.tilt;
                rotate = p.bearing;
                break;
            case ROTATE_TO:
                tilt = p.tilt;
                rotate = p.bearing;
                break;
            case BOUNDS:
            case BOUNDS_RECT:
            case ELEMENTS_BOUNDS_RECT:
                LatLngBounds bounds = p.latLngBounds;
                // Null bounds, or a NaN southwest longitude, leave the target and zoom as they
                // were.
                if (bounds != null && !Double.isNaN(bounds.southwest.longitude)) {
                    target = bounds.getCenter();
                    // The uniform padding counts only for BOUNDS; the per-side margins count for
                    // all three bounds types.
                    int pad = p.type == CameraUpdate.CameraUpdateParams.CameraUpdateType.BOUNDS ? p.padding : 0;
                    zoom = calculateZoomToSpanLevel(p.marginLeft + pad, p.marginRight + pad, p.marginTop + pad,
                            p.marginBom + pad, bounds.southwest, bounds.northeast);
                }
                break;
            case SCROLL_BY:
            default:
                break;
        }
        // Reached for every typed update, SCROLL_BY included, so camera listeners hear even an
        // update that moved nothing. For example, zoom 15 with ZOOM_BY 10 gives 25, which is
        // stored as 21.
        setCamera(new CameraPosition(target, clampZoom(zoom), tilt, rotate));
    }

    private void setCamera(CameraPosition position) {
        // Exact comparison: zoom listeners hear only when the stored zoom differs, so ZOOM_IN at
        // 21 clamps back to 21 and stays silent.
        boolean zoomChanged = position.zoom != mCameraPosition.zoom;
        mCameraPosition = position;
        for (Map.OnCameraChangeListener listener : mCameraListeners) {
            listener.onCameraChange(position);
        }
        if (zoomChanged) {
            for (Map.OnZoomChangeListener listener : mZoomListeners) {
                listener.onZoomChange(position.zoom);
            }
        }
    }

    @Override
    public void animateCamera(CameraUpdate update, int duration, Map.CancelableCallback callback) {
        // The duration is not used: the camera jumps at once and the callback finishes straight
        // after.
        moveCamera(update);
        if (callback != null) {
            callback.onFinish();
        }
    }

    @Override
    public void stopAnimation() {
    }

    /**
     * The Web Mercator zoom at which the two points fit in the view less the margins (a 256 px tile
     * at zoom 0).
     */
    @Override
    public float calculateZoomToSpanLevel(int left, int right, int top, int bottom, LatLng southwest, LatLng northeast) {
        if (southwest == null || northeast == null) {
            // Missing corners keep the current zoom.
            return (float) mCameraPosition.zoom;
        }
        // Margins larger than the view still leave at least one pixel.
        int width = Math.max(1, mView.getWidth() - left - right);
        int height = Math.max(1, mView.getHeight() - top - bottom);
        if (mView.getWidth() <= 0 || mView.getHeight() <= 0) {
            // Before layout the view has no size, so a 1080 by 1920 px area is assumed instead.
            width = 1080 - left - right;
            height = 1920 - top - bottom;
        }
        double lngSpan = Math.abs(northeast.longitude - southwest.longitude) / 360.0;
        double latSpan = Math.abs(mercatorY(northeast.latitude) - mercatorY(southwest.latitude));
        // Each axis gives the zoom at which its span fills that side, from 2^zoom × 256 px × span
        // = pixels. For example, a 1080 px width and a 90° longitude span give 0.25 of the world:
        // 1080 / 256 / 0.25 = 16.875, and log2 of that is about 4.08. An empty span on an axis
        // yields MAX_ZOOM, so the other axis decides.
        double zoomX = lngSpan <= 0 ? MAX_ZOOM : Math.log(Math.max(1, width) / 256.0 / lngSpan) / Math.log(2);
        double zoomY = latSpan <= 0 ? MAX_ZOOM : Math.log(Math.max(1, height) / 256.0 / latSpan) / Math.log(2);
        // The smaller of the two zooms makes both spans fit; it is then kept within 3 to 21.
        return (float) clampZoom(Math.min(zoomX, zoomY));
    }

    private static double mercatorY(double latitude) {
        // Clamping latitude to ±85° keeps the log finite; at ±90° the ratio would divide by zero.
        double sin = Math.sin(Math.toRadians(Math.max(-85, Math.min(85, latitude))));
        // Maps latitude onto 0 to 1 from north to south: the equator gives 0.5, and 85° north
        // gives about 0.002.
        return 0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI);
    }

    @Override
    public void setPadding(int left, int top, int right, int bottom) {
    }

    @Override
    public IMarkerDelegate addMarker(MarkerOptions options) {
        // The options are ignored; each element is a placeholder made from the tag.
        return new MarkerDelegate(EMPTY, EMPTY, EMPTY);
    }

    @Override
    public ILineDelegate addLine(LineOptions options) {
        return new LineDelegate(EMPTY);
    }

    @Override
    public IPolygonDelegate addPolygon(PolygonOptions options) {
        return new PolygonDelegate(EMPTY);
    }

    @Override
    public ICircleDelegate addCircle(CircleOptions options) {
        return new CircleDelegate(EMPTY);
    }

    /** The empty map draws no curve; the curve then has no delegate and does nothing. */
    @Override
    public IBezierCurveDelegate addBezierCurve(BezierCurve.BezierCurveOption options) throws MapNotExistApiException {
        throw new MapNotExistApiException("bezier curves are not drawn on the empty map");
    }

    @Override
    public void clear() {
    }

    @Override
    public void addOnCameraChangeListener(Map.OnCameraChangeListener listener) {
        // Null and repeated listeners are skipped, so each listener is notified once per change.
        if (listener != null && !mCameraListeners.contains(listener)) {
            mCameraListeners.add(listener);
        }
    }

    @Override
    public void removeOnCameraChangeListener(Map.OnCameraChangeListener listener) {
        mCameraListeners.remove(listener);
    }

    @Override
    public void addOnMapClickListener(Map.OnMapClickListener listener) {
        if (listener != null && !mClickListeners.contains(listener)) {
            mClickListeners.add(listener);
        }
    }

    @Override
    public void removeOnMapClickListener(Map.OnMapClickListener listener) {
        mClickListeners.remove(listener);
    }

    @Override
    public void addOnMapLongClickListener(Map.OnMapLongClickListener listener) {
        if (listener != null && !mLongClickListeners.contains(listener)) {
            mLongClickListeners.add(listener);
        }
    }

    @Override
    public void removeOnMapLongClickListener(Map.OnMapLongClickListener listener) {
        mLongClickListeners.remove(listener);
    }

    @Override
    public void addOnMapGestureListener(Map.OnMapGestureListener listener) {
        if (listener != null && !mGestureListeners.contains(listener)) {
            mGestureListeners.add(listener);
        }
    }

    @Override
    public void removeOnMapGestureListener(Map.OnMapGestureListener listener) {
        mGestureListeners.remove(listener);
    }

    @Override
    public void addOnMapAllGestureListener(Map.OnMapAllGestureListener listener) {
        if (listener != null && !mAllGestureListeners.contains(listener)) {
            mAllGestureListeners.add(listener);
        }
    }

    @Override
    public void removeOnMapAllGestureListener(Map.OnMapAllGestureListener listener) {
        mAllGestureListeners.remove(listener);
    }

    @Override
    public void addOnZoomChangeListener(Map.OnZoomChangeListener listener) {
        if (listener != null && !mZoomListeners.contains(listener)) {
            mZoomListeners.add(listener);
        }
    }

    @Override
    public void removeOnZoomChangeListener(Map.OnZoomChangeListener listener) {
        mZoomListeners.remove(listener);
    }

    /** The empty map has nothing to load: the callback runs at once. */
    @Override
    public void addOnMapLoadedCallback(Map.OnMapLoadedCallback callback) {
        if (callback != null) {
            // Runs on the caller's thread before this method returns, and the callback is not
            // kept, so removal has nothing to undo.
            callback.onMapLoaded();
        }
    }

    @Override
    public void removeOnMapLoadedCallback(Map.OnMapLoadedCallback callback) {
    }

    @Override
    public IProjectionDelegate getProjectionDelegate() {
        return mProjection;
    }

    @Override
    public IUiSettingsDelegate getUiSettingsDelegate() {
        return mUiSettings;
    }
}
