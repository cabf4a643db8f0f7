/*
 * Ride business ids in two forms, strings and ints, kept as separate constants with no mapping
 * between the forms.
 */
package com.didi.bike.constant;

/**
 * Product id
 */
public class ProductIds {

    //骑行业务Id
    public static final String RIDE = "bike";
    /**
     * The RIDE_BIKE string is ofo, while RIDE_OFO_INT and RIDE_BIKE_INT are two different ints.
     */
    public static final String RIDE_BIKE = "ofo";
    public static final String RIDE_EBIKE = "ebike";

    //骑行业务Id
    public static final int RIDE_BIKE_INT = 366;
    public static final int RIDE_EBIKE_INT = 363;

    public static final int RIDE_OFO_INT = 309;

}
