/*
 * Snaps a position to the stored address's coordinates when LatLngUtil.isSameLatLng counts the two
 * as the same. Otherwise, or when there is no address, it returns the input unchanged.
 */
package com.quavinex.blackhorse.baseservice.impl.map.departure;

import com.didi.common.map.model.LatLng;
import com.didi.ride.base.map.departure.Address;
import com.didi.sdk.map.mappoiselect.util.LatLngUtil;

public class DepartureMatcher {

    private Address address;

    public DepartureMatcher(Address address) {
        this.address = address;
    }

    public LatLng matchDeparture(LatLng result) {
        if (this.address != null) {
            LatLng targetLatng = new LatLng(address.latitude, address.longitude);
            boolean matched = LatLngUtil.isSameLatLng(targetLatng, result);
            if (matched) {
                return new LatLng(address.latitude, address.longitude);
            }
        }
        return result;
    }
}
