/*
 * Exposes map markers as accessibility virtual views. It hears marker additions and removals from
 * the MapDelegate and keeps the markers that have a content description in a map keyed by marker
 * id. Hit tests, view listings and event and node population are all answered from that map. A
 * virtual view id is the marker id parsed as an int, so ids must be numeric strings. Bounds come
 * from the marker's delegate projected through the live map, and all map access is synchronized on
 * the instance.
 */
package com.didi.map.outer.map;

import android.graphics.Rect;
import android.text.TextUtils;
import android.view.accessibility.AccessibilityEvent;

import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;

import com.didi.map.alpha.adapt.MarkerDelegate;
import com.didi.map.alpha.maps.internal.MapDelegate;
import com.didi.map.outer.model.Marker;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class MapAccessManagerImpl implements MapDelegate.MarkerChangeListener, MapAccessManager {

    private MapDelegate mapDelegate;

    /**
     * Per instance, so each map tracks only its own markers.
     */
    private final Map<String, Marker> markersById = new HashMap<String, Marker>();

    /**
     * Registering here makes the delegate call onMarkerAdded and onMarkerRemoved on this instance.
     */
    public MapAccessManagerImpl(MapDelegate mapDelegate) {
        this.mapDelegate = mapDelegate;
        this.mapDelegate.setMarkerChangeListener(this);
    }

    /**
     * Returns null when the marker, map view, map, projection or marker delegate is missing.
     * Callers treat null as no hit, or use fallback bounds.
     */
    private Rect getMarkerBounds(Marker marker) {
        Rect markerBounds = null;
        if (marker != null && mapDelegate != null && mapDelegate.getMapView() != null
                && mapDelegate.getMapView().getMap() != null && mapDelegate.getMapView().getMap().getProjection() != null) {
            MarkerDelegate markerDl = mapDelegate.getMarkerDelegate(marker.getId());
            if (markerDl != null) {
                markerBounds = markerDl.getBounds(mapDelegate.getMapView().getMap().getProjection());
            }
        }
        return markerBounds;
    }

    @Override
    public void onMarkerRemoved(Marker marker) {
        if (marker != null) {
            removeMarker(marker);
        }
    }

    @Override
    public void onMarkerAdded(Marker marker) {
        if (marker != null) {
            addMarker(marker);
        }
    }

    public synchronized void addMarker(Marker marker) {
        // don't support multiply add
        if (markersById.containsValue(marker)) {
            return;
        }
        // Markers with an empty content description are never tracked, so they cannot be hit or
        // announced.
        if (!TextUtils.isEmpty(marker.getContentDescription())) {
            markersById.put(marker.getId(), marker);
        }
    }

    public synchronized void removeMarker(Marker marker) {
        // Scans every entry and removes each one whose value equals the marker. Removing through
        // the iterator avoids a concurrent modification error.
        Iterator<Map.Entry<String, Marker>> iterator = markersById.entrySet().iterator();
        while (iterator.hasNext()) {
            if (marker.equals(iterator.next().getValue())) {
                iterator.remove();
            }
        }
    }

    @Override
    public synchronized int getVirtualViewAt(float x, float y) {
        // HashMap order decides which of several overlapping markers wins. The float point is cut
        // down to an int before the test.
        for (Map.Entry<String, Marker> markerEntry : markersById.entrySet()) {
            Rect markerBounds = getMarkerBounds(markerEntry.getValue());
            if (markerBounds != null && markerBounds.contains((int) x, (int) y)) {
                return Integer.parseInt(markerEntry.getKey());
            }
        }
        // Integer.MIN_VALUE means no marker is at the point.
        return Integer.MIN_VALUE;
    }

    @Override
    public synchronized void getVisibleVirtualViews(List<Integer> virtualViewId) {
        // Adds the id of every tracked marker without testing visibility or screen bounds.
        for (Map.Entry<String, Marker> markerEntry : markersById.entrySet()) {
            Marker marker = markerEntry.getValue();
            if (marker != null) {
                virtualViewId.add(Integer.parseInt(marker.getId()));
            }
        }
    }

    @Override
    public synchronized void onPopulateEventForVirtualView(int virtualViewId,
            AccessibilityEvent event) {
        // Only hover-enter events are filled in. A hidden marker, or one whose description is now
        // empty, announces an empty string.
        if (event.getEventType() == AccessibilityEvent.TYPE_VIEW_HOVER_ENTER) {
            Marker marker = markersById.get(String.valueOf(virtualViewId));
            if (marker != null) {
                event.setContentDescription(
                        (marker.isVisible() && !TextUtils.isEmpty(marker.getContentDescription())) ? marker.getContentDescription() : "");
            }
        }
    }

    @Override
    public synchronized void onPopulateNodeForVirtualView(int virtualViewId,
            AccessibilityNodeInfoCompat node) {
        Marker marker = markersById.get(String.valueOf(virtualViewId));
        // Unknown ids get an empty description and, because getMarkerBounds(null) is null, the
        // fallback bounds.
        String contentDescription = marker != null ? marker.getContentDescription() : "";
        Rect bounds = getMarkerBounds(marker);
        node.setContentDescription(contentDescription);
        // A 1x1 rect at the origin replaces null or empty bounds, so the node still has a
        // non-empty area.
        node.setBoundsInParent(bounds == null || bounds.isEmpty() ? new Rect(0, 0, 1, 1) : bounds);
    }
}
