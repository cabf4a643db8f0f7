/*
 * Describes how to reset the map view: either fit a list of points, or center on one point at a
 * zoom level. The factories fill unused fields with a null center and zoom -1.
 */
package com.didi.bike.ebike.biz.home;

import com.didi.common.map.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public class ResetBestData {

    public float zoomLevel;
    public List<LatLng> addrs;
    public LatLng center;
    public boolean zoomCenter;

    private ResetBestData(List<LatLng> addrs, boolean zoomCenter, LatLng center, float zoomLevel) {
        this.addrs = addrs;
        this.zoomCenter = zoomCenter;
        this.center = center;
        this.zoomLevel = zoomLevel;
    }

    public static ResetBestData newResetBestData(List<LatLng> addrs, boolean zoomCenter) {
        return new ResetBestData(addrs, zoomCenter, null, -1.f);
    }

    public static ResetBestData newResetBestData(List<LatLng> addrs) {
        return new ResetBestData(addrs, false, null, -1.f);
    }

    /**
     * Uses an empty list rather than null, with zoomCenter set to true.
     */
    public static ResetBestData newResetBestData(LatLng center, float zoomLevel) {
        return new ResetBestData(new ArrayList<LatLng>(), true, center, zoomLevel);
    }

    /**
     * Keeps the points and a center with zoomCenter true, leaving zoom at -1.
     */
    public static ResetBestData newResetBestData(List<LatLng> addrs, LatLng center) {
        return new ResetBestData(addrs, true, center, -1.f);
    }
}
