/*
 * Forwards a map-layer line to a DidiMap Polyline. Points are converted to the vendor's LatLng
 * with Converter on the way in and back on the way out. The constructor applies a whole
 * LineOptions through setLineOptions, while each single setter changes one property. remove and
 * the object returned by getElement both act on the polyline that the creating map handed in.
 */
package com.didi.common.map.adapter.didiadapter;

import android.graphics.Bitmap;

import com.didi.common.map.Map;
import com.didi.common.map.adapter.didiadapter.converter.Converter;
import com.didi.common.map.internal.ILineDelegate;
import com.didi.common.map.model.GeoPoint;
import com.didi.common.map.model.LatLng;
import com.didi.common.map.model.Line;
import com.didi.common.map.model.LineOptions;
import com.didi.common.map.model.animation.Animation;
import com.didi.common.map.model.animation.AnimationListener;
import com.didi.map.outer.model.Polyline;

import java.util.List;

/**
 * A line of the DiDi map: what the map layer sets goes to the vendor's polyline.
 */
public class LineDelegate implements ILineDelegate {

    private final Polyline mPolyline;
    private AnimationListener mAnimationListener;
    private Map.OnLineClickListener mClickListener;

    public LineDelegate(Polyline polyline, LineOptions options) {
        mPolyline = polyline;
        // Null options leave the polyline as the map created it.
        setLineOptions(options);
    }

    @Override
    public String getId() {
        return mPolyline.getId();
    }

    @Override
    public void remove() {
        mPolyline.remove();
    }

    @Override
    public void setZIndex(int zIndex) {
        mPolyline.setZIndex(zIndex);
    }

    @Override
    public int getZIndex() {
        // The cast drops any fraction of the polyline's z-index, so 2.7 reads back as 2.
        return (int) mPolyline.getZIndex();
    }

    @Override
    public void setVisible(boolean visible) {
        mPolyline.setVisible(visible);
    }

    @Override
    public boolean isVisible() {
        return mPolyline.isVisible();
    }

    @Override
    public boolean isClickable() {
        return mPolyline.isClickable();
    }

    @Override
    public Object getElement() {
        return mPolyline;
    }

    @Override
    public void setLineOptions(LineOptions options) {
        if (options == null) {
            return;
        }
        mPolyline.setPoints(Converter.convertToDidiLatLngs(options.getPoints()));
        mPolyline.setWidth(options.getWidth());
        mPolyline.setColor(options.getColor());
        mPolyline.setLineEndType(options.getLineEndType());
        mPolyline.setZIndex(options.getZIndex());
        mPolyline.setVisible(options.isVisible());
        mPolyline.setClickable(options.isClickable());
        // Multi-colour info and texture are applied only when present. A later setLineOptions
        // without them makes no call, so colours or a texture set earlier are not cleared here.
        if (options.getMultiColorLineInfos() != null) {
            setMultiColorLineInfo(options.getMultiColorLineInfos());
        }
        if (options.getForegroundTexture() != null) {
            mPolyline.setBitmap(options.getForegroundTexture().getBitmap());
        }
    }

    @Override
    public void setPoints(List<LatLng> points) {
        mPolyline.setPoints(Converter.convertToDidiLatLngs(points));
    }

    @Override
    public void setWidth(double width) {
        mPolyline.setWidth(width);
    }

    @Override
    public void setColor(int color) {
        mPolyline.setColor(color);
    }

    @Override
    public void setBitmap(Bitmap bitmap) {
        mPolyline.setBitmap(bitmap);
    }

    @Override
    public void setStretchFactor(int stretchFactor) {
        mPolyline.setStretchFactor(stretchFactor);
    }

    @Override
    public void setLineJoinType(int lineJoinType) {
        mPolyline.setLineJoinType(lineJoinType);
    }

    @Override
    public void setMultiColorLineInfo(LineOptions.MultiColorLineInfo[] infos) {
        if (infos == null) {
            // A null array passes nulls to the polyline to drop the per-segment colours.
            mPolyline.setColors(null, null);
            return;
        }
        // Builds two parallel arrays with one entry per info. For example, infos {colour A at
        // point 0, colour B at point 5} give colors [A, B] and indexes [0, 5]; a null entry
        // becomes colour 0 at index 0.
        int[] colors = new int[infos.length];
        int[] indexes = new int[infos.length];
        for (int i = 0; i < infos.length; i++) {
            colors[i] = infos[i] == null ? 0 : infos[i].color;
            indexes[i] = infos[i] == null ? 0 : infos[i].pointIndex;
        }
        mPolyline.setColors(colors, indexes);
    }

    @Override
    public void setLineEndType(int lineEndType) {
        mPolyline.setLineEndType(lineEndType);
    }

    @Override
    public void setAnimationListener(AnimationListener listener) {
        mAnimationListener = listener;
    }

    /** The map draws no line animation: the listener hears its start and end at once. */
    @Override
    public void startAnimation(Animation animation) {
        // Both events fire only when an animation and a listener are both given, start before end,
        // on the caller's thread.
        if (animation != null && mAnimationListener != null) {
            mAnimationListener.onAnimationStart();
            mAnimationListener.onAnimationEnd();
        }
    }

    @Override
    public void setOnLineClickListener(Map.OnLineClickListener listener, Line line) {
        // The polyline is clickable only while a listener is set; the Line argument is not kept.
        mClickListener = listener;
        mPolyline.setClickable(listener != null);
    }

    @Override
    public void setPercent(float percent) {
        mPolyline.setPercent(percent);
    }

    @Override
    public void setAlpha(float alpha) {
        mPolyline.setAlpha(alpha);
    }

    @Override
    public void insertPoint(int index, LatLng point) {
        // The point is converted to the vendor's LatLng; index is passed through unchanged.
        mPolyline.insertPoint(index, Converter.convertToDidiLatLng(point));
    }

    /** direction and len shape the arrow the renderer would draw at the point; the point is kept. */
    @Override
    public void insertPoint(int index, LatLng point, int direction, int len) {
        insertPoint(index, point);
    }

    @Override
    public GeoPoint getTrueInsertPoint() {
        com.didi.map.outer.model.LatLng p = mPolyline.getLastInsertedPoint();
        // Null when the polyline reports no inserted point; otherwise the point is converted back
        // to the map layer's LatLng.
        return p == null ? null : new GeoPoint(Converter.convertFromDidiLatLng(p));
    }

    @Override
    public void setNaviRouteLineErase(boolean isNeedErase) {
        mPolyline.setEraseEnabled(isNeedErase);
    }
}
