/*
 * Bundles one NearbyParkingSpots result with a single no-parking area, its tip text and two flags.
 */
package com.quavinex.blackhorse.data.search;

public class NearbyParkingSpotsModel {
    public NearbyParkingSpots spots;
    public NoParkingArea noParkingArea;
    public String noParkingTip;
    public boolean isFromNoParkingArea;
    public boolean backToRegion;
}
