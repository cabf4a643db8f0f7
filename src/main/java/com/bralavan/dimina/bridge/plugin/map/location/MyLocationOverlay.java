package com.bralavan.dimina.bridge.plugin.map.location;

import android.content.Context;

import com.didi.common.map.Map;

/**
 * The user's position and heading on a map, under the name the location page knows it by: it is
 * {@link MyLocationMarker}, shown once and then moved and turned.
 */
public class MyLocationOverlay extends MyLocationMarker {

    public MyLocationOverlay(Context context, Map map) {
        super(context, map);
    }

    public void show() {
        addSelf();
    }

    public void updateDirection(float direction) {
        updateArrowRotateAngle(direction);
    }
}
