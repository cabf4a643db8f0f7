/*
 * Pairs a LatLng with a coType string; toString prints both fields, with the type in single
 * quotes.
 */
package com.didi.map.flow.model;

import com.didi.common.map.model.LatLng;

public class LatlngCotype {
    public LatLng latLng;
    public String coType;

    @Override
    public String toString() {
        return "LatlngCotype{" +
            "latLng=" + latLng +
            ", coType='" + coType + '\'' +
            '}';
    }
}
