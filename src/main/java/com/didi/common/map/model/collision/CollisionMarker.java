/*
 * Wraps a vendor delegate as the app-facing handle of a collision marker and forwards each call to
 * it. Every method tolerates a null delegate: setters then do nothing, and getters return 0,
 * false, null or an empty id. Only the options are also kept in this object, so getOptions returns
 * the last options set even when there is no delegate.
 */
package com.didi.common.map.model.collision;

import android.content.Context;
import android.graphics.Rect;

import com.didi.common.map.model.LatLng;

import java.util.List;

/** A marker that the map places where it does not collide with the others of its group. */
public class CollisionMarker {

    /**
     * Click callback handed straight to the delegate; the two overloads let the vendor report a
     * click either with or without an x, y point.
     */
    public interface OnCollisionMarkerClickListener {
        void onMarkerClick();

        void onMarkerClick(float x, float y);
    }

    private final ICollisionMarkerDelegate delegate;
    private CollisionMarkerOption options;

    public CollisionMarker(ICollisionMarkerDelegate delegate) {
        this.delegate = delegate;
    }

    /**
     * Stores the options before forwarding them, so getOptions still answers when the delegate is
     * null; the delegate receives the same instance, not a copy.
     */
    public void setOptions(CollisionMarkerOption options) {
        this.options = options;
        if (delegate != null) {
            delegate.setOptions(options);
        }
    }

    public CollisionMarkerOption getOptions() {
        return options;
    }

    /**
     * Returns an empty string rather than null when there is no delegate, so callers can compare
     * ids without a null check.
     */
    public String getId() {
        return delegate == null ? "" : delegate.getId();
    }

    public void remove() {
        if (delegate != null) {
            delegate.remove();
        }
    }

    public int getType() {
        return delegate == null ? 0 : delegate.getType();
    }

    public void setType(int type) {
        if (delegate != null) {
            delegate.setType(type);
        }
    }

    public int getPriority() {
        return delegate == null ? 0 : delegate.getPriority();
    }

    public void setPriority(int priority) {
        if (delegate != null) {
            delegate.setPriority(priority);
        }
    }

    /**
     * Alpha maps onto the delegate's getfAlpha and setfAlpha pair; with no delegate it reads 0,
     * unlike the option default of 1.
     */
    public float getAlpha() {
        return delegate == null ? 0 : delegate.getfAlpha();
    }

    public void setAlpha(float alpha) {
        if (delegate != null) {
            delegate.setfAlpha(alpha);
        }
    }

    public void setAnchorBitmap(List<AnchorBitmapDescriptor> anchorBitmaps) {
        if (delegate != null) {
            delegate.setAnchorBitmap(anchorBitmaps);
        }
    }

    public void setZIndex(int zIndex) {
        if (delegate != null) {
            delegate.setZIndex(zIndex);
        }
    }

    public int getZIndex() {
        return delegate == null ? 0 : delegate.getZIndex();
    }

    public void setVisible(boolean visible) {
        if (delegate != null) {
            delegate.setVisible(visible);
        }
    }

    public boolean isVisible() {
        return delegate != null && delegate.isVisible();
    }

    public boolean isClickable() {
        return delegate != null && delegate.isClickable();
    }

    public Object getElement() {
        return delegate == null ? null : delegate.getElement();
    }

    public int getHeight(Context context) {
        return delegate == null ? 0 : delegate.getHeight(context);
    }

    public int getWidth(Context context) {
        return delegate == null ? 0 : delegate.getWidth(context);
    }

    /**
     * Returns null when there is no delegate, so callers must check before reading the rectangle.
     */
    public Rect getScreenRect() {
        return delegate == null ? null : delegate.getScreenRect();
    }

    public void setPosition(LatLng position) {
        if (delegate != null) {
            delegate.setPosition(position);
        }
    }

    public LatLng getPosition() {
        return delegate == null ? null : delegate.getPosition();
    }

    /**
     * Only the delegate holds the listener; with no delegate it is dropped and no click is
     * reported.
     */
    public void setOnCollisionMarkerClickListener(OnCollisionMarkerClickListener listener) {
        if (delegate != null) {
            delegate.setOnCollisionMarkerListener(listener);
        }
    }
}
