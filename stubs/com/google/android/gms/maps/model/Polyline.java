// Stand-in for the Google Maps SDK (the map renderer, not served by any registry): a plain holder
// of one line on the map: it keeps what the code sets so that it can be read back; removing it
// takes it off its map's list. Nothing is drawn.
package com.google.android.gms.maps.model;

import java.util.ArrayList;
import java.util.List;

public final class Polyline {

    /** Told when a line leaves the map (GoogleMap keeps its list with it). */
    public interface OnRemoveListener {
        void onRemove(Polyline polyline);
    }

    private final String id;
    private final OnRemoveListener owner;
    private List<LatLng> points;
    private float width;
    private int color;
    private float zIndex;
    private boolean visible;
    private boolean geodesic;
    private boolean clickable;
    private List<PatternItem> pattern;
    private boolean removed;
    private Object tag;

    public Polyline(String id, PolylineOptions options, OnRemoveListener owner) {
        this.id = id;
        this.owner = owner;
        points = new ArrayList<>(options.getPoints());
        width = options.getWidth();
        color = options.getColor();
        zIndex = options.getZIndex();
        visible = options.isVisible();
        geodesic = options.isGeodesic();
        clickable = options.isClickable();
        pattern = options.getPattern();
    }

    public String getId() {
        return id;
    }

    public void remove() {
        if (removed) {
            return;
        }
        removed = true;
        if (owner != null) {
            owner.onRemove(this);
        }
    }

    public List<LatLng> getPoints() {
        return new ArrayList<>(points);
    }

    public void setPoints(List<LatLng> points) {
        this.points = new ArrayList<>(points);
    }

    public float getWidth() {
        return width;
    }

    public void setWidth(float width) {
        this.width = width;
    }

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public float getZIndex() {
        return zIndex;
    }

    public void setZIndex(float zIndex) {
        this.zIndex = zIndex;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public boolean isGeodesic() {
        return geodesic;
    }

    public boolean isClickable() {
        return clickable;
    }

    public void setClickable(boolean clickable) {
        this.clickable = clickable;
    }

    public List<PatternItem> getPattern() {
        return pattern;
    }

    public void setPattern(List<PatternItem> pattern) {
        this.pattern = pattern;
    }

    public Object getTag() {
        return tag;
    }

    public void setTag(Object tag) {
        this.tag = tag;
    }
}
