/*
 * Snaps a point to a stored address that belongs to a different business id. matchDeparture
 * returns the address's coordinates when LatLngUtil treats the two points as the same. It returns
 * the input unchanged for the matcher's own id or when no address is set.
 */
package com.didi.sdk.map.mappoiselect.model;

import com.didi.common.map.model.LatLng;
import com.didi.sdk.map.mappoiselect.util.LatLngUtil;
import com.sdk.poibase.model.RpcPoi;

/**
 * 此方法用于校验当前点是否在另外一个bizId吸附点内
 */
public class DepartureMatcher {

    private int bizId;
    private RpcPoi address;

    public DepartureMatcher(int bizId, RpcPoi address) {
        this.address = address;
        this.bizId = bizId;
    }

    /**
     * 当传入的latLng位于other吸点附近，
     * 将该latLng修改为other点的latLng。
     */
    public LatLng matchDeparture(LatLng latLng, int otherBizId) {
        if (address != null && bizId != otherBizId) {
            LatLng latLng2 = new LatLng(address.base_info.lat, address.base_info.lng);
            if (LatLngUtil.isSameLatLng(latLng2, latLng)) {
                return new LatLng(address.base_info.lat, address.base_info.lng);
            }
        }
        return latLng;
    }
}
