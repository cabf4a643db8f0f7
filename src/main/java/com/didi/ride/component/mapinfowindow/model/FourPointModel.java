/*
 * Model holding four PointInfo entries plus validity, clickable and draggable flags; its
 * description combines the four points.
 */
package com.didi.ride.component.mapinfowindow.model;

import com.didi.ride.component.mapinfowindow.base.InfoWindowUtils;

public class FourPointModel extends BaseInfoModel {
    private boolean valid;
    private PointInfo first;
    private PointInfo second;
    private PointInfo third;
    private PointInfo fourth;

    /**
     * Public and true by default, unlike the private valid flag, which has no setter here.
     */
    public boolean clickable = true;
    public boolean draggable = true;

    public boolean isValid() {
        return valid;
    }

    public PointInfo getFirst() {
        return first;
    }

    public PointInfo getSecond() {
        return second;
    }

    public PointInfo getThird() {
        return third;
    }

    public PointInfo getFourth() {
        return fourth;
    }

    @Override
    public String getDescription() {
        // The four points go to joinNonEmpty in order, with a comma between each pair.
        return InfoWindowUtils.joinNonEmpty(first, ',', second, ',', third, ',' , fourth);
    }
}
