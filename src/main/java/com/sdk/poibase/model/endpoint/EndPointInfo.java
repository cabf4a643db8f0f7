package com.sdk.poibase.model.endpoint;

import com.google.gson.annotations.SerializedName;
import com.sdk.poibase.model.RpcPoi;
import com.sdk.poibase.model.endInfor.DestinationPointInfo;
import com.sdk.poibase.model.poi.FenceInfo;

import java.util.ArrayList;

/**
 * Answer of the end point service: the destination answer with the fence at the end and the start
 * points recommended for the way back.
 */
public class EndPointInfo extends DestinationPointInfo {

    @SerializedName("end_fence_info")
    public FenceInfo endFenceInfo;

    @SerializedName("rec_start_points")
    public ArrayList<RpcPoi> recStartPois;

    /** The destination the pin goes to: the one the service chose, else the recommended one. */
    public RpcPoi getDestinationAddress() {
        RpcPoi poi = getDestinationPoint();
        return poi != null ? poi : getRecDropOffAddress();
    }

    public ArrayList<RpcPoi> getRecStartPois() {
        if (recStartPois != null) {
            for (RpcPoi poi : recStartPois) {
                poi.searchId = searchId;
                if (poi.isBaseInforNotEmpty()) {
                    poi.base_info.searchId = searchId;
                }
            }
        }
        return recStartPois;
    }

    /** The place at the point, from reverse geocoding. */
    public RpcPoi getResultPoi() {
        return getRegoPoint();
    }
}
