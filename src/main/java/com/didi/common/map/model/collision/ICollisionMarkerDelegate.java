/*
 * Declares the operations a map vendor supplies behind a CollisionMarker, which calls them only
 * when it has a delegate.
 */
package com.didi.common.map.model.collision;

import android.content.Context;
import android.graphics.Rect;

import com.didi.common.map.model.LatLng;

import java.util.List;

/** What a map vendor does for a {@link CollisionMarker}. */
public interface ICollisionMarkerDelegate {

    void remove();

    String getId();

    void setOptions(CollisionMarkerOption markerOptions);

    int getType();

    void setType(int type);

    int getPriority();

    void setPriority(int priority);

    /**
     * Alpha accessors; CollisionMarker exposes them as getAlpha and setAlpha.
     */
    float getfAlpha();

    void setfAlpha(float alpha);

    void setAnchorBitmap(List<AnchorBitmapDescriptor> anchorBitmaps);

    void setZIndex(int zIndex);

    int getZIndex();

    boolean isVisible();

    boolean isClickable();

    Object getElement();

    /**
     * CollisionMarker never calls this and has no counterpart for it.
     */
    List<LatLng> getBounderPoints();

    void setVisible(boolean visible);

    int getHeight(Context context);

    int getWidth(Context context);

    Rect getScreenRect();

    void setPosition(LatLng location);

    LatLng getPosition();

    void setOnCollisionMarkerListener(CollisionMarker.OnCollisionMarkerClickListener listener);
}
