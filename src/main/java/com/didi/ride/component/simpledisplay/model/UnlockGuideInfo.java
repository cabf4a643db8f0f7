/*
 * Holds the unlock guide's confirm title and introduction title, explanation and link.
 */
package com.didi.ride.component.simpledisplay.model;

public class UnlockGuideInfo {
    public String confirmTitle;
    public String introduceTitle;
    public String introduceExplain;
    public String introduceUrl;
}
