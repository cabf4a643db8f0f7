/*
 * Mutable holder for the unlock guide: title-bar text, heading, description and image URL.
 */
package com.didi.ride.component.simpledisplay.model;

public class UnlockGuideData {
    public String title;
    public String guideTitle;
    public String guideDesc;
    public String guideUrl;
}
