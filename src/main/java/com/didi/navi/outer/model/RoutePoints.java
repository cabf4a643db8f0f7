/*
 * Groups three package-private lists, path points, line points and untyped markers, each starting
 * as an empty non-null list.
 */
package com.didi.navi.outer.model;

import com.didi.map.core.point.GeoPoint;

import java.util.ArrayList;
import java.util.List;

public class RoutePoints {

    List<GeoPoint> pathPoints = new ArrayList<GeoPoint>();

    List<GeoPoint> linePoints = new ArrayList<GeoPoint>();

    List<Object> markers= new ArrayList<>();
}
