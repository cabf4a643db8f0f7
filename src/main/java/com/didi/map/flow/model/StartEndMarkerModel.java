package com.didi.map.flow.model;

import com.sdk.poibase.WayPointDataPair;
import com.sdk.poibase.model.RpcPoiBaseInfo;

import java.util.ArrayList;

/**
 * The start and end of a trip, their marker icons, and the stops between them.
 */
public class StartEndMarkerModel {

    public RpcPoiBaseInfo start;
    public int startIconResourceId;
    public RpcPoiBaseInfo end;
    public int endIconResourceId;
    public ArrayList<WayPointDataPair> wayPointDataPairList;

    /** An empty model, filled as the markers are set. */
    public StartEndMarkerModel() {
    }

    public StartEndMarkerModel(RpcPoiBaseInfo start, int startIconResourceId, RpcPoiBaseInfo end, int endIconResourceId) {
        this.start = start;
        this.startIconResourceId = startIconResourceId;
        this.end = end;
        this.endIconResourceId = endIconResourceId;
    }
}
