/*
 * Holds the current parking state in memory: the park data, a mode number that starts at 1, the
 * spot whose details are shown, and the spot the user is routed to. Callers set and read each
 * value directly. Nothing here derives one value from another or resets them.
 */
package com.didi.ride.biz.manager;

import com.didi.ride.biz.data.park.RideParkData;
import com.didi.ride.biz.data.park.SpotParkZone;

public class RideParkManager {
    private RideParkData parkData;
    /**
     * Starts at 1 before any setParkMode call; the meaning of each value is not defined in this
     * class.
     */
    private int parkMode = 1;
    private SpotParkZone parkInfo;
    private SpotParkZone selectedSpot;

    private RideParkManager() {
    }

    public static RideParkManager getInstance() {
        return Holder.INSTANCE;
    }

    public void setParkData(RideParkData parkData) {
        this.parkData = parkData;
    }

    public RideParkData getParkData() {
        return parkData;
    }

    public int getParkMode() {
        return parkMode;
    }

    public void setParkMode(int parkMode) {
        this.parkMode = parkMode;
    }

    /**
     * The spot whose details are shown (picked on the map).
     */
    public SpotParkZone getParkInfo() {
        return parkInfo;
    }

    public void setParkInfo(SpotParkZone parkInfo) {
        this.parkInfo = parkInfo;
    }

    /**
     * The spot the user is routed to; null when none is selected.
     */
    public SpotParkZone getSelectedSpot() {
        return selectedSpot;
    }

    public void setSelectedSpot(SpotParkZone selectedSpot) {
        this.selectedSpot = selectedSpot;
    }

    private static class Holder {
        private static final RideParkManager INSTANCE = new RideParkManager();
    }
}
