/*
 * Carries one route as public mutable fields: its points, named sections, path and via points,
 * segments, timestamps, traffic flag, progress counters, annotations and click bubbles.
 */
package com.didi.map.travel;

import com.didi.map.base.RouteSectionWithName;
import com.didi.map.core.element.ClickBlockBubbleParam;
import com.didi.map.outer.model.AnchorBitmapDescriptor;
import com.didi.map.outer.model.CollisionMarkerOption;
import com.didi.map.outer.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public class RouteData {
    /**
     * Left null until assigned, unlike the empty lists created for the path, via point and
     * timestamp fields.
     */
    public ArrayList<LatLng> points;
    public ArrayList<RouteSectionWithName> namedSections = new ArrayList<>();
    public ArrayList<LatLng> pathPoints = new ArrayList<>();
    public ArrayList<LatLng> viaPoints = new ArrayList<>();
    public ArrayList<RouteSegment> sections;
    public ArrayList<Long> timestamps = new ArrayList<>();
    public String name;
    public boolean hasTraffic = false;
    /**
     * Starts at -1, below any valid list index, until a position is set.
     */
    public int currentIndex = -1;
    public LatLng startPoint = null;
    public int type;
    public int passedCount = 0;
    public int remainingCount = 0;
    public List<AnchorBitmapDescriptor> annotations = null;
    public CollisionMarkerOption.Section section = null;
    public ArrayList<ClickBlockBubbleParam> clickBubbles = null;
}
