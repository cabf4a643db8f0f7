/*
 * Implements the common collision-marker interface over a native collision marker from the
 * com.didi.map.outer model. Setters forward to the native marker, converting positions, options
 * and anchor bitmaps with Converter. getType, getPriority, getZIndex and getPosition read instead
 * from the option object fetched from the marker once in the constructor. Every method except
 * setOnCollisionMarkerListener checks for a null marker or null options and then does nothing or
 * returns a fallback: an empty id, type 256, zero for numbers, false, or null.
 */
package com.didi.common.map.adapter.didiadapter.collision;

import android.content.Context;
import android.graphics.Rect;

import com.didi.common.map.adapter.didiadapter.converter.Converter;
import com.didi.common.map.model.LatLng;
import com.didi.common.map.model.collision.AnchorBitmapDescriptor;
import com.didi.common.map.model.collision.ICollisionMarkerDelegate;
import com.didi.map.outer.map.DidiMap;
import com.didi.map.outer.model.CollisionMarker;
import com.didi.map.outer.model.CollisionMarkerOption;

import java.util.List;

public class CollisionMarkerDelegate implements ICollisionMarkerDelegate {
    private com.didi.map.outer.model.CollisionMarker collisionMarker;
    /**
     * Option object taken from the native marker at construction; it stays null when the marker
     * was null, and the getters then fall back to defaults.
     */
    private CollisionMarkerOption collisionMarkerOption;

    /**
     * Holds the same 256 that getType returns when no options were captured.
     */
    public final int type = 256;

    public CollisionMarkerDelegate(com.didi.map.outer.model.CollisionMarker collisionMarker) {
        this.collisionMarker = collisionMarker;
        if(this.collisionMarker != null) {
            // Fetched once here; later setters write to the marker, not to this field.
            collisionMarkerOption =this.collisionMarker.getOptions();
        }
    }

    @Override
    public void remove() {
        if (collisionMarker != null) {
            collisionMarker.remove();
        }
    }

    @Override
    public String getId() {
        if(collisionMarker != null) {
            return collisionMarker.getId();
        }
        // An empty id stands for a missing native marker.
        return "";
    }

    @Override
    public void setOptions(com.didi.common.map.model.collision.CollisionMarkerOption markerOptions) {
        if (collisionMarker != null) {
            collisionMarker.setCollisionOption(Converter.convertToCollisionMarkerOption(markerOptions));
        }
    }

    @Override
    public int getType() {
        if(collisionMarkerOption != null) {
            return collisionMarkerOption.getType();
        }
        // This fallback equals the value of the type field.
        return 256;
    }

    @Override
    public void setType(int type) {
        if(collisionMarker != null) {
            collisionMarker.setCollisionType(type);
        }
    }

    @Override
    public int getPriority() {
        if(collisionMarkerOption != null) {
            return collisionMarkerOption.getPriority();
        }
        return 0;
    }

    @Override
    public void setPriority(int priority) {
        if(collisionMarker != null) {
            collisionMarker.setPriority(priority);
        }
    }

    @Override
    public float getfAlpha() {
        if(collisionMarker != null) {
            return collisionMarker.getAlpha();
        }
        return 0;
    }

    @Override
    public void setfAlpha(float alpha) {
        if(collisionMarker != null) {
            collisionMarker.setAlpha(alpha);
        }
    }

    @Override
    public void setAnchorBitmap(List<AnchorBitmapDescriptor> anchorBitmaps) {
        if(collisionMarker != null) {
            collisionMarker.setAnchorBitmap(Converter.convertToDidiAnchorBitmapDescriptors(anchorBitmaps));
        }
    }

    @Override
    public void setZIndex(int zIndex) {
        if(collisionMarker != null) {
            collisionMarker.setZIndex(zIndex);
        }
    }

    @Override
    public int getZIndex() {
        if(collisionMarkerOption != null) {
            // The cast narrows the option's z-index value to the int this interface returns.
            return (int)collisionMarkerOption.getZIndex();
        }
        return 0;
    }

    @Override
    public boolean isVisible() {
        // False both when there is no native marker and when the marker reports itself hidden.
        return collisionMarker != null && collisionMarker.isVisible();
    }

    @Override
    public boolean isClickable() {
        return collisionMarker != null && collisionMarker.isClickable();
    }

    @Override
    public Object getElement() {
        if(collisionMarker != null) {
            // Returns the native marker object itself, so callers can reach its own API.
            return collisionMarker;
        }
        return null;
    }

    @Override
    public List<LatLng> getBounderPoints() {
        // Returns null whether or not a native marker exists; this adapter computes no boundary
        // points.
        return null;
    }

    @Override
    public void setVisible(boolean visible) {
        if(collisionMarker != null) {
            collisionMarker.setVisible(visible);
        }
    }

    @Override
    public int getHeight(Context context) {
        if(collisionMarker != null) {
            return collisionMarker.getHeight(context);
        }
        return 0;
    }

    @Override
    public int getWidth(Context context) {
        if(collisionMarker != null) {
            return collisionMarker.getWidth(context);
        }
        return 0;
    }

    @Override
    public Rect getScreenRect() {
        if(collisionMarker != null) {
            return collisionMarker.getScreenRect();
        }
        // Null when there is no native marker to measure.
        return null;
    }

    @Override
    public void setPosition(LatLng location) {
        if(collisionMarker != null) {
            collisionMarker.setPosition(Converter.convertToDidiLatLng(location));
        }
    }

    @Override
    public LatLng getPosition() {
        if(collisionMarkerOption != null) {
            // The position comes from the captured options and is converted back into the common
            // LatLng type.
            return Converter.convertFromDidiLatLng(collisionMarkerOption.getPosition());
        }
        return null;
    }

    @Override
    public void setOnCollisionMarkerListener(com.didi.common.map.model.collision.CollisionMarker.OnCollisionMarkerClickListener listener) {
        // Bridges the native click callback to the common listener. Both overloads pass the click
        // on, the second with its x and y, and both return false.
        this.collisionMarker.setOnClickListener(new DidiMap.OnCollisionMarkerClickListener() {
            @Override
            public boolean onMarkerClick(com.didi.map.outer.model.CollisionMarker collisionMarker) {
                listener.onMarkerClick();
                return false;
            }

            @Override
            public boolean onMarkerClick(com.didi.map.outer.model.CollisionMarker collisionMarker, float x, float y) {
                listener.onMarkerClick(x, y);
                return false;
            }
        });
    }
}
