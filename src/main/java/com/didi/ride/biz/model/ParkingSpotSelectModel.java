/*
 * Pairs one nearby parking spot with whether it is currently selected.
 */
package com.didi.ride.biz.model;

import com.didi.ride.biz.data.park.NearbyParkingSpotInfo;

public class ParkingSpotSelectModel {
    public NearbyParkingSpotInfo rideNearbyParkingSpotInfo;
    public boolean isSelected;
}
