package com.didi.flp.data_structure;

/**
 * A road link near the user, as the road-net lookup gives it: its way points (Mercator), how many
 * of them are set, the distance in metres from the link's start to each way point, and whether the
 * link lies on the planned route.
 */
public class LinkBrief {

    public LinkGeoPoint[] geoPreLink;
    public int geoPreLinkCnt;
    public float[] distVec;
    public boolean isRoutePlan;
}
