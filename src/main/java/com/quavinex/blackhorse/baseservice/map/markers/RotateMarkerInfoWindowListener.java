/*
 * Click callback for the info window of a rotating marker.
 */
package com.quavinex.blackhorse.baseservice.map.markers;

public interface RotateMarkerInfoWindowListener {
    void onClick();
}
