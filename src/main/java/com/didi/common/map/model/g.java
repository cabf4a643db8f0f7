package com.didi.common.map.model;

import com.didi.common.map.b.i;
import com.didi.common.map.internal.IMapElement;

import java.util.ArrayList;
import java.util.List;

/**
 * {@link CameraUpdateFactory} as callers of the obfuscated SDK name it.
 */
public final class g {

    private g() {
    }

    public static CameraUpdate a(LatLng latLng) {
        return CameraUpdateFactory.newLatLng(latLng);
    }

    public static CameraUpdate a(LatLng latLng, float zoom) {
        return CameraUpdateFactory.newLatLngZoom(latLng, zoom);
    }

    public static CameraUpdate a(float zoom) {
        return CameraUpdateFactory.zoomTo(zoom);
    }

    public static CameraUpdate a(q bounds, int left, int right, int top, int bottom) {
        return CameraUpdateFactory.newLatLngBoundsRect(bounds.toLatLngBounds(), left, right, top, bottom);
    }

    /** Fits the camera to the elements; each is one of the map's {@link IMapElement}s. */
    public static CameraUpdate b(List<? extends i> elements, int left, int right, int top, int bottom) {
        List<IMapElement> mapElements = new ArrayList<>();
        if (elements != null) {
            for (i element : elements) {
                if (element instanceof IMapElement) {
                    mapElements.add((IMapElement) element);
                }
            }
        }
        return CameraUpdateFactory.newElementBoundsRect(mapElements, left, right, top, bottom);
    }
}
