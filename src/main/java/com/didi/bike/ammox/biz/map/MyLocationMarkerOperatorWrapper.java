/*
 * Adapts the base map service's ILocation to IMyLocationMarkerOperator. Marker lookup, visibility,
 * removal and the info-window listener forward to it, while both bubble methods do nothing.
 */
package com.didi.bike.ammox.biz.map;

import android.view.View;

import com.didi.bike.ammox.biz.map.mylocation.IMyLocationMarkerOperator;
import com.didi.common.map.Map;
import com.didi.common.map.model.Marker;
import com.quavinex.blackhorse.baseservice.map.location.ILocation;

import java.util.ArrayList;

public class MyLocationMarkerOperatorWrapper implements IMyLocationMarkerOperator {

    private ILocation myLocationImpl;

    /**
     * Package-private and built by MapServiceImpl.attachContext; localLocation is not
     * null-checked, so a null one fails on the first forwarded call.
     */
    MyLocationMarkerOperatorWrapper(ILocation localLocation) {
        myLocationImpl = localLocation;
    }

    @Override
    public void showBubble(View... contentViews) {
    }

    @Override
    public void hideBubble() {
    }

    @Override
    public ArrayList<Marker> getMyLocationMarker() {
        return myLocationImpl.getMyLocationMarker();
    }

    @Override
    public void setLocationMarkerVisible(boolean visible) {
        myLocationImpl.setLocationMarkerVisible(visible);
    }

    @Override
    public void removeMyLocationMarker() {
        myLocationImpl.removeLocation();
    }

    @Override
    public void setOnInfoWindowClickListener(Map.OnInfoWindowClickListener listener) {
        myLocationImpl.setMyLocationInfoWindowListener(listener);
    }
}
