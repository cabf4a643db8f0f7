/*
 * Mutable holder for riding-screen text. The hint-only constructor sets hintText and leaves the
 * other three fields null.
 */
package com.didi.ride.component.simpledisplay.model;

public class RiddingData {
    public String bikeInfo;
    public String endurance;
    public String enduranceUnit;
    public String hintText;

    public RiddingData(String hint) {
        this.hintText = hint;
    }

    public RiddingData() {

    }
}
