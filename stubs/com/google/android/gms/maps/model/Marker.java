// Stand-in for the Google Maps SDK (the map renderer, not served by any registry): a plain holder
// of one marker on the map: it keeps what the code sets so that it can be read back; removing it
// takes it off its map's list. Nothing is drawn.
package com.google.android.gms.maps.model;

/**
 * Draws nothing: it only holds the values copied from its MarkerOptions and those set later,
 * unlike the Maps SDK, whose markers appear on the map; remove() takes effect once and tells the
 * owner, which GoogleMap uses to drop the marker from its list.
 */
public final class Marker {

    /** Told when a marker leaves the map (GoogleMap keeps its list with it). */
    public interface OnRemoveListener {
        void onRemove(Marker marker);
    }

    private final String id;
    private final OnRemoveListener owner;
    private LatLng position;
    private String title;
    private String snippet;
    private BitmapDescriptor icon;
    private float anchorU;
    private float anchorV;
    private float infoWindowAnchorU;
    private float infoWindowAnchorV;
    private float rotation;
    private float alpha;
    private boolean visible;
    private float zIndex;
    private boolean draggable;
    private boolean flat;
    private boolean infoWindowShown;
    private boolean removed;
    private Object tag;

    public Marker(String id, MarkerOptions options, OnRemoveListener owner) {
        this.id = id;
        this.owner = owner;
        position = options.getPosition();
        title = options.getTitle();
        snippet = options.getSnippet();
        icon = options.getIcon();
        anchorU = options.getAnchorU();
        anchorV = options.getAnchorV();
        infoWindowAnchorU = options.getInfoWindowAnchorU();
        infoWindowAnchorV = options.getInfoWindowAnchorV();
        rotation = options.getRotation();
        alpha = options.getAlpha();
        visible = options.isVisible();
        zIndex = options.getZIndex();
        draggable = options.isDraggable();
        flat = options.isFlat();
    }

    public String getId() {
        return id;
    }

    public void remove() {
        if (removed) {
            return;
        }
        removed = true;
        infoWindowShown = false;
        if (owner != null) {
            owner.onRemove(this);
        }
    }

    public LatLng getPosition() {
        return position;
    }

    public void setPosition(LatLng position) {
        if (position == null) {
            throw new IllegalArgumentException("latlng cannot be null - a position is required.");
        }
        this.position = position;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSnippet() {
        return snippet;
    }

    public void setSnippet(String snippet) {
        this.snippet = snippet;
    }

    public BitmapDescriptor getIcon() {
        return icon;
    }

    public void setIcon(BitmapDescriptor icon) {
        this.icon = icon;
    }

    public float getAnchorU() {
        return anchorU;
    }

    public float getAnchorV() {
        return anchorV;
    }

    public void setAnchor(float u, float v) {
        anchorU = u;
        anchorV = v;
    }

    public void setInfoWindowAnchor(float u, float v) {
        infoWindowAnchorU = u;
        infoWindowAnchorV = v;
    }

    public float getRotation() {
        return rotation;
    }

    public void setRotation(float rotation) {
        this.rotation = rotation;
    }

    public float getAlpha() {
        return alpha;
    }

    public void setAlpha(float alpha) {
        this.alpha = alpha;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public float getZIndex() {
        return zIndex;
    }

    public void setZIndex(float zIndex) {
        this.zIndex = zIndex;
    }

    public boolean isDraggable() {
        return draggable;
    }

    public void setDraggable(boolean draggable) {
        this.draggable = draggable;
    }

    public boolean isFlat() {
        return flat;
    }

    public void setFlat(boolean flat) {
        this.flat = flat;
    }

    /** An info window shows only for a marker that has a title and is on the map. */
    public void showInfoWindow() {
        // Each marker keeps its own flag here, so several markers can report a shown window at
        // once, unlike the Maps SDK, which shows one info window at a time and closes the open one
        // when another opens.
        infoWindowShown = !removed && title != null;
    }

    public void hideInfoWindow() {
        infoWindowShown = false;
    }

    public boolean isInfoWindowShown() {
        return infoWindowShown;
    }

    public Object getTag() {
        return tag;
    }

    public void setTag(Object tag) {
        this.tag = tag;
    }
}
