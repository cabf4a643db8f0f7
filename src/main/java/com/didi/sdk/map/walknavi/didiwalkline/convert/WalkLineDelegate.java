/*
 * Adapts a WalkLine entity to INaviRouteDelegate by forwarding each route query to it, and
 * substitutes null, "" or 0 when no WalkLine was given. Way points, the fee-segment flag, the
 * personal-route flag, the recommendation text and the color infos are fixed values that never
 * read the WalkLine.
 */
package com.didi.sdk.map.walknavi.didiwalkline.convert;

import com.didi.common.map.model.LatLng;
import com.didi.common.map.model.LineOptions;
import com.didi.common.navigation.data.INaviRouteDelegate;
import com.didi.common.navigation.data.WayPoint;
import com.didi.sdk.map.walknavi.didiwalkline.entity.WalkLine;

import java.util.List;

public class WalkLineDelegate implements INaviRouteDelegate {
    private WalkLine mRoute;

    public WalkLineDelegate(WalkLine route) {
        this.mRoute = route;
    }

    @Override
    public List<LatLng> getRoutePoints() {
        return mRoute == null ? null : mRoute.getRoutePoints();
    }

    @Override
    public List<String> getRoadNames() {
        return mRoute == null ? null :  mRoute.getRoadNames();
    }

    @Override
    public String getDistanceInfo() {
        return mRoute == null ? "" : mRoute.getDistanceInfo();
    }

    @Override
    public int getTime() {
        // The WalkLine time passes through Integer.valueOf and is unboxed to int; if it is text
        // that is not a decimal integer, NumberFormatException is thrown.
        return mRoute == null ? 0 : Integer.valueOf(mRoute.getTime());
    }

    @Override
    public List<WayPoint> getWayPoints() {
        return null;
    }

    @Override
    public int getSegmentSize() {
        return mRoute == null ? 0 : mRoute.getSegmentSize();
    }

    @Override
    public int getSegmentDistance(int index) {
        // The index goes to WalkLine unchanged, with no range check at this level.
        return mRoute == null ? 0 : mRoute.getSegmentDistance(index);
    }

    @Override
    public boolean hasFeeSegment() {
        return false;
    }

    @Override
    public LatLng getRouteStartPoint() {
        return mRoute == null ? null : mRoute.getRouteStartPoint();
    }

    @Override
    public LatLng getRouteDestPoint() {
        return mRoute == null ? null : mRoute.getRouteDestPoint();
    }

    @Override
    public boolean isRouteTypePersonal() {
        return false;
    }

    @Override
    public String getRouteRecommendMsg() {
        return "";
    }

    @Override
    public LineOptions.MultiColorLineInfo[] getLineColorInfos() {
        return new LineOptions.MultiColorLineInfo[0];
    }

    @Override
    public String getRouteId() {
        return (mRoute == null ? "" : mRoute.getRouteId());
    }
}
