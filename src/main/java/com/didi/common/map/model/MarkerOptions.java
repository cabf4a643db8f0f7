/*
 * Collects the settings for a single map marker as a fluent builder. Most setters store their
 * argument unchanged and return this, so calls can be chained, and the plain getters return what
 * was stored. The info window enable and bubble flags live in a nested InfoWindowOptions, which
 * the related methods reach through, so that nested object must be non-null. The zIndex, visible
 * and clickable overrides call the IMapElementOptions methods and narrow the return type so a
 * chain keeps MarkerOptions. No setter checks ranges or consistency between fields.
 */
package com.didi.common.map.model;

import com.didi.common.map.internal.IMapElementOptions;

/**
 * Marker configuration items
 *
 */
public class MarkerOptions extends IMapElementOptions {
    /**
     * DEFAULT_SIZE is the marker size used until size(float) is called. INFO_WINDOW_TYPE_MARKER is
     * the initial info window type, but setInfoWindowType accepts any int without comparing it to
     * these constants.
     */
    public static final float DEFAULT_SIZE = 20;
    public static final int INFO_WINDOW_TYPE_MARKER = 1;
    public static final int INFO_WINDOW_TYPE_ANDROID_VIEW = 2;

    // version
    private int versionCode = 1;

    private LatLng position;
    private String snippet;
    private String title;
    private boolean draggable;
    private boolean flat = true;
    /**
     * Each new instance calls BitmapDescriptorFactory.defaultMarker() at construction, so an icon
     * is present even if icon() is never called. Calling icon(null) replaces it with null.
     */
    private BitmapDescriptor mBitmapDescriptor = BitmapDescriptorFactory
            .defaultMarker();
    private float anchorU = 0.5f;
    private float anchorV = 1.0f;
    private float rotation = 0.0f;
    private float alpha = 1.0f;
    /**
     * Screen-fixed mode is off by default. fixedX and fixedY are stored independently of this
     * flag.
     */
    private boolean isFixedPointOnScreen = false;
    private int fixedX = 0;
    private int fixedY = 0;

    private boolean clockwise = false;

    /**
     * avoidAnnocation and dodgeAnnotation are separate flags with separate setters; setting one
     * leaves the other untouched.
     */
    private boolean isAvoidAnnocation;

    private boolean dodgeAnnotation = false;

    private float size = DEFAULT_SIZE;

    private boolean ground;

    private LatLngBounds groundBounds;

    /**
     * A new InfoWindowOptions is created for each instance, so two options objects share info
     * window state only if infoWindowOptions() installs the same object in both.
     */
    private InfoWindowOptions infoWindowOptions = new InfoWindowOptions();

    private boolean isNoDistanceScale = false;

    /**
     * The -1 defaults for priority and the two gland tags are returned as they are until the
     * matching void setters are called.
     */
    private int priority = -1;

    /**
     * whether the marker collides with route label bubbles
     */
    private boolean collideRouteLableBubble = false;

    private int glandTag = -1;

    private int glandTagGroup = -1;

    // info window type
    private int infoWindowType = INFO_WINDOW_TYPE_MARKER;

    /**
     * versionCode starts at 1 and has no setter, so every instance reports 1.
     */
    public int getVersionCode() {
        return versionCode;
    }

    public MarkerOptions alpha(float alpha) {
        this.alpha = alpha;
        return this;
    }

    public MarkerOptions avoidAnnocation(boolean isAvoid) {
        isAvoidAnnocation = isAvoid;
        return this;
    }

    public boolean isAvoidAnnocation() {
        return isAvoidAnnocation;
    }

    /**
     * Sets the anchor of the marker icon.
     *
     * <p>anchorU and anchorV range from 0.0 to 1.0; default (0.5, 1.0)
     *
     * @param anchorU , anchorV
     * @return this
     */
    public MarkerOptions anchor(float anchorU, float anchorV) {
        this.anchorU = anchorU;
        this.anchorV = anchorV;
        return this;
    }

    /**
     * Sets whether the marker is draggable
     *
     * @param draggable
     * @return this
     */
    public MarkerOptions draggable(boolean draggable) {
        this.draggable = draggable;
        return this;
    }

    /**
     * Sets whether the marker is flat
     *
     * @param pAllow
     * @return this
     */
    public MarkerOptions flat(boolean pAllow) {
        this.flat = pAllow;
        return this;
    }

    /**
     * @return marker alpha
     */
    public float getAlpha() {
        return this.alpha;
    }

    /**
     * @return anchorU
     */
    public float getAnchorU() {
        return this.anchorU;
    }

    /**
     * @return anchorV
     */
    public float getAnchorV() {
        return this.anchorV;
    }

    /**
     * @return BitmapDescriptor
     */
    public BitmapDescriptor getIcon() {
        return this.mBitmapDescriptor;
    }

    public LatLng getPosition() {
        return this.position;
    }

    public float getRotation() {
        return this.rotation;
    }

    public String getSnippet() {
        return this.snippet;
    }

    public String getTitle() {
        return this.title;
    }

    /**
     * Sets the icon; defaults to the default marker
     *
     * @param icon BitmapDescriptor
     * @return this
     */
    public MarkerOptions icon(BitmapDescriptor icon) {
        mBitmapDescriptor = icon;
        return this;
    }

    public boolean isDraggable() {
        return this.draggable;
    }

    public boolean isFlat() {
        return this.flat;
    }

    public MarkerOptions position(LatLng position) {
        this.position = position;
        return this;
    }

    public MarkerOptions rotation(float rotation) {
        this.rotation = rotation;
        return this;
    }

    public MarkerOptions snippet(String snippet) {
        this.snippet = snippet;
        return this;
    }

    public MarkerOptions title(String title) {
        this.title = title;
        return this;
    }


    /**
     * Only this overload toggles screen-fixed mode. fixedX, fixedY and fixedPointOnScreen(int,
     * int) set coordinates but leave isFixedPointOnScreenEnabled() unchanged, so enabling the mode
     * requires fixedPointOnScreen(true).
     */
    public MarkerOptions fixedPointOnScreen(boolean isFixedPointOnScreen) {
        this.isFixedPointOnScreen = isFixedPointOnScreen;
        return this;
    }

    public MarkerOptions fixedX(int fixedX) {
        this.fixedX = fixedX;
        return this;
    }

    public MarkerOptions fixedY(int fixedY) {
        this.fixedY = fixedY;
        return this;
    }

    public MarkerOptions fixedPointOnScreen(int fixedX, int fixedY) {
        this.fixedX = fixedX;
        this.fixedY = fixedY;
        return this;
    }

    public boolean isFixedPointOnScreenEnabled() {
        return isFixedPointOnScreen;
    }

    /**
     * @return x
     */
    public int getFixedX() {
        return fixedX;
    }

    /**
     * @return y.
     */
    public int getFixedY() {
        return fixedY;
    }

    public float getSize() {
        return size;
    }

    public MarkerOptions size(float size) {
        this.size = size;
        return this;
    }

    /**
     * Replaces the whole nested object, so flags set earlier through setInfoWindowEnable or
     * setBubblesInfoWindow are lost. Passing null makes those methods and their getters throw
     * NullPointerException.
     */
    public MarkerOptions infoWindowOptions(InfoWindowOptions infoWindowOptions){
        this.infoWindowOptions = infoWindowOptions;
        return this;
    }

    public InfoWindowOptions getInfoWindowOptions() {
        return this.infoWindowOptions;
    }


    /**
     * Writes into the current nested InfoWindowOptions rather than a field of this class, so the
     * order relative to infoWindowOptions() matters. Install the nested object first, then adjust
     * its flags.
     */
    public MarkerOptions setInfoWindowEnable(boolean enable) {
        this.infoWindowOptions.infoWindowEnable(enable);
        return this;
    }

    public boolean isInfoWindowEnable() {
        return infoWindowOptions.isInfoWindowEnable();
    }

    public MarkerOptions setBubblesInfoWindow(boolean isBubblesInfoWindow) {
        this.infoWindowOptions.bubblesInfoWindow(isBubblesInfoWindow);
        return this;
    }

    public boolean isBubblesInfoWindow() {
        return infoWindowOptions.isBubblesInfoWindow();
    }

    public MarkerOptions clockwise(boolean clockwise) {
        this.clockwise = clockwise;
        return this;
    }

    public boolean isClockwise() {
        return this.clockwise;
    }

    public MarkerOptions dodgeAnnotation(boolean dodgeAnnotation) {
        this.dodgeAnnotation = dodgeAnnotation;
        return this;
    }

    public boolean isDodgeAnnotation() {
        return this.dodgeAnnotation;
    }

    public MarkerOptions ground(boolean ground) {
        this.ground = ground;
        return this;
    }

    /**
     * Named with get rather than is, but it returns the plain ground flag. groundBounds is stored
     * separately and is not checked against this flag.
     */
    public boolean getGround() {
        return this.ground;
    }

    public MarkerOptions groundBounds(LatLngBounds bounds) {
        this.groundBounds = bounds;
        return this;
    }

    public LatLngBounds getGroundBounds() {
        return this.groundBounds;
    }

    public boolean isNoDistanceScale() {
        return isNoDistanceScale;
    }

    public MarkerOptions setNoDistanceScale(boolean noDistanceScale) {
        isNoDistanceScale = noDistanceScale;
        return this;
    }

    public int getPriority() {
        return priority;
    }

    /**
     * Unlike most setters here, this one returns void and cannot be chained. The same is true of
     * the collide, gland tag and info window type setters.
     */
    public void setPriority(int priority) {
        this.priority = priority;
    }

    public boolean isCollideRouteLableBubble() {
        return collideRouteLableBubble;
    }

    public void setCollideRouteLableBubble(boolean collideRouteLableBubble) {
        this.collideRouteLableBubble = collideRouteLableBubble;
    }

    public int getGlandTag() {
        return glandTag;
    }

    public void setGlandTag(int glandTag) {
        this.glandTag = glandTag;
    }

    public int getGlandTagGroup() {
        return glandTagGroup;
    }

    public void setGlandTagGroup(int glandTagGroup) {
        this.glandTagGroup = glandTagGroup;
    }

    public int getInfoWindowType() {
        return infoWindowType;
    }

    public void setInfoWindowType(int infoWindowType) {
        this.infoWindowType = infoWindowType;
    }

    /**
     * Chainable alias for setInfoWindowEnable, with the same effect on the nested options.
     */
    public MarkerOptions infoWindowEnable(boolean enable) {
        return setInfoWindowEnable(enable);
    }

    /**
     * These overrides return MarkerOptions so that a chain such as new
     * MarkerOptions().zIndex(5).title(t) compiles. The value itself is handled by the base class
     * method.
     */
    @Override
    public MarkerOptions zIndex(int zIndex) {
        super.zIndex(zIndex);
        return this;
    }

    @Override
    public MarkerOptions visible(boolean visible) {
        super.visible(visible);
        return this;
    }

    @Override
    public MarkerOptions clickable(boolean clickable) {
        super.clickable(clickable);
        return this;
    }
}
