package com.didi.common.map;

import android.content.Context;
import android.graphics.PointF;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.didi.common.map.internal.ICircleDelegate;
import com.didi.common.map.internal.ILineDelegate;
import com.didi.common.map.internal.IMapDelegate;
import com.didi.common.map.internal.IMapElement;
import com.didi.common.map.internal.IMarkerDelegate;
import com.didi.common.map.internal.IPolygonDelegate;
import com.didi.common.map.internal.MapExceptionHandler;
import com.didi.common.map.model.BezierCurve;
import com.didi.common.map.model.CameraPosition;
import com.didi.common.map.model.CameraUpdate;
import com.didi.common.map.model.Circle;
import com.didi.common.map.model.CircleOptions;
import com.didi.common.map.model.LatLng;
import com.didi.common.map.model.Line;
import com.didi.common.map.model.LineOptions;
import com.didi.common.map.model.MapMarker;
import com.didi.common.map.model.MapOverlayOptions;
import com.didi.common.map.model.MapPadding;
import com.didi.common.map.model.MapPolygon;
import com.didi.common.map.model.MapPolyline;
import com.didi.common.map.model.MapPolylineOptions;
import com.didi.common.map.model.Marker;
import com.didi.common.map.model.MarkerOptions;
import com.didi.common.map.model.Padding;
import com.didi.common.map.model.Polygon;
import com.didi.common.map.model.PolygonOptions;
import com.didi.common.map.model.PolylineOptions;
import com.didi.common.map.model.throwable.MapNotExistApiException;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map.Entry;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The map that the business code draws on, whatever the vendor. Elements are added under a tag so
 * that a group can be found or removed together; the vendor ({@link IMapDelegate}) draws them.
 */
public class Map {

    private static final String DEFAULT_TAG = "map_default_tag";

    private final Context mContext;
    private final MapView mMapView;
    private IMapDelegate mDelegate;
    private MapVendor mMapVendor;
    private UiSettings mUiSettings;
    private Projection mProjection;
    private final Padding mPadding = new Padding();
    private final LinkedHashMap<String, List<IMapElement>> mElementGroups = new LinkedHashMap<>();
    private final List<OnMapVendorChangeListener> mVendorChangeListeners = new CopyOnWriteArrayList<>();
    private final List<View> mTopViews = new ArrayList<>();
    private final java.util.Map<OnScaleChangeListener, OnZoomChangeListener> mScaleListeners = new java.util.HashMap<>();
    private Rect[] mMapElementsRect;
    private byte[] mVioParkingRegionData;
    private int mLineColorTexture;
    private final java.util.Map<MapListener, OnMapLoadedCallback> mMapListeners = new java.util.HashMap<>();
    /** The view kept at the centre of the map by {@link #addMarkerView}, and its layout hook. */
    private View mMarkerView;
    private View.OnLayoutChangeListener mMarkerViewLayout;

    public Map(Context context, IMapDelegate delegate, MapVendor vendor, MapView mapView) {
        mContext = context;
        mDelegate = delegate;
        mMapVendor = vendor;
        mMapView = mapView;
    }

    IMapDelegate getDelegate() {
        return mDelegate;
    }

    /** Hands the map to another vendor; elements drawn so far stay with the old one. */
    void changeDelegate(IMapDelegate delegate, MapVendor vendor) {
        mDelegate = delegate;
        mUiSettings = null;
        mProjection = null;
        setMapVendor(vendor);
    }

    public Context getContext() {
        return mContext;
    }

    public MapVendor getMapVendor() {
        return mMapVendor;
    }

    public void setMapVendor(MapVendor vendor) {
        if (vendor == mMapVendor) {
            return;
        }
        mMapVendor = vendor;
        for (OnMapVendorChangeListener listener : mVendorChangeListeners) {
            listener.onMapVendorChange(vendor);
        }
    }

    public void addOnMapVendorChangeListener(OnMapVendorChangeListener listener) {
        if (listener != null && !mVendorChangeListeners.contains(listener)) {
            mVendorChangeListeners.add(listener);
        }
    }

    public void removeOnMapVendorChangeListener(OnMapVendorChangeListener listener) {
        mVendorChangeListeners.remove(listener);
    }

    /** The {@link MapView} that holds this map. */
    public View getMapView() {
        return mMapView;
    }

    /** The vendor's own view inside the map view. */
    public View getView() {
        try {
            return mDelegate.getView();
        } catch (MapNotExistApiException e) {
            MapExceptionHandler.printMapNotExistApiException(e);
        }
        return null;
    }

    public int getWidth() {
        return mMapView == null ? 0 : mMapView.getWidth();
    }

    public int getHeight() {
        return mMapView == null ? 0 : mMapView.getHeight();
    }

    public int getStatusBarHeight() {
        if (mContext == null) {
            return 0;
        }
        int id = mContext.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? mContext.getResources().getDimensionPixelSize(id) : 0;
    }

    public UiSettings getUiSettings() {
        if (mUiSettings == null) {
            try {
                mUiSettings = new UiSettings(mDelegate.getUiSettingsDelegate());
            } catch (MapNotExistApiException e) {
                MapExceptionHandler.printMapNotExistApiException(e);
                mUiSettings = new UiSettings(null);
            }
        }
        return mUiSettings;
    }

    public Projection getProjection() {
        if (mProjection == null) {
            try {
                mProjection = new Projection(mDelegate.getProjectionDelegate());
            } catch (MapNotExistApiException e) {
                MapExceptionHandler.printMapNotExistApiException(e);
                mProjection = new Projection(null);
            }
        }
        return mProjection;
    }

    // ---- camera ----

    public CameraPosition getCameraPosition() {
        try {
            return mDelegate.getCameraPosition();
        } catch (MapNotExistApiException e) {
            MapExceptionHandler.printMapNotExistApiException(e);
        }
        return null;
    }

    public LatLng getCenterPosition() {
        CameraPosition position = getCameraPosition();
        return position == null ? null : position.target;
    }

    /** The point in the middle of the part of the map that the padding leaves visible. */
    public LatLng getMapVisibleRegionCenter() {
        int width = getWidth();
        int height = getHeight();
        if (width <= 0 || height <= 0) {
            return getCenterPosition();
        }
        float x = mPadding.left + (width - mPadding.left - mPadding.right) / 2f;
        float y = mPadding.top + (height - mPadding.top - mPadding.bottom) / 2f;
        return getProjection().fromScreenLocation(new PointF(x, y));
    }

    public double getMaxZoomLevel() {
        try {
            return mDelegate.getMaxZoomLevel();
        } catch (MapNotExistApiException e) {
            MapExceptionHandler.printMapNotExistApiException(e);
        }
        return 0;
    }

    public double getMinZoomLevel() {
        try {
            return mDelegate.getMinZoomLevel();
        } catch (MapNotExistApiException e) {
            MapExceptionHandler.printMapNotExistApiException(e);
        }
        return 0;
    }

    public void moveCamera(CameraUpdate update) {
        if (update == null) {
            return;
        }
        try {
            mDelegate.moveCamera(update);
        } catch (MapNotExistApiException e) {
            MapExceptionHandler.printMapNotExistApiException(e);
        }
    }

    public void animateCamera(CameraUpdate update) {
        animateCamera(update, 250, null);
    }

    public void animateCamera(CameraUpdate update, CancelableCallback callback) {
        animateCamera(update, 250, callback);
    }

    public void animateCamera(CameraUpdate update, int duration, CancelableCallback callback) {
        if (update == null) {
            return;
        }
        try {
            mDelegate.animateCamera(update, duration, callback);
        } catch (MapNotExistApiException e) {
            MapExceptionHandler.printMapNotExistApiException(e);
        }
    }

    public void stopAnimation() {
        try {
            mDelegate.stopAnimation();
        } catch (MapNotExistApiException e) {
            MapExceptionHandler.printMapNotExistApiException(e);
        }
    }

    /** Moves the camera again to where it is, so that the vendor redraws. */
    public void syncCamera() {
        CameraPosition position = getCameraPosition();
        if (position != null && position.target != null) {
            moveCamera(com.didi.common.map.model.CameraUpdateFactory.newLatLngZoom(position.target, (float) position.zoom));
        }
    }

    public void refresh() {
        syncCamera();
    }

    public float calculateZoomToSpanLevel(int left, int right, int top, int bottom, LatLng southwest, LatLng northeast) {
        try {
            return mDelegate.calculateZoomToSpanLevel(left, right, top, bottom, southwest, northeast);
        } catch (MapNotExistApiException e) {
            MapExceptionHandler.printMapNotExistApiException(e);
        }
        return 0;
    }

    public float calculateZoomLevel(int left, int right, int top, int bottom, LatLng southwest, LatLng northeast) {
        return calculateZoomToSpanLevel(left, right, top, bottom, southwest, northeast);
    }

    public float calculateZoomToSpan(int left, int right, int top, int bottom, LatLng southwest, LatLng northeast) {
        return calculateZoomToSpanLevel(left, right, top, bottom, southwest, northeast);
    }

    public float calculateZoom(int left, int right, int top, int bottom, LatLng southwest, LatLng northeast) {
        return calculateZoomToSpanLevel(left, right, top, bottom, southwest, northeast);
    }

    public void setPadding(int left, int top, int right, int bottom) {
        mPadding.left = left;
        mPadding.top = top;
        mPadding.right = right;
        mPadding.bottom = bottom;
        try {
            mDelegate.setPadding(left, top, right, bottom);
        } catch (MapNotExistApiException e) {
            MapExceptionHandler.printMapNotExistApiException(e);
        }
    }

    public Padding getPadding() {
        return new Padding(mPadding);
    }

    public boolean isTrafficEnabled() {
        try {
            return mDelegate.isTrafficEnabled();
        } catch (MapNotExistApiException e) {
            MapExceptionHandler.printMapNotExistApiException(e);
        }
        return false;
    }

    public void setTrafficEnabled(boolean enabled) {
        try {
            mDelegate.setTrafficEnabled(enabled);
        } catch (MapNotExistApiException e) {
            MapExceptionHandler.printMapNotExistApiException(e);
        }
    }

    public int getMapType() {
        try {
            return mDelegate.getMapType();
        } catch (MapNotExistApiException e) {
            MapExceptionHandler.printMapNotExistApiException(e);
        }
        return 0;
    }

    public void setMapType(int type) {
        try {
            mDelegate.setMapType(type);
        } catch (MapNotExistApiException e) {
            MapExceptionHandler.printMapNotExistApiException(e);
        }
    }

    public void setMyLocationEnabled(boolean enabled) {
        try {
            mDelegate.setMyLocationEnabled(enabled);
        } catch (MapNotExistApiException e) {
            MapExceptionHandler.printMapNotExistApiException(e);
        }
    }

    public void setLineColorTexture(int type) {
        mLineColorTexture = type;
    }

    public int getLineColorTexture() {
        return mLineColorTexture;
    }

    /** Screen areas that map labels keep clear of. */
    public void setMapElementsRect(Rect[] rects) {
        mMapElementsRect = rects;
    }

    public Rect[] getMapElementsRect() {
        return mMapElementsRect;
    }

    /** Protobuf data of the no-parking regions to draw; null clears them. */
    public void setVioParkingRegionData(byte[] data, int length) {
        mVioParkingRegionData = data == null ? null : java.util.Arrays.copyOf(data, length);
    }

    public byte[] getVioParkingRegionData() {
        return mVioParkingRegionData;
    }

    // ---- views on top of the map ----

    /** Puts a view on the map with its top-left corner at (x, y) pixels. */
    public void addView(View view, float x, float y) {
        if (mMapView == null || view == null) {
            return;
        }
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.leftMargin = (int) x;
        params.topMargin = (int) y;
        mMapView.addView(view, params);
        mTopViews.add(view);
    }

    /**
     * Removes the view kept over the centre with {@link #setTopViewToCenter}; with none, the view
     * added last with {@link #addView(View, float, float)}.
     */
    public void removeTopView() {
        if (mMarkerView != null) {
            removeMarkerView();
            return;
        }
        if (mTopViews.isEmpty() || mMapView == null) {
            return;
        }
        View view = mTopViews.remove(mTopViews.size() - 1);
        mMapView.removeView(view);
    }

    /**
     * Keeps the view over the centre of the map, the point (anchorU, anchorV) of the view (0..1 of
     * its width and height) on the centre; it replaces the view set before.
     */
    public void addMarkerView(final View view, final float anchorU, final float anchorV) {
        addMarkerView(view, anchorU, anchorV, 0);
    }

    /**
     * As {@link #addMarkerView(View, float, float)}, the view then moved offsetY pixels down, so
     * that a pin's tip above a shadow sits on the centre.
     */
    public void addMarkerView(final View view, final float anchorU, final float anchorV, final int offsetY) {
        if (mMapView == null || view == null) {
            return;
        }
        removeMarkerView();
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        mMarkerView = view;
        mMarkerViewLayout = new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom,
                                       int oldLeft, int oldTop, int oldRight, int oldBottom) {
                placeMarkerView(view, anchorU, anchorV, offsetY);
            }
        };
        view.addOnLayoutChangeListener(mMarkerViewLayout);
        mMapView.addOnLayoutChangeListener(mMarkerViewLayout);
        mMapView.addView(view, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        placeMarkerView(view, anchorU, anchorV, offsetY);
    }

    /** Same as {@link #addMarkerView}. */
    public void setTopViewToCenter(View view, float anchorU, float anchorV) {
        addMarkerView(view, anchorU, anchorV);
    }

    /** Same as {@link #addMarkerView(View, float, float, int)}. */
    public void setTopViewToCenter(View view, float anchorU, float anchorV, int offsetY) {
        addMarkerView(view, anchorU, anchorV, offsetY);
    }

    /** The destination pin over the centre: same as {@link #setTopViewToCenter(View, float, float, int)}. */
    public void setPinView(View view, float anchorU, float anchorV, int offsetY) {
        addMarkerView(view, anchorU, anchorV, offsetY);
    }

    /** Takes away the view set with {@link #setPinView}. */
    public void removePinView() {
        removeMarkerView();
    }

    /** The confirm pin over the centre: same as {@link #setTopViewToCenter(View, float, float, int)}. */
    public void addOverlayView(View view, float anchorU, float anchorV, int offsetY) {
        addMarkerView(view, anchorU, anchorV, offsetY);
    }

    /** Takes away the view set with {@link #addOverlayView}. */
    public void removeOverlayView() {
        removeMarkerView();
    }

    public void removeMarkerView() {
        if (mMarkerView == null) {
            return;
        }
        mMarkerView.removeOnLayoutChangeListener(mMarkerViewLayout);
        if (mMapView != null) {
            mMapView.removeOnLayoutChangeListener(mMarkerViewLayout);
            mMapView.removeView(mMarkerView);
        }
        mMarkerView = null;
        mMarkerViewLayout = null;
    }

    private void placeMarkerView(View view, float anchorU, float anchorV, int offsetY) {
        if (mMapView == null) {
            return;
        }
        view.setX(mMapView.getWidth() / 2f - view.getWidth() * anchorU);
        view.setY(mMapView.getHeight() / 2f - view.getHeight() * anchorV + offsetY);
    }

    // ---- elements ----

    private void putElement(String tag, IMapElement element) {
        if (element == null) {
            return;
        }
        String key = tag == null ? DEFAULT_TAG : tag;
        List<IMapElement> group = mElementGroups.get(key);
        if (group == null) {
            group = new ArrayList<>();
            mElementGroups.put(key, group);
        }
        group.add(element);
    }

    private void forgetElement(Object element) {
        Iterator<Entry<String, List<IMapElement>>> it = mElementGroups.entrySet().iterator();
        while (it.hasNext()) {
            List<IMapElement> group = it.next().getValue();
            group.remove(element);
            if (group.isEmpty()) {
                it.remove();
            }
        }
    }

    public Marker addMarker(MarkerOptions options) {
        return addMarker(DEFAULT_TAG, options);
    }

    public Marker addMarker(String tag, MarkerOptions options) {
        if (options == null) {
            return null;
        }
        try {
            return addMarker(tag, mDelegate.addMarker(options), options);
        } catch (MapNotExistApiException e) {
            MapExceptionHandler.printMapNotExistApiException(e);
        }
        return null;
    }

    /** Registers a marker that a vendor's SDK has already drawn (its delegate) under the default tag. */
    public Marker addMarker(IMarkerDelegate delegate, MarkerOptions options) {
        return addMarker(DEFAULT_TAG, delegate, options);
    }

    /** Registers a marker that a vendor's SDK has already drawn (its delegate) under the tag. */
    public Marker addMarker(String tag, IMarkerDelegate delegate, MarkerOptions options) {
        if (options == null) {
            return null;
        }
        Marker marker = new Marker(delegate, options);
        putElement(tag, marker);
        return marker;
    }

    public MapMarker addMarker(MapPadding options) {
        return addMarker(DEFAULT_TAG, options);
    }

    /** A marker of the older API, drawn as a {@link Marker} with the same options. */
    public MapMarker addMarker(String tag, MapPadding options) {
        if (options == null) {
            return null;
        }
        Marker marker = addMarker(tag, options.getBaseOptions());
        if (marker == null) {
            return null;
        }
        forgetElement(marker);
        MapMarker mapMarker = new MapMarker(tag, marker, options);
        putElement(tag, mapMarker);
        return mapMarker;
    }

    public Line addLine(LineOptions options) {
        return addLine(DEFAULT_TAG, options);
    }

    public Line addLine(String tag, LineOptions options) {
        if (options == null) {
            return null;
        }
        try {
            ILineDelegate delegate = mDelegate.addLine(options);
            Line line = new Line(delegate, options);
            putElement(tag, line);
            return line;
        } catch (MapNotExistApiException e) {
            MapExceptionHandler.printMapNotExistApiException(e);
        }
        return null;
    }

    /** A line of the older polyline options, drawn as the same Line. */
    public Line addLine(String tag, PolylineOptions options) {
        return addLine(tag, options == null ? null : options.toLineOptions());
    }

    public MapPolyline addPolyline(PolylineOptions options) {
        return addPolyline(DEFAULT_TAG, options);
    }

    public MapPolyline addPolyline(String tag, PolylineOptions options) {
        if (options == null) {
            return null;
        }
        Line line = addLine(tag, options.toLineOptions());
        return wrapPolyline(tag, line);
    }

    public MapPolyline addPolyline(MapPolylineOptions options) {
        if (options == null) {
            return null;
        }
        Line line = addLine(DEFAULT_TAG, options.toLineOptions());
        return wrapPolyline(DEFAULT_TAG, line);
    }

    private MapPolyline wrapPolyline(String tag, Line line) {
        if (line == null) {
            return null;
        }
        forgetElement(line);
        MapPolyline polyline = new MapPolyline(line);
        putElement(tag, polyline);
        return polyline;
    }

    public Polygon addPolygon(PolygonOptions options) {
        return addPolygon(DEFAULT_TAG, options);
    }

    public Polygon addPolygon(String tag, PolygonOptions options) {
        if (options == null) {
            return null;
        }
        try {
            IPolygonDelegate delegate = mDelegate.addPolygon(options);
            Polygon polygon = new Polygon(delegate);
            polygon.setOptions(options);
            putElement(tag, polygon);
            return polygon;
        } catch (MapNotExistApiException e) {
            MapExceptionHandler.printMapNotExistApiException(e);
        }
        return null;
    }

    public MapPolygon addPolygon(String tag, MapOverlayOptions options) {
        if (options == null) {
            return null;
        }
        Polygon polygon = addPolygon(tag, options.toPolygonOptions());
        if (polygon == null) {
            return null;
        }
        forgetElement(polygon);
        MapPolygon mapPolygon = new MapPolygon(polygon, options);
        putElement(tag, mapPolygon);
        return mapPolygon;
    }

    public Circle addCircle(CircleOptions options) {
        return addCircle(DEFAULT_TAG, options);
    }

    public Circle addCircle(String tag, CircleOptions options) {
        if (options == null) {
            return null;
        }
        try {
            ICircleDelegate delegate = mDelegate.addCircle(options);
            Circle circle = new Circle(delegate, options);
            putElement(tag, circle);
            return circle;
        } catch (MapNotExistApiException e) {
            MapExceptionHandler.printMapNotExistApiException(e);
        }
        return null;
    }

    public BezierCurve addBezierCurve(BezierCurve.BezierCurveOption options) {
        if (options == null) {
            return null;
        }
        try {
            BezierCurve curve = new BezierCurve(mDelegate.addBezierCurve(options), options);
            putElement(DEFAULT_TAG, curve);
            return curve;
        } catch (MapNotExistApiException e) {
            MapExceptionHandler.printMapNotExistApiException(e);
        }
        return null;
    }

    /** The elements added under the tag, in the order they were added; empty if none. */
    public ArrayList<IMapElement> getElementGroup(String tag) {
        List<IMapElement> group = mElementGroups.get(tag);
        return group == null ? new ArrayList<IMapElement>() : new ArrayList<>(group);
    }

    public ArrayList<IMapElement> getElementsByTag(String tag) {
        return getElementGroup(tag);
    }

    public void removeElementGroupByTag(String tag) {
        List<IMapElement> group = mElementGroups.remove(tag);
        if (group == null) {
            return;
        }
        for (IMapElement element : new ArrayList<>(group)) {
            removeFromVendor(element);
        }
    }

    public void removeElementsByTag(String tag) {
        removeElementGroupByTag(tag);
    }

    public void removeByTag(String tag) {
        removeElementGroupByTag(tag);
    }

    public void remove(String tag) {
        removeElementGroupByTag(tag);
    }

    public void removeElementById(String id) {
        if (id == null) {
            return;
        }
        for (List<IMapElement> group : new ArrayList<>(mElementGroups.values())) {
            for (IMapElement element : new ArrayList<>(group)) {
                if (id.equals(element.getId())) {
                    remove(element);
                }
            }
        }
    }

    public void remove(IMapElement element) {
        if (element == null) {
            return;
        }
        forgetElement(element);
        removeFromVendor(element);
    }

    private void removeFromVendor(IMapElement element) {
        if (element instanceof Marker) {
            ((Marker) element).remove();
        } else if (element instanceof MapMarker) {
            ((MapMarker) element).remove();
        } else if (element instanceof Line) {
            ((Line) element).remove();
        } else if (element instanceof MapPolyline) {
            ((MapPolyline) element).remove();
        } else if (element instanceof Polygon) {
            ((Polygon) element).remove();
        } else if (element instanceof MapPolygon) {
            ((MapPolygon) element).remove();
        } else if (element instanceof Circle) {
            ((Circle) element).remove();
        } else if (element instanceof BezierCurve) {
            ((BezierCurve) element).remove();
        }
    }

    public void remove(Marker marker) {
        remove((IMapElement) marker);
    }

    public void remove(MapMarker marker) {
        remove((IMapElement) marker);
    }

    public void remove(Line line) {
        remove((IMapElement) line);
    }

    public void remove(MapPolyline polyline) {
        remove((IMapElement) polyline);
    }

    public void remove(Circle circle) {
        remove((IMapElement) circle);
    }

    public void removeMarker(Marker marker) {
        remove((IMapElement) marker);
    }

    public void removeMarker(MapMarker marker) {
        remove((IMapElement) marker);
    }

    public void removeElement(MapMarker marker) {
        remove((IMapElement) marker);
    }

    public void removeLine(Line line) {
        remove((IMapElement) line);
    }

    public void removePolyline(MapPolyline polyline) {
        remove((IMapElement) polyline);
    }

    public void removePolygon(Polygon polygon) {
        remove((IMapElement) polygon);
    }

    public void removeBezierCurve(BezierCurve curve) {
        remove((IMapElement) curve);
    }

    /** Removes every element that was added through this map. */
    public void clearElements() {
        for (String tag : new ArrayList<>(mElementGroups.keySet())) {
            removeElementGroupByTag(tag);
        }
    }

    public void clear() {
        clearElements();
        try {
            mDelegate.clear();
        } catch (MapNotExistApiException e) {
            MapExceptionHandler.printMapNotExistApiException(e);
        }
    }

    // ---- listeners ----

    public void addOnCameraChangeListener(OnCameraChangeListener listener) {
        try {
            mDelegate.addOnCameraChangeListener(listener);
        } catch (MapNotExistApiException e) {
            MapExceptionHandler.printMapNotExistApiException(e);
        }
    }

    public void removeOnCameraChangeListener(OnCameraChangeListener listener) {
        try {
            mDelegate.removeOnCameraChangeListener(listener);
        } catch (MapNotExistApiException e) {
            MapExceptionHandler.printMapNotExistApiException(e);
        }
    }

    public void addOnMapClickListener(OnMapClickListener listener) {
        try {
            mDelegate.addOnMapClickListener(listener);
        } catch (MapNotExistApiException e) {
            MapExceptionHandler.printMapNotExistApiException(e);
        }
    }

    public void removeOnMapClickListener(OnMapClickListener listener) {
        try {
            mDelegate.removeOnMapClickListener(listener);
        } catch (MapNotExistApiException e) {
            MapExceptionHandler.printMapNotExistApiException(e);
        }
    }

    public void addOnMapLongClickListener(OnMapLongClickListener listener) {
        try {
            mDelegate.addOnMapLongClickListener(listener);
        } catch (MapNotExistApiException e) {
            MapExceptionHandler.printMapNotExistApiException(e);
        }
    }

    public void removeOnMapLongClickListener(OnMapLongClickListener listener) {
        try {
            mDelegate.removeOnMapLongClickListener(listener);
        } catch (MapNotExistApiException e) {
            MapExceptionHandler.printMapNotExistApiException(e);
        }
    }

    public void addOnMapGestureListener(OnMapGestureListener listener) {
        try {
            mDelegate.addOnMapGestureListener(listener);
        } catch (MapNotExistApiException e) {
            MapExceptionHandler.printMapNotExistApiException(e);
        }
    }

    public void removeOnMapGestureListener(OnMapGestureListener listener) {
        try {
            mDelegate.removeOnMapGestureListener(listener);
        } catch (MapNotExistApiException e) {
            MapExceptionHandler.printMapNotExistApiException(e);
        }
    }

    public void addOnMapAllGestureListener(OnMapAllGestureListener listener) {
        try {
            mDelegate.addOnMapAllGestureListener(listener);
        } catch (MapNotExistApiException e) {
            MapExceptionHandler.printMapNotExistApiException(e);
        }
    }

    public void removeOnMapAllGestureListener(OnMapAllGestureListener listener) {
        try {
            mDelegate.removeOnMapAllGestureListener(listener);
        } catch (MapNotExistApiException e) {
            MapExceptionHandler.printMapNotExistApiException(e);
        }
    }

    public void addOnZoomChangeListener(OnZoomChangeListener listener) {
        try {
            mDelegate.addOnZoomChangeListener(listener);
        } catch (MapNotExistApiException e) {
            MapExceptionHandler.printMapNotExistApiException(e);
        }
    }

    public void removeOnZoomChangeListener(OnZoomChangeListener listener) {
        try {
            mDelegate.removeOnZoomChangeListener(listener);
        } catch (MapNotExistApiException e) {
            MapExceptionHandler.printMapNotExistApiException(e);
        }
    }

    /** Tells the listener the zoom level each time it changes. */
    public void addOnScaleChangeListener(final OnScaleChangeListener listener) {
        if (listener == null || mScaleListeners.containsKey(listener)) {
            return;
        }
        OnZoomChangeListener zoomListener = new OnZoomChangeListener() {
            @Override
            public void onZoomChange(double zoom) {
                listener.onScaleChanged(zoom);
            }
        };
        mScaleListeners.put(listener, zoomListener);
        addOnZoomChangeListener(zoomListener);
    }

    public void removeOnScaleChangeListener(OnScaleChangeListener listener) {
        OnZoomChangeListener zoomListener = mScaleListeners.remove(listener);
        if (zoomListener != null) {
            removeOnZoomChangeListener(zoomListener);
        }
    }

    public void addOnMapLoadedCallback(OnMapLoadedCallback callback) {
        try {
            mDelegate.addOnMapLoadedCallback(callback);
        } catch (MapNotExistApiException e) {
            MapExceptionHandler.printMapNotExistApiException(e);
        }
    }

    public void removeOnMapLoadedCallback(OnMapLoadedCallback callback) {
        try {
            mDelegate.removeOnMapLoadedCallback(callback);
        } catch (MapNotExistApiException e) {
            MapExceptionHandler.printMapNotExistApiException(e);
        }
    }

    /** The listener hears {@link MapListener#onMapReady} once the map has loaded. */
    public void addMapListener(final MapListener listener) {
        if (listener == null || mMapListeners.containsKey(listener)) {
            return;
        }
        OnMapLoadedCallback callback = new OnMapLoadedCallback() {
            @Override
            public void onMapLoaded() {
                listener.onMapReady();
            }
        };
        mMapListeners.put(listener, callback);
        addOnMapLoadedCallback(callback);
    }

    public void removeMapListener(MapListener listener) {
        OnMapLoadedCallback callback = mMapListeners.remove(listener);
        if (callback != null) {
            removeOnMapLoadedCallback(callback);
        }
    }

    // ---- the short names that callers of the obfuscated SDK use ----

    /** The camera, or null while the map has none. */
    public com.didi.common.map.model.f g() {
        CameraPosition position = getCameraPosition();
        return position == null ? null : new com.didi.common.map.model.f(position);
    }

    /** Removes every view put on top of the map (with addView or addMarkerView). */
    public void j() {
        removeMarkerView();
        while (!mTopViews.isEmpty()) {
            removeTopView();
        }
    }

    // ---- lifecycle, from MapView ----

    void onCreate(Bundle savedInstanceState) {
        try {
            mDelegate.onCreate(savedInstanceState);
        } catch (MapNotExistApiException e) {
            MapExceptionHandler.printMapNotExistApiException(e);
        }
    }

    void onStart() {
        try {
            mDelegate.onStart();
        } catch (MapNotExistApiException e) {
            MapExceptionHandler.printMapNotExistApiException(e);
        }
    }

    void onResume() {
        try {
            mDelegate.onResume();
        } catch (MapNotExistApiException e) {
            MapExceptionHandler.printMapNotExistApiException(e);
        }
    }

    void onPause() {
        try {
            mDelegate.onPause();
        } catch (MapNotExistApiException e) {
            MapExceptionHandler.printMapNotExistApiException(e);
        }
    }

    void onStop() {
        try {
            mDelegate.onStop();
        } catch (MapNotExistApiException e) {
            MapExceptionHandler.printMapNotExistApiException(e);
        }
    }

    void onSaveInstanceState(Bundle outState) {
        try {
            mDelegate.onSaveInstanceState(outState);
        } catch (MapNotExistApiException e) {
            MapExceptionHandler.printMapNotExistApiException(e);
        }
    }

    void onLowMemory() {
        try {
            mDelegate.onLowMemory();
        } catch (MapNotExistApiException e) {
            MapExceptionHandler.printMapNotExistApiException(e);
        }
    }

    public void onDestroy() {
        mElementGroups.clear();
        mVendorChangeListeners.clear();
        try {
            mDelegate.onDestroy();
        } catch (MapNotExistApiException e) {
            MapExceptionHandler.printMapNotExistApiException(e);
        }
    }

    // ---- listener types under the short names that callers of the obfuscated SDK use ----

    /** {@link InfoWindowAdapter} under its short name. */
    public interface e extends InfoWindowAdapter {
    }

    /** {@link OnInfoWindowClickListener} with short names. */
    public interface i extends OnInfoWindowClickListener {
        void a(Marker marker);

        void a(int width, int height, int x, int y);

        @Override
        default void onInfoWindowClick(Marker marker) {
            a(marker);
        }

        @Override
        default void onInfoWindowClickLocation(int width, int height, int x, int y) {
            a(width, height, x, y);
        }
    }

    /**
     * {@link OnMapAllGestureListener} with short names: a single tap, b double tap, c long press,
     * d double-tap down, e double-tap up, f down, g up, h move, i fling, j scroll; a(float) a
     * two-finger move (either way); a(), b(), c() two-finger single tap, down and up; d() map
     * stable; the two a(PointF, ...) the two-finger move against each other and the rotation.
     */
    public interface j extends OnMapAllGestureListener {
        boolean a(float x, float y);

        boolean b(float x, float y);

        boolean c(float x, float y);

        boolean d(float x, float y);

        boolean e(float x, float y);

        boolean f(float x, float y);

        boolean g(float x, float y);

        boolean h(float x, float y);

        boolean i(float x, float y);

        boolean j(float x, float y);

        boolean a(float distance);

        boolean a(PointF first, PointF second, double dx, double dy);

        boolean a(PointF first, PointF second, float angle);

        boolean a();

        boolean b();

        boolean c();

        void d();

        @Override
        default boolean onSingleTap(float x, float y) {
            return a(x, y);
        }

        @Override
        default boolean onDoubleTap(float x, float y) {
            return b(x, y);
        }

        @Override
        default boolean onLongPress(float x, float y) {
            return c(x, y);
        }

        @Override
        default boolean onDoubleTapDown(float x, float y) {
            return d(x, y);
        }

        @Override
        default boolean onDoubleTapMove(float x, float y) {
            return false;
        }

        @Override
        default boolean onDoubleTapUp(float x, float y) {
            return e(x, y);
        }

        @Override
        default boolean onDown(float x, float y) {
            return f(x, y);
        }

        @Override
        default boolean onUp(float x, float y) {
            return g(x, y);
        }

        @Override
        default boolean onMove(float x, float y) {
            return h(x, y);
        }

        @Override
        default boolean onFling(float x, float y) {
            return i(x, y);
        }

        @Override
        default boolean onScroll(float x, float y) {
            return j(x, y);
        }

        @Override
        default boolean onTwoFingerMoveVertical(float y) {
            return a(y);
        }

        @Override
        default boolean onTwoFingerMoveHorizontal(float x) {
            return a(x);
        }

        @Override
        default boolean onTwoFingerMoveAgainst(PointF first, PointF second, double dx, double dy) {
            return a(first, second, dx, dy);
        }

        @Override
        default boolean onTwoFingerRotate(PointF first, PointF second, float angle) {
            return a(first, second, angle);
        }

        @Override
        default boolean onTwoFingerSingleTap() {
            return a();
        }

        @Override
        default boolean onTwoFingerDown() {
            return b();
        }

        @Override
        default boolean onTwoFingerUp() {
            return c();
        }

        @Override
        default void onMapStable() {
            d();
        }
    }

    /** {@link OnCameraChangeListener}, handed the camera as {@link com.didi.common.map.model.f}. */
    public interface n extends OnCameraChangeListener {
        void a(com.didi.common.map.model.f position);

        @Override
        default void onCameraChange(CameraPosition position) {
            a(position == null ? null : new com.didi.common.map.model.f(position));
        }
    }

    // ---- listener types ----

    public interface CancelableCallback {
        void onFinish();

        void onCancel();
    }

    /** A {@link CancelableCallback} that hears only the end of the move. */
    public interface AnimateCallback extends CancelableCallback {
        @Override
        default void onCancel() {
        }
    }

    public interface OnCameraChangeListener {
        void onCameraChange(CameraPosition position);
    }

    public interface OnMapClickListener {
        void onMapClick(LatLng latLng);
    }

    public interface OnMapLongClickListener {
        void onMapLongClick(LatLng latLng);
    }

    public interface OnMapDoubleClickListener {
        void onMapDoubleClick(LatLng latLng);
    }

    public interface OnZoomChangeListener {
        void onZoomChange(double zoom);
    }

    public interface OnScaleChangeListener {
        void onScaleChanged(double scale);
    }

    public interface OnScrollListener {
        void onScroll(float distanceX, float distanceY);
    }

    public interface OnFlingListener {
        void onFling(float velocityX, float velocityY);
    }

    public interface OnMapLoadedCallback {
        void onMapLoaded();
    }

    public interface OnMapVendorChangeListener {
        void onMapVendorChange(MapVendor vendor);
    }

    public interface OnCaptureMapViewListener {
        void onMapCaptured(android.graphics.Bitmap bitmap);
    }

    public interface OnLineClickListener {
        void onLineClick(Line line);
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    /** Click on a marker of the older API ({@link MapMarker}). */
    public interface MapMarkerHandle {
        boolean onMarkerClick(MapMarker marker);
    }

    public interface OnMarkerDragListener {
        void onMarkerDragStart(Marker marker);

        void onMarkerDrag(Marker marker);

        void onMarkerDragEnd(Marker marker);
    }

    public interface OnInfoWindowClickListener {
        void onInfoWindowClick(Marker marker);

        /** Where the click fell on the info window, in pixels. */
        void onInfoWindowClickLocation(int width, int height, int x, int y);
    }

    /** Info window events of a marker of the older API ({@link MapMarker}). */
    public interface MapEventListener {
        void onInfoWindowClick(MapMarker marker);

        void onInfoWindowClickLocation(int width, int height, int x, int y);
    }

    public interface MapListener {
        void onMapReady();
    }

    /**
     * Supplies the views of a marker's info window. A marker of either API asks for the views of
     * its own kind; an adapter overrides the ones its markers use, and the others have none.
     */
    public interface InfoWindowAdapter {

        enum Position {
            TOP, BOTTOM, LEFT, RIGHT
        }

        default View[] getInfoWindow(Marker marker, Position position) {
            return null;
        }

        default View getInfoContents(Marker marker, Position position) {
            return null;
        }

        default View[] getInfoWindow(MapMarker marker, Position position) {
            return getInfoWindows(marker, position);
        }

        default View getInfoContents(MapMarker marker, Position position) {
            return null;
        }

        default View[] getInfoWindows(MapMarker marker, Position position) {
            return getInfoWindowViews(marker, position);
        }

        default View[] getInfoWindowViews(MapMarker marker, Position position) {
            return null;
        }
    }

    /** An info window that can show on either side of its marker. */
    public interface MultiPositionInfoWindowAdapter extends InfoWindowAdapter {
        View getOverturnInfoWindow(Marker marker, Position position);
    }

    public interface InfoWindowAnimationAdapter {
        com.didi.common.map.model.animation.Animation getAppearAnimation(Marker marker);

        com.didi.common.map.model.animation.Animation getDisappearAnimation(Marker marker);

        com.didi.common.map.model.animation.Animation getMovingAnimation(Marker marker);

        /** The animation whose start and end the listener hears. */
        com.didi.common.map.model.animation.Animation getAnimation(Marker marker);

        com.didi.common.map.model.animation.AnimationListener getAnimationListener(Marker marker);
    }

    public interface OnMapGestureListener {
        boolean onDown(float x, float y);

        boolean onUp(float x, float y);

        boolean onSingleTap(float x, float y);

        boolean onDoubleTap(float x, float y);

        boolean onLongPress(float x, float y);

        boolean onScroll(float x, float y);

        boolean onFling(float x, float y);

        void onMapStable();
    }

    public interface OnMapAllGestureListener extends OnMapGestureListener {
        boolean onMove(float x, float y);

        boolean onDoubleTapDown(float x, float y);

        boolean onDoubleTapMove(float x, float y);

        boolean onDoubleTapUp(float x, float y);

        boolean onTwoFingerSingleTap();

        boolean onTwoFingerDown();

        boolean onTwoFingerMoveVertical(float y);

        boolean onTwoFingerMoveHorizontal(float x);

        boolean onTwoFingerMoveAgainst(PointF a, PointF b, double c, double d);

        boolean onTwoFingerUp();

        boolean onTwoFingerRotate(PointF a, PointF b, float angle);
    }
}
