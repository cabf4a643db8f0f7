/*
 * Holds the current spot-parking zone, with a flag telling whether it was set.
 */
package com.didi.ride.biz.state;

import com.didi.ride.biz.data.park.SpotParkZone;

public class RideParkInfoHolder {

    public SpotParkZone parkInfo;
    public boolean hasParkInfo;

}
