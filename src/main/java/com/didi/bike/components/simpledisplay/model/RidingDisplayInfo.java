/*
 * Carries the text shown while riding; fields left null are skipped when the riding view binds it.
 */
package com.didi.bike.components.simpledisplay.model;

public class RidingDisplayInfo {
    public String bikeInfo;
    public String endurance;
    public String parkingSpot;
    public String unit;

    public RidingDisplayInfo() {
    }

    public RidingDisplayInfo(String parkingSpot) {
        this.parkingSpot = parkingSpot;
    }
}
