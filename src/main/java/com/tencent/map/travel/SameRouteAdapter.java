/*
 * Interface managing two resources, a route downloader and a route proxy, each with its own
 * destroy call. The downloader is built from the current location, destination, pass points and a
 * DriverProperty. Separate setters update the start, pass and destination points after creation.
 */
package com.tencent.map.travel;

import com.tencent.tencentmap.mapsdk.maps.model.LatLng;
import com.tencent.tencentmap.navisdk.navigation.GpsLocation;
import com.tencent.tencentmap.navisdk.navigation.NaviRouteProxy;
import com.tencent.tencentmap.navisdk.navigation.RouteDataDownloader;

import java.util.List;

public interface SameRouteAdapter {

    public RouteDataDownloader getRouteDownloader(GpsLocation curLoc, LatLng destPt, List<LatLng> pass, DriverProperty property);

    public void destroyRouteDownloader();

    public NaviRouteProxy getNaviRouteProxy();

    public void updateStartPoint(GpsLocation curLoc);

    public void destroyNaviRouteProxy();

    public void updatePassWayPoints(List<LatLng> pass);

    public void updateDestinationPoint(LatLng destPt);
}
