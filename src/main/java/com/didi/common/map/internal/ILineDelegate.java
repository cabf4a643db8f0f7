/*
 * Vendor side of a line on the map, on top of the id, z-order, visibility and removal it gets from
 * IMapElementDelegate. Its look is set one option at a time or all at once through LineOptions:
 * points, width, color or bitmap texture, multi-color segments, join and end types, alpha and
 * percent. It can also run animations and report clicks. The methods from insertPoint on declare
 * no MapNotExistApiException, unlike the rest.
 */
package com.didi.common.map.internal;

import android.graphics.Bitmap;

import com.didi.common.map.Map;
import com.didi.common.map.model.GeoPoint;
import com.didi.common.map.model.LatLng;
import com.didi.common.map.model.Line;
import com.didi.common.map.model.LineOptions;
import com.didi.common.map.model.animation.Animation;
import com.didi.common.map.model.animation.AnimationListener;
import com.didi.common.map.model.throwable.MapNotExistApiException;

import java.util.List;

public interface ILineDelegate extends IMapElementDelegate {

    void setLineOptions(LineOptions lineOptions) throws MapNotExistApiException;

    void setPoints(List<LatLng> points) throws MapNotExistApiException;

    void setWidth(double width) throws MapNotExistApiException;

    void setColor(int color) throws MapNotExistApiException;

    void setBitmap(Bitmap bitmap) throws MapNotExistApiException;

    void setStretchFactor(int stretchFactor) throws MapNotExistApiException;

    void setLineJoinType(int lineJoinType) throws MapNotExistApiException;

    void setMultiColorLineInfo(LineOptions.MultiColorLineInfo[] multiColorLineInfos) throws MapNotExistApiException;

    void setLineEndType(int lineEndType) throws MapNotExistApiException;

    void setAnimationListener(AnimationListener listener) throws MapNotExistApiException;

    void startAnimation(Animation animation) throws MapNotExistApiException;

    void setOnLineClickListener(Map.OnLineClickListener onLineClickListener, Line line) throws MapNotExistApiException;

    void setPercent(float percent) throws MapNotExistApiException;

    void setAlpha(float alpha) throws MapNotExistApiException;

    /**
     * The second insertPoint adds a direction and a length to the same index-and-point call.
     */
    void insertPoint(int index, LatLng point);

    void insertPoint(int index, LatLng point, int direction, int len);

    GeoPoint getTrueInsertPoint();

    void setNaviRouteLineErase(boolean isNeedEarse);
}
