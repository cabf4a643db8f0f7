/*
 * Plain container for one route result: raw route, map and extra byte payloads, per-route index
 * lists, congestion notices, traffic events, error details and cache and refresh flags. All fields
 * are public and mutable, and the arrays and lists start null unless initialized here.
 */
package com.didi.navi.outer.route;

import com.didi.navi.core.model.traffic.CongestionSegment;
import com.didi.navi.core.model.traffic.EventInfo;

import java.util.List;

public class RouteResponse {

    public byte[] routeData = null;
    public byte[] mapData = null;
    public byte[] extraData = null;
    public long timestamp;
    /**
     * compressed defaults to true, unlike the other boolean flags, which default to false.
     */
    public boolean compressed = true;
    public List<RouteResponse.IndexInfo> routes;
    public List<CongestionSegment> notices;
    public List<EventInfo> events;
    public String errorMessage = "";
    /**
     * errorCode starts at 0, a value ErrorCodes.isErrorCode reports as false.
     */
    public int errorCode = 0;
    public int routeCount;
    public long elapsed;
    @Deprecated
    public List<Integer> legacyIndexes;
    public boolean fromCache = false;
    public boolean hasTraffic;

    public RouteSegment segment = null;

    public List<RouteSegment> segments = null;

    public boolean needRefresh = false;

    /**
     * Pairs one time-cost value with a list of integer indexes.
     */
    public static class IndexInfo {

        public long timeCost;
        public List<Integer> indexes;
    }
}
