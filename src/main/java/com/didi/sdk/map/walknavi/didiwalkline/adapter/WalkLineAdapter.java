/*
 * Exposes a parsed WalkLine through the e interface by forwarding each call to the matching
 * WalkLine getter, so the points, segment count, per-segment distance and end points come from the
 * response. A null WalkLine makes those methods return null or zero, and f() always returns an
 * empty array.
 */
package com.didi.sdk.map.walknavi.didiwalkline.adapter;

import com.didi.common.map.model.LatLng;
import com.didi.common.map.model.LineOptions;
import com.didi.common.navigation.data.e;
import com.didi.sdk.map.walknavi.didiwalkline.entity.WalkLine;

import java.util.List;

/**
 * 用于地图导航的AdapterClass
 */
public class WalkLineAdapter implements e {

    private WalkLine walkLine;

    public WalkLineAdapter(WalkLine walkLine){
        this.walkLine = walkLine;
    }

    @Override
    public List<LatLng> b() {
        return walkLine == null ? null : walkLine.getLatLngs();
    }

    @Override
    public int c() {
        return walkLine == null ? 0:walkLine.getSegmentCount();
    }

    @Override
    public int a(int i) {
        return walkLine == null ? 0:walkLine.getSegmentDistance(i);
    }

    @Override
    public LatLng d() {
        return walkLine == null ? null:walkLine.getStartPoint();
    }

    @Override
    public LatLng e() {
        return walkLine == null? null:walkLine.getEndPoint();
    }

    @Override
    public LineOptions.MultiColorLineInfo[] f() {
        return new LineOptions.MultiColorLineInfo[0];
    }
}
