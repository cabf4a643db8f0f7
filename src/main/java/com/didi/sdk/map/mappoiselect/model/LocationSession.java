package com.didi.sdk.map.mappoiselect.model;

import com.sdk.poibase.model.RpcPoi;

/**
 * The start point chosen by one locating round, and how it was chosen (type).
 */
public class LocationSession {

    private final int type;
    private final RpcPoi poi;
    private final long time = System.currentTimeMillis();

    public LocationSession(int type, RpcPoi poi) {
        this.type = type;
        this.poi = poi;
    }

    public int getType() {
        return type;
    }

    public RpcPoi getPoi() {
        return poi;
    }

    public long getTime() {
        return time;
    }
}
