/*
 * Manages markers that are ordinary Android views placed at map coordinates. Each add wraps the
 * view in a GLAndroidView, registers it with the shared view manager and returns a MarkerView
 * bound back to this delegate. All marker views share one transparent full-size FrameLayout laid
 * over the map view. That layout is created on the first add and detached when the count of added
 * markers falls back to zero. Later remove and setCenter calls pass in the stored GLAndroidView as
 * the core object.
 */
package com.didi.hawaii.mapsdkv2.adapter;

import android.graphics.Color;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.didi.hawaii.mapsdkv2.core.GLAndroidView;
import com.didi.hawaii.mapsdkv2.core.GLOverlayView;
import com.didi.hawaii.mapsdkv2.core.GLViewManager;
import com.didi.map.alpha.maps.internal.MarkerViewControl;
import com.didi.map.outer.map.DidiMap;
import com.didi.map.outer.map.MapView;
import com.didi.map.outer.model.LatLng;
import com.didi.map.outer.model.MarkerView;

import java.util.Map;

public class MarkerViewDelegate extends OverlayDelegate implements MarkerViewControl {
    private final MapView mapView;
    private final DidiMap map;
    private FrameLayout hostView = null;
    private int addCount = 0;

    public MarkerViewDelegate(GLViewManager viewManager,
                              Map<String, Pair<?, GLOverlayView>> overlays,
                              MapView mapView,
                              DidiMap map) {
        super(viewManager, overlays);
        this.mapView = mapView;
        this.map = map;
    }

    @Override
    public MarkerView add(View view, LatLng latLng) {
        return add(view, latLng, 0.5f, 0.5f);
    }

    public MarkerView add(View view, LatLng latLng, float anchorX, float anchorY) {
        // When the map is destroyed this returns null before the count or the host layout is
        // touched.
        if (map.isDestroyed()) {
            return null;
        }
        // Counts the markers sharing the host layout; remove detaches the layout when this reaches
        // zero.
        addCount++;

        FrameLayout layout = ensureHostView();

        GLAndroidView.Option option = new GLAndroidView.Option();
        option.setVisible(true);
        option.view = view;
        option.latLng = latLng;
        option.anchorX = anchorX;
        option.anchorY = anchorY;

        // The host layout is handed to the GLAndroidView, which is where the marker's Android view
        // is meant to be placed.
        GLAndroidView overlayView = new GLAndroidView(viewManager, option, layout);
        viewManager.addView(overlayView);

        return new MarkerView(this, overlayView);
    }

    /**
     * Lazily creates the transparent container that holds the marker views and attaches it to the map view.
     */
    public FrameLayout ensureHostView() {
        if (hostView == null) {
            hostView = new FrameLayout(context);
            // Alpha 0 makes the container fully transparent, so only the marker views themselves
            // are visible.
            hostView.setBackgroundColor(Color.argb(0, 255, 255, 255));
            // MATCH_PARENT in both directions makes the container cover the whole map view.
            mapView.addView(hostView, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        return hostView;
    }

    @Override
    public void remove(MarkerView markerView, Object core) {
        GLAndroidView overlayView = castOrNull(core);
        if (overlayView != null) {
            viewManager.removeView(overlayView);

            --addCount;
            // Clearing the field lets the next add create and attach a fresh container through
            // ensureHostView.
            if (addCount == 0 && hostView != null) {
                mapView.removeView(hostView);
                hostView = null;
            }
        }
    }

    @Override
    public void setCenter(MarkerView markerView, Object core, LatLng latLng) {
        GLAndroidView overlayView = castOrNull(core);
        if (overlayView != null) {
            overlayView.setCenter(latLng);
        }
    }


    /**
     * Returns null both for null and for any other type, so remove and setCenter then do nothing,
     * and remove leaves the count unchanged.
     */
    private static GLAndroidView castOrNull(Object o) {
        if (o instanceof GLAndroidView) {
            return (GLAndroidView) o;
        }
        return null;
    }
}
