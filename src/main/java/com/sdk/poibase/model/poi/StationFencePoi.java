package com.sdk.poibase.model.poi;

import com.sdk.poibase.model.RpcPoi;

import java.io.Serializable;

/**
 * A station place and the fence drawn around it.
 */
public class StationFencePoi implements Serializable {

    public RpcPoi poi;
    public FenceInfo fenceInfo;
}
