/*
 * Wraps an ILocation and forwards to it marker visibility, an immediate location request and the
 * list of location markers. The display, request and dismiss calls do nothing when the wrapped
 * location is null.
 */
package com.quavinex.blackhorse.baseservice.impl.map.location.element;

import com.didi.common.map.model.Marker;
import com.quavinex.blackhorse.baseservice.map.location.ILocation;

import java.util.ArrayList;

public class LocationMarkerRender {

    /**
     * Static factory; the constructor is private, so instances come only from here.
     */
    public static LocationMarkerRender New(ILocation location) {
        return new LocationMarkerRender(location);
    }

    private ILocation location;

    private LocationMarkerRender(ILocation location) {
        this.location = location;
    }


    public void displayMyLocationMarker() {
        if (location == null) {
            return;
        }
        location.setLocationMarkerVisible(true);
    }

    public void getLocationAtOnce() {
        if (location == null) {
            return;
        }
        location.getLocationAtOnce();
    }

    public void dismissMyLocationMarker() {
        if (location == null) {
            return;
        }
        location.setLocationMarkerVisible(false);
    }

    public ArrayList<Marker> getMyLocationMarker() {
        return location.getMyLocationMarker();
    }

}
