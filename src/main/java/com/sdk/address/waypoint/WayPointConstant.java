package com.sdk.address.waypoint;

/**
 * Shared constants for the way point screen. The three mode values are distinct ints that tell
 * city search, address search and finished states apart.
 */
public class WayPointConstant {
    public static final boolean SHOW_LOG = false;
    /**
     * Total number of address edit views.
     */
    public static final int ADDRESS_EDIT_VIEW_COUNT = 4;
    /**
     * Define Address Type
     */
    public static final String START_POI = "start";
    /**
     * define city and address mode
     */
    public static int WAY_POINT_CITY_MODE = 1;
    /**
     * These mode fields are non-final statics, so any code can reassign them at runtime.
     */
    public static int WAY_POINT_ADDRESS_MODE = 2;
    public static int WAY_POINTADDRESS_FINISH_MODE = 3;
    public static final String WAYPOINT_MARKERS_TAG = "waypoint_markers_tag";
}
