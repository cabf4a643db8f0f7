// Stand-in for the DiDi map SDK's "map ready" callback (the renderer is not shipped).
package com.didi.map.outer.map;

public interface OnMapReadyCallback {
    void onMapReady(DidiMap map);
}
