package com.didi.common.navigation.data;

import com.didi.common.map.model.LatLng;
import com.didi.common.map.model.LineOptions;

import java.util.List;

/**
 * A route found by a navigation search, over the vendor's route ({@link INaviRouteDelegate}).
 */
public class NaviRoute {

    private final INaviRouteDelegate delegate;
    /** Whether the route is the one shown as chosen among several. */
    private boolean highLight;

    public NaviRoute(INaviRouteDelegate delegate) {
        this.delegate = delegate;
    }

    public INaviRouteDelegate getDelegate() {
        return delegate;
    }

    /** The vendor's route; the same object as {@link #getDelegate()}. */
    public INaviRouteDelegate getRouteImpl() {
        return delegate;
    }

    public List<LatLng> getRoutePoints() {
        return delegate == null ? null : delegate.getRoutePoints();
    }

    public List<LatLng> getPoints() {
        return getRoutePoints();
    }

    /** How many points the route line has. */
    public int getPointCount() {
        List<LatLng> points = getRoutePoints();
        return points == null ? 0 : points.size();
    }

    public int getSegmentSize() {
        return delegate == null ? 0 : delegate.getSegmentSize();
    }

    public int getSegmentCount() {
        return getSegmentSize();
    }

    public int getSegmentDistance(int index) {
        return delegate == null ? 0 : delegate.getSegmentDistance(index);
    }

    public LatLng getStartPoint() {
        return delegate == null ? null : delegate.getRouteStartPoint();
    }

    public LatLng getEndPoint() {
        return delegate == null ? null : delegate.getRouteDestPoint();
    }

    public String getRouteId() {
        return delegate == null ? null : delegate.getRouteId();
    }

    public int getTime() {
        return delegate == null ? 0 : delegate.getTime();
    }

    public String getDistanceInfo() {
        return delegate == null ? null : delegate.getDistanceInfo();
    }

    /** The traffic colours along the route line, as the vendor's route gives them. */
    public LineOptions.MultiColorLineInfo[] getLineColorInfos() {
        return delegate == null ? null : delegate.getLineColorInfos();
    }

    public boolean isHighLight() {
        return highLight;
    }

    public void setHighLight(boolean highLight) {
        this.highLight = highLight;
    }
}
