/*
 * Wraps a vendor marker delegate and mirrors changes in its own state. Each setter that reaches
 * the delegate first records the value in the stored MarkerOptions and then forwards it, so
 * getters such as getPosition, getRotation, getZIndex and isVisible read the stored options and
 * still answer when the vendor lacks the call. A MapNotExistApiException from the delegate goes to
 * MapExceptionHandler and is not rethrown. In that case getId and getScreenRect return null, and
 * getBounderPoints returns a list built here. A custom info window is built with buildInfoWindow
 * and shown with its showInfoWindow(View) as a second marker. It is remembered in mInfoWindow, so
 * showing another window, hiding or removing takes it down.
 */
package com.didi.common.map.model;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PointF;
import android.graphics.Rect;
import android.view.View;

import com.didi.common.map.Map;
import com.didi.common.map.internal.IMapElement;
import com.didi.common.map.internal.IMapElementOptions;
import com.didi.common.map.internal.IMarkerDelegate;
import com.didi.common.map.internal.MapExceptionHandler;
import com.didi.common.map.model.animation.Animation;
import com.didi.common.map.model.animation.AnimationListener;
import com.didi.common.map.model.throwable.MapNotExistApiException;

import java.util.ArrayList;
import java.util.List;

/**
 * A marker on the map. It keeps its options, so what is set can be read back whatever the vendor
 * does with it.
 */
public final class Marker implements IMapElement {

    /** Size in pixels of the marker's icon. */
    public static class MarkerSize {
        /**
         * Both sides are 0 when the marker has no icon bitmap; see getMarkerSize.
         */
        public final int width;
        public final int height;

        public MarkerSize(int width, int height) {
            this.width = width;
            this.height = height;
        }
    }

    /**
     * An info window drawn as a second marker above this one, from a view turned into an image.
     */
    public class InfoWindow {
        private final Map mMap;
        private final Context mContext;
        /**
         * The extra marker that shows the window; it is null while hidden, which isShowing relies
         * on.
         */
        private Marker mInfoWindowMarker;

        InfoWindow(Map map, Context context) {
            mMap = map;
            mContext = context;
        }

        public void showInfoWindow(View view) {
            // Hides any earlier window of this object first, so repeated calls replace the image
            // instead of stacking markers.
            hideInfoWindow();
            Bitmap bitmap = viewToBitmap(view);
            // A missing map or marker position leaves the window hidden, since the previous one
            // has already been removed.
            if (bitmap == null || mMap == null || getPosition() == null) {
                return;
            }
            MarkerSize size = getMarkerSize();
            // Lifts the window so its bottom sits on the top of the icon. With an icon 40 px high
            // anchored at V 1 and a window 80 px high, 1 + 40 * 1 / 80 = 1.5, so the window ends
            // 0.5 * 80 = 40 px above the position, which is where the icon's top is. Math.max
            // keeps a zero height from dividing by zero.
            float anchorV = 1f + (size.height * mOptions.getAnchorV()) / Math.max(1f, bitmap.getHeight());
            // One z-index above the marker, so the window is drawn over it; the horizontal anchor
            // of 0.5 centres it over the position.
            MarkerOptions options = new MarkerOptions()
                    .position(getPosition())
                    .icon(BitmapDescriptorFactory.fromBitmap(bitmap))
                    .anchor(0.5f, anchorV)
                    .zIndex(getZIndex() + 1);
            // A marker shows only one window at a time: a different window shown earlier is hidden
            // before this one takes its place in mInfoWindow.
            if (mInfoWindow != null && mInfoWindow != this) {
                mInfoWindow.hideInfoWindow();
            }
            mInfoWindowMarker = mMap.addMarker(options);
            mInfoWindow = this;
        }

        public void hideInfoWindow() {
            if (mInfoWindowMarker != null && mMap != null) {
                // Removes the extra marker through the map that added it; the reference is cleared
                // even when the map is null.
                mMap.remove(mInfoWindowMarker);
            }
            mInfoWindowMarker = null;
        }

        public boolean isShowing() {
            return mInfoWindowMarker != null;
        }

        public Marker getInfoWindowMarker() {
            return mInfoWindowMarker;
        }

        public Context getContext() {
            return mContext;
        }
    }

    private final IMarkerDelegate mDelegate;
    /**
     * Never null: a null at construction becomes empty options, and setOptions accepts only
     * MarkerOptions.
     */
    private MarkerOptions mOptions;
    /**
     * The last info window shown through buildInfoWindow; hideInfoWindow and remove clear it.
     */
    private InfoWindow mInfoWindow;
    /**
     * Tracks only the vendor window calls below; showing a custom InfoWindow does not set it.
     */
    private boolean mInfoWindowShown;
    private PointF mOffset = new PointF();
    private Map.OnMarkerClickListener mOnMarkerClickListener;
    private Map.InfoWindowAdapter mInfoWindowAdapter;
    private Map.OnInfoWindowClickListener mOnInfoWindowClickListener;
    private boolean mDodgeInfoWindow;
    private boolean mSelected;

    public Marker(IMarkerDelegate delegate, MarkerOptions options) {
        mDelegate = delegate;
        mOptions = options == null ? new MarkerOptions() : options;
    }

    private static Bitmap viewToBitmap(View view) {
        if (view == null) {
            return null;
        }
        // A view that was never laid out has zero size, so it is measured without constraints and
        // laid out at its natural size before drawing.
        if (view.getWidth() <= 0 || view.getHeight() <= 0) {
            int spec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            view.measure(spec, spec);
            view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        }
        // Bitmap.createBitmap rejects zero sizes, so each side is at least one pixel.
        int width = Math.max(1, view.getWidth());
        int height = Math.max(1, view.getHeight());
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    public LatLng getPosition() {
        return mOptions.getPosition();
    }

    public void setPosition(LatLng position) {
        // The option is recorded before the delegate call, so the new value is kept even if the
        // vendor call fails; the setters below follow the same order.
        mOptions.position(position);
        try {
            mDelegate.setPosition(position);
        } catch (MapNotExistApiException e) {
            MapExceptionHandler.printMapNotExistApiException(e);
        }
    }

    public void setIcon(Context context, BitmapDescriptor icon) {
        mOptions.icon(icon);
        try {
            mDelegate.setIcon(context, icon);
        } catch (MapNotExistApiException e) {
            MapExceptionHandler.printMapNotExistApiException(e);
        }
    }

    public void setAnchor(float anchorU, float anchorV) {
        mOptions.anchor(anchorU, anchorV);
        try {
            mDelegate.setAnchor(anchorU, anchorV);
        } catch (MapNotExistApiException e) {
            MapExceptionHandler.printMapNotExistApiException(e);
        }
    }

    public float getRotation() {
        return mOptions.getRotation();
    }

    public void setRotation(float rotation) {
        mOptions.rotation(rotation);
        try {
            mDelegate.setRotation(rotation);
        } catch (MapNotExistApiException e) {
            MapExceptionHandler.printMapNotExistApiException(e);
        }
    }

    public void setAlpha(float alpha) {
        mOptions.alpha(alpha);
        try {
            mDelegate.setAlpha(alpha);
        } catch (MapNotExistApiException e) {
            MapExceptionHandler.printMapNotExistApiException(e);
        }
    }

    public PointF getOffset() {
        return mOffset;
    }

    public void setOffset(PointF offset) {
        // A null becomes a zero offset, so getOffset never returns null; the offset is kept in its
        // own field, not in the options.
        mOffset = offset == null ? new PointF() : offset;
        try {
            mDelegate.setOffset(mOffset);
        } catch (MapNotExistApiException e) {
            MapExceptionHandler.printMapNotExistApiException(e);
        }
    }

    /** The size of the icon in pixels; 0 by 0 without an icon. */
    public MarkerSize getMarkerSize() {
        BitmapDescriptor icon = mOptions.getIcon();
        // A descriptor may hold no bitmap, which also gives 0 by 0.
        Bitmap bitmap = icon == null ? null : icon.getBitmap();
        if (bitmap == null) {
            return new MarkerSize(0, 0);
        }
        return new MarkerSize(bitmap.getWidth(), bitmap.getHeight());
    }

    public Rect getScreenRect() {
        try {
            return mDelegate.getScreenRect();
        } catch (MapNotExistApiException e) {
            MapExceptionHandler.printMapNotExistApiException(e);
        }
        // Null when the vendor cannot report the rect.
        return null;
    }

    public void setOnMarkerClickListener(Map.OnMarkerClickListener listener) {
        mOnMarkerClickListener = listener;
        try {
            // The listener is also stored here, so the getter answers without asking the vendor.
            mDelegate.setOnMarkerClickListener(listener, this);
        } catch (MapNotExistApiException e) {
            MapExceptionHandler.printMapNotExistApiException(e);
        }
    }

    public Map.OnMarkerClickListener getOnMarkerClickListener() {
        return mOnMarkerClickListener;
    }

    public void setInfoWindowAdapter(Map.InfoWindowAdapter adapter) {
        mInfoWindowAdapter = adapter;
        try {
            mDelegate.setInfoWindowAdapter(adapter, this);
        } catch (MapNotExistApiException e) {
            MapExceptionHandler.printMapNotExistApiException(e);
        }
    }

    public Map.InfoWindowAdapter getInfoWindowAdapter() {
        return mInfoWindowAdapter;
    }

    public void setOnInfoWindowClickListener(Map.OnInfoWindowClickListener listener) {
        mOnInfoWindowClickListener = listener;
        try {
            mDelegate.setOnInfoWindowClickListener(listener, this);
        } catch (MapNotExistApiException e) {
            MapExceptionHandler.printMapNotExistApiException(e);
        }
    }

    public Map.OnInfoWindowClickListener getOnInfoWindowClickListener() {
        return mOnInfoWindowClickListener;
    }

    public void setDodgeInfoWindowEnabled(boolean enabled) {
        mDodgeInfoWindow = enabled;
        try {
            mDelegate.setInfoWindowDodgeEnabled(enabled);
        } catch (MapNotExistApiException e) {
            MapExceptionHandler.printMapNotExistApiException(e);
        }
    }

    public boolean isDodgeInfoWindowEnabled() {
        return mDodgeInfoWindow;
    }

    /** An info window drawn on the given map from a view; shown with its showInfoWindow(View). */
    public InfoWindow buildInfoWindow(Map map, Context context) {
        return new InfoWindow(map, context);
    }

    /** The info window shown last through {@link #buildInfoWindow}, or null. */
    public InfoWindow getInfoWindow() {
        return mInfoWindow;
    }

    public void showInfoWindow() {
        // The flag is set before the vendor call and stays set even if that call fails.
        mInfoWindowShown = true;
        try {
            mDelegate.showInfoWindow();
        } catch (MapNotExistApiException e) {
            MapExceptionHandler.printMapNotExistApiException(e);
        }
    }

    public void hideInfoWindow() {
        mInfoWindowShown = false;
        // The custom window is taken down first, then the vendor's own window.
        if (mInfoWindow != null) {
            mInfoWindow.hideInfoWindow();
            mInfoWindow = null;
        }
        try {
            mDelegate.hideInfoWindow();
        } catch (MapNotExistApiException e) {
            MapExceptionHandler.printMapNotExistApiException(e);
        }
    }

    public boolean isSelected() {
        return mSelected;
    }

    public void setSelected(boolean selected) {
        // Only stored here; nothing passes it to the vendor.
        mSelected = selected;
    }

    public boolean isInfoWindowShown() {
        return mInfoWindowShown;
    }

    public void startAnimation(Animation animation) {
        try {
            mDelegate.startAnimation(animation);
        } catch (MapNotExistApiException e) {
            MapExceptionHandler.printMapNotExistApiException(e);
        }
    }

    public void setAnimationListener(AnimationListener listener) {
        try {
            mDelegate.setAnimationListener(listener);
        } catch (MapNotExistApiException e) {
            MapExceptionHandler.printMapNotExistApiException(e);
        }
    }

    public void remove() {
        // The info window is a separate marker on the map, so it is removed explicitly along with
        // this one.
        if (mInfoWindow != null) {
            mInfoWindow.hideInfoWindow();
            mInfoWindow = null;
        }
        try {
            mDelegate.remove();
        } catch (MapNotExistApiException e) {
            MapExceptionHandler.printMapNotExistApiException(e);
        }
    }

    public void setOptions(MarkerOptions options) {
        // The cast selects the overload below, which holds the actual logic.
        setOptions((IMapElementOptions) options);
    }

    @Override
    public void setOptions(IMapElementOptions options) {
        // Options of any other type, null included, are ignored, leaving both the stored options
        // and the vendor marker unchanged.
        if (!(options instanceof MarkerOptions)) {
            return;
        }
        mOptions = (MarkerOptions) options;
        try {
            mDelegate.setMarkerOptions(mOptions);
        } catch (MapNotExistApiException e) {
            MapExceptionHandler.printMapNotExistApiException(e);
        }
    }

    @Override
    public MarkerOptions getOptions() {
        return mOptions;
    }

    @Override
    public String getId() {
        try {
            return mDelegate.getId();
        } catch (MapNotExistApiException e) {
            MapExceptionHandler.printMapNotExistApiException(e);
        }
        // Null when the vendor does not supply an id.
        return null;
    }

    @Override
    public void setZIndex(int zIndex) {
        mOptions.zIndex(zIndex);
        try {
            mDelegate.setZIndex(zIndex);
        } catch (MapNotExistApiException e) {
            MapExceptionHandler.printMapNotExistApiException(e);
        }
    }

    @Override
    public int getZIndex() {
        return mOptions.getZIndex();
    }

    @Override
    public void setVisible(boolean visible) {
        mOptions.visible(visible);
        try {
            mDelegate.setVisible(visible);
        } catch (MapNotExistApiException e) {
            MapExceptionHandler.printMapNotExistApiException(e);
        }
    }

    @Override
    public boolean isVisible() {
        return mOptions.isVisible();
    }

    @Override
    public boolean isClickable() {
        return mOptions.isClickable();
    }

    @Override
    public List<LatLng> getBounderPoints() {
        try {
            List<LatLng> points = mDelegate.getBounderPoints();
            // A null or empty list from the vendor, or a failed call, falls back to a list holding
            // only the marker's position, or to an empty list when no position is set.
            if (points != null && !points.isEmpty()) {
                return points;
            }
        } catch (MapNotExistApiException e) {
            MapExceptionHandler.printMapNotExistApiException(e);
        }
        List<LatLng> points = new ArrayList<>();
        if (getPosition() != null) {
            points.add(getPosition());
        }
        return points;
    }

    /**
     * Gives the same result as getBounderPoints.
     */
    public List<LatLng> getBoundPoints() {
        return getBounderPoints();
    }

    @Override
    public Object getElement() {
        return mDelegate.getElement();
    }
}
