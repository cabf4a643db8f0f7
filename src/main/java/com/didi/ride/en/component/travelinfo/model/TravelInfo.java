/*
 * Plain data for one trip: the fee in cents and its detail rows.
 */
package com.didi.ride.en.component.travelinfo.model;

import java.util.List;

public class TravelInfo {

    public int fee;
    public List<TravelInfoItem> infoList;
}
