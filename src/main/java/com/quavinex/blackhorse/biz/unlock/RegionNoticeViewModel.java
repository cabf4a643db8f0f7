/*
 * Supports a region notice map screen: it builds marker options for a set of region points,
 * requests nearby parking spots and derives their points and nearest index, and finds the zone or
 * region point closest to a stored centre. requestNearbyParkingSpots fills nearbySpots and
 * parkingSpotsData, and getSpotPoints and getNearestSpotIndex then read them. getCenter returns
 * null until setCenter has been called.
 */
package com.quavinex.blackhorse.biz.unlock;

import androidx.lifecycle.LiveData;

import com.didi.bike.ammox.biz.kop.KopCallback;
import com.didi.bike.base.BHLiveData;
import com.didi.ride.base.map.RideLatLng;
import com.didi.ride.biz.data.park.SpotParkZone;
import com.quavinex.blackhorse.baseservice.impl.map.MapUtil2;
import com.quavinex.blackhorse.baseservice.map.marker.MarkerItem;
import com.quavinex.blackhorse.baseservice.map.model.ViewportConfig;
import com.quavinex.blackhorse.biz.base.BaseViewModel;
import com.quavinex.blackhorse.biz.util.KopClient;
import com.quavinex.blackhorse.data.search.NearbyParkingSpots;
import com.quavinex.blackhorse.data.search.NearbyParkingSpotsReq;
import com.quavinex.blackhorse.data.search.ParkingSpot;
import com.quavinex.blackhorse.utils.log.Logger;

import java.util.ArrayList;
import java.util.List;

public class RegionNoticeViewModel extends BaseViewModel {
    private RideLatLng centerPoint;
    private ArrayList<RideLatLng> regionPoints;
    private final BHLiveData<NearbyParkingSpots> parkingSpotsData = createLiveData();
    private ArrayList<ParkingSpot> nearbySpots;


    /**
     * When every point of stationService is valid, the options carry those points plus cheap if it
     * is valid. Otherwise they carry no points, are centred on cheap if it is valid, and get zoom
     * level 19 either way.
     */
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
        // Both branches end here with buildPoints, which is empty in the invalid case.
        options.points = buildPoints;
        options.padding = padding;
        return options;
    }

    /**
     * The answer of the last requestNearbyParkingSpots; null when it failed.
     */
    public LiveData<NearbyParkingSpots> getParkingSpotsData() {
        return parkingSpotsData;
    }

    /**
     * Asks for the parking spots within radius metres of lat/lng (bh.l.searchParkSpot); the
     * answer (null on failure) is posted to getParkingSpotsData and its spots kept for
     * getNearbySpots.
     */
    public void requestNearbyParkingSpots(double lat, double lng, int cityId, int radius, boolean isRiding) {
        NearbyParkingSpotsReq req = new NearbyParkingSpotsReq();
        req.lat = lat;
        req.lng = lng;
        req.cityId = cityId;
        req.radius = radius;
        req.isRiding = isRiding;
        KopClient.getInstance().send(req, new KopCallback<NearbyParkingSpots>() {
            @Override
            public void onSuccess(NearbyParkingSpots spots) {
                // nearbySpots follows the posted answer: it is null when the response or the
                // request fails, and getSpotPoints then returns an empty list.
                nearbySpots = spots == null ? null : spots.parkingSpots;
                parkingSpotsData.postValue(spots);
            }

            @Override
            public void onFailure(int errorCode, String message) {
                nearbySpots = null;
                parkingSpotsData.postValue(null);
            }
        });
    }

    /**
     * Returns the held list itself; null before the first answer or after a failure.
     */
    public ArrayList<ParkingSpot> getNearbySpots() {
        return nearbySpots;
    }

    /**
     * The centres of getNearbySpots, in their order; empty when there are none.
     */
    public List<RideLatLng> getSpotPoints() {
        List<RideLatLng> points = new ArrayList<>();
        if (nearbySpots != null) {
            for (ParkingSpot spot : nearbySpots) {
                points.add(new RideLatLng(spot.lat, spot.lng));
            }
        }
        return points;
    }

    /**
     * Index in getNearbySpots of the spot nearest to point; -1 when there are none.
     */
    public int getNearestSpotIndex(RideLatLng point) {
        return MapUtil2.nearestIndex(getSpotPoints(), point);
    }

    public ArrayList<RideLatLng> getRegionPoints() {
        return regionPoints;
    }

    /**
     * Scans each zone for the distance from getCenter to the zone's centre; returns null for a
     * null or empty list.
     */
    public SpotParkZone findNearestSpot(List<SpotParkZone> allSpots) {
        if (allSpots == null ||allSpots.size()==0 ) {
            return null;
        }
        int index = 0;
        RideLatLng origin = getCenter();
        double minDistance = MapUtil2.distance(origin, new RideLatLng(allSpots.get(0).getCenterLat(), allSpots.get(0).getCenterLng()));
        for (int i = 1; i < allSpots.size(); i++) {

            double distance = MapUtil2.distance(getCenter(), new RideLatLng(allSpots.get(i).getCenterLat(), allSpots.get(i).getCenterLng()));
            // The strict comparison keeps the earlier zone on a tie: with distances [50, 30, 30],
            // index 1 is returned.
            if (minDistance > distance) {
                index = i;
                minDistance = distance;
            }
        }
        return allSpots.get(index);
    }

    public RideLatLng getNearestRegionPoint() {
        // Null when no region points are held; otherwise the point at indexOfNearest, measured
        // from getCenter.
        if (regionPoints == null) return null;
        return regionPoints.get(indexOfNearest());
    }

    public int indexOfNearest() {
        return MapUtil2.nearestIndex(getRegionPoints(), getCenter());
    }

    public void setCenter(RideLatLng center) {
        this.centerPoint = center;
    }

    /**
     * Returns a copy, so a caller that changes the returned point does not move the stored centre;
     * setCenter stores the given object itself.
     */
    public RideLatLng getCenter() {
        if (centerPoint != null) {
            return new RideLatLng(centerPoint.latitude, centerPoint.longitude);
        }
        return null;
    }
}
