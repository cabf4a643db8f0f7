/*
 * Callbacks for map taps, drags and zooms started by the user.
 */
package com.quavinex.blackhorse.baseservice.map.base;

public interface MapClickListener {

    void onMapClick();

    void onMapDragging();

    void onMapZoomByUserClick();

}
