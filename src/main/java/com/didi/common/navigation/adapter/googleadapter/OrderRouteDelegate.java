/*
 * Adapts an OrderRouteRes result to the INaviRouteDelegate interface. Only the route points,
 * distance text and ETA are read from the wrapped result, and each of those returns null or 0 when
 * it is null. The other members return fixed empty values: null, 0, false, or an empty color
 * array. Point lists are converted element by element through GoogleAdapter.fromGoogleLatLngs.
 */
package com.didi.common.navigation.adapter.googleadapter;

import com.didi.common.map.model.LatLng;
import com.didi.common.map.model.LineOptions;
import com.didi.common.navigation.adapter.googleadapter.converter.GoogleAdapter;
import com.didi.common.navigation.data.INaviRouteDelegate;
import com.didi.common.navigation.data.WayPoint;
import com.didi.map.google.model.OrderRouteRes;

import java.util.List;

public class OrderRouteDelegate implements INaviRouteDelegate{
    /**
     * May be null, because the constructor stores its argument unchecked; every method that reads
     * it checks first.
     */
    private OrderRouteRes orderRoute;

    public OrderRouteDelegate(OrderRouteRes orderRoute) {
        this.orderRoute = orderRoute;
    }

    public int getSegmentEta(int i) {
        return 0;
    }

    @Override
    public List<LatLng> getRoutePoints() {
        if (orderRoute == null) {
            return null;
        }
        // A null point list from the result passes through as null; otherwise the output has the
        // same length and order, with null entries kept as null.
        return GoogleAdapter.fromGoogleLatLngs(orderRoute.getRoutePoints());
    }

    public List<String> getRouteLabels() {
        return null;
    }

    @Override
    public String getDistanceInfo() {
        if (orderRoute == null) {
            return null;
        }
        return orderRoute.getDistanceText();
    }

    @Override
    public int getTime() {
        if (orderRoute == null) {
            return 0;
        }
        return orderRoute.getEta();
    }

    @Override
    public List<WayPoint> getWayPoints() {
        return null;
    }

    public int getRouteType() {
        return 0;
    }

    public boolean isSelected() {
        return false;
    }

    @Override
    public LatLng getRouteStartPoint() {
        return null;
    }

    @Override
    public LatLng getRouteDestPoint() {
        return null;
    }

    public boolean isRerouted() {
        return false;
    }

    @Override
    public String getRouteId() {
        return null;
    }

    @Override
    public LineOptions.MultiColorLineInfo[] getLineColorInfos() {
        // Unlike the other unused getters, this returns a zero-length array rather than null.
        return new LineOptions.MultiColorLineInfo[0];
    }

    public String getRouteDescription() {
        return null;
    }

    public List<LatLng> getTrafficPoints() {
        return null;
    }

    public List<Integer> getTrafficColors() {
        return null;
    }
}
