// Stand-in for the Tencent map SDK's class of this name (the SDK is not served by any registry, and a renderer is
// not rebuilt): a plain holder that keeps what the code sets so it can be read back; it draws nothing.
package com.tencent.tencentmap.mapsdk.maps.model;

/**
 * What a marker shows and where.
 */
public final class MarkerOptions {
    private LatLng position;
    private String title;
    private String snippet;
    private BitmapDescriptor icon;
    private float anchorU = 0.5f;
    private float anchorV = 1.0f;
    private float alpha = 1.0f;
    private float rotateAngle;
    private float zIndex;
    private int displayLevel;
    private boolean draggable;
    private boolean visible = true;
    private boolean infoWindowEnable = true;
    private boolean infoWindowAutoOverturn;

    public MarkerOptions() {
    }

    public MarkerOptions position(LatLng position) {
        this.position = position;
        return this;
    }

    public LatLng getPosition() {
        return position;
    }

    public MarkerOptions title(String title) {
        this.title = title;
        return this;
    }

    public String getTitle() {
        return title;
    }

    public MarkerOptions snippet(String snippet) {
        this.snippet = snippet;
        return this;
    }

    public String getSnippet() {
        return snippet;
    }

    public MarkerOptions icon(BitmapDescriptor icon) {
        this.icon = icon;
        return this;
    }

    public BitmapDescriptor getIcon() {
        return icon;
    }

    public MarkerOptions anchor(float u, float v) {
        this.anchorU = u;
        this.anchorV = v;
        return this;
    }

    public float getAnchorU() {
        return anchorU;
    }

    public float getAnchorV() {
        return anchorV;
    }

    public MarkerOptions alpha(float alpha) {
        this.alpha = alpha;
        return this;
    }

    public float getAlpha() {
        return alpha;
    }

    public MarkerOptions rotateAngle(float rotateAngle) {
        this.rotateAngle = rotateAngle;
        return this;
    }

    public float getRotateAngle() {
        return rotateAngle;
    }

    public MarkerOptions zIndex(float zIndex) {
        this.zIndex = zIndex;
        return this;
    }

    public float getZIndex() {
        return zIndex;
    }

    public MarkerOptions displayLevel(int displayLevel) {
        this.displayLevel = displayLevel;
        return this;
    }

    public int getDisplayLevel() {
        return displayLevel;
    }

    public MarkerOptions draggable(boolean draggable) {
        this.draggable = draggable;
        return this;
    }

    public boolean isDraggable() {
        return draggable;
    }

    public MarkerOptions visible(boolean visible) {
        this.visible = visible;
        return this;
    }

    public boolean isVisible() {
        return visible;
    }

    public MarkerOptions infoWindowEnable(boolean enable) {
        this.infoWindowEnable = enable;
        return this;
    }

    public boolean isInfoWindowEnable() {
        return infoWindowEnable;
    }

    public MarkerOptions autoOverturnInfoWindow(boolean autoOverturn) {
        this.infoWindowAutoOverturn = autoOverturn;
        return this;
    }

    public boolean isInfoWindowAutoOverturn() {
        return infoWindowAutoOverturn;
    }
}
