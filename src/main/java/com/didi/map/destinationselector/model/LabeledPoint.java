/*
 * Pairs a map coordinate with a text label in two public mutable fields.
 */
package com.didi.map.destinationselector.model;

import com.didi.common.map.model.LatLng;

/**
 * 带标签的点：LatLng，text
 */
public class LabeledPoint {
    public LatLng point;
    public String text;

    public LabeledPoint(LatLng point, String text) {
        this.point = point;
        this.text = text;
    }
}
