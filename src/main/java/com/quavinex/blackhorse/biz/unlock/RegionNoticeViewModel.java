package com.quavinex.blackhorse.biz.unlock;

import com.didi.ride.base.map.RideLatLng;
import com.didi.ride.biz.data.park.SpotParkZone;
import com.quavinex.blackhorse.baseservice.impl.map.MapUtil2;
import com.quavinex.blackhorse.baseservice.map.marker.MarkerItem;
import com.quavinex.blackhorse.baseservice.map.model.ViewportConfig;
import com.quavinex.blackhorse.biz.base.BaseViewModel;
import com.quavinex.blackhorse.utils.log.Logger;

import java.util.ArrayList;
import java.util.List;

public class RegionNoticeViewModel extends BaseViewModel {
    private RideLatLng centerPoint;
    private ArrayList<RideLatLng> regionPoints;


    public MarkerItem buildRegionOptions(RideLatLng cheap, ArrayList<RideLatLng> stationService, ViewportConfig.Padding padding) {
        MarkerItem options = new MarkerItem();
        options.tags.clear();
        options.points.clear();
        List<RideLatLng> buildPoints = new ArrayList<>();
        if (!MapUtil2.containsInvalid(stationService)) {
            buildPoints.addAll(stationService);
            if (!MapUtil2.isInvalid(cheap)) {

                Logger.debug("DepartureController", "center lat is=" + cheap.latitude + "lng is =" + cheap.longitude);
                buildPoints.add(cheap);
            }
        } else {
            if (!MapUtil2.isInvalid(cheap)) {

                Logger.debug("DepartureController", "center lat is=" + cheap.latitude + "lng is =" + cheap.longitude);
                options.position = cheap;
            }
            options.zoomLevel = 19f;
        }
        options.points = buildPoints;
        options.padding = padding;
        return options;
    }

    public ArrayList<RideLatLng> getRegionPoints() {
        return regionPoints;
    }

    public SpotParkZone findNearestSpot(List<SpotParkZone> allSpots) {
        if (allSpots == null ||allSpots.size()==0 ) {
            return null;
        }
        int index = 0;
        RideLatLng origin = getCenter();
        double minDistance = MapUtil2.distance(origin, new RideLatLng(allSpots.get(0).getCenterLat(), allSpots.get(0).getCenterLng()));
        for (int i = 1; i < allSpots.size(); i++) {

            double distance = MapUtil2.distance(getCenter(), new RideLatLng(allSpots.get(i).getCenterLat(), allSpots.get(i).getCenterLng()));
            if (minDistance > distance) {
                index = i;
                minDistance = distance;
            }
        }
        return allSpots.get(index);
    }

    public RideLatLng getNearestRegionPoint() {
        if (regionPoints == null) return null;
        return regionPoints.get(indexOfNearest());
    }

    public int indexOfNearest() {
        return MapUtil2.nearestIndex(getRegionPoints(), getCenter());
    }

    public void setCenter(RideLatLng center) {
        this.centerPoint = center;
    }

    public RideLatLng getCenter() {
        if (centerPoint != null) {
            return new RideLatLng(centerPoint.latitude, centerPoint.longitude);
        }
        return null;
    }
}
