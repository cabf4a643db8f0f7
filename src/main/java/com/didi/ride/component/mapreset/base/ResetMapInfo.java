/*
 * Plain holder for a reset request: optional center, padding and zoom, an animate flag that
 * defaults to false, and lists of points and tags.
 */
package com.didi.ride.component.mapreset.base;

import com.didi.ride.base.map.MapViewport;
import com.didi.ride.base.map.RideLatLng;

import java.util.LinkedList;
import java.util.List;

/**
 * 地图复位信息
 */
public class ResetMapInfo {
    public RideLatLng center;
    public boolean animate = false;

    public MapViewport.MapPadding padding;
    public float zoom;
    public List<RideLatLng> points = new LinkedList<>();

    public final List<String> tags = new LinkedList<>();

}
