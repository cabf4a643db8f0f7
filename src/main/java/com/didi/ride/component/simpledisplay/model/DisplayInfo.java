/*
 * Texts for a simple display view; the one-argument constructor fills only parkingSpotText.
 */
package com.didi.ride.component.simpledisplay.model;

public class DisplayInfo {
    public String parkingSpotText;
    public String enduranceText;
    public String unitText;
    public String bikeInfoText;

    public DisplayInfo() {
    }

    public DisplayInfo(String text) {
        this.parkingSpotText = text;
    }
}
