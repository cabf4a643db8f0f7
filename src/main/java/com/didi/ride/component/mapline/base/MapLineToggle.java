/*
 * Wraps a MapToggle so the view can switch it on or off.
 */
package com.didi.ride.component.mapline.base;

import com.didi.bike.ammox.biz.map.toggle.MapToggle;

public class MapLineToggle {

    private MapToggle toggle;

    public static MapLineToggle create(MapToggle t){
        return new MapLineToggle(t);
    }

    private MapLineToggle(MapToggle t) {
        this.toggle = t;
    }

    public void enable() {
        // The toggle passed to create must be non-null, or these calls throw NullPointerException.
        toggle.setEnabled(true);
    }

    public void disable() {
        toggle.setEnabled(false);
    }


}
