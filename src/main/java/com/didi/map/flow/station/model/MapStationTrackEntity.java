package com.didi.map.flow.station.model;

/**
 * Tracking fields taken from the selected POI, the scene pin and the current address. Any field
 * stays unset when its source is null.
 */
public class MapStationTrackEntity {

    public String poi_id; //机场或车站id
    public String search_id; //当前机场或车站 的search_id
    public int city_Id; //当前上车点的 city_id
    public String phone; //当前乘客 的 手机号
}
