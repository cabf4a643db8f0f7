// Stand-in for the DiDi map SDK's marker group (the renderer is not shipped): a named set of the
// map's markers, found by id; options given to the group go to the member marker.
package com.didi.map.outer.model;

import com.didi.map.outer.map.DidiMap;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public class MarkerGroup {

    private static int sNextId;

    private final String mId;
    private final DidiMap mMap;
    private final LinkedHashMap<String, Boolean> mBubblesHidden = new LinkedHashMap<>();
    private boolean mInfoWindowHidden;
    private boolean mAllBubblesHidden;

    public MarkerGroup(DidiMap map) {
        synchronized (MarkerGroup.class) {
            mId = "group" + (sNextId++);
        }
        mMap = map;
    }

    public String getId() { return mId; }

    public void addMarkerById(String markerId) {
        if (markerId != null && !mBubblesHidden.containsKey(markerId)) {
            mBubblesHidden.put(markerId, mAllBubblesHidden);
        }
    }

    public boolean removeMarkerById(String markerId) {
        return mBubblesHidden.remove(markerId) != null;
    }

    public boolean containMarkerById(String markerId) {
        return mBubblesHidden.containsKey(markerId);
    }

    public List<String> getMarkerIdList() {
        return new ArrayList<>(mBubblesHidden.keySet());
    }

    public boolean updateMarkerOptionById(String markerId, MarkerOptions options) {
        if (!containMarkerById(markerId) || mMap == null) {
            return false;
        }
        Marker marker = mMap.findMarker(markerId);
        if (marker == null) {
            return false;
        }
        marker.setMarkerOptions(options);
        return true;
    }

    public void setMarkerGroupOnTapMapInfoWindowHidden(boolean hidden) {
        mInfoWindowHidden = hidden;
    }

    public boolean isMarkerGroupOnTapMapInfoWindowHidden() { return mInfoWindowHidden; }

    public void setMarkerGroupOnTapMapBubblesHidden(boolean hidden) {
        mAllBubblesHidden = hidden;
        for (String id : mBubblesHidden.keySet()) {
            mBubblesHidden.put(id, hidden);
        }
    }

    public boolean setOnTapMapBubblesHiddenById(String markerId, boolean hidden) {
        if (!containMarkerById(markerId)) {
            return false;
        }
        mBubblesHidden.put(markerId, hidden);
        return true;
    }

    public void clear() {
        mBubblesHidden.clear();
    }
}
