/*
 * Paid fee plus detail rows; travelInfos stays null when there are no rows.
 */
package com.didi.ride.component.travelinfo.model;

import java.util.List;

public class TravelInfoModel {
    public List<TravelInfoItem> travelInfos;
    public int payFee;
}
