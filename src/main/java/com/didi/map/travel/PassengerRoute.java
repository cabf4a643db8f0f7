/*
 * Holds one passenger route in public mutable fields: its id, eta, points, traffic segments, road
 * names and toll and light positions, plus display settings for hiding, circles, anchor bitmaps, a
 * collision section and jam bubbles.
 */
package com.didi.map.travel;

import com.didi.map.base.RouteSectionWithName;
import com.didi.map.core.element.ClickBlockBubbleParam;
import com.didi.map.outer.model.AnchorBitmapDescriptor;
import com.didi.map.outer.model.CollisionMarkerOption;
import com.didi.map.outer.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public class PassengerRoute {

    /**
     * Sentinel for hideIndex, which starts at the same value -1.
     */
    public static final int NOT_HIDE = -1;

    public String routeid;
    public int eta;
    /**
     * traffics and points start null, unlike the lists below, which start empty.
     */
    public ArrayList<PassengerTrafficItem> traffics;
    public ArrayList<LatLng> points;
    public ArrayList<RouteSectionWithName> roadnames = new ArrayList<>();
    public ArrayList<LatLng> tollList = new ArrayList<>();
    public ArrayList<LatLng> lightList = new ArrayList<>();
    public ArrayList<Long> tollPrices = new ArrayList<>();

    public boolean isShowLight = false;
    public int hideIndex = -1;
    public LatLng destinationPoint = null;

    public int circleFillCorlor = 0;
    public int circleStrokeColor = 0;

    public List<AnchorBitmapDescriptor> routeAnchorBitmaps = null;

    public CollisionMarkerOption.Section section = null;

    public ArrayList<ClickBlockBubbleParam> aliveJamBubbleDataList = null;
}
