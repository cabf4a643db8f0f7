// Stand-in for the DiDi map SDK's marker (the map renderer is not shipped): it keeps what is set on
// it (position, icon, texts, info window, listeners) so that the code reads it back, and draws
// nothing. Its screen rectangle comes from the map's projection of its position.
package com.didi.map.outer.model;

import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.View;

import com.didi.map.outer.map.DMarker;
import com.didi.map.outer.map.DidiMap;
import com.didi.map.outer.model.animation.Animation;

public class Marker extends DMarker {

    private MarkerOptions mOptions;
    private MarkerInfoWindowOption mInfoOption;
    private boolean mInfoWindowShown;
    private int mInfoWindowGravity;
    private boolean mAutoOverturn;
    private boolean mTapMapBubbleHidden;
    private int mInfoWindowType;
    private float mRotateAngle;
    private PointF mOffset;
    private PointF mScale;
    private String mTouchableContent;
    private BitmapDescriptor mGroundIcon;
    private LatLngBounds mGroundBounds;
    private Animation mAnimation;
    private Animation.AnimationListener mAnimationListener;
    private DidiMap.MultiPositionInfoWindowAdapter mInfoWindowAdapter;
    private DidiMap.OnInfoWindowClickListener mInfoWindowClickListener;
    private DidiMap.OnMarkerClickListener mClickListener;
    private DidiMap.OnMarkerDragListener mDragListener;

    public Marker(DidiMap map, MarkerOptions options) {
        super("marker", map, options == null ? null : options.getPosition());
        setMarkerOptions(options == null ? new MarkerOptions() : options);
    }

    public MarkerOptions getOptions() { return mOptions; }

    public void setMarkerOptions(MarkerOptions options) {
        if (options == null) {
            return;
        }
        mOptions = options;
        super.setPosition(options.getPosition());
        setVisible(options.isVisible());
        setClickable(options.isClickable());
        setAlpha(options.getAlpha());
        super.setZIndex((int) options.getZIndex());
        mRotateAngle = options.getRotation();
    }

    @Override
    public void setPosition(LatLng position) {
        super.setPosition(position);
        mOptions.position(position);
    }

    public void setTitle(String title) { mOptions.title(title); }
    public String getTitle() { return mOptions.getTitle(); }
    public void setSnippet(String snippet) { mOptions.snippet(snippet); }
    public String getSnippet() { return mOptions.getSnippet(); }
    public void setDraggable(boolean draggable) { mOptions.draggable(draggable); }
    public boolean isDraggable() { return mOptions.isDraggable(); }
    public void setAnchor(float u, float v) { mOptions.anchor(u, v); }
    public void setIcon(BitmapDescriptor icon) { mOptions.icon(icon); }
    public BitmapDescriptor getIcon() { return mOptions.getIcon(); }
    public void setRotateAngle(float angle) { mRotateAngle = angle; mOptions.rotation(angle); }
    public float getRotateAngle() { return mRotateAngle; }

    @Override
    public void setAlpha(float alpha) {
        super.setAlpha(alpha);
        mOptions.alpha(alpha);
    }

    @Override
    public void setZIndex(int zIndex) {
        super.setZIndex(zIndex);
        mOptions.zIndex(zIndex);
    }

    public float getZIndex() { return mOptions.getZIndex(); }

    public boolean isInfoWindowEnable() { return mOptions.isInfoWindowEnable(); }

    public void setInfoWindowEnable(boolean enable) {
        mOptions.infoWindowEnable(enable);
        if (!enable) {
            hideInfoWindow();
        }
    }

    public void setBubbleInfoWindow(boolean bubble) { mOptions.bubbleInfoWindow(bubble); }
    public boolean isBubbleInfoWindow() { return mOptions.isBubbleInfoWindow(); }

    /** Marks the info window shown (no window is drawn); only when info windows are enabled. */
    public void showInfoWindow() {
        mInfoWindowShown = isInfoWindowEnable() && !isRemoved();
    }

    public void showInfoWindowWithGravity(int gravity) {
        mInfoWindowGravity = gravity;
        showInfoWindow();
    }

    public int getInfoWindowGravity() { return mInfoWindowGravity; }
    public void hideInfoWindow() { mInfoWindowShown = false; }
    public boolean isInfoWindowShown() { return mInfoWindowShown; }

    public void setInfoWindowAdapter(DidiMap.MultiPositionInfoWindowAdapter adapter) { mInfoWindowAdapter = adapter; }
    public DidiMap.MultiPositionInfoWindowAdapter getInfoWindowAdapter() { return mInfoWindowAdapter; }
    public void setOnInfoWindowClickListener(DidiMap.OnInfoWindowClickListener l) { mInfoWindowClickListener = l; }
    public DidiMap.OnInfoWindowClickListener getOnInfoWindowClickListener() { return mInfoWindowClickListener; }
    public void setOnClickListener(DidiMap.OnMarkerClickListener l) { mClickListener = l; }
    public DidiMap.OnMarkerClickListener getOnClickListener() { return mClickListener; }
    public void setOnDragListener(DidiMap.OnMarkerDragListener l) { mDragListener = l; }
    public DidiMap.OnMarkerDragListener getOnDragListener() { return mDragListener; }

    public void setAnimationListener(Animation.AnimationListener listener) { mAnimationListener = listener; }
    public void setAnimation(Animation animation) { mAnimation = animation; }
    public Animation getAnimation() { return mAnimation; }

    /** Runs the animation set last: nothing moves on screen, the listener hears its start and end. */
    public boolean startAnimation() {
        if (mAnimation == null) {
            return false;
        }
        // A translate animation sets the position to its target in one step here, while the SDK
        // moves the marker there over the animation's duration; for every animation type the
        // listener's start and end are then called back to back, before this method returns.
        if (mAnimation.getType() == Animation.TRANSLATE && mAnimation.getTarget() instanceof LatLng) {
            setPosition((LatLng) mAnimation.getTarget());
        }
        if (mAnimationListener != null) {
            mAnimationListener.onAnimationStart();
            mAnimationListener.onAnimationEnd();
        }
        return true;
    }

    public void setAutoOverturnInfoWindow(boolean enable) { mAutoOverturn = enable; }
    public boolean isInfoWindowAutoOverturn() { return mAutoOverturn; }
    public void setMarkerInfoOption(MarkerInfoWindowOption option) { mInfoOption = option; }
    public MarkerInfoWindowOption getMarkerInfoOption() { return mInfoOption; }
    public void setInfoWindowType(int type) { mInfoWindowType = type; }
    public int getInfoWindowType() { return mInfoWindowType; }

    public void setFixingPointEnable(boolean enable) {
        mOptions.fixingPointEnable(enable);
    }

    public void setFixingPoint(int x, int y) {
        mOptions.fixingPoint(x, y);
        mOptions.fixingPointEnable(true);
    }

    public void setOnTapMapViewBubbleHidden(boolean hidden) { mTapMapBubbleHidden = hidden; }
    public boolean isOnTapMapViewBubbleHidden() { return mTapMapBubbleHidden; }
    public void setOffset(PointF offset) { mOffset = offset; }
    public PointF getOffset() { return mOffset; }
    public void setScale(PointF scale) { mScale = scale; }
    public PointF getScale() { return mScale; }
    public void setTouchableContent(String content) { mTouchableContent = content; }
    public String getTouchableContent() { return mTouchableContent; }

    public void setGroundIcon(LatLngBounds bounds, BitmapDescriptor icon) {
        mGroundBounds = bounds;
        mGroundIcon = icon;
        mOptions.groundBounds(bounds);
    }

    public LatLngBounds getGroundBounds() { return mGroundBounds; }
    public BitmapDescriptor getGroundIcon() { return mGroundIcon; }

    /** Where the icon stands on screen (fixed point or projected position, at the anchor, moved by the offset). */
    public Rect getScreenRect() {
        Rect r;
        if (mOptions.isFixingPointEnable()) {
            android.graphics.Bitmap b = getIcon() == null ? null : getIcon().getBitmap(mMap == null ? null : mMap.getContext());
            int w = b == null ? 0 : b.getWidth();
            int h = b == null ? 0 : b.getHeight();
            int left = mOptions.getFixingPointX() - Math.round(w * mOptions.getAnchorU());
            int top = mOptions.getFixingPointY() - Math.round(h * mOptions.getAnchorV());
            r = new Rect(left, top, left + w, top + h);
        } else {
            r = screenRect(getIcon(), mOptions.getAnchorU(), mOptions.getAnchorV());
        }
        if (r != null && mOffset != null) {
            r.offset(Math.round(mOffset.x), Math.round(mOffset.y));
        }
        return r;
    }

    /** The info window's rectangle above the marker, as big as the view the adapter gives; null when hidden. */
    public RectF getInfoWindowScreenRect() {
        Rect r = getScreenRect();
        if (!mInfoWindowShown || r == null || mInfoWindowAdapter == null) {
            return null;
        }
        View[] views = mInfoWindowAdapter.getInfoWindow(this);
        View v = views == null || views.length == 0 ? null : views[0];
        if (v == null) {
            return null;
        }
        v.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        float w = v.getMeasuredWidth();
        float h = v.getMeasuredHeight();
        float cx = r.exactCenterX();
        return new RectF(cx - w / 2, r.top - h, cx + w / 2, r.top);
    }
}
