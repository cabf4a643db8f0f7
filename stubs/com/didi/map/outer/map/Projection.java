// Stand-in for the DiDi map SDK's projection (the renderer is not shipped): plain Web Mercator
// (256 px tiles) around the map's camera target at the centre of its view; tilt and rotation are
// not taken into account.
package com.didi.map.outer.map;

import android.graphics.Point;

import com.didi.map.outer.model.CameraPosition;
import com.didi.map.outer.model.LatLng;
import com.didi.map.outer.model.LatLngBounds;
import com.didi.map.outer.model.VisibleRegion;

public class Projection {

    private static final double TILE = 256;
    private static final double EARTH_CIRCUMFERENCE = 40075016.686;

    private final DidiMap mMap;

    public Projection(DidiMap map) {
        mMap = map;
    }

    private static double worldSize(double zoom) {
        return TILE * Math.pow(2, zoom);
    }

    private static double worldX(double longitude, double size) {
        return (longitude + 180) / 360 * size;
    }

    private static double worldY(double latitude, double size) {
        double lat = Math.max(-85.05112878, Math.min(85.05112878, latitude));
        double sin = Math.sin(Math.toRadians(lat));
        return (0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI)) * size;
    }

    public Point toScreenLocation(LatLng latLng) {
        if (latLng == null) {
            return null;
        }
        CameraPosition camera = mMap.getCameraPosition();
        double size = worldSize(camera.zoom);
        double dx = worldX(latLng.longitude, size) - worldX(camera.target.longitude, size);
        double dy = worldY(latLng.latitude, size) - worldY(camera.target.latitude, size);
        return new Point((int) Math.round(mMap.getViewWidth() / 2.0 + dx),
                (int) Math.round(mMap.getViewHeight() / 2.0 + dy));
    }

    public LatLng fromScreenLocation(Point point) {
        if (point == null) {
            return null;
        }
        CameraPosition camera = mMap.getCameraPosition();
        double size = worldSize(camera.zoom);
        double x = worldX(camera.target.longitude, size) + point.x - mMap.getViewWidth() / 2.0;
        double y = worldY(camera.target.latitude, size) + point.y - mMap.getViewHeight() / 2.0;
        double longitude = x / size * 360 - 180;
        double n = Math.PI - 2 * Math.PI * y / size;
        double latitude = Math.toDegrees(Math.atan(Math.sinh(n)));
        return new LatLng(latitude, longitude);
    }

    public VisibleRegion getVisibleRegion() {
        int w = mMap.getViewWidth();
        int h = mMap.getViewHeight();
        LatLng nearLeft = fromScreenLocation(new Point(0, h));
        LatLng nearRight = fromScreenLocation(new Point(w, h));
        LatLng farLeft = fromScreenLocation(new Point(0, 0));
        LatLng farRight = fromScreenLocation(new Point(w, 0));
        LatLngBounds bounds = new LatLngBounds(nearLeft, farRight);
        return new VisibleRegion(nearLeft, nearRight, farLeft, farRight, bounds);
    }

    /** Metres on the ground per screen pixel at the latitude, at the camera's zoom. */
    public double metersPerPixel(double latitude) {
        return EARTH_CIRCUMFERENCE * Math.cos(Math.toRadians(latitude)) / worldSize(mMap.getCameraPosition().zoom);
    }
}
