/*
 * Marker set holding exactly one LocationInfo, placed at its latitude and longitude and titled
 * with its label.
 */
package com.quavinex.blackhorse.ui.map;

import com.didi.ride.base.map.RideLatLng;
import com.quavinex.blackhorse.baseservice.map.markerset.MarkerSetView2;
import com.quavinex.blackhorse.data.location.LocationInfo;

import java.util.ArrayList;

public class SingleSpotMarker extends MarkerSetView2<LocationInfo> {
    private int iconRes;

    public SingleSpotMarker(int iconRes, LocationInfo locationInfo) {
        this.iconRes = iconRes;
        // setItems takes a list, so the one location is wrapped in a single-item ArrayList.
        ArrayList<LocationInfo> list = new ArrayList<>();
        list.add(locationInfo);
        setItems(list);
    }

    @Override
    public RideLatLng getPosition(LocationInfo targetObj) {
        return new RideLatLng(targetObj.latitude, targetObj.longitude);
    }

    @Override
    public int getPriority() {
        // The icon resource id given to the constructor is returned as the priority.
        return iconRes;
    }

    @Override
    public String getTitle(LocationInfo targetObj) {
        return targetObj.label;
    }

    @Override
    public int getLayoutId() {
        return 95;
    }
}
