package com.didi.sdk.map.mappoiselect.model;

/**
 * What is traced when the pin settles: where, whether it is the first settle (1), whether the
 * user dragged it (method 1), and whether the point was recommended (type 1) or reverse geocoded (0).
 */
public class DeparturePrickModel {

    public double lat;
    public double lng;
    public int if_first;
    public int method;
    public int type;
}
