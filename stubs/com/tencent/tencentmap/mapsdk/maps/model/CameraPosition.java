// Stand-in for the Tencent map SDK's class of this name (the SDK is not served by any registry, and a renderer is
// not rebuilt): a plain holder that keeps what the code sets so it can be read back; it draws nothing.
package com.tencent.tencentmap.mapsdk.maps.model;

/**
 * Where the map's camera looks: target, zoom, tilt and bearing.
 */
public final class CameraPosition {
    public final LatLng target;
    public final float zoom;
    public final float tilt;
    public final float bearing;

    public CameraPosition(LatLng target, float zoom, float tilt, float bearing) {
        this.target = target;
        this.zoom = zoom;
        this.tilt = tilt;
        this.bearing = bearing;
    }
}
