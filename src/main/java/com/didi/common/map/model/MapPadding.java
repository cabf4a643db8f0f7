package com.didi.common.map.model;

import com.didi.common.map.internal.IMapElementOptions;

/**
 * Options of a marker of the older API ({@link MapMarker}): position, icon, anchor and the rest
 * stand in a {@link MarkerOptions} (see {@link #getBaseOptions()}); left, top, right and bottom
 * are the screen margins the marker keeps when the camera is fitted to it.
 */
public class MapPadding extends IMapElementOptions {

    public int left;
    public int top;
    public int right;
    public int bottom;

    private final MarkerOptions mBaseOptions = new MarkerOptions();

    public MapPadding() {
    }

    public MapPadding(int left, int top, int right, int bottom) {
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
    }

    /** The marker options that the marker is drawn with. */
    public MarkerOptions getBaseOptions() {
        return mBaseOptions;
    }

    public MapPadding position(LatLng position) {
        mBaseOptions.position(position);
        return this;
    }

    public LatLng getPosition() {
        return mBaseOptions.getPosition();
    }

    public MapPadding icon(BitmapDescriptor icon) {
        mBaseOptions.icon(icon);
        return this;
    }

    public BitmapDescriptor getIcon() {
        return mBaseOptions.getIcon();
    }

    public MapPadding anchor(float anchorU, float anchorV) {
        mBaseOptions.anchor(anchorU, anchorV);
        return this;
    }

    public float getAnchorU() {
        return mBaseOptions.getAnchorU();
    }

    public float getAnchorV() {
        return mBaseOptions.getAnchorV();
    }

    public MapPadding rotation(float rotation) {
        mBaseOptions.rotation(rotation);
        return this;
    }

    public float getRotation() {
        return mBaseOptions.getRotation();
    }

    public MapPadding draggable(boolean draggable) {
        mBaseOptions.draggable(draggable);
        return this;
    }

    /** Whether the marker lies flat on the map (see {@link MarkerOptions#flat}). */
    public MapPadding flat(boolean flat) {
        mBaseOptions.flat(flat);
        return this;
    }

    public MapPadding alpha(float alpha) {
        mBaseOptions.alpha(alpha);
        return this;
    }

    public float getAlpha() {
        return mBaseOptions.getAlpha();
    }

    @Override
    public MapPadding zIndex(int zIndex) {
        super.zIndex(zIndex);
        mBaseOptions.zIndex(zIndex);
        return this;
    }

    @Override
    public MapPadding visible(boolean visible) {
        super.visible(visible);
        mBaseOptions.visible(visible);
        return this;
    }

    @Override
    public MapPadding clickable(boolean clickable) {
        super.clickable(clickable);
        mBaseOptions.clickable(clickable);
        return this;
    }
}
