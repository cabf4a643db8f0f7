/*
 * Carries the settings for one collision overlay: defaults for type, visibility, scale, rotation,
 * flatness, order and the interaction flags, a mutable position, a growable list of bitmap anchors
 * and an optional OverlayParams bundle. OverlayWrapper.setOptions pushes an instance to its
 * delegate, and OverlayResolver hands one to a factory to build the wrapper.
 */
package com.didi.common.map.model.collision;

import com.didi.common.map.internal.MapElementOptions;
import com.didi.common.map.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public class OverlayOptions extends MapElementOptions {

    /**
     * 1 << 8 equals 256, and OverlayWrapper also reports this value when it has no delegate.
     */
    public static final int TYPE_DEFAULT = 1 << 8;


    private int type = TYPE_DEFAULT;
    private boolean visible = false;
    protected float scale = 1.0f;
    private float rotation = 0;
    private boolean flat = false;
    private int order;

    protected boolean clickable = false;
    protected boolean draggable = false;
    protected boolean enabled = true;

    private LatLng position;

    /**
     * getAnchors and getBitmapAnchors both return this same list rather than a copy, so callers
     * that edit it change these options.
     */
    private final List<BitmapAnchor> anchors = new ArrayList<>();
    private final OverlayParams params;


    public OverlayOptions(LatLng position) {
        this.position = position;
        // The point-based form gets no params.
        this.params = null;
    }

    public OverlayOptions(OverlayParams params) {
        // The params-based form leaves position null until setPosition is called.
        this.params = params;
    }

    public int getType() {
        return type;
    }

    public boolean isVisible() {
        return visible;
    }

    public float getRotation() {
        return rotation;
    }

    public boolean isFlat() {
        return flat;
    }

    public int getOrder() {
        return order;
    }

    public float getScale() {
        return scale;
    }

    public boolean isClickable() {
        return clickable;
    }

    public boolean isDraggable() {
        return draggable;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public List<BitmapAnchor> getAnchors() {
        return anchors;
    }

    /**
     * Unlike addBitmapAnchor, this also adds null entries, and it returns this for chaining.
     */
    public OverlayOptions addAnchor(BitmapAnchor anchor) {
        anchors.add(anchor);
        return this;
    }

    public OverlayParams getParams() {
        return params;
    }

    public LatLng getPosition() {
        return position;
    }

    public void setPosition(LatLng position) {
        this.position = position;
    }


    public static class OverlayParams {

        /**
         * Every field starts unset: the list and arrays are null and the numbers are zero.
         */
        public List<LatLng> points;
        public int[] colors;
        public int lineWidth;
        public int[] indices;
        public long duration;
    }


    public void addBitmapAnchor(BitmapAnchor anchor) {
        if (anchor != null) {
            anchors.add(anchor);
        }
    }

    public List<BitmapAnchor> getBitmapAnchors() {
        return anchors;
    }
}
