// Stand-in for the Google Maps SDK (the map renderer, not served by any registry): the camera moves:
// zoom steps, a new centre, a box fitted into the view (Web Mercator, 256 px world at zoom 0).
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

public final class CameraUpdateFactory {

    static final float MIN_ZOOM = 2f;
    static final float MAX_ZOOM = 21f;

    private CameraUpdateFactory() {
    }

    public static CameraUpdate zoomIn() {
        return zoomBy(1f);
    }

    public static CameraUpdate zoomOut() {
        return zoomBy(-1f);
    }

    public static CameraUpdate zoomTo(final float zoom) {
        return new CameraUpdate((current, width, height) ->
                new CameraPosition(current.target, clampZoom(zoom), current.tilt, current.bearing));
    }

    public static CameraUpdate zoomBy(final float amount) {
        return new CameraUpdate((current, width, height) ->
                new CameraPosition(current.target, clampZoom(current.zoom + amount), current.tilt, current.bearing));
    }

    public static CameraUpdate newLatLng(final LatLng latLng) {
        return new CameraUpdate((current, width, height) ->
                new CameraPosition(latLng, current.zoom, current.tilt, current.bearing));
    }

    public static CameraUpdate newLatLngZoom(final LatLng latLng, final float zoom) {
        return new CameraUpdate((current, width, height) ->
                new CameraPosition(latLng, clampZoom(zoom), current.tilt, current.bearing));
    }

    public static CameraUpdate newCameraPosition(final CameraPosition position) {
        return new CameraUpdate((current, width, height) -> position);
    }

    /** Moves the centre by the given pixels at the current zoom. */
    public static CameraUpdate scrollBy(final float xPixel, final float yPixel) {
        return new CameraUpdate((current, width, height) -> {
            double scale = Projection.worldSize(current.zoom);
            double[] center = Projection.toWorld(current.target);
            LatLng target = Projection.fromWorld(center[0] + xPixel / scale, center[1] + yPixel / scale);
            return new CameraPosition(target, current.zoom, current.tilt, current.bearing);
        });
    }

    /**
     * Centres the box and takes the largest zoom at which it fits in the view less the padding
     * on each side; a view not laid out yet (no size) keeps the zoom.
     */
    public static CameraUpdate newLatLngBounds(final LatLngBounds bounds, final int padding) {
        return new CameraUpdate((current, width, height) -> fit(bounds, padding, current, width, height));
    }

    /** As newLatLngBounds(bounds, padding), for a view of the given size instead of the map's. */
    public static CameraUpdate newLatLngBounds(final LatLngBounds bounds, final int width, final int height, final int padding) {
        return new CameraUpdate((current, viewWidth, viewHeight) -> fit(bounds, padding, current, width, height));
    }

    private static CameraPosition fit(LatLngBounds bounds, int padding, CameraPosition current, int width, int height) {
        LatLng center = bounds.getCenter();
        double[] sw = Projection.toWorld(bounds.southwest);
        double[] ne = Projection.toWorld(bounds.northeast);
        double spanX = Math.abs(ne[0] - sw[0]);
        double spanY = Math.abs(sw[1] - ne[1]);
        double availX = width - 2.0 * padding;
        double availY = height - 2.0 * padding;
        if (availX <= 0 || availY <= 0) {
            return new CameraPosition(center, current.zoom, 0f, 0f);
        }
        double zoomX = spanX > 0 ? log2(availX / (spanX * Projection.TILE_SIZE)) : MAX_ZOOM;
        double zoomY = spanY > 0 ? log2(availY / (spanY * Projection.TILE_SIZE)) : MAX_ZOOM;
        return new CameraPosition(center, clampZoom((float) Math.min(zoomX, zoomY)), 0f, 0f);
    }

    private static double log2(double value) {
        return Math.log(value) / Math.log(2);
    }

    static float clampZoom(float zoom) {
        return Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, zoom));
    }
}
