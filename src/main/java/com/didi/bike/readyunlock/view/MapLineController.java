/*
 * Keeps map markers and polygons in line with groups of elements, where each element, group and
 * drawn object is keyed by a string id. The markers and polygons caches map element ids to the
 * live map objects, and markerGroups and polygonGroups hold the last group applied under each
 * group id. That stored group is the baseline for the next update. The update methods compare a
 * new group with that baseline: ids still present get new options, ids that disappeared are
 * removed from the map and the cache, and new ids are added. clearAll resets all four caches
 * together.
 */
package com.didi.bike.readyunlock.view;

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

public class MapLineController {

    protected HashMap<String, Marker> markers = new HashMap<>();
    protected HashMap<String, Polygon> polygons = new HashMap<>();
    protected HashMap<String, BikeMarkerGroup> markerGroups = new HashMap<>();
    protected HashMap<String, BikePolygonGroup> polygonGroups = new HashMap<>();

    private Map map;

    public MapLineController(Map map) {
        this.map = map;
    }

    /**
     * Subclasses can override this to supply a different zoom; the base value is 18.
     */
    protected Float getDefaultZoom() {
        return 18f;
    }

    /**
     * 给点绑定信息窗口 使其显示信息窗口
     * marker或infoView为空时不做处理并返回false
     *
     * @param marker
     * @param infoView
     */
    public boolean bindInfoWindow(Marker marker, final View infoView) {
        // Returns false without touching the marker when either argument is null; otherwise the
        // adapter is installed and the window is shown right away.
        if (marker == null || infoView == null) return false;
        marker.setInfoWindowAdapter(new Map.InfoWindowAdapter() {
            @Override
            public View[] getInfoWindow(Marker marker, Position position) {
                // The supplied view is returned as the whole window, so getInfoContents is not
                // used and returns null.
                return new View[]{infoView};
            }

            @Override
            public View getInfoContents(Marker marker, Position position) {
                return null;
            }
        });
        marker.showInfoWindow();
        return true;
    }

    public Marker getMarker(String id) {
        return markers.get(id);
    }

    public void addMapClickListener(Map.OnMapClickListener listener) {
        if (map != null) {
            map.addOnMapClickListener(listener);
        }
    }

    public void removeMapClickListener(Map.OnMapClickListener listener) {
        if (map != null) {
            map.removeOnMapClickListener(listener);
        }
    }

    /**
     * 更新mark
     *
     * @param markerGroup
     */
    public void updateMarkerGroup(BikeMarkerGroup markerGroup) {
        // An empty or null element list counts as removing the group, so the old group's markers
        // are removed and no empty group is stored. The group itself must not be null.
        if (markerGroup.elements == null || markerGroup.elements.size() == 0) {
            removeMarkerGroup(markerGroup.id);
            return;
        }
        // The previous group is taken out before the new one is stored, so it stays available as
        // the baseline for the comparison below.
        BikeMarkerGroup lastMarkers = markerGroups.remove(markerGroup.id);
        markerGroups.put(markerGroup.id, markerGroup);
        // With no baseline, every element is applied directly. A marker already cached under the
        // same id, for example one from another group or from addMarker, is reused with new
        // options rather than drawn twice.
        if (lastMarkers == null || lastMarkers.elements == null) {
            for (MarkerElement element : markerGroup.elements) {
                Marker marker = markers.get(element.id);
                if (marker != null) {
                    marker.setOptions(element.options);
                } else {
                    addMarker(element);
                }
            }
        } else {
            // Example: old elements {a, b} and new elements {b, c} give b its new options and
            // remove a here; the next loop then adds c. An id whose element has null options gets
            // no match and is removed here.
            for (MarkerElement element : lastMarkers.elements) {
                MarkerOptions opt = findMarkerOptions(markerGroup, element.id);
                if (opt != null) {
                    Marker marker = markers.get(element.id);
                    if (marker != null) {
                        // Only options are updated on this path, so a reused marker keeps the
                        // click listener it was given when it was added.
                        marker.setOptions(opt);
                    }
                } else {
                    removeMarker(element.id);
                }
            }
            // A second pass adds ids that were in neither the old group nor the cache; ids kept or
            // just removed were handled above.
            for (MarkerElement element : markerGroup.elements) {
                if (!markers.containsKey(element.id)) {
                    addMarker(element);
                }
            }
        }
    }

    private MarkerOptions findMarkerOptions(BikeMarkerGroup group, String markerId) {
        if (group.elements == null || group.elements.size() == 0) return null;
        for (MarkerElement element : group.elements) {
            // TextUtils.equals compares the ids null-safely, and the first matching element wins
            // if ids repeat.
            if (TextUtils.equals(element.id, markerId)) {
                return element.options;
            }
        }
        return null;
    }

    /**
     * 更新线
     *
     * @param polygonGroup
     */
    public void updatePolygonGroup(BikePolygonGroup polygonGroup) {
        // Same contract as updateMarkerGroup: an empty or null list removes the whole group. The
        // polygon group must not be null.
        if (polygonGroup.elements == null || polygonGroup.elements.size() == 0) {
            removePolygonGroup(polygonGroup.id);
            return;
        }
        // The hook runs before the new group is stored, so a subclass still sees the previous
        // group in polygonGroups.
        onPolygonGroupChanged(polygonGroup);
        BikePolygonGroup lastPolygons = polygonGroups.remove(polygonGroup.id);
        polygonGroups.put(polygonGroup.id, polygonGroup);
        if (lastPolygons == null || lastPolygons.elements == null) {
            for (PolygonElement element : polygonGroup.elements) {
                Polygon polygon = polygons.get(element.id);
                if (polygon != null) {
                    polygon.setOptions(element.options);
                } else {
                    addPolygon(element);
                }
            }
        } else {
            // Same comparison as for markers: ids kept get new options, ids dropped are removed,
            // and new ids are added in the following loop.
            for (PolygonElement element : lastPolygons.elements) {
                PolygonOptions opt = findPolygonOptions(polygonGroup, element.id);
                if (opt != null) {
                    Polygon polygon = polygons.get(element.id);
                    if (polygon != null) {
                        polygon.setOptions(opt);
                    }
                } else {
                    removePolygon(element.id);
                }
            }
            for (PolygonElement element : polygonGroup.elements) {
                if (!polygons.containsKey(element.id)) {
                    addPolygon(element);
                }
            }
        }
    }

    protected PolygonOptions findPolygonOptions(BikePolygonGroup group, String id) {
        if (group.elements == null || group.elements.size() == 0) return null;
        for (PolygonElement element : group.elements) {
            if (TextUtils.equals(element.id, id)) {
                return element.options;
            }
        }
        return null;
    }

    /**
     * 移除整个marker组
     *
     * @param groupId
     */
    public void removeMarkerGroup(String groupId) {
        // The group is removed from the cache even when it has no elements; an unknown id does
        // nothing.
        BikeMarkerGroup markerGroup = markerGroups.remove(groupId);
        if (markerGroup != null) {
            if (markerGroup.elements != null && markerGroup.elements.size() > 0) {
                for (MarkerElement element : markerGroup.elements) {
                    removeMarker(element.id);
                }
            }
        }
    }

    /**
     * 移除整个线组
     *
     * @param groupId
     */
    public void removePolygonGroup(String groupId) {
        BikePolygonGroup polygonGroup = polygonGroups.remove(groupId);
        if (polygonGroup != null) {
            if (polygonGroup.elements != null && polygonGroup.elements.size() > 0) {
                for (PolygonElement element : polygonGroup.elements) {
                    removePolygon(element.id);
                }
            }
        }
    }


    /**
     * 添加一个Marker
     *
     * @param element
     */
    public Marker addMarker(MarkerElement element) {
        // Adding an id that is already cached updates that marker instead of creating a second
        // one, so repeated calls under one id keep a single map object.
        Marker marker;
        marker = markers.get(element.id);
        if (marker != null) {
            marker.setOptions(element.options);
        } else {
            marker = map.addMarker(element.id, element.options);
            markers.put(element.id, marker);
        }
        // A null listener leaves any listener set earlier in place.
        if (element.onClickListener != null) {
            marker.setOnClickListener(element.onClickListener);
        }
        return marker;
    }

    /**
     * 添加一条线
     *
     * @param element
     */
    public void addPolygon(PolygonElement element) {
        Polygon polygon = polygons.get(element.id);
        if (polygon != null) {
            polygon.setOptions(element.options);
        } else {
            polygon = map.addPolygon(element.id, element.options);
            polygons.put(element.id, polygon);
        }
    }

    /**
     * 移除marker
     *
     * @param markerId
     */
    public void removeMarker(String markerId) {
        // map.remove is called even when the id was not cached, and removal goes by id alone.
        markers.remove(markerId);
        map.remove(markerId);
    }

    /**
     * 移除线
     *
     * @param lineId
     */
    public void removePolygon(String lineId) {
        polygons.remove(lineId);
        map.remove(lineId);
    }


    public void clearAll() {
        // Map objects are removed through the cached ids before the caches are emptied, because
        // after clearing no id would be left to remove them by.
        for (String id : markers.keySet()) {
            map.remove(id);
        }
        for (String id : polygons.keySet()) {
            map.remove(id);
        }
        markers.clear();
        polygons.clear();
        markerGroups.clear();
        polygonGroups.clear();
    }

    // Hook for subclasses, called before a non-empty polygon group is applied
    protected void onPolygonGroupChanged(BikePolygonGroup polygonGroup) {
    }
}
