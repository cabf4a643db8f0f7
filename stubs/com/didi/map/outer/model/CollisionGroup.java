// Stand-in for the DiDi map SDK's collision group (the renderer is not shipped): its markers, the
// route they are to keep clear of, and the screen padding, kept so that they read back.
package com.didi.map.outer.model;

import android.graphics.Rect;

import com.didi.map.outer.map.DidiMap;

import java.util.ArrayList;
import java.util.List;

public class CollisionGroup {

    private final DidiMap mMap;
    private final List<CollisionMarker> mMarkers = new ArrayList<>();
    private final List<List<LatLng>> mRoutes = new ArrayList<>();
    private final Rect mPadding = new Rect();

    public CollisionGroup(DidiMap map) {
        mMap = map;
    }

    public CollisionMarker addCollisionOverlay(CollisionMarkerOption option) {
        CollisionMarker marker = new CollisionMarker(mMap, option);
        mMarkers.add(marker);
        if (mMap != null) {
            mMap.addElement(marker);
        }
        return marker;
    }

    public List<CollisionMarker> getMarkers() { return new ArrayList<>(mMarkers); }

    public void addRoute4Collision(List<LatLng> route) {
        if (route != null) {
            mRoutes.add(new ArrayList<>(route));
        }
    }

    public void clearRoute4Collision() { mRoutes.clear(); }
    public List<List<LatLng>> getRoutes4Collision() { return mRoutes; }
    public void setPadding(int left, int top, int right, int bottom) { mPadding.set(left, top, right, bottom); }
    public Rect getPadding() { return new Rect(mPadding); }

    public void remove() {
        for (CollisionMarker marker : mMarkers) {
            marker.remove();
        }
        mMarkers.clear();
        mRoutes.clear();
    }
}
