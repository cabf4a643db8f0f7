/*
 * Trip data for the travel info card: the fee in cents, which the view shows as yuan, and optional
 * detail rows.
 */
package com.didi.ride.component.travelinfo.model;

import java.util.List;

public class TravelInfo {

    public int fee;

    public List<TravelInfoItem> infoList;
}
