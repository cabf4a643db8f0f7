/*
 * One-method listener taking a float, a LatLng point and an attached flag.
 */
package com.didi.map.google;

import com.google.android.gms.maps.model.LatLng;

public interface AttachRouteCallback {
    void onRouteAttached(float value, LatLng point, boolean attached);
}
