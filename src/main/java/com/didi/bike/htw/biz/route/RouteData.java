/*
 * Route drawing data: a list of points plus error and visibility flags, visible and free of errors
 * by default.
 */
package com.didi.bike.htw.biz.route;

import com.didi.common.map.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public class RouteData {

    public boolean hasError = false;

    public boolean isVisible = true;

    public List<LatLng> points = new ArrayList<>();

}
