package com.didi.common.map.model.collision;

import com.didi.common.map.internal.IMapElementOptions;
import com.didi.common.map.model.LatLng;

import java.util.ArrayList;
import java.util.List;

/**
 * What a collision marker is made with: its position, its type and priority among the markers of
 * its group, its alpha and the images (with anchors) among which the map chooses where it fits.
 */
public class CollisionMarkerOption extends IMapElementOptions {

    private LatLng position;
    private int type = OverlayOptions.TYPE_DEFAULT;
    private int priority;
    private float alpha = 1f;
    private final List<AnchorBitmapDescriptor> anchorBitmaps = new ArrayList<>();

    public CollisionMarkerOption(LatLng position) {
        this.position = position;
    }

    public LatLng getPosition() {
        return position;
    }

    public CollisionMarkerOption position(LatLng position) {
        this.position = position;
        return this;
    }

    public int getType() {
        return type;
    }

    public CollisionMarkerOption type(int type) {
        this.type = type;
        return this;
    }

    public int getPriority() {
        return priority;
    }

    public CollisionMarkerOption priority(int priority) {
        this.priority = priority;
        return this;
    }

    public float getAlpha() {
        return alpha;
    }

    public CollisionMarkerOption alpha(float alpha) {
        this.alpha = alpha;
        return this;
    }

    public List<AnchorBitmapDescriptor> getAnchorBitmaps() {
        return anchorBitmaps;
    }

    public CollisionMarkerOption addAnchorBitmap(AnchorBitmapDescriptor anchor) {
        if (anchor != null) {
            anchorBitmaps.add(anchor);
        }
        return this;
    }
}
