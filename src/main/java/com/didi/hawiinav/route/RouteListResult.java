/*
 * BaseInfo result carrying a route list and a result code starting at 0.
 */
package com.didi.hawiinav.route;

import com.didi.hawiinav.route2.Route;

import java.util.ArrayList;

public class RouteListResult extends BaseInfo {
    public ArrayList<Route> routes;
    public int resultCode = 0;
}
