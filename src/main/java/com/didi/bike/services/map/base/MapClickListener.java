/*
 * Two no-argument callbacks: one for a map tap, one for dragging.
 */
package com.didi.bike.services.map.base;

public interface MapClickListener {
    void onMapClick();
    void onMapDragging();
}
