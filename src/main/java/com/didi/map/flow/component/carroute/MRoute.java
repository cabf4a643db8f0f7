/*
 * Holds one route's drawing data: a highlight flag, the polyline points, traffic items and label
 * items. The accessors are package-private, so only code in this package reads or fills a route.
 * Lists are stored and returned as given, and toString prints all four fields.
 */
package com.didi.map.flow.component.carroute;

import com.didi.common.map.model.LatLng;
import com.didi.map.sdk.proto.passenger.LabelItem;
import com.didi.map.sdk.proto.passenger.TrafficItem;

import java.util.List;

public class MRoute {
    /**
     * A route starts unhighlighted until setHighLight is called.
     */
    private boolean isHighLight = false;
    private List<LatLng> routePoints;
    private List<TrafficItem> trafficItems;
    private List<LabelItem> labelItems;

    boolean isHighLight() {
        return isHighLight;
    }

    void setHighLight(boolean highLight) {
        isHighLight = highLight;
    }

    List<LatLng> getRoutePoints() {
        return routePoints;
    }

    void setRoutePoints(List<LatLng> routePoints) {
        this.routePoints = routePoints;
    }

    List<TrafficItem> getTrafficItems() {
        return trafficItems;
    }

    void setTrafficItems(List<TrafficItem> trafficItems) {
        this.trafficItems = trafficItems;
    }

    List<LabelItem> getLabelItems() {
        return labelItems;
    }

    void setLabelItems(List<LabelItem> labelItems) {
        this.labelItems = labelItems;
    }

    @Override
    public String toString() {
        return "MRoute{" +
                "isHighLight=" + isHighLight +
                ", routePoints=" + routePoints +
                ", trafficItems=" + trafficItems +
                ", labelItems=" + labelItems +
                '}';
    }
}
