package com.didi.common.map.adapter.googlemapadapter;

import android.content.Context;

import com.didi.common.map.Map;
import com.didi.common.map.adapter.googlemapadapter.CustomView.GoogleMapViewWrapper;
import com.didi.common.map.adapter.googlemapadapter.converter.Converter;
import com.didi.common.map.model.CameraPosition;
import com.didi.common.map.model.CameraUpdate;
import com.didi.common.map.model.LatLng;
import com.google.android.gms.maps.GoogleMap;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A Google map in its view, as the Google map adapter's code uses it: the GoogleMap, the padding
 * kept off the map's edges, the camera in the map layer's terms and the camera listeners, which
 * are told of every camera change of the GoogleMap.
 */
public class DDGoogleMap {

    /** The pixels kept free on each side of the map. */
    public static class Padding {
        public int left;
        public int top;
        public int right;
        public int bottom;
    }

    private static final double TILE_SIZE = 256;
    private static final float MAX_ZOOM = 21f;

    private final Context context;
    private final GoogleMapViewWrapper view;
    private final GoogleMap googleMap;
    private final Padding padding = new Padding();
    private final List<Map.OnCameraChangeListener> cameraChangeListeners = new CopyOnWriteArrayList<>();

    public DDGoogleMap(Context context) {
        this.context = context;
        view = new GoogleMapViewWrapper(context);
        googleMap = new GoogleMap(view);
        view.setTag(googleMap);
        googleMap.setOnCameraMoveListener(new GoogleMap.OnCameraMoveListener() {
            @Override
            public void onCameraMove() {
                CameraPosition position = getCameraPosition();
                for (Map.OnCameraChangeListener listener : cameraChangeListeners) {
                    listener.onCameraChange(position);
                }
            }
        });
    }

    public Context getContext() {
        return context;
    }

    public GoogleMapViewWrapper getView() {
        return view;
    }

    public GoogleMap getGoogleMap() {
        return googleMap;
    }

    public Padding getPadding() {
        return padding;
    }

    public void setPadding(int left, int top, int right, int bottom) {
        padding.left = left;
        padding.top = top;
        padding.right = right;
        padding.bottom = bottom;
        googleMap.setPadding(left, top, right, bottom);
    }

    public CameraPosition getCameraPosition() {
        return Converter.toDidiCameraPosition(googleMap.getCameraPosition());
    }

    public void animateCamera(CameraUpdate update) {
        com.google.android.gms.maps.CameraUpdate googleUpdate = Converter.toGoogleCameraUpdate(this, update);
        if (googleUpdate != null) {
            googleMap.animateCamera(googleUpdate);
        }
    }

    public void addOnCameraChangeListener(Map.OnCameraChangeListener listener) {
        if (listener != null && !cameraChangeListeners.contains(listener)) {
            cameraChangeListeners.add(listener);
        }
    }

    public void removeOnCameraChangeListener(Map.OnCameraChangeListener listener) {
        cameraChangeListeners.remove(listener);
    }

    /**
     * The largest zoom at which the box from southwest to northeast fits in the view less the
     * given margins and the map's padding (Web Mercator, 256 px world at zoom 0). With a centre,
     * the box is widened to stay centred on it. A view not laid out yet gives the current zoom.
     */
    public float calculateZoomToSpanLevel(int left, int right, int top, int bottom, LatLng northeast, LatLng southwest, LatLng center) {
        double width = view.getWidth() - padding.left - padding.right - left - right;
        double height = view.getHeight() - padding.top - padding.bottom - top - bottom;
        if (width <= 0 || height <= 0 || northeast == null || southwest == null) {
            return googleMap.getCameraPosition().zoom;
        }
        double spanX = Math.abs(worldX(northeast.longitude) - worldX(southwest.longitude));
        double spanY = Math.abs(worldY(southwest.latitude) - worldY(northeast.latitude));
        if (center != null) {
            double cx = worldX(center.longitude);
            double cy = worldY(center.latitude);
            spanX = 2 * Math.max(Math.abs(worldX(northeast.longitude) - cx), Math.abs(worldX(southwest.longitude) - cx));
            spanY = 2 * Math.max(Math.abs(worldY(northeast.latitude) - cy), Math.abs(worldY(southwest.latitude) - cy));
        }
        double zoomX = spanX > 0 ? Math.log(width / (spanX * TILE_SIZE)) / Math.log(2) : MAX_ZOOM;
        double zoomY = spanY > 0 ? Math.log(height / (spanY * TILE_SIZE)) / Math.log(2) : MAX_ZOOM;
        return (float) Math.min(MAX_ZOOM, Math.min(zoomX, zoomY));
    }

    private static double worldX(double longitude) {
        return (longitude + 180) / 360;
    }

    private static double worldY(double latitude) {
        double sin = Math.max(-0.9999, Math.min(0.9999, Math.sin(Math.toRadians(latitude))));
        return 0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI);
    }
}
