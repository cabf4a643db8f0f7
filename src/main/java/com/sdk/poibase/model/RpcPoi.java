package com.sdk.poibase.model;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A place as the POI services return it: its base information (name, address, coordinates), the
 * extra texts for the start and drop-off cards, its child places and fences.
 */
public class RpcPoi implements Serializable {

    public RpcPoiBaseInfo base_info;
    public RpcPoiExtendInfo extend_info;
    public ArrayList<RpcPoi> sub_poi_list;
    /** The special area (airport, station) places near the point, as the server's JSON text. */
    public String specialPoiList;
    /** Ids of the fences the place lies in. */
    public int[] geofence;
    public String searchId;
    public String lang;
    public int status;
    /** When the place was stored locally, in milliseconds. */
    public long saveTime;
    /** When the place was fetched, in milliseconds. */
    public long curTimeMills;

    public RpcPoi() {
    }

    public RpcPoi(RpcPoiBaseInfo baseInfo) {
        this.base_info = baseInfo;
    }

    /** A base info with coordinates that are set. */
    public boolean isBaseInfoValid() {
        return base_info != null && !(base_info.lat == 0 && base_info.lng == 0);
    }

    /** A base info with coordinates and a name to show. */
    public boolean isBaseInforNotEmpty() {
        return isBaseInfoValid() && !TextUtils.isEmpty(base_info.displayname);
    }

    @Override
    public String toString() {
        return "RpcPoi{base_info=" + base_info + ", searchId=" + searchId + "}";
    }
}
