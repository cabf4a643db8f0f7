package com.sdk.address.city;

import java.io.Serializable;

/**
 * What the city page is opened with (extra "ExtraCityParam"): the text scale of the page, whether
 * its top tab of cities shows, and the request code the page answers to.
 */
public class CityParam implements Serializable {

    /** The scale of the page's text; 1 is the system's size. */
    public float fontScale = 1f;

    /** Whether the tab of top cities shows; the address flows hide it. */
    public boolean isDisplayTopCityTab = true;

    /** The request code the page was opened with (selectCity writes it). */
    public int requestCode;

    @Override
    public String toString() {
        return "CityParam{fontScale=" + fontScale + ", isDisplayTopCityTab=" + isDisplayTopCityTab
                + ", requestCode=" + requestCode + "}";
    }
}
