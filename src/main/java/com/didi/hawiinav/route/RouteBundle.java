/*
 * Groups routes under a title; index starts at -1, selected false, and routes stays null until
 * assigned.
 */
package com.didi.hawiinav.route;

import com.didi.hawiinav.route2.Route;

import java.util.ArrayList;

public class RouteBundle {
    public int index;
    public boolean selected;
    public ArrayList<Route> routes;
    public String title;

    public RouteBundle() {
        this.index = -1;
        this.selected = false;
    }
}
