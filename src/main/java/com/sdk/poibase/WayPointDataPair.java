package com.sdk.poibase;

import com.sdk.poibase.model.RpcPoi;
import com.sdk.poibase.model.city.RpcCity;

import java.io.Serializable;

/**
 * A stop of a trip: its place, its city, its kind and whether the user may edit it.
 */
public class WayPointDataPair implements Serializable {

    public RpcPoi rpcPoi;
    public RpcCity rpcCity;
    public int addressType;
    public boolean isEnableEdit;
    public String sourceType;
}
