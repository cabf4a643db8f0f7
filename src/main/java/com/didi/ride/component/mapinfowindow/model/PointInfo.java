/*
 * One point's data (title, address, name, level, distance, unit and type), with toString serving
 * as its text form.
 */
package com.didi.ride.component.mapinfowindow.model;

import com.didi.ride.component.mapinfowindow.base.InfoWindowUtils;

public class PointInfo {
    private String title;
    public String address;
    public String name;

    public int level;

    private double distance;
    private String unit;
    private String type;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public double getDistance() {
        return distance;
    }

    public String getUnit() {
        return unit;
    }

    public String getType() {
        return type;
    }

    @Override
    public String toString() {
        // Only title, distance, type and unit are passed; address, name and level are left out,
        // and no comma is passed between distance and type.
        return InfoWindowUtils.joinNonEmpty(title, ',', distance, type, ',', unit);
    }
}
