package com.sdk.poibase.model.poi;

import java.io.Serializable;

/**
 * How to get aboard at a special place (airport, station) as the POI service gives it.
 */
public class SpecialPoiGuidance implements Serializable {

    public int type;
    public String title;
    public String icon;
    public String description;
    public String guidance;
}
