package com.didi.sdk.map.mappoiselect.model;

import com.sdk.poibase.model.RpcPoi;

/**
 * The start point the store holds now, as its listeners get it: a {@link DepartureAddress} with
 * its place under the names they use.
 */
public class DeparturePoiModel extends DepartureAddress {

    public DeparturePoiModel(RpcPoi poi, boolean isRecommendPoi, String displayName) {
        super(poi, isRecommendPoi, displayName);
    }

    public RpcPoi getPoiInfo() {
        return address;
    }

    public RpcPoi getRpcPoi() {
        return address;
    }

    public RpcPoi getPoi() {
        return address;
    }
}
