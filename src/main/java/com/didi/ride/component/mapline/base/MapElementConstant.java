/*
 * Shared z-index values and element tags for the ride map. The INDEX_ values are passed to zIndex
 * on MarkerOptions and LineOptions, so their relative order decides how elements stack. Areas and
 * bikes sit at 8 to 16, routes in the 60s, address, driver and stop markers from 67 to 84, and
 * start, end, bubble and tips markers from 92 to 96. The string constants name map elements and
 * element groups.
 */
package com.didi.ride.component.mapline.base;

public interface MapElementConstant {
    int INDEX_OPERATION_AREA              = 8;
    int INDEX_SL_FIXED_SPOT_PARKING_AREA  = 9;
    int INDEX_HT_FIXED_SPOT_PARKING_AREA  = 10;
    int INDEX_NO_PARKING_AREA             = 11;
    int INDEX_PARKING_AREA                = 12;
    int INDEX_BIKE                        = 13;
    int INDEX_NO_PARKING                  = 14;
    int INDEX_PARKING                     = 15;
    int INDEX_CANCELED_PARKING            = 16;
    int INDEX_CAR_ROUTE                   = 62;
    int INDEX_WALK_ROUTE                  = 63;
    /**
     * MapElementOptionsFactory uses this value for both route and walking polylines.
     * INDEX_CAR_ROUTE and INDEX_WALK_ROUTE sit just below it.
     */
    int INDEX_ROUTE                       = 65;
    int INDEX_MAP_PSG                     = 67;
    int INDEX_END_ADDRESS                 = 68;
    int INDEX_START_ADDRESS               = 69;
    int INDEX_DRIVER                      = 70;
    /**
     * This shares 70 with INDEX_DRIVER, so the two kinds of element get the same layer.
     */
    int INDEX_MARKERS                     = 70;
    int INDEX_SELECTED                    = 75;
    int INDEX_GETOFF_STOP                 = 83;
    int INDEX_GETON_STOP                  = 84;
    int INDEX_ARROW                       = 90;

    int INDEX_END_TOP                     = 92;
    int INDEX_START                       = 93;
    /**
     * INDEX_END_BUBBLE equals INDEX_START at 93, and INDEX_START_BUBBLE equals INDEX_END at 95.
     * AddressNameMarkerWrapper places its dot and label at INDEX_END_BUBBLE, which is the start
     * marker's level.
     */
    int INDEX_END_BUBBLE                  = 93;
    int INDEX_START_TOP                   = 94;
    int INDEX_END                         = 95;
    int INDEX_START_BUBBLE                = 95;
    int INDEX_TIPS                        = 96;

    String TAG_REGION                     = "tag_region";
    String TAG_BIKE                       = "TAG_BIKE";
    String GROUP_BIKE                     = "GROUP_BIKE";
    String TAG_PARK                       = "tag_park";
    String GROUP_PARK                     = "GROUP_PARK";
    String TAG_PARK_AREA                  = "TAG_PARK_AREA";
    String GROUP_PARK_AREA                = "GROUP_PARK_AREA";
    String TAG_NO_PARK                    = "TAG_NO_PARK";
    String GROUP_NOPARK                   = "GROUP_NOPARK";
    String TAG_NOPARK_AREA                = "TAG_NOPARK_AREA";
    String GROUP_NOPARK_AREA              = "GROUP_NOPARK_AREA";
    String TAG_MARKER_MY_LOCATION         = "map_location_tag";
    String TAG_MARKER_START_VIEW          = "tag_marker_start_view";
    String TAG_MARKER_END_VIEW            = "tag_marker_end_view";
    String TAG_PAYMENT_START              = "tag_payment_start";
    String TAG_PAYMENT_END                = "tag_payment_end";
    String TAG_MARKER_START_NAME_LIST     = "tag_marker_start_name_list";
    String TAG_MARKER_END_NAME_LIST       = "tag_marker_end_name_list";
    String TAG_WALK_LINE                  = "TAG_WALK_LINE";
    String TAG_SEARCH_START               = "tag_search_start";
    String TAG_RIDING_BIKE                = "tag_riding_bike";
    String TAG_NEARBY_BIKE                = "tag_nearby_bike";
    String TAG_NEARBY_PARKING             = "tag_nearby_parking";
    String TAG_PARK_SPOT                  = "TAG_PARK_SPOT";
}
