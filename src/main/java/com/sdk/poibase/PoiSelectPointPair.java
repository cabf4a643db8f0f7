/*
 * Pairs a chosen place with a flag telling whether it can be used.
 */
package com.sdk.poibase;

import com.sdk.poibase.model.RpcPoi;

import java.io.Serializable;

/**
 * A chosen point and whether it can be used.
 */
public class PoiSelectPointPair implements Serializable {

    public RpcPoi rpcPoi;
    public boolean isValid;

    public PoiSelectPointPair() {
    }

    public PoiSelectPointPair(RpcPoi rpcPoi) {
        this.rpcPoi = rpcPoi;
        // Null places, places without base info, or at coordinates 0,0 are invalid.
        this.isValid = rpcPoi != null && rpcPoi.isBaseInfoValid();
    }

    public boolean isValid() {
        return isValid;
    }
}
