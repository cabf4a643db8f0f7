// Stand-in for the DiDi map SDK's marker options (the renderer is not shipped): what a marker is
// made with, kept so that it reads back.
package com.didi.map.outer.model;

public class MarkerOptions {

    private LatLng mPosition;
    private BitmapDescriptor mIcon;
    private String mTitle;
    private String mSnippet;
    private float mAnchorU = 0.5f;
    private float mAnchorV = 1f;
    private float mAlpha = 1f;
    private float mRotation;
    private float mZIndex;
    private boolean mDraggable;
    private boolean mFlat;
    private boolean mVisible = true;
    private boolean mClickable = true;
    private boolean mInfoWindowEnable = true;
    private boolean mBubbleInfoWindow;
    private boolean mFixingPointEnable;
    private int mFixingPointX;
    private int mFixingPointY;
    private boolean mAvoidAnnotation;
    private boolean mClockwise = true;
    private boolean mNoDistanceScale;
    private int mPriority;
    private LatLngBounds mGroundBounds;

    public MarkerOptions() {
    }

    public MarkerOptions(LatLng position) {
        mPosition = position;
    }

    public MarkerOptions position(LatLng position) { mPosition = position; return this; }
    public MarkerOptions icon(BitmapDescriptor icon) { mIcon = icon; return this; }
    public MarkerOptions title(String title) { mTitle = title; return this; }
    public MarkerOptions snippet(String snippet) { mSnippet = snippet; return this; }
    public MarkerOptions anchor(float u, float v) { mAnchorU = u; mAnchorV = v; return this; }
    public MarkerOptions alpha(float alpha) { mAlpha = alpha; return this; }
    public MarkerOptions rotation(float rotation) { mRotation = rotation; return this; }
    public MarkerOptions zIndex(float zIndex) { mZIndex = zIndex; return this; }
    public MarkerOptions draggable(boolean draggable) { mDraggable = draggable; return this; }
    public MarkerOptions flat(boolean flat) { mFlat = flat; return this; }
    public MarkerOptions visible(boolean visible) { mVisible = visible; return this; }
    public MarkerOptions clickable(boolean clickable) { mClickable = clickable; return this; }
    public MarkerOptions infoWindowEnable(boolean enable) { mInfoWindowEnable = enable; return this; }
    public MarkerOptions bubbleInfoWindow(boolean bubble) { mBubbleInfoWindow = bubble; return this; }
    public MarkerOptions fixingPoint(int x, int y) { mFixingPointX = x; mFixingPointY = y; return this; }
    public MarkerOptions fixingPointEnable(boolean enable) { mFixingPointEnable = enable; return this; }
    public MarkerOptions avoidAnnocation(boolean avoid) { mAvoidAnnotation = avoid; return this; }
    public MarkerOptions clockwise(boolean clockwise) { mClockwise = clockwise; return this; }
    public MarkerOptions noDistanceScale(boolean noScale) { mNoDistanceScale = noScale; return this; }
    public MarkerOptions priority(int priority) { mPriority = priority; return this; }
    public MarkerOptions groundBounds(LatLngBounds bounds) { mGroundBounds = bounds; return this; }

    public LatLng getPosition() { return mPosition; }
    public BitmapDescriptor getIcon() { return mIcon; }
    public String getTitle() { return mTitle; }
    public String getSnippet() { return mSnippet; }
    public float getAnchorU() { return mAnchorU; }
    public float getAnchorV() { return mAnchorV; }
    public float getAlpha() { return mAlpha; }
    public float getRotation() { return mRotation; }
    public float getZIndex() { return mZIndex; }
    public boolean isDraggable() { return mDraggable; }
    public boolean isFlat() { return mFlat; }
    public boolean isVisible() { return mVisible; }
    public boolean isClickable() { return mClickable; }
    public boolean isInfoWindowEnable() { return mInfoWindowEnable; }
    public boolean isBubbleInfoWindow() { return mBubbleInfoWindow; }
    public boolean isFixingPointEnable() { return mFixingPointEnable; }
    public int getFixingPointX() { return mFixingPointX; }
    public int getFixingPointY() { return mFixingPointY; }
    public boolean isAvoidAnnocation() { return mAvoidAnnotation; }
    public boolean isClockwise() { return mClockwise; }
    public boolean isNoDistanceScale() { return mNoDistanceScale; }
    public int getPriority() { return mPriority; }
    public LatLngBounds getGroundBounds() { return mGroundBounds; }
}
