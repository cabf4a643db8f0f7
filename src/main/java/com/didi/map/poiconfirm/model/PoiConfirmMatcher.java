/*
 * Snaps an input coordinate onto a stored POI's anchor point under the conditions checked in
 * matchPoiConfirm, and otherwise passes it through.
 */
package com.didi.map.poiconfirm.model;

import com.didi.common.map.model.LatLng;
import com.didi.map.poiconfirm.util.PoiConfirmCommonUtil;
import com.sdk.poibase.model.RpcPoi;

public class PoiConfirmMatcher {

    private RpcPoi address;

    private int bizId;

    public PoiConfirmMatcher(int bizId, RpcPoi address){
        this.address = address;
        this.bizId = bizId;
    }

    public LatLng matchPoiConfirm(LatLng latLng, int bizId){

        // Matching is skipped when no POI was given or the caller's bizId equals the one from
        // construction; the input is then returned as is.
        if (address != null && this.bizId != bizId) {

            LatLng POIAnchorPointLatLng = new LatLng(address.base_info.lat, address.base_info.lng);

            boolean isValid = PoiConfirmCommonUtil.isSameLatLng(POIAnchorPointLatLng, latLng);

            if(isValid){
                // A new LatLng built from base_info is returned, not the input object.
                return new LatLng(address.base_info.lat, address.base_info.lng);
            }
        }

        return latLng;
    }
}
