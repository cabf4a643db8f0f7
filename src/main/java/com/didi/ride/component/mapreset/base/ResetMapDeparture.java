/*
 * Holds the list of map points that a map reset should include, and toString prints that list.
 */
package com.didi.ride.component.mapreset.base;

import com.didi.common.map.model.LatLng;

import java.util.List;

public class ResetMapDeparture {

    public List<LatLng> includes;

    @Override
    public String toString() {
        return "ResetMapDeparture{" +
                "includes=" + includes +
                '}';
    }
}
