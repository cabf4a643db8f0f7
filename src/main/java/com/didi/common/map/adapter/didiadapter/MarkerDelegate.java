/*
 * Adapts one native DidiMap Marker to the common IMarkerDelegate interface, so callers written
 * against the common map model can drive it. Nearly every method checks that the wrapped marker
 * exists, converts common-model arguments (positions, icons, animations, options) through
 * Converter, and forwards the call. When the marker is null, most setters do nothing and getters
 * return null, false or -1. Common listeners and adapters are wrapped in anonymous native
 * callbacks that hand back the common Marker passed in, not the native one. The DidiMap is read
 * only for its info-window animation manager and for boundary points, and a few calls with no
 * native counterpart throw MapNotExistApiException.
 */
package com.didi.common.map.adapter.didiadapter;

import android.content.Context;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.View;

import com.didi.common.map.Map;
import com.didi.common.map.adapter.didiadapter.converter.Converter;
import com.didi.common.map.internal.IMarkerDelegate;
import com.didi.common.map.model.BitmapDescriptor;
import com.didi.common.map.model.InfoWindow;
import com.didi.common.map.model.LatLng;
import com.didi.common.map.model.LatLngBounds;
import com.didi.common.map.model.MarkerInfoWindowOptions;
import com.didi.common.map.model.animation.AnimationListener;
import com.didi.common.map.model.throwable.MapNotExistApiException;
import com.didi.map.outer.map.DidiMap;
import com.didi.map.outer.map.InfoWindowAnimationManager;
import com.didi.map.outer.model.Marker;
import com.didi.map.outer.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

/**
 * Marker代理
 *
 */
public class MarkerDelegate implements IMarkerDelegate {

    /**
     * Map that owns the marker; read for its info-window animation manager and for a marker's
     * boundary points.
     */
    private DidiMap mTencentMap;

    /**
     * Native marker that calls are forwarded to; it may be null, and most methods check for that
     * before forwarding.
     */
    private Marker mMarker;
    /**
     * Cached z-index, so getZIndex answers without asking the native marker; it is seeded from the
     * options and updated by setZIndex.
     */
    private int mZIndex=0;

    /**
     * Last click and drag listeners handed in, kept so the getters can return them even when there
     * is no native marker.
     */
    private Map.OnMarkerClickListener mOnClickListener;
    private Map.OnMarkerDragListener mOnDragListener;
    /**
     * 构造函数
     *
     */
    public MarkerDelegate(Marker marker, MarkerOptions option, DidiMap map) {
        this.mTencentMap = map;
        mMarker = marker;
        mZIndex= (int) option.getZIndex();
    }

    @Override
    public void remove() throws MapNotExistApiException {
        if (mMarker == null) {
            return;
        }
        // 如果 infoWindow 被显示，先hide掉
        if (mMarker.isInfoWindowShown()) {
            mMarker.hideInfoWindow();
        }
        mMarker.remove();
    }

    @Override
    public String getId() throws MapNotExistApiException {
        if (mMarker == null) {
            return null;
        }
        return mMarker.getId();
    }

    @Override
    public void setPosition(LatLng latLng) throws MapNotExistApiException {
        if (mMarker == null) {
            return;
        }
        // The common LatLng is converted to the native type before the marker is moved.
        mMarker.setPosition(Converter.convertToDidiLatLng(latLng));
    }

    @Override
    public void setTitle(String title) throws MapNotExistApiException {
        if (mMarker == null) {
            return;
        }
        mMarker.setTitle(title);
    }

    @Override
    public void setSnippet(String snippet) throws MapNotExistApiException {
        if (mMarker == null) {
            return;
        }
        mMarker.setSnippet(snippet);
    }

    @Override
    public void setDraggable(boolean draggable) throws MapNotExistApiException {
        if (mMarker == null) {
            return;
        }
        mMarker.setDraggable(draggable);
    }

    @Override
    public boolean isInfoWindowEnabled() throws MapNotExistApiException {
        if (mMarker == null) {
            return false;
        }
        return mMarker.isInfoWindowEnable();
    }

    @Override
    public void setBubblesInfoWindow(boolean useBubble) throws MapNotExistApiException {
        if (mMarker == null) {
            return;
        }
        mMarker.setBubbleInfoWindow(useBubble);
    }

    @Override
    public boolean isBubblesInfoWindow() throws MapNotExistApiException {
        if (mMarker == null) {
            return false;
        }
        return mMarker.isBubbleInfoWindow();
    }

    @Override
    public InfoWindow showInfoWindow() throws MapNotExistApiException {
        if (mMarker == null) {
            return null;
        }
        // The native marker shows the window itself; no InfoWindow object is built, so null comes
        // back in both branches.
        mMarker.showInfoWindow();
        return null;
    }

    @Override
    public InfoWindow showInfoWindowWithGravity(Map.InfoWindowAdapter.Position position) throws
            MapNotExistApiException {
        if (mMarker == null) {
            return null;
        }
        // The common position is mapped to a native gravity value; the result is again null.
        mMarker.showInfoWindowWithGravity(Converter.convertToDidiInfoWindowGravity(position));

        return null;
    }

    @Override
    public void hideInfoWindow() throws MapNotExistApiException {
        if (mMarker == null) {
            return;
        }
        mMarker.hideInfoWindow();
    }

    @Override
    public boolean isInfoWindowShown() throws MapNotExistApiException {
        if (mMarker == null) {
            return false;
        }
        return mMarker.isInfoWindowShown();
    }

    @Override
    public void setInfoWindowAdapter(Map.InfoWindowAdapter adapter, final com.didi.common.map.model.Marker marker)
            throws MapNotExistApiException {
        // Nothing is installed when the adapter, the common marker or the native marker is
        // missing, so any earlier native adapter stays in place.
        if (adapter == null || marker == null || mMarker == null) {
            return;
        }
        final Map.InfoWindowAdapter a = adapter;
        // Bridges the native multi-position adapter to the common one: normal windows ask for the
        // TOP position, overturned ones for BOTTOM, and contents always for TOP. The native marker
        // argument is ignored in favour of the captured common marker.
        mMarker.setInfoWindowAdapter(new DidiMap.MultiPositionInfoWindowAdapter() {
            @Override
            public View[] getInfoWindow(Marker tencentMarker) {
                return a.getInfoWindow(marker, Map.InfoWindowAdapter.Position.TOP);
            }

            @Override
            public View[] getOverturnInfoWindow(Marker tencentMarker) {
                return a.getInfoWindow(marker, Map.InfoWindowAdapter.Position.BOTTOM);
            }

            @Override
            public View getInfoContents(Marker tencentMarker) {
                return a.getInfoContents(marker, Map.InfoWindowAdapter.Position.TOP);
            }
        });
    }

    @Override
    public void setInfoWindowAnimationAdapter(Map.InfoWindowAnimationAdapter adapter, final com.didi.common.map.model.Marker marker) throws MapNotExistApiException {
        // Unlike most methods this one does not check the native marker, because the animations go
        // to the manager obtained from the map.
        if (adapter == null || marker == null) {
            return;
        }

        InfoWindowAnimationManager infoWindowAnimationManager = mTencentMap.getInfoWindowAnimationManager();
        if (null == infoWindowAnimationManager){
            return;
        }

        // Each animation the adapter supplies for this marker is converted and set on the manager
        // in turn: appear, disappear, moving, then the general animation together with its
        // listener.
        infoWindowAnimationManager.setInfoWindowAppearAnimation(Converter.convertToDidiAnimation(adapter.getAppearAnimation(marker)));
        infoWindowAnimationManager.setInfoWindowDisappearAnimation(Converter.convertToDidiAnimation(adapter.getDisappearAnimation(marker)));
        infoWindowAnimationManager.setInfoWindowMovingAnimation(Converter.convertToDidiAnimation(adapter.getMovingAnimation(marker)));
        final AnimationListener listener = adapter.getAnimationListener(marker);

        infoWindowAnimationManager.setInfoWindowAnimation(Converter.convertToDidiAnimation(adapter.getAnimation(marker)),
                listener == null ? null : new com.didi.map.outer.model.animation.Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart() {
                        listener.onAnimationStart();
                    }

                    @Override
                    public void onAnimationEnd() {
                        listener.onAnimationEnd();
                    }
                });
    }

    @Override
    public void setOnInfoWindowClickListener(Map.OnInfoWindowClickListener listener, final com.didi.common.map
            .model.Marker marker) throws MapNotExistApiException {
        if (mMarker == null) {
            return;
        }
        // A null listener clears the native one, so no wrapper is left pointing at an old
        // listener.
        if (listener == null) {
            mMarker.setOnInfoWindowClickListener(null);
            return;
        }
        final Map.OnInfoWindowClickListener l = listener;
        // Clicks are reported with the captured common marker; click locations pass the window
        // size and tap coordinates through unchanged.
        mMarker.setOnInfoWindowClickListener(new DidiMap.OnInfoWindowClickListener() {
            @Override
            public void onInfoWindowClick(Marker tencentMarker) {
                if (l == null || tencentMarker == null || marker == null) {
                    return;
                }
                l.onInfoWindowClick(marker);
            }

            @Override
            public void onInfoWindowClickLocation(int windowWidth, int windowHeight, int x, int y) {
                if (l != null) {
                    l.onInfoWindowClickLocation(windowWidth, windowHeight, x, y);
                }
            }
        });
    }

    @Override
    public void setVisible(boolean visible) throws MapNotExistApiException {
        if (mMarker == null) {
            return;
        }
        mMarker.setVisible(visible);
    }

    @Override
    public boolean isVisible() throws MapNotExistApiException {
        return mMarker == null ? false : mMarker.isVisible();
    }

    @Override
    public void setAnchor(float anchorU, float anchorV) throws MapNotExistApiException {
        if (mMarker == null) {
            return;
        }
        mMarker.setAnchor(anchorU, anchorV);
    }

    @Override
    public void setFlat(boolean flat) throws MapNotExistApiException {
        // There is no native flat mode, so this throws even when the marker is null.
        throw new MapNotExistApiException("not support");
    }

    @Override
    public void setIcon(Context context, BitmapDescriptor icon) throws MapNotExistApiException {
        if (mMarker == null) {
            return;
        }
        mMarker.setIcon(Converter.convertToDidiBitmapDescriptor(icon));
    }

    @Override
    public void setInfoWindowAnchor(float anchorU, float anchorV) throws MapNotExistApiException {
        // Info-window anchors are not supported natively; this throws regardless of the marker.
        throw new MapNotExistApiException("not support");
    }

    @Override
    public void setRotation(float rotation) throws MapNotExistApiException {
        if (mMarker == null) {
            return;
        }
        // The rotation goes to the native rotate angle.
        mMarker.setRotateAngle(rotation);
    }

    @Override
    public void setAlpha(float alpha) throws MapNotExistApiException {
        if (mMarker == null) {
            return;
        }
        mMarker.setAlpha(alpha);
    }

    @Override
    public void setAnimationListener(final AnimationListener listener) throws MapNotExistApiException {
        if (mMarker == null) {
            return;
        }
        // Passing null clears the native listener; otherwise start and end events are relayed to
        // the common listener.
        mMarker.setAnimationListener(listener == null ? null : new com.didi.map.outer.model.animation.Animation.AnimationListener() {
            @Override
            public void onAnimationStart() {
                listener.onAnimationStart();
            }

            @Override
            public void onAnimationEnd() {
                listener.onAnimationEnd();
            }
        });
    }

    @Override
    public void startAnimation(com.didi.common.map.model.animation.Animation animation) throws MapNotExistApiException {
        if (mMarker == null) {
            return;
        }
        // Order matters here: the converted animation is attached to the marker before
        // startAnimation is called.
        mMarker.setAnimation(Converter.convertToDidiAnimation(animation));
        mMarker.startAnimation();
    }

    @Override
    public void setInfoWindowDodgeEnabled(boolean enabled) throws MapNotExistApiException {
        if (mMarker == null) {
            return;
        }
        // Dodging maps onto the native auto-overturn flag.
        mMarker.setAutoOverturnInfoWindow(enabled);
    }

    @Override
    public boolean isInfoWindowDodgeEnabled() throws MapNotExistApiException {
        if (mMarker == null) {
            return false;
        }
        return mMarker.isInfoWindowAutoOverturn();
    }

    @Override
    public void setZIndex(int zIndex) throws MapNotExistApiException {
        // With no native marker the cached value is left unchanged too, so getZIndex keeps
        // reporting the old number.
        if (mMarker == null) {
            return;
        }
        this.mZIndex = zIndex;
        mMarker.setZIndex(zIndex);
    }

    @Override
    public int getZIndex() throws MapNotExistApiException {
        // Read from the cache, so it works without a native marker and returns the constructor's
        // value until a setZIndex call gets past the null check.
        return this.mZIndex;
    }

    @Override
    public boolean isClickable() throws MapNotExistApiException {
        if (mMarker == null) {
            return false;
        }
        return mMarker.isClickable();
    }

    @Override
    public Object getElement() {
        // Exposes the raw native marker, possibly null, for code that needs the underlying type.
        return mMarker;
    }

    @Override
    public void setMarkerOptions(com.didi.common.map.model.MarkerOptions options) throws MapNotExistApiException {
        if (mMarker == null) {
            return;
        }

        mMarker.setMarkerOptions(Converter.convertToDidiMarkerOption(options));
    }

    @Override
    public void setMarkerInfoWindowOptions(MarkerInfoWindowOptions infoWindowOptions) throws MapNotExistApiException {
        if (mMarker == null) {
            return;
        }

        mMarker.setMarkerInfoOption(Converter.convertToDidiMarkerInfoWindowOption(infoWindowOptions));
    }

    @Override
    public void setInfoWindowType(int infoWindowType) throws MapNotExistApiException {
        if (mMarker == null) {
            return;
        }

        mMarker.setInfoWindowType(infoWindowType);
    }

    @Override
    public int getInfoWindowType() throws MapNotExistApiException {
        if (mMarker == null) {
            // -1 signals that there is no native marker to ask.
            return -1;
        }

        return mMarker.getInfoWindowType();
    }

    @Override
    public void setOnMarkerClickListener(Map.OnMarkerClickListener listener, final com.didi.common.map.model.Marker
            marker) throws MapNotExistApiException {
        // Stored before the null check, so getOnMarkerClickListener still reports it when no
        // native marker exists.
        mOnClickListener = listener;

        if (mMarker == null) {
            return;
        }

        if (listener == null) {
            mMarker.setOnClickListener(null);
            return;
        }

        final Map.OnMarkerClickListener l = listener;
        // The wrapper reports the captured common marker and always returns false to the native
        // map.
        mMarker.setOnClickListener(new DidiMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker tencentMarker) {
                l.onMarkerClick(marker);
                return false;
            }
        });
    }

    @Override
    public Map.OnMarkerClickListener getOnMarkerClickListener(com.didi.common.map.model.Marker marker)
            throws MapNotExistApiException {
        return mOnClickListener;
    }

    @Override
    public void setOnMarkerDragListener(Map.OnMarkerDragListener listener, final com.didi.common.map.model.Marker
            marker) throws MapNotExistApiException {
        // Stored before the null check, like the click listener, so the getter reflects the last
        // call.
        mOnDragListener = listener;

        if (mMarker == null) {
            return;
        }

        if (listener == null) {
            mMarker.setOnDragListener(null);
            return;
        }

        final Map.OnMarkerDragListener l = listener;
        // All three drag phases are relayed with the captured common marker in place of the native
        // one.
        mMarker.setOnDragListener(new DidiMap.OnMarkerDragListener() {
            @Override
            public void onMarkerDragStart(Marker tencentMarker) {
                l.onMarkerDragStart(marker);
            }

            @Override
            public void onMarkerDrag(Marker tencentMarker) {
                l.onMarkerDrag(marker);
            }

            @Override
            public void onMarkerDragEnd(Marker tencentMarker) {
                l.onMarkerDragEnd(marker);
            }
        });
    }

    @Override
    public Map.OnMarkerDragListener getOnMarkerDragListener(com.didi.common.map.model.Marker marker)
            throws MapNotExistApiException {
        return mOnDragListener;
    }
    
    @Override
    public void setFixedPointOnScreenEnabled(boolean enabled) throws MapNotExistApiException {
        if (mMarker == null) {
            return;
        }
        // Turns on the native fixing-point mode; the point itself is set through
        // setFixedPointOnScreen.
        mMarker.setFixingPointEnable(enabled);
    }

    @Override
    public void setFixedX(int x) throws MapNotExistApiException {
        // Single-axis fixing is not supported; setFixedPointOnScreen sets both coordinates at
        // once.
        throw new MapNotExistApiException("not support");
    }

    @Override
    public void setFixedY(int y) throws MapNotExistApiException {
        throw new MapNotExistApiException("not support");
    }

    @Override
    public void setFixedPointOnScreen(int x, int y) throws MapNotExistApiException {
        if (mMarker == null) {
            return;
        }
        mMarker.setFixingPoint(x, y);
    }

    @Override
    public void setInfoWindowOnTapMapHidden(boolean hidden) {
        if (mMarker == null) {
            return;
        }

        mMarker.setOnTapMapViewBubbleHidden(hidden);
    }

    @Override
    public void setInfoWindowEnabled(boolean enabled) {
        if (mMarker == null) {
            return;
        }

        mMarker.setInfoWindowEnable(enabled);
    }

    @Override
    public List<LatLng> getBounderPoints() throws MapNotExistApiException {

        List<com.didi.map.outer.model.LatLng> mapExstsPoints= mTencentMap.getBounderPoints(mMarker);

        // Native points are copied into common LatLng objects and null entries are dropped, so
        // three points with one null yield a list of two; a null native list yields null.
        if (mapExstsPoints != null) {
            List<LatLng>bounderPoints = new ArrayList<LatLng>();
            for (com.didi.map.outer.model.LatLng  point: mapExstsPoints){
                if (point != null) {
                    LatLng targetPoint = new LatLng(point.latitude, point.longitude);
                    bounderPoints.add(targetPoint);
                }
            }
            return bounderPoints;
        }else {
            return null;
        }
    }
    @Override
    public void setOffset(PointF pointF){
        // Offset and scale PointF objects are handed to the native marker as given, with no
        // conversion.
        if(mMarker != null){
            mMarker.setOffset(pointF);
        }
    }

    @Override
    public PointF getOffset() throws MapNotExistApiException {
        if(mMarker != null){
            return mMarker.getOffset();
        }
        return null;
    }

    @Override
    public void setScale(PointF scale) {
        if(mMarker != null){
            mMarker.setScale(scale);
        }
    }

    @Override
    public void setTouchableContent(String string) {
        if(mMarker != null){
            mMarker.setTouchableContent(string);
        }
    }

    @Override
    public Rect getScreenRect() throws MapNotExistApiException {
        if(mMarker != null){
            return mMarker.getScreenRect();
        }
        return null;
    }

    @Override
    public Rect getInfoWindowScreenRect() throws MapNotExistApiException {
        if(mMarker != null){
            // The float rectangle is cast to int edge by edge, truncating toward zero: a left of
            // 10.8 becomes 10 and a top of -0.5 becomes 0.
            RectF mRectF = mMarker.getInfoWindowScreenRect();
            if (mRectF != null){
                return new Rect((int)mRectF.left, (int)mRectF.top, (int)mRectF.right, (int)mRectF.bottom);
            }
        }
        return null;
    }

    @Override
    public void setGroundIcon(LatLngBounds bounds, BitmapDescriptor bitmapDescriptor) {
        if(mMarker != null){
            // Both the bounds and the icon are converted to native types before the ground icon is
            // set.
            mMarker.setGroundIcon(Converter.convertToDidiLatLngBounds(bounds), Converter.convertToDidiBitmapDescriptor(bitmapDescriptor));
        }
    }
}
