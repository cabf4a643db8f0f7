/*
 * Backs the map layer with a DidiMap view, while EmptyMap keeps the camera state and listeners.
 * The constructor copies the inherited starting camera into DidiMap. Every later moveCamera copies
 * the new camera across again, including the moves animateCamera makes through the inherited
 * method. The projection, built on DidiMap, therefore converts points with the same camera the map
 * layer reports. Each add method converts its options and wraps the element DidiMap returns in
 * this package's delegate.
 */
package com.didi.common.map.adapter.didiadapter;

import android.content.Context;
import android.view.View;

import com.didi.common.map.adapter.didiadapter.converter.Converter;
import com.didi.common.map.adapter.emptymapadapter.EmptyMap;
import com.didi.common.map.internal.IBezierCurveDelegate;
import com.didi.common.map.internal.ICircleDelegate;
import com.didi.common.map.internal.ILineDelegate;
import com.didi.common.map.internal.IMarkerDelegate;
import com.didi.common.map.internal.IPolygonDelegate;
import com.didi.common.map.internal.IProjectionDelegate;
import com.didi.common.map.model.BezierCurve;
import com.didi.common.map.model.CameraUpdate;
import com.didi.common.map.model.CircleOptions;
import com.didi.common.map.model.LineOptions;
import com.didi.common.map.model.MarkerOptions;
import com.didi.common.map.model.PolygonOptions;
import com.didi.map.outer.map.DidiMap;
import com.didi.map.outer.map.MapView;

/**
 * The DiDi vendor's map: the elements go to the DiDi map ({@link DidiMap}, through the adapter's
 * delegates and {@link Converter}); the camera, padding, switches and listeners are kept as the
 * empty map keeps them, and the DiDi map's camera follows each move so that its projection agrees.
 */
public class DDMap extends EmptyMap {

    private final MapView mMapView;
    private final DidiMap mDidiMap;
    private final IProjectionDelegate mProjection;
    /** Whether the map asked for Google's tiles (outside China); the DiDi map keeps one tile source. */
    private final boolean mLoadGoogleTile;

    public DDMap(Context context, boolean isLoadGoogleTile) {
        super(context);
        mLoadGoogleTile = isLoadGoogleTile;
        mMapView = new MapView(context);
        mDidiMap = mMapView.getMap();
        // This runs after super(context), so the inherited default camera already exists; without
        // the copy, DidiMap would start at a different camera than getCameraPosition reports.
        mDidiMap.setCameraPosition(Converter.convertToDidiCameraPosition(getCameraPosition()));
        // Replaces the inherited projection: conversions go through DidiMap, so they rely on its
        // camera being kept in step by moveCamera.
        mProjection = new ProjectionDelegate(mDidiMap);
    }

    public DidiMap getDidiMap() {
        return mDidiMap;
    }

    public boolean isLoadGoogleTile() {
        return mLoadGoogleTile;
    }

    @Override
    public View getView() {
        return mMapView;
    }

    @Override
    public void moveCamera(CameraUpdate update) {
        // The inherited move computes and clamps the new camera and notifies the listeners first;
        // only the result is then copied to DidiMap.
        super.moveCamera(update);
        mDidiMap.setCameraPosition(Converter.convertToDidiCameraPosition(getCameraPosition()));
    }

    @Override
    public IMarkerDelegate addMarker(MarkerOptions options) {
        com.didi.map.outer.model.MarkerOptions didiOptions = Converter.convertToDidiMarkerOption(options);
        // When conversion gives null, a marker is still added with default options, so callers
        // never get a delegate without a marker.
        if (didiOptions == null) {
            didiOptions = new com.didi.map.outer.model.MarkerOptions();
        }
        return new MarkerDelegate(mDidiMap.addMarker(didiOptions), didiOptions, mDidiMap);
    }

    @Override
    public ILineDelegate addLine(LineOptions options) {
        // The polyline is created bare; LineDelegate's constructor then applies every option to
        // it.
        return new LineDelegate(mDidiMap.addPolyline(), options);
    }

    @Override
    public IPolygonDelegate addPolygon(PolygonOptions options) {
        return new PolygonDelegate(mDidiMap.addPolygon(Converter.convertToDidiPolygonOptions(options)));
    }

    @Override
    public ICircleDelegate addCircle(CircleOptions options) {
        return new CircleDelegate(mDidiMap.addCircle(Converter.convertToDidiCircleOptions(options)));
    }

    @Override
    public IBezierCurveDelegate addBezierCurve(BezierCurve.BezierCurveOption options) {
        if (options == null) {
            // Null options add nothing to DidiMap; the delegate wraps no curve.
            return new BezierCurveDelegate(null);
        }
        return new BezierCurveDelegate(mDidiMap.addBezierCurve(Converter.convertToDidiLatLng(options.getStart()),
                Converter.convertToDidiLatLng(options.getEnd()), options.getColor(), options.getWidth(),
                options.getCurvature()));
    }

    @Override
    public void clear() {
        // The inherited clear does nothing; DidiMap.clear is what removes the drawn elements.
        super.clear();
        mDidiMap.clear();
    }

    @Override
    public IProjectionDelegate getProjectionDelegate() {
        return mProjection;
    }
}
