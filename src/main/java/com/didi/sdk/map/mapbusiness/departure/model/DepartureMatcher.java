/*
 * Snaps a point onto a stored departure address for callers from a different business. With no
 * stored address, or the same bizId, the point passes through unchanged. Otherwise, a point
 * matching the stored address is replaced by the address's own coordinates.
 */
package com.didi.sdk.map.mapbusiness.departure.model;

import com.didi.common.map.model.LatLng;
import com.didi.sdk.address.address.entity.Address;
import com.didi.sdk.map.mappoiselect.util.LatLngUtil;

public class DepartureMatcher {

    private Address address;
    private int bizId;

    public DepartureMatcher(int bizId, Address address) {
        this.address = address;
        this.bizId = bizId;
    }

    public LatLng matchDeparture(LatLng to, int bizId) {
        if(this.address == null || this.bizId == bizId) {
            return to;
        }
        LatLng from = new LatLng(address.getLatitude(), address.getLongitude());
        if(LatLngUtil.isSameLatLng(from, to)) {
            // The result is built from the stored address, so the caller gets its exact
            // coordinates instead of the input point.
            return new LatLng(address.getLatitude(), address.getLongitude());
        } else {
            return to;
        }
    }
}
