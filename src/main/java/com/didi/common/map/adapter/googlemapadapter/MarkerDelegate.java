/*
 * Adapts one Google Maps marker to the common IMarkerDelegate interface: most setters forward to
 * the wrapped Marker, converting model types through Converter, and every guarded call becomes a
 * no-op or returns a default once remove() has cleared the marker. Listeners and info-window flags
 * are kept in fields for their getters, while features the Google marker lacks either return
 * quietly or throw MapNotExistApiException. Animations from the common model are rebuilt as
 * Android animators whose update callbacks write alpha, rotation or position to the marker on
 * every frame. getBounderPoints projects the marker's screen rectangle, and a showing info
 * window's, back to map coordinates.
 */
package com.didi.common.map.adapter.googlemapadapter;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.TypeEvaluator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.Rect;

import com.didi.common.map.Map;
import com.didi.common.map.adapter.googlemapadapter.converter.Converter;
import com.didi.common.map.internal.IMarkerDelegate;
import com.didi.common.map.model.BitmapDescriptor;
import com.didi.common.map.model.InfoWindow;
import com.didi.common.map.model.LatLng;
import com.didi.common.map.model.LatLngBounds;
import com.didi.common.map.model.MarkerInfoWindowOptions;
import com.didi.common.map.model.animation.AlphaAnimation;
import com.didi.common.map.model.animation.Animation;
import com.didi.common.map.model.animation.AnimationListener;
import com.didi.common.map.model.animation.AnimationSet;
import com.didi.common.map.model.animation.RotateAnimation;
import com.didi.common.map.model.animation.ScaleAnimation;
import com.didi.common.map.model.animation.TranslateAnimation;
import com.didi.common.map.model.throwable.MapNotExistApiException;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.Projection;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.maps.android.SphericalUtil;

import java.util.ArrayList;
import java.util.List;

public class MarkerDelegate implements IMarkerDelegate {

    /**
     * The wrapped Google marker; it is null after remove(), and that is what every marker == null
     * guard in this class tests.
     */
    private Marker marker;
    /**
     * Used only for its Projection in getBounderPoints.
     */
    private GoogleMap googleMap;
    /**
     * Kept only by the second constructor, which reads its z-index; it stays null when the first
     * constructor is used.
     */
    private MarkerOptions markerOptions;
    /**
     * Set only by the constructors and returned by getZIndex.
     */
    private int zIndex = 0;

    private Map.InfoWindowAdapter infoWindowAdapter;
    private Map.OnInfoWindowClickListener infoWindowClickListener;
    private Map.OnMarkerClickListener markerClickListener;
    private Map.OnMarkerDragListener markerDragListener;

    private AnimationListener animationListener;

    /**
     * Takes the z-index directly and leaves markerOptions null.
     */
    public MarkerDelegate(Marker marker, int zIndex, GoogleMap googleMap) {
        this.googleMap = googleMap;
        this.marker = marker;
        this.zIndex = zIndex;
    }

    public MarkerDelegate(Marker marker, MarkerOptions options, GoogleMap googleMap) {
        this.googleMap = googleMap;
        this.markerOptions = options;
        this.marker = marker;
        // The Google z-index is a float and the cast truncates it, so 2.7 is stored as 2.
        this.zIndex = (int) markerOptions.getZIndex();
    }

    @Override
    public void remove() throws MapNotExistApiException {
        if (marker == null) {
            return;
        }
        if (marker.isInfoWindowShown()) {
            marker.hideInfoWindow();
        }
        marker.remove();
        marker = null;
    }

    @Override
    public String getId() throws MapNotExistApiException {
        if (marker == null) {
            return null;
        }
        return marker.getId();
    }

    @Override
    public void setPosition(LatLng latLng) throws MapNotExistApiException {
        if (marker == null) {
            return;
        }
        marker.setPosition(Converter.toGoogleLatLng(latLng));
    }

    @Override
    public void setTitle(String title) throws MapNotExistApiException {
        if (marker == null) {
            return;
        }
        marker.setTitle(title);
    }

    @Override
    public void setSnippet(String info) throws MapNotExistApiException {
        if (marker == null) {
            return;
        }
        marker.setSnippet(info);
    }

    @Override
    public void setDraggable(boolean draggable) throws MapNotExistApiException {
        if (marker == null) {
            return;
        }
        marker.setDraggable(draggable);
    }

    public boolean isDraggable() throws MapNotExistApiException {
        if (marker == null) {

        }
        return false;
    }

    @Override
    public InfoWindow showInfoWindow() throws MapNotExistApiException {
        if (marker == null) {
            return null;
        }
        marker.showInfoWindow();

        return null;
    }

    @Override
    public void hideInfoWindow() throws MapNotExistApiException {
        if (marker == null) {
            return;
        }
        marker.hideInfoWindow();
    }

    @Override
    public boolean isInfoWindowShown() throws MapNotExistApiException {
        if (marker == null) {
            return false;
        }
        return marker.isInfoWindowShown();
    }

    public boolean isSubTitleVisible() throws MapNotExistApiException {
        return false;
    }

    public boolean isTitleVisible() throws MapNotExistApiException {
        return false;
    }

    public PointF getAnchorPoint() throws MapNotExistApiException {
        return null;
    }

    @Override
    public Rect getScreenRect() throws MapNotExistApiException {
        return null;
    }

    @Override
    public void setInfoWindowAdapter(Map.InfoWindowAdapter infoWindowAdapter, com.didi.common.map.model.Marker marker)
            throws MapNotExistApiException {
        // All three must be non-null or the call is ignored, so passing null does not clear an
        // adapter that is already set.
        if (infoWindowAdapter == null || marker == null || this.marker == null) {
            return;
        }
        this.infoWindowAdapter = infoWindowAdapter;
    }

    /**
     * Package-private so other classes in this package can read the adapter stored above.
     */
    Map.InfoWindowAdapter getInfoWindowAdapter() {
        return infoWindowAdapter;
    }

    @Override
    public void setInfoWindowAnimationAdapter(Map.InfoWindowAnimationAdapter infoWindowAdapter,
            com.didi.common.map.model.Marker marker) throws MapNotExistApiException {
        return;
    }

    @Override
    public void setOnInfoWindowClickListener(Map.OnInfoWindowClickListener onInfoWindowClickListener,
            com.didi.common.map.model.Marker marker) throws MapNotExistApiException {
        // Unlike setInfoWindowAdapter, a null listener is stored here and clears the old one, but
        // only while the marker still exists.
        if (this.marker == null) {
            return;
        }
        this.infoWindowClickListener = onInfoWindowClickListener;
    }

    Map.OnInfoWindowClickListener getInfoWindowClickListener() {
        return infoWindowClickListener;
    }

    @Override
    public void setVisible(boolean visible) throws MapNotExistApiException {
        if (marker == null) {
            return;
        }
        marker.setVisible(visible);
    }

    @Override
    public boolean isVisible() throws MapNotExistApiException {
        if (marker == null) {
            return false;
        }
        return marker.isVisible();
    }

    @Override
    public boolean isClickable() throws MapNotExistApiException {
        if (marker == null) {

        }
        return false;
    }

    @Override
    public void setAnchor(float anchorX, float anchorY) throws MapNotExistApiException {
        if (marker == null) {
            return;
        }
        // Anchor values are fractions of the icon size, so (0.5, 1) puts the bottom centre of the
        // icon on the position.
        marker.setAnchor(anchorX, anchorY);
    }

    public void setAnchorPoint(PointF anchorU) throws MapNotExistApiException {
        return;
    }

    public void setInfoWindowAnchorPoint(PointF anchorInfoU) {
        return;
    }

    @Override
    public void setFlat(boolean isFlat) throws MapNotExistApiException {
        if (marker == null) {
            return;
        }
        marker.setFlat(isFlat);
    }

    @Override
    public void setIcon(Context context, BitmapDescriptor icon) throws MapNotExistApiException {
        if (marker == null) {
            return;
        }
        marker.setIcon(Converter.toGoogleBitmapDescriptor(icon));
    }

    @Override
    public void setGroundIcon(LatLngBounds bounds, BitmapDescriptor image) {
        return;
    }

    /**
     * Unsupported z-index variants throw instead of returning, so callers must be ready to catch
     * MapNotExistApiException.
     */
    public void setBaseZIndex(int zIndex) throws MapNotExistApiException {
        // marker not support
        throw new MapNotExistApiException("Not Support");
    }

    public void setTopZIndex(int zIndex) throws MapNotExistApiException {
        // marker not support
        throw new MapNotExistApiException("Not Support");
    }

    public void setZIndexWithSubIndex(int zIndex, int subIndex) throws MapNotExistApiException {
        throw new MapNotExistApiException("Not Support");
    }

    @Override
    public void setInfoWindowAnchor(float anchorInfoX, float anchorInfoY) throws MapNotExistApiException {
        if (marker == null) {
            return;
        }
        // Uses the same fractional icon coordinates as setAnchor.
        marker.setInfoWindowAnchor(anchorInfoX, anchorInfoY);
    }

    @Override
    public void setRotation(float rotation) throws MapNotExistApiException {
        if (marker == null) {
            return;
        }
        marker.setRotation(rotation);
    }

    @Override
    public void setAlpha(float alpha) throws MapNotExistApiException {
        if (marker == null) {
            return;
        }
        // Google takes 0 for fully transparent up to 1 for fully opaque.
        marker.setAlpha(alpha);
    }

    @Override
    public void setAnimationListener(AnimationListener animationListener) throws MapNotExistApiException {
        // Stored even after the marker is gone; startAnimation decides whether to attach it.
        this.animationListener = animationListener;
    }

    @Override
    public void startAnimation(Animation animation) throws MapNotExistApiException {
        // Does nothing once the marker is removed or when createAnimator yields null, as it does
        // for SCALE, EMERGE and unmatched types, so the listener then gets no callbacks at all.
        if (marker == null) {
            return;
        }
        Animator animator = createAnimator(animation);
        if (animator == null) {
            return;
        }
        // The adapter is attached only if a listener exists now, yet each callback re-reads the
        // field, so a listener cleared mid-run is skipped and one replaced mid-run receives the
        // end event.
        if (animationListener != null) {
            animator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationStart(Animator animation) {
                    if (animationListener != null) {
                        animationListener.onAnimationStart();
                    }
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    if (animationListener != null) {
                        animationListener.onAnimationEnd();
                    }
                }
            });
        }
        animator.start();
    }

    @Override
    public void setZIndex(int type) throws MapNotExistApiException {
        if (marker == null) {
            return;
        }
        marker.setZIndex(type);
    }

    @Override
    public int getZIndex() throws MapNotExistApiException {
        // Returns the value captured by the constructor, not the marker's current z-index;
        // setZIndex writes only to the Google marker and leaves this field as it was.
        return zIndex;
    }

    public void setTitleVisible(boolean visibility) throws MapNotExistApiException {
        return;
    }

    public void set3DMarker(boolean is3DMarker) throws MapNotExistApiException {
        // marker not support
        throw new MapNotExistApiException("Not Support");
    }

    @Override
    public Object getElement() {
        // The raw Google Marker, or null after remove().
        return marker;
    }

    public void setSubTitle(String subTitle) throws MapNotExistApiException {
        return;
    }

    public void setSubTitleVisible(boolean visibility) throws MapNotExistApiException {
        return;
    }

    public void setLabelVisible(boolean visibility) {
        // Label visibility throws, while the neighbouring title, subtitle and icon setters return
        // silently.
        throw new MapNotExistApiException("Not Support");
    }

    public void setIconVisible(boolean visibility) {
        return;
    }

    @Override
    public void setMarkerOptions(com.didi.common.map.model.MarkerOptions markerOptions)
            throws MapNotExistApiException {
        // Title, snippet, position and icon are applied only when present, keeping the marker's
        // current value otherwise; the properties after them are always overwritten, so default
        // options reset anchor, rotation, alpha, visibility, z-index, dragging and flatness.
        if (marker == null || markerOptions == null) {
            return;
        }
        if (markerOptions.getTitle() != null) {
            marker.setTitle(markerOptions.getTitle());
        }
        if (markerOptions.getSnippet() != null) {
            marker.setSnippet(markerOptions.getSnippet());
        }
        com.google.android.gms.maps.model.LatLng position = Converter.toGoogleLatLng(markerOptions.getPosition());
        if (position != null) {
            marker.setPosition(position);
        }
        com.google.android.gms.maps.model.BitmapDescriptor iconBitmapDescriptor
                = Converter.toGoogleBitmapDescriptor(markerOptions.getIcon());
        if (iconBitmapDescriptor != null) {
            marker.setIcon(iconBitmapDescriptor);
        }

        marker.setAnchor(markerOptions.getAnchorU(), markerOptions.getAnchorV());
        marker.setRotation(markerOptions.getRotation());
        marker.setAlpha(markerOptions.getAlpha());
        marker.setVisible(markerOptions.isVisible());
        marker.setZIndex(markerOptions.getZIndex());
        marker.setDraggable(markerOptions.isDraggable());
        marker.setFlat(markerOptions.isFlat());
    }

    @Override
    public void setOnMarkerClickListener(Map.OnMarkerClickListener onClickListener, com.didi.common.map.model.Marker marker)
            throws MapNotExistApiException {
        // Stored for the getter whatever the marker's state; nothing in this class invokes it.
        markerClickListener = onClickListener;
    }

    @Override
    public Map.OnMarkerClickListener getOnMarkerClickListener(com.didi.common.map.model.Marker marker)
            throws MapNotExistApiException {
        return markerClickListener;
    }

    @Override
    public void setOnMarkerDragListener(Map.OnMarkerDragListener onDragListener, com.didi.common.map.model.Marker marker)
            throws MapNotExistApiException {
        // Likewise stored only for getOnMarkerDragListener.
        markerDragListener = onDragListener;
    }

    @Override
    public Map.OnMarkerDragListener getOnMarkerDragListener(com.didi.common.map.model.Marker marker)
            throws MapNotExistApiException {
        return markerDragListener;
    }

    @Override
    public List<LatLng> getBounderPoints() throws MapNotExistApiException {
        // Needs a marker that has not been removed. Without a common-model Marker in the tag there
        // is no size to work from, so the result is the single position point.
        Object tag = marker.getTag();
        List<LatLng> vertexList = new ArrayList<>();
        if (tag == null || !(tag instanceof com.didi.common.map.model.Marker)) {
            vertexList.add(Converter.fromGoogleLatLng(this.marker.getPosition()));
            return vertexList;
        }

        com.didi.common.map.model.Marker didiMarker = (com.didi.common.map.model.Marker) tag;
        // The projection reflects the camera at call time, so the points go stale once the map
        // moves.
        Projection projection = googleMap.getProjection();
        Point anchorPoint = projection.toScreenLocation(Converter.toGoogleLatLng(didiMarker.getPosition()));
        // Marker size in pixels, used both for the marker rectangle and to lift the info window
        // above it.
        com.didi.common.map.model.Marker.MarkerSize textSize = didiMarker.getMarkerSize();

        // One Point is reused for every corner; each corner is converted by fromScreenLocation
        // before the next overwrites it.
        Point vertex = new Point();

        // add infoWindow vertex
        if (didiMarker.getInfoWindow() != null && didiMarker.getInfoWindow().isShowing()) {
            // The info window is modelled as a box centred horizontally on the anchor and sitting
            // directly above a marker of full height. With the anchor at (500, 800), marker height
            // 50 and a window of 200 by 80, the corners fall at x 400 and 600, y 670 and 750.
            com.didi.common.map.model.Marker.MarkerSize infoWindowSize =
                    didiMarker.getInfoWindow().getInfoWindowMarker().getMarkerSize();
            int offsetX = infoWindowSize.width / 2;

            // left top
            vertex.x = anchorPoint.x - offsetX;
            vertex.y = anchorPoint.y - textSize.height - infoWindowSize.height;
            vertexList.add(Converter.fromGoogleLatLng(projection.fromScreenLocation(vertex)));

            // right top
            vertex.x = anchorPoint.x + offsetX;
            vertex.y = anchorPoint.y - textSize.height - infoWindowSize.height;
            vertexList.add(Converter.fromGoogleLatLng(projection.fromScreenLocation(vertex)));

            // left bottom
            vertex.x = anchorPoint.x - offsetX;
            vertex.y = anchorPoint.y - textSize.height;
            vertexList.add(Converter.fromGoogleLatLng(projection.fromScreenLocation(vertex)));

            // right bottom
            vertex.x = anchorPoint.x + offsetX;
            vertex.y = anchorPoint.y - textSize.height;
            vertexList.add(Converter.fromGoogleLatLng(projection.fromScreenLocation(vertex)));
        }

        // Anchor fractions split the marker box around the anchor point. Size 100 by 50 with
        // anchor (0.5, 1.0) at screen (500, 800) gives left 50, right 50, top 50 and bottom 0, so
        // the corners are (450, 750), (550, 750), (450, 800) and (550, 800).
        float anchorX = didiMarker.getOptions().getAnchorU();
        float anchorY = didiMarker.getOptions().getAnchorV();

        float markerLeftLength = textSize.width * anchorX;
        float markerRightLength = textSize.width - markerLeftLength;
        float markerTopLength = textSize.height * anchorY;
        float markerBottomLength = textSize.height - markerTopLength;

        // add marker vertex
        // left top
        vertex.x = (int) (anchorPoint.x - markerLeftLength);
        vertex.y = (int) (anchorPoint.y - markerTopLength);
        vertexList.add(Converter.fromGoogleLatLng(projection.fromScreenLocation(vertex)));

        // right top
        vertex.x = (int) (anchorPoint.x + markerRightLength);
        vertex.y = (int) (anchorPoint.y - markerTopLength);
        vertexList.add(Converter.fromGoogleLatLng(projection.fromScreenLocation(vertex)));

        // left bottom
        vertex.x = (int) (anchorPoint.x - markerLeftLength);
        vertex.y = (int) (anchorPoint.y + markerBottomLength);
        vertexList.add(Converter.fromGoogleLatLng(projection.fromScreenLocation(vertex)));

        // right bottom
        vertex.x = (int) (anchorPoint.x + markerRightLength);
        vertex.y = (int) (anchorPoint.y + markerBottomLength);
        vertexList.add(Converter.fromGoogleLatLng(projection.fromScreenLocation(vertex)));

        // The order is the info-window corners when the window is showing, then the marker
        // corners, each as left top, right top, left bottom, right bottom: four or eight points.
        return vertexList;
    }

    /**
     * Casts the model animation to the concrete class its type names and builds a matching Android
     * animator; it returns null for a removed marker, null input, SCALE, EMERGE and any unmatched
     * type, and startAnimation then starts nothing.
     */
    private Animator createAnimator(Animation originalAnimation) {
        if (marker == null || originalAnimation == null) {
            return null;
        }

        final Animator animator;
        Animation.AnimationType type = originalAnimation.getType();

        if (type == Animation.AnimationType.ALPHA) {
            final AlphaAnimation alphaAnimation;
            alphaAnimation = (AlphaAnimation) originalAnimation;
            final ValueAnimator valueAnimator =
                    ValueAnimator.ofFloat(alphaAnimation.getFromAlpha(), alphaAnimation.getToAlpha());
            animator = valueAnimator;
            valueAnimator.setDuration(alphaAnimation.getDuration());
            // Each frame writes the animated alpha; if remove() has nulled the marker, the
            // animator cancels itself and unregisters this listener instead.
            valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    if (marker != null) {
                        marker.setAlpha((float) animation.getAnimatedValue());
                    } else {
                        if (valueAnimator != null && valueAnimator.isRunning()) {
                            valueAnimator.cancel();
                            valueAnimator.removeUpdateListener(this);
                        }
                    }
                }
            });
            return animator;
        } else if (type == Animation.AnimationType.SCALE) {
            // Scale animations yield null, so startAnimation returns without starting anything.
            final ScaleAnimation scaleAnimation;
            scaleAnimation = (ScaleAnimation) originalAnimation;
            ValueAnimator valueAnimator = ValueAnimator.ofFloat(scaleAnimation.getFromX(), scaleAnimation.getToX());
            valueAnimator.setDuration(scaleAnimation.getDuration());
            // scaling is not applied to google markers
            return null;

        } else if (type == Animation.AnimationType.TRANSLATE) {
            final TranslateAnimation translateAnimation;
            translateAnimation = (TranslateAnimation) originalAnimation;
            // Starts from the marker's position at build time, not at start time, and moves to the
            // target along a great circle through LatLngTypeEvaluator.
            final ValueAnimator valueAnimator = ValueAnimator.ofObject(new LatLngTypeEvaluator(),
                    marker.getPosition(), Converter.toGoogleLatLng(translateAnimation.getTarget()));
            animator = valueAnimator;
            valueAnimator.setDuration(translateAnimation.getDuration());
            valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    if (marker == null) {
                        if (valueAnimator != null && valueAnimator.isRunning()) {
                            valueAnimator.cancel();
                            valueAnimator.removeUpdateListener(this);
                        }
                        return;
                    }
                    if (animation.getAnimatedValue() instanceof com.google.android.gms.maps.model.LatLng) {
                        com.google.android.gms.maps.model.LatLng latLng
                                = (com.google.android.gms.maps.model.LatLng) animation.getAnimatedValue();
                        // When the tag holds the common-model Marker, the position goes through
                        // that wrapper instead of straight to the Google marker.
                        Object tag = marker.getTag();
                        if (tag != null && tag instanceof com.didi.common.map.model.Marker) {
                            ((com.didi.common.map.model.Marker) tag).setPosition(Converter.fromGoogleLatLng(latLng));
                        } else {
                            marker.setPosition(latLng);
                        }
                    }
                }
            });
            return animator;
        } else if (type == Animation.AnimationType.ROTATE) {
            final RotateAnimation rotateAnimation;
            rotateAnimation = (RotateAnimation) originalAnimation;
            // Degrees run linearly from the start value to the end value, so 350 to 10 turns back
            // through 340 degrees rather than forward through 20.
            final ValueAnimator valueAnimator =
                    ValueAnimator.ofFloat(rotateAnimation.getFromDegree(), rotateAnimation.getToDegree());
            animator = valueAnimator;
            valueAnimator.setDuration(rotateAnimation.getDuration());
            valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    if (marker != null) {
                        marker.setRotation((float) animation.getAnimatedValue());
                    } else {
                        if (valueAnimator != null && valueAnimator.isRunning()) {
                            valueAnimator.cancel();
                            valueAnimator.removeUpdateListener(this);
                        }
                    }
                }
            });
            return animator;
        } else if (type == Animation.AnimationType.EMERGE) {

        } else if (type == Animation.AnimationType.SET) {
            // Each non-null child is built recursively and all of them begin when the set begins;
            // setDuration on the set then overrides every child's own duration.
            AnimationSet animationSet = (AnimationSet) originalAnimation;
            AnimatorSet animatorSet = new AnimatorSet();
            for (Animation subAnimation : animationSet.getAnimations()) {
                if (subAnimation == null) {
                    continue;
                }
                Animator subAnimator = createAnimator(subAnimation);
                animatorSet.playTogether(subAnimator);
            }
            animatorSet.setDuration(originalAnimation.getDuration());
            return animatorSet;
        }
        return null;
    }

    /**
     * Lets ValueAnimator.ofObject animate Google LatLng values: fraction 0 gives the start, 1 the
     * end, and 0.5 the midpoint of the great-circle path between them.
     */
    private class LatLngTypeEvaluator implements TypeEvaluator {

        @Override
        public Object evaluate(float fraction, Object startValue, Object endValue) {
            return interpolate(fraction, (com.google.android.gms.maps.model.LatLng) startValue,
                    (com.google.android.gms.maps.model.LatLng) endValue);
        }

        public com.google.android.gms.maps.model.LatLng interpolate(float fraction, com.google.android.gms.maps.model.LatLng from,
                                                                    com.google.android.gms.maps.model.LatLng to) {
            return SphericalUtil.interpolate(from, to, fraction);
        }
    }

    /**
     * The type, dodge and bubble flags are only stored and returned; no Google call reads them.
     * The enabled flag starts out true.
     */
    private int infoWindowType;
    private boolean infoWindowEnabled = true;
    private boolean infoWindowDodgeEnabled;
    private boolean bubblesInfoWindow;

    @Override
    public int getInfoWindowType() throws MapNotExistApiException {
        return infoWindowType;
    }

    @Override
    public void setInfoWindowType(int infoWindowType) throws MapNotExistApiException {
        this.infoWindowType = infoWindowType;
    }

    @Override
    public boolean isInfoWindowEnabled() throws MapNotExistApiException {
        return infoWindowEnabled;
    }

    /** A disabled info window is hidden at once. */
    @Override
    public void setInfoWindowEnabled(boolean enable) throws MapNotExistApiException {
        infoWindowEnabled = enable;
        // Enabling again does not reopen the window, and showInfoWindow does not consult this
        // flag.
        if (!enable && marker != null && marker.isInfoWindowShown()) {
            marker.hideInfoWindow();
        }
    }

    @Override
    public boolean isInfoWindowDodgeEnabled() throws MapNotExistApiException {
        return infoWindowDodgeEnabled;
    }

    @Override
    public void setInfoWindowDodgeEnabled(boolean dodge) throws MapNotExistApiException {
        infoWindowDodgeEnabled = dodge;
    }

    @Override
    public boolean isBubblesInfoWindow() throws MapNotExistApiException {
        return bubblesInfoWindow;
    }

    @Override
    public void setBubblesInfoWindow(boolean isBubble) throws MapNotExistApiException {
        bubblesInfoWindow = isBubble;
    }

    /** A Google info window always opens at its anchor, whatever the gravity; like showInfoWindow, no handle. */
    @Override
    public InfoWindow showInfoWindowWithGravity(Map.InfoWindowAdapter.Position position) throws MapNotExistApiException {
        return showInfoWindow();
    }

    /**
     * Offsets, fixed screen points, scale, touchable content and info-window options all throw
     * here.
     */
    @Override
    public PointF getOffset() throws MapNotExistApiException {
        // marker not support
        throw new MapNotExistApiException("Not Support");
    }

    @Override
    public void setOffset(PointF offset) throws MapNotExistApiException {
        throw new MapNotExistApiException("Not Support");
    }

    @Override
    public void setMarkerInfoWindowOptions(MarkerInfoWindowOptions infoWindowOptions) throws MapNotExistApiException {
        throw new MapNotExistApiException("Not Support");
    }

    @Override
    public void setTouchableContent(String touchableContent) throws MapNotExistApiException {
        throw new MapNotExistApiException("Not Support");
    }

    @Override
    public void setFixedPointOnScreenEnabled(boolean enable) throws MapNotExistApiException {
        throw new MapNotExistApiException("Not Support");
    }

    @Override
    public void setFixedX(int fixedX) throws MapNotExistApiException {
        throw new MapNotExistApiException("Not Support");
    }

    @Override
    public void setFixedY(int fixedY) throws MapNotExistApiException {
        throw new MapNotExistApiException("Not Support");
    }

    @Override
    public void setFixedPointOnScreen(int fixedOnScreen, int fixedOnScreenY) throws MapNotExistApiException {
        throw new MapNotExistApiException("Not Support");
    }

    @Override
    public void setScale(PointF scale) throws MapNotExistApiException {
        throw new MapNotExistApiException("Not Support");
    }

    @Override
    public Rect getInfoWindowScreenRect() throws MapNotExistApiException {
        throw new MapNotExistApiException("Not Support");
    }

    @Override
    public void setInfoWindowOnTapMapHidden(boolean isOnTapMapHidden) throws MapNotExistApiException {
        throw new MapNotExistApiException("Not Support");
    }
}
