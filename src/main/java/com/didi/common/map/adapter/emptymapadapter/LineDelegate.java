/*
 * Line delegate for the empty map adapter that drops every call. The constructor ignores its
 * polyline argument, and every setter, animation, listener, insert and erase method is empty.
 * Getters return fixed values: an empty id, z-index 0, false, or null. Code written against
 * ILineDelegate can therefore run with no real map present, and nothing is drawn.
 */
package com.didi.common.map.adapter.emptymapadapter;

import android.graphics.Bitmap;

import com.didi.common.map.Map;
import com.didi.common.map.internal.ILineDelegate;
import com.didi.common.map.model.GeoPoint;
import com.didi.common.map.model.LatLng;
import com.didi.common.map.model.Line;
import com.didi.common.map.model.LineOptions;
import com.didi.common.map.model.animation.Animation;
import com.didi.common.map.model.animation.AnimationListener;
import com.didi.common.map.model.throwable.MapNotExistApiException;

import java.util.List;

public class LineDelegate implements ILineDelegate {
    public LineDelegate(String polyline) {
    }

    @Override
    public String getId() throws MapNotExistApiException {
        return "";
    }

    @Override
    public void remove() throws MapNotExistApiException {

    }

    @Override
    public void setZIndex(int zIndex) throws MapNotExistApiException {

    }

    @Override
    public int getZIndex() throws MapNotExistApiException {
        return 0;
    }

    @Override
    public void setVisible(boolean visible) throws MapNotExistApiException {

    }

    @Override
    public boolean isVisible() throws MapNotExistApiException {
        // Always false, whatever setVisible was given, since no state is kept.
        return false;
    }

    @Override
    public boolean isClickable() throws MapNotExistApiException {
        return false;
    }

    @Override
    public Object getElement() {
        return null;
    }

    @Override
    public void setLineOptions(LineOptions lineOptions) throws MapNotExistApiException {

    }

    @Override
    public void setPoints(List<LatLng> points) throws  MapNotExistApiException {

    }

    @Override
    public void setWidth(double width) throws  MapNotExistApiException {

    }

    @Override
    public void setColor(int color) throws  MapNotExistApiException {

    }

    @Override
    public void setBitmap(Bitmap bitmap) throws  MapNotExistApiException {

    }

    @Override
    public void setStretchFactor(int stretchFactor) throws  MapNotExistApiException {

    }

    @Override
    public void setLineJoinType(int lineJoinType) throws  MapNotExistApiException {

    }

    @Override
    public void setMultiColorLineInfo(LineOptions.MultiColorLineInfo[] multiColorLineInfos) throws  MapNotExistApiException {

    }

    @Override
    public void setLineEndType(int lineEndType) throws  MapNotExistApiException {

    }

    @Override
    public void setAnimationListener(AnimationListener listener) throws  MapNotExistApiException {

    }

    /**
     * No animation runs, so a listener passed to setAnimationListener is never called back.
     */
    @Override
    public void startAnimation(Animation animation) throws  MapNotExistApiException {

    }

    /**
     * The listener and line are discarded, so line clicks never reach the caller.
     */
    @Override
    public void setOnLineClickListener(Map.OnLineClickListener onLineClickListener, Line line) throws  MapNotExistApiException {

    }

    @Override
    public void setPercent(float percent) throws  MapNotExistApiException {

    }

    @Override
    public void setAlpha(float alpha) throws  MapNotExistApiException {

    }

    @Override
    public void insertPoint(int index, LatLng point) {

    }

    @Override
    public void insertPoint(int index, LatLng point, int direction, int len) {

    }

    @Override
    public GeoPoint getTrueInsertPoint() {
        // Null, because insertPoint records nothing to report back.
        return null;
    }

    @Override
    public void setNaviRouteLineErase(boolean isNeedEarse) {

    }
}
