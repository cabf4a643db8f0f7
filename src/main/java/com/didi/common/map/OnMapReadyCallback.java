/*
 * Receives the Map from MapView.getMapAsync, either at once or after init.
 */
package com.didi.common.map;

public interface OnMapReadyCallback {

    void onMapReady(Map map);
}
