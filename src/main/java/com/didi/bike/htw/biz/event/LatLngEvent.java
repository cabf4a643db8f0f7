/*
 * Event carrying a list of map points plus two flags. The constructor creates an empty list;
 * toLocation starts false and isZoomCenter starts true.
 */
package com.didi.bike.htw.biz.event;

import com.didi.common.map.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public class LatLngEvent {

    public boolean toLocation = false;
    public boolean isZoomCenter = true;

    public List<LatLng> list;

    public LatLngEvent() {
        list = new ArrayList<>();
    }
}
