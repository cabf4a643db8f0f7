/*
 * Holds the paid fee and the travel info rows, left null when none were received.
 */
package com.didi.ride.en.component.travelinfo.model;

import java.util.List;

public class TravelInfoModel {

    public int payFee;

    public List<TravelInfoItem> travelInfos;

}
