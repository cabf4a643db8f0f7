/*
 * Keeps map markers and polygons in step with named groups of elements keyed by string tags.
 * markerCache and polygonCache hold the live map objects by tag, and the two group caches hold the
 * last group submitted under each group name. showMarkerGroup and showPolygonGroup diff a new
 * group against the cached one: they update elements whose tag survives, remove elements that
 * vanished and add new ones. Single show and remove calls go through the same tag caches, and the
 * tag passed to addMarker or addPolygon is also the one later handed to removeElementGroupByTag.
 * removeAll removes every cached tag from the map and empties all four caches.
 */
package com.didi.bike.components.mapline;

import android.text.TextUtils;
import android.view.View;

import com.didi.common.map.Map;
import com.didi.common.map.model.Marker;
import com.didi.common.map.model.MarkerOptions;
import com.didi.common.map.model.Polygon;
import com.didi.common.map.model.PolygonOptions;
import com.didi.map.flow.scene.mainpage.bike.base.model.BikeMarkerGroup;
import com.didi.map.flow.scene.mainpage.bike.base.model.BikePolygonGroup;
import com.didi.map.flow.scene.mainpage.bike.base.model.MarkerElement;
import com.didi.map.flow.scene.mainpage.bike.base.model.PolygonElement;

import java.util.HashMap;
import java.util.Iterator;

public class MapLineController {

    /**
     * Live markers by tag. Entries are added in showMarker and dropped in removeMarker and
     * removeAll.
     */
    protected HashMap<String, Marker> markerCache = new HashMap<>();
    protected HashMap<String, Polygon> polygonCache = new HashMap<>();
    /**
     * Last group shown under each group name, used as the previous state when the next group with
     * that name arrives.
     */
    protected HashMap<String, BikeMarkerGroup> markerGroupCache = new HashMap<>();
    protected HashMap<String, BikePolygonGroup> polygonGroupCache = new HashMap<>();

    private Map mMap;

    public MapLineController(Map mMap) {
        this.mMap = mMap;
    }

    /**
     * Default zoom of 18, protected so subclasses can override it.
     */
    protected Float getDefaultZoomLevel() {
        return 18f;
    }

    /**
     * Replaces the marker's info window with markerInfoView through a custom adapter and shows it.
     * Returns false and does nothing if either argument is null.
     */
    public boolean showMarkerInfoWindow(final Marker marker, final View markerInfoView) {
        if (marker != null && markerInfoView != null) {
            // 气泡替换
            Map.InfoWindowAdapter adapter = new Map.InfoWindowAdapter() {
                @Override
                public View[] getInfoWindow(Marker marker, Position position) {
                    // Both callbacks ignore their marker and position arguments, so the caller's
                    // view is the one shown for this marker.
                    return new View[]{markerInfoView};
                }

                @Override
                public View getInfoContents(Marker marker, Position position) {
                    return null;
                }
            };
            marker.setInfoWindowAdapter(adapter);

            marker.showInfoWindow();
            return true;
        } else {
            return false;
        }
    }

    /**
     * Only finds markers currently in markerCache; unknown or removed tags give null.
     */
    public Marker getMarkerByTag(String tag) {
        return markerCache.get(tag);
    }

    public void showMarkerGroup(BikeMarkerGroup markerGroup) {
        // A null or empty element list is treated as a request to clear the whole group.
        if (markerGroup.mapElements == null || markerGroup.mapElements.size() == 0) {
            removeMarkerGroup(markerGroup.groupName);
        } else {
            // The old group is taken out and the new one stored before the diff, so the cache
            // already holds the new group while map objects are updated.
            BikeMarkerGroup lastMarkers = markerGroupCache.remove(markerGroup.groupName);
            markerGroupCache.put(markerGroup.groupName, markerGroup);
            if (lastMarkers != null && lastMarkers.mapElements != null) {
                // First pass over the old elements. A tag still present in the new group keeps its
                // marker and gets the new options, and a tag absent from it is removed from the
                // map and markerCache. Example: old tags {a,b} and new tags {b,c} update b and
                // remove a.
                Iterator<MarkerElement> iterator = lastMarkers.mapElements.iterator();
                while (iterator.hasNext()) {
                    MarkerElement markerElement = iterator.next();
                    MarkerOptions options = containsMarker(markerGroup, markerElement.tag);
                    if (options != null) {
                        Marker marker = markerCache.get(markerElement.tag);
                        if (marker != null) {
                            marker.setOptions(options);
                        }
                    } else {
                        removeMarker(markerElement.tag);
                    }
                }

                // Second pass adds each new tag not yet in markerCache. In the example only c is
                // added, since b survived the first pass, and a tag already cached by another
                // group is left as it is.
                iterator = markerGroup.mapElements.iterator();
                while (iterator.hasNext()) {
                    MarkerElement markerElement = iterator.next();
                    if (!markerCache.containsKey(markerElement.tag)) {
                        showMarker(markerElement);
                    }
                }
            } else {
                // No previous group under this name: each element updates an existing marker with
                // the same tag or is created through showMarker.
                Iterator<MarkerElement> iterator1 = markerGroup.mapElements.iterator();
                while (iterator1.hasNext()) {
                    MarkerElement markerElement = iterator1.next();
                    Marker marker = markerCache.get(markerElement.tag);
                    if (marker != null) {
                        marker.setOptions(markerElement.markerInfo);
                    } else {
                        showMarker(markerElement);
                    }
                }
            }
        }
    }

    /**
     * Linear search for the tag in the group. Returns the matching element's options, or null if
     * the tag is absent or the list is null or empty. TextUtils.equals treats two null tags as
     * equal.
     */
    private MarkerOptions containsMarker(BikeMarkerGroup markerGroup, String tag) {
        if (markerGroup.mapElements != null && markerGroup.mapElements.size() != 0) {
            Iterator<MarkerElement> iterator = markerGroup.mapElements.iterator();

            while (iterator.hasNext()) {
                MarkerElement markerElement = iterator.next();
                if (TextUtils.equals(markerElement.tag, tag)) {
                    return markerElement.markerInfo;
                }
            }
        }
        return null;
    }

    /**
     * Same two-pass diff as showMarkerGroup applied to polygons. The difference is that
     * wrapBikePolygonGroupOptions runs first, so a subclass can adjust the group before it is
     * compared and cached.
     */
    public void showPolygonGroup(BikePolygonGroup polygonGroup) {
        if (polygonGroup.mapElements == null || polygonGroup.mapElements.size() == 0) {
            removePolygonGroup(polygonGroup.groupName);
        } else {
            wrapBikePolygonGroupOptions(polygonGroup);
            BikePolygonGroup lastPolygons = polygonGroupCache.remove(polygonGroup.groupName);
            polygonGroupCache.put(polygonGroup.groupName, polygonGroup);
            if (lastPolygons != null && lastPolygons.mapElements != null) {
                Iterator<PolygonElement> iterator = lastPolygons.mapElements.iterator();
                while (iterator.hasNext()) {
                    PolygonElement polygonElement = iterator.next();
                    PolygonOptions options = containsPologon(polygonGroup, polygonElement.tag);
                    if (options != null) {
                        Polygon polygon = polygonCache.get(polygonElement.tag);
                        if (polygon != null) {
                            polygon.setOptions(options);
                        }
                    } else {
                        removePolygon(polygonElement.tag);
                    }

                }

                // Adds polygons whose tags are still absent from polygonCache after the first
                // pass.
                iterator = polygonGroup.mapElements.iterator();
                while (iterator.hasNext()) {
                    PolygonElement polygonElement = iterator.next();
                    if (!polygonCache.containsKey(polygonElement.tag)) {
                        showPolygon(polygonElement);
                    }
                }
            } else {
                Iterator<PolygonElement> iterator1 = polygonGroup.mapElements.iterator();
                while (iterator1.hasNext()) {
                    PolygonElement polygonElement = iterator1.next();
                    Polygon polygon = polygonCache.get(polygonElement.tag);
                    if (polygon != null) {
                        polygon.setOptions(polygonElement.polygonInfo);
                    } else {
                        showPolygon(polygonElement);
                    }
                }
            }
        }
    }

    /**
     * Does nothing here. A subclass may override it to change the group's polygon options in place
     * before showPolygonGroup diffs and caches the group.
     */
    protected void wrapBikePolygonGroupOptions(BikePolygonGroup polygonGroup) {

    }

    /**
     * Polygon counterpart of containsMarker. It is protected, so subclasses can change how a tag
     * is matched.
     */
    protected PolygonOptions containsPologon(BikePolygonGroup polygonGroup, String tag) {
        if (polygonGroup.mapElements != null && polygonGroup.mapElements.size() != 0) {
            Iterator iterator = polygonGroup.mapElements.iterator();

            while (iterator.hasNext()) {
                PolygonElement polygonElement = (PolygonElement) iterator.next();
                if (TextUtils.equals(polygonElement.tag, tag)) {
                    return polygonElement.polygonInfo;
                }
            }
        }

        return null;
    }

    /**
     * Drops the group from its cache and removes each of its markers from the map. An unknown name
     * or an empty group does nothing beyond the cache removal.
     */
    public void removeMarkerGroup(String groupName) {
        BikeMarkerGroup markerGroup = markerGroupCache.remove(groupName);
        if (markerGroup != null && markerGroup.mapElements != null && markerGroup.mapElements.size() > 0) {
            Iterator<MarkerElement> iterator = markerGroup.mapElements.iterator();
            while (iterator.hasNext()) {
                MarkerElement markerElement = iterator.next();
                removeMarker(markerElement.tag);
            }
        }
    }

    public void removePolygonGroup(String groupName) {
        BikePolygonGroup polygonGroup = polygonGroupCache.remove(groupName);
        if (polygonGroup != null && polygonGroup.mapElements != null && polygonGroup.mapElements.size() > 0) {
            Iterator<PolygonElement> iterator = polygonGroup.mapElements.iterator();
            while (iterator.hasNext()) {
                PolygonElement polygonElement = iterator.next();
                removePolygon(polygonElement.tag);
            }
        }
    }

    /**
     * Creates the marker the first time its tag is seen and otherwise updates the cached one in
     * place, so two calls with one tag leave one marker. A non-null listener replaces the click
     * listener, and a null one leaves any earlier listener in place.
     */
    public Marker showMarker(MarkerElement markerElement) {
        Marker marker = markerCache.get(markerElement.tag);
        if (marker != null) {
            marker.setOptions(markerElement.markerInfo);
        } else {
            marker = mMap.addMarker(markerElement.tag, markerElement.markerInfo);
            markerCache.put(markerElement.tag, marker);
        }
        if (markerElement.listener != null) {
            marker.setOnMarkerClickListener(markerElement.listener);
        }

        return marker;
    }

    /**
     * Same create-or-update as showMarker, applied to polygons and without a click listener.
     */
    public void showPolygon(PolygonElement polygonElement) {
        Polygon polygon = polygonCache.get(polygonElement.tag);
        if (polygon != null) {
            polygon.setOptions(polygonElement.polygonInfo);
        } else {
            polygon = mMap.addPolygon(polygonElement.tag, polygonElement.polygonInfo);
            polygonCache.put(polygonElement.tag, polygon);
        }
    }

    /**
     * Drops the cache entry and passes the tag to the map for removal, even when the tag was not
     * cached.
     */
    public void removeMarker(String tag) {
        markerCache.remove(tag);
        mMap.removeElementGroupByTag(tag);
    }

    public void removePolygon(String tag) {
        polygonCache.remove(tag);
        mMap.removeElementGroupByTag(tag);
    }

    /**
     * Map removal goes only through the two element caches; the group caches hold no map objects
     * and are simply emptied.
     */
    public void removeAll() {
        for (String tag : markerCache.keySet()) {
            mMap.removeElementGroupByTag(tag);
        }

        for (String tag : polygonCache.keySet()) {
            mMap.removeElementGroupByTag(tag);
        }

        // Clearing happens after the loops because changing a HashMap while iterating its keySet
        // would throw ConcurrentModificationException.
        markerCache.clear();
        polygonCache.clear();
        markerGroupCache.clear();
        polygonGroupCache.clear();
    }
}
