package com.didi.ride.biz.data.homerelated;

import java.util.List;

/**
 * Operating regions of a city as cached on the device.
 */
public class RideOpRegionResp {

    public List<RideOpRegion> opRegionList;

    public long regionVersion;

    public int opRegionCitySwitch;

    public int removeOrKeep;
}
