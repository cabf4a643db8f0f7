/*
 * Wraps an IMyLocationMarkerOperator so the map line can show, hide or read the my-location
 * markers through one object.
 */
package com.didi.ride.component.mapline.base;

import com.didi.bike.ammox.biz.map.mylocation.IMyLocationMarkerOperator;
import com.didi.common.map.model.Marker;

import java.util.ArrayList;

/**
 * 控制我的位置标记的显示与隐藏
 */
public class LocationMarkerRender {

    private IMyLocationMarkerOperator location;

    /**
     * The constructor is private, so this static factory is the only way to get an instance.
     */
    public static LocationMarkerRender New(IMyLocationMarkerOperator markerOperator) {
        return new LocationMarkerRender(markerOperator);
    }

    private LocationMarkerRender(IMyLocationMarkerOperator markerOperator) {
        this.location = markerOperator;
    }

    public void displayMyLocationMarker() {
        location.setLocationMarkerVisible(true);
    }

    public void dismissMyLocationMarker() {
        location.setLocationMarkerVisible(false);
    }

    public ArrayList<Marker> getMyLocationMarker() {
        return location.getMyLocationMarker();
    }

    /**
     * Drops the operator reference. After this, display, dismiss and getMyLocationMarker must not
     * be called, because each of them dereferences the now-null field.
     */
    public void clear() {
        location = null;
    }
}
