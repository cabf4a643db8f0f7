// Stand-in for the DiDi map SDK's map (the renderer is not shipped): it keeps the camera and every
// element added (markers, shapes, layers) so that the code can read them back and remove them, and
// draws nothing. Its projection is plain Web Mercator over its view's size.
package com.didi.map.outer.map;

import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.view.View;

import com.didi.map.outer.model.BezierCurve;
import com.didi.map.outer.model.BitmapTileOverlay;
import com.didi.map.outer.model.CameraPosition;
import com.didi.map.outer.model.Circle;
import com.didi.map.outer.model.CircleOptions;
import com.didi.map.outer.model.CollisionGroup;
import com.didi.map.outer.model.CollisionMarker;
import com.didi.map.outer.model.HeatDataNode;
import com.didi.map.outer.model.HeatOverlay;
import com.didi.map.outer.model.LatLng;
import com.didi.map.outer.model.LatLngBounds;
import com.didi.map.outer.model.Marker;
import com.didi.map.outer.model.MarkerGroup;
import com.didi.map.outer.model.MarkerOptions;
import com.didi.map.outer.model.MaskLayer;
import com.didi.map.outer.model.MaskLayerOptions;
import com.didi.map.outer.model.Polygon;
import com.didi.map.outer.model.PolygonOptions;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class DidiMap {

    public interface MultiPositionInfoWindowAdapter {
        View[] getInfoWindow(Marker marker);

        View[] getOverturnInfoWindow(Marker marker);

        View getInfoContents(Marker marker);
    }

    public interface OnInfoWindowClickListener {
        void onInfoWindowClick(Marker marker);

        void onInfoWindowClickLocation(int windowWidth, int windowHeight, int x, int y);
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface OnMarkerDragListener {
        void onMarkerDragStart(Marker marker);

        void onMarkerDrag(Marker marker);

        void onMarkerDragEnd(Marker marker);
    }

    /** Click on a point element, with the collision marker forms (plain click, click at x/y). */
    public interface f {
        boolean onMarkerClick(DMarker marker);

        boolean a(CollisionMarker marker);

        boolean a(CollisionMarker marker, float x, float y);
    }

    public interface OnCollisionMarkerClickListener {
        boolean onMarkerClick(CollisionMarker marker);

        boolean onMarkerClick(CollisionMarker marker, float x, float y);
    }

    private final Context mContext;
    private final View mView;
    private final Projection mProjection = new Projection(this);
    private final InfoWindowAnimationManager mInfoWindowAnimationManager = new InfoWindowAnimationManager();
    private final List<Object> mElements = new CopyOnWriteArrayList<>();
    private CameraPosition mCameraPosition = new CameraPosition(new LatLng(39.9042, 116.4074), 15, 0, 0);

    public DidiMap(Context context, View view) {
        mContext = context;
        mView = view;
    }

    public Context getContext() {
        return mContext;
    }

    public View getView() {
        return mView;
    }

    /** The view's width, or the screen's before the view is laid out. */
    public int getViewWidth() {
        if (mView != null && mView.getWidth() > 0) {
            return mView.getWidth();
        }
        return mContext == null ? 0 : mContext.getResources().getDisplayMetrics().widthPixels;
    }

    public int getViewHeight() {
        if (mView != null && mView.getHeight() > 0) {
            return mView.getHeight();
        }
        return mContext == null ? 0 : mContext.getResources().getDisplayMetrics().heightPixels;
    }

    public CameraPosition getCameraPosition() {
        return mCameraPosition;
    }

    public void setCameraPosition(CameraPosition position) {
        if (position != null && position.target != null) {
            mCameraPosition = position;
        }
    }

    public Projection getProjection() {
        return mProjection;
    }

    public InfoWindowAnimationManager getInfoWindowAnimationManager() {
        return mInfoWindowAnimationManager;
    }

    public Marker addMarker(MarkerOptions options) {
        return addElement(new Marker(this, options));
    }

    public com.didi.map.outer.model.Polyline addPolyline() {
        return addElement(new com.didi.map.outer.model.Polyline(this));
    }

    public Polygon addPolygon(PolygonOptions options) {
        return addElement(new Polygon(this, options));
    }

    public Circle addCircle(CircleOptions options) {
        return addElement(new Circle(this, options));
    }

    public HeatOverlay addHeatOverlay(List<HeatDataNode> nodes) {
        return addElement(new HeatOverlay(this, nodes));
    }

    public BitmapTileOverlay addBitmapTileOverlay(android.graphics.Bitmap bitmap, LatLngBounds bounds) {
        return addElement(new BitmapTileOverlay(this, bitmap, bounds));
    }

    public MaskLayer addMaskLayer(MaskLayerOptions options) {
        return addElement(new MaskLayer(this, options));
    }

    public BezierCurve addBezierCurve(LatLng start, LatLng end, int color, float width, float curvature) {
        return addElement(new BezierCurve(this, start, end, color, width, curvature));
    }

    public MarkerGroup addMarkerGroup() {
        return addElement(new MarkerGroup(this));
    }

    public CollisionGroup addCollisionGroup() {
        return addElement(new CollisionGroup(this));
    }

    public <E> E addElement(E element) {
        mElements.add(element);
        return element;
    }

    public void removeElement(Object element) {
        mElements.remove(element);
    }

    public List<Object> getElements() {
        return new ArrayList<>(mElements);
    }

    public Marker findMarker(String id) {
        for (Object element : mElements) {
            if (element instanceof Marker && ((Marker) element).getId().equals(id)) {
                return (Marker) element;
            }
        }
        return null;
    }

    /** The topmost shown, clickable marker whose icon covers the point of the view (the highest z-index, else the last added), or null. */
    public Marker markerAt(int x, int y) {
        Marker top = null;
        for (Object element : mElements) {
            if (element instanceof Marker) {
                Marker marker = (Marker) element;
                Rect r = marker.isVisible() && marker.isClickable() ? marker.getScreenRect() : null;
                if (r != null && r.contains(x, y) && (top == null || marker.getZIndexValue() >= top.getZIndexValue())) {
                    top = marker;
                }
            }
        }
        return top;
    }

    /** The map points under the corners of the marker's screen rectangle; null when it has none. */
    public List<LatLng> getBounderPoints(Marker marker) {
        Rect r = marker == null ? null : marker.getScreenRect();
        if (r == null) {
            return null;
        }
        List<LatLng> points = new ArrayList<>();
        points.add(mProjection.fromScreenLocation(new Point(r.left, r.top)));
        points.add(mProjection.fromScreenLocation(new Point(r.right, r.top)));
        points.add(mProjection.fromScreenLocation(new Point(r.right, r.bottom)));
        points.add(mProjection.fromScreenLocation(new Point(r.left, r.bottom)));
        return points;
    }

    public void clear() {
        mElements.clear();
    }
}
