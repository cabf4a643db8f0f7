package com.didi.common.navigation.data;

/**
 * What the navigation reports on arriving at a destination or pass point.
 */
public class NavArrivedEventBackInfo {

    private int destNo;
    private String routeId;

    public int getDestNo() {
        return destNo;
    }

    public void setDestNo(int destNo) {
        this.destNo = destNo;
    }

    public String getRouteId() {
        return routeId;
    }

    public void setRouteId(String routeId) {
        this.routeId = routeId;
    }
}
