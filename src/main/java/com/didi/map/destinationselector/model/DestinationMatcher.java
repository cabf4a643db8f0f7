/*
 * Holds one address and the business id it was created for, and snaps an incoming destination
 * coordinate onto that address when the two count as the same point.
 */
package com.didi.map.destinationselector.model;

import com.didi.common.map.model.LatLng;
import com.didi.map.destinationselector.util.DestinationPoiSelectUtil;
import com.sdk.poibase.model.RpcPoi;

public class DestinationMatcher {
    private RpcPoi address;
    private int bizId;

    public DestinationMatcher(int bizId, RpcPoi poi) {
        address = poi;
        this.bizId = bizId;
    }



    /**
     * A new LatLng is built from the stored address only when an address exists, the given bizId
     * differs from the stored one, and isSameLatLng matches. In every other case the input object
     * is returned as is.
     */
    public LatLng matchDestination(LatLng destinationLatLng, int bizId) {
        if(address != null && this.bizId != bizId) {
            LatLng addressLatlng = new LatLng(address.base_info.lat, address.base_info.lng);
            if(DestinationPoiSelectUtil.isSameLatLng(addressLatlng, destinationLatLng)) {
                return new LatLng(address.base_info.lat, address.base_info.lng);
            }
        }
        return destinationLatLng;
    }


}
