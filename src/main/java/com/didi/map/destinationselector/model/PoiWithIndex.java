/*
 * Pairs a POI with its integer index; neither field has an accessor.
 */
package com.didi.map.destinationselector.model;

import com.sdk.poibase.model.RpcPoi;

/**
 * 带index的Poi
 */
public class PoiWithIndex {
    /**
     * Poi
     */
    private RpcPoi poi;
    /**
     * poi的Index
     */
    private int index;

    /**
     * Takes the index first, the reverse of the field order.
     */
    public PoiWithIndex(int index, RpcPoi poi) {
        this.poi = poi;
        this.index = index;
    }
}
