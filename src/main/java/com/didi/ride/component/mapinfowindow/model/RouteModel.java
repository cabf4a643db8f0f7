/*
 * Route model with start and end points and a reversed flag; its description passes start, a comma
 * and end to joinNonEmpty.
 */
package com.didi.ride.component.mapinfowindow.model;

import com.didi.ride.component.mapinfowindow.base.InfoWindowUtils;

public class RouteModel extends BaseInfoModel {
    private boolean reversed;
    private PointInfo start;
    private PointInfo end;

    public boolean isReversed() {
        return reversed;
    }

    public PointInfo getStart() {
        return start;
    }

    public PointInfo getEnd() {
        return end;
    }

    @Override
    public String getDescription() {
        // The order stays start then end even when reversed is true.
        return InfoWindowUtils.joinNonEmpty(start, ',', end);
    }
}
