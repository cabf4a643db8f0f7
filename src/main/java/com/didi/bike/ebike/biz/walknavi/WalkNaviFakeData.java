/*
 * Plain holder for a route distance, a duration kept as text, and a list of points.
 */
package com.didi.bike.ebike.biz.walknavi;

import com.didi.common.map.model.LatLng;

import java.util.List;

public class WalkNaviFakeData {

    public double distance;

    public String duration;

    public List<LatLng> latLngs;
}
