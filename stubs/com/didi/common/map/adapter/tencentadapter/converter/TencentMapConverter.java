// Replacement for the Tencent map adapter's converter (no file of its package is in the tree; written from
// its callers in the Tencent navigation adapter): map-layer points, images and elements to the Tencent
// map SDK's, and a Tencent marker's points and options back.
package com.didi.common.map.adapter.tencentadapter.converter;

import android.content.Context;
import android.graphics.Bitmap;

import com.didi.common.map.internal.IMapElement;
import com.didi.common.map.model.BitmapDescriptor;
import com.didi.common.map.model.LatLng;
import com.didi.common.map.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

public final class TencentMapConverter {

    private TencentMapConverter() {
    }

    /** The same point as the Tencent SDK's LatLng; null for null. */
    public static com.tencent.tencentmap.mapsdk.maps.model.LatLng convertLatLng(LatLng latLng) {
        if (latLng == null) {
            return null;
        }
        return new com.tencent.tencentmap.mapsdk.maps.model.LatLng(latLng.latitude, latLng.longitude);
    }

    /** Each point converted, in order; null for null. */
    public static List<com.tencent.tencentmap.mapsdk.maps.model.LatLng> convertLatLngList(List<LatLng> latLngs) {
        if (latLngs == null) {
            return null;
        }
        List<com.tencent.tencentmap.mapsdk.maps.model.LatLng> result = new ArrayList<>(latLngs.size());
        for (LatLng latLng : latLngs) {
            result.add(convertLatLng(latLng));
        }
        return result;
    }

    /** The same point as the map layer's LatLng; null for null. */
    public static LatLng convertLatLng(com.tencent.tencentmap.mapsdk.maps.model.LatLng latLng) {
        if (latLng == null) {
            return null;
        }
        return new LatLng(latLng.latitude, latLng.longitude);
    }

    /** The same image as the Tencent SDK's descriptor; null for null. */
    public static com.tencent.tencentmap.mapsdk.maps.model.BitmapDescriptor convertBitmapDescriptor(BitmapDescriptor descriptor) {
        if (descriptor == null) {
            return null;
        }
        return new com.tencent.tencentmap.mapsdk.maps.model.BitmapDescriptor(descriptor.getBitmap());
    }

    /**
     * The Tencent SDK's elements behind map-layer elements (each element's vendor object): those
     * not drawn by the Tencent SDK are left out; null for null.
     */
    public static List<com.tencent.tencentmap.mapsdk.maps.model.IMapElement> convertElements(List<IMapElement> elements) {
        if (elements == null) {
            return null;
        }
        List<com.tencent.tencentmap.mapsdk.maps.model.IMapElement> result = new ArrayList<>(elements.size());
        for (IMapElement element : elements) {
            Object vendorElement = element == null ? null : element.getElement();
            if (vendorElement instanceof com.tencent.tencentmap.mapsdk.maps.model.IMapElement) {
                result.add((com.tencent.tencentmap.mapsdk.maps.model.IMapElement) vendorElement);
            }
        }
        return result;
    }

    /** The map layer's options of a Tencent marker: place, anchor, texts, icon and state; null for null. */
    public static MarkerOptions convertMarkerOptions(com.tencent.tencentmap.mapsdk.maps.model.MarkerOptions options, Context context) {
        if (options == null) {
            return null;
        }
        MarkerOptions result = new MarkerOptions()
                .position(convertLatLng(options.getPosition()))
                .anchor(options.getAnchorU(), options.getAnchorV())
                .rotation(options.getRotateAngle())
                .title(options.getTitle())
                .snippet(options.getSnippet())
                .draggable(options.isDraggable())
                .alpha(options.getAlpha());
        if (options.getIcon() != null) {
            Bitmap bitmap = options.getIcon().getFormater().getBitmap(context);
            result.icon(new BitmapDescriptor(bitmap));
        }
        result.zIndex((int) options.getZIndex());
        result.visible(options.isVisible());
        return result;
    }
}
