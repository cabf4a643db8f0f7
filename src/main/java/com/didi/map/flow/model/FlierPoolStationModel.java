package com.didi.map.flow.model;

/**
 * A car pool station shown on the map: its place id, name, address and coordinates.
 */
public class FlierPoolStationModel {

    public String poiId;
    public String name;
    public String address;
    public double lat;
    public double lng;
}
