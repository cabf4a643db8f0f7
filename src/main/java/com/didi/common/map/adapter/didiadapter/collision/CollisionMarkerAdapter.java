/*
 * Exposes one CollisionMarker through the OverlayDelegate interface. Removal, updates and click
 * handling go straight to the marker, and the marker's options are captured once at construction
 * to answer getType.
 */
package com.didi.common.map.adapter.didiadapter.collision;

import com.didi.common.map.adapter.didiadapter.converter.Converter;
import com.didi.common.map.model.collision.OverlayDelegate;
import com.didi.common.map.model.collision.OverlayOptions;
import com.didi.common.map.model.collision.OverlayWrapper;
import com.didi.map.outer.map.DMarker;
import com.didi.map.outer.map.DidiMap;
import com.didi.map.outer.model.CollisionMarker;
import com.didi.map.outer.model.CollisionMarkerOption;

public class CollisionMarkerAdapter implements OverlayDelegate {

    private CollisionMarker marker;
    private CollisionMarkerOption options;
    /**
     * Fallback type returned by getType when no options were captured.
     */
    public final int markerType = 256;

    public CollisionMarkerAdapter(CollisionMarker marker) {
        this.marker = marker;

        if (marker != null) {
            options = marker.getOptions();
        }
    }

    @Override
    public void clear() {
        if (marker != null) {
            marker.remove();
        }
    }

    @Override
    public void setClickListener(final OverlayWrapper.ClickListener listener) {
        // Each callback returns false after notifying the listener; the single-argument form only
        // calls isClickable and discards its result, while the coordinate form passes x and y on
        // to onClick.
        marker.setOnClickListener(new DidiMap.f() {

            @Override
            public boolean onMarkerClick(DMarker clickedMarker) {
                return a((CollisionMarker) clickedMarker);
            }

            @Override
            public boolean a(com.didi.map.outer.model.CollisionMarker clickedMarker) {
                listener.isClickable();
                return false;
            }

            @Override
            public boolean a(com.didi.map.outer.model.CollisionMarker clickedMarker, float x, float y) {
                listener.onClick(x, y);
                return false;
            }
        });

    }


    @Override
    public void update(OverlayOptions options) {
        if (marker != null) {
            // The captured options field is not refreshed here, so getType keeps reporting the
            // type read at construction.
            marker.setCollisionOption(Converter.toCollisionOption(options));
        }
    }

    @Override
    public int getType() {
        if (options != null) {
            return options.getType();
        }
        return markerType;
    }

    @Override
    public Object getData() {
        // Returns the raw marker, or null when the adapter was built without one.
        if (marker != null) {
            return marker;
        }
        return null;
    }
}
