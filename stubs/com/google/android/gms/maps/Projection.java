// Stand-in for the Google Maps SDK (the map renderer, not served by any registry): turns points on
// the map into view pixels and back for the camera it was made for (Web Mercator, 256 px world at
// zoom 0, camera target in the middle of the padded view; tilt and bearing are not drawn, so not taken in).
package com.google.android.gms.maps;

import android.graphics.Point;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.VisibleRegion;

public final class Projection {

    static final double TILE_SIZE = 256;

    private final CameraPosition camera;
    private final int width;
    private final int height;
    private final double centerX;
    private final double centerY;

    /** centerX/centerY: where the camera target sits in the view (the middle of the padded area). */
    Projection(CameraPosition camera, int width, int height, double centerX, double centerY) {
        this.camera = camera;
        this.width = width;
        this.height = height;
        this.centerX = centerX;
        this.centerY = centerY;
    }

    public Point toScreenLocation(LatLng location) {
        double scale = worldSize(camera.zoom);
        double[] center = toWorld(camera.target);
        double[] point = toWorld(location);
        return new Point((int) Math.round((point[0] - center[0]) * scale + centerX),
                (int) Math.round((point[1] - center[1]) * scale + centerY));
    }

    public LatLng fromScreenLocation(Point point) {
        double scale = worldSize(camera.zoom);
        double[] center = toWorld(camera.target);
        return fromWorld(center[0] + (point.x - centerX) / scale, center[1] + (point.y - centerY) / scale);
    }

    public VisibleRegion getVisibleRegion() {
        LatLng nearLeft = fromScreenLocation(new Point(0, height));
        LatLng nearRight = fromScreenLocation(new Point(width, height));
        LatLng farLeft = fromScreenLocation(new Point(0, 0));
        LatLng farRight = fromScreenLocation(new Point(width, 0));
        LatLngBounds bounds = new LatLngBounds.Builder().include(nearLeft).include(nearRight)
                .include(farLeft).include(farRight).build();
        return new VisibleRegion(nearLeft, nearRight, farLeft, farRight, bounds);
    }

    /** Pixels across the whole world at this zoom. */
    static double worldSize(float zoom) {
        return TILE_SIZE * Math.pow(2, zoom);
    }

    /** The point as a fraction of the world, x east from -180 and y south from the top. */
    static double[] toWorld(LatLng latLng) {
        double x = (latLng.longitude + 180) / 360;
        double sin = Math.sin(Math.toRadians(latLng.latitude));
        sin = Math.max(-0.9999, Math.min(0.9999, sin));
        double y = 0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI);
        return new double[]{x, y};
    }

    static LatLng fromWorld(double x, double y) {
        double lng = x * 360 - 180;
        double lat = Math.toDegrees(2 * Math.atan(Math.exp((0.5 - y) * 2 * Math.PI)) - Math.PI / 2);
        return new LatLng(lat, lng);
    }
}
