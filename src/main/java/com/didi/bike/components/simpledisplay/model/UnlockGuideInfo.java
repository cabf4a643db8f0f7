/*
 * Holds the page title, guide text and image URL for the unlock guide.
 */
package com.didi.bike.components.simpledisplay.model;

public class UnlockGuideInfo {
    public String guideDesc;
    public String guideTitle;
    public String imageUrl;
    public String title;
}
