/*
 * Keeps map markers and polygons indexed by string id and applies grouped updates to them. Two
 * maps hold the live map objects by item name. Two others hold the last group seen for each title.
 * An update compares the new group with the cached one: it restyles items still present, removes
 * items that are gone and adds new ones. Group removal, single removal and clear all remove by id
 * through the map.
 */
package com.didi.bike.components.mapline;

import android.text.TextUtils;
import android.view.View;

import com.didi.common.map.Map;
import com.didi.common.map.model.MapMarker;
import com.didi.common.map.model.MapOverlayOptions;
import com.didi.common.map.model.MapPadding;
import com.didi.common.map.model.MapPolygon;
import com.didi.common.map.model.Marker;
import com.didi.common.map.model.MarkerOptions;
import com.didi.map.flow.callback.config.poi.MarkerItem;
import com.didi.map.flow.callback.config.poi.PoiAddressGroup;
import com.didi.map.flow.callback.config.poi.PoiGroup;
import com.didi.map.flow.callback.config.poi.PoiMarkerItem;

import java.util.HashMap;
import java.util.Iterator;

public class MapMarkerManager {
    /**
     * Keyed by item name, shared across all groups, so two groups using one name share a single
     * marker.
     */
    protected HashMap<String, MapMarker> markersById = new HashMap<String, MapMarker>();
    protected HashMap<String, MapPolygon> polylinesById = new HashMap<String, MapPolygon>();
    /**
     * Last group per title. It decides which markers an update or removeMarkerGroup may delete.
     */
    protected HashMap<String, PoiGroup> markerDataById = new HashMap<String, PoiGroup>();
    protected HashMap<String, PoiAddressGroup> polygonDataById = new HashMap<String, PoiAddressGroup>();
    private Map map;

    public MapMarkerManager(Map map) {
        this.map = map;
    }


    /**
     * @param view   marker显示视图
     */
    public boolean setInfoWindowView(MapMarker marker, final View view) {

        // Returns false without touching the marker when either argument is null. Otherwise the
        // adapter returns the single given view and the info window opens at once.
        if (marker == null || view == null) return false;
        marker.setInfoWindowAdapter(new Map.InfoWindowAdapter() {
            @Override
            public View[] getInfoWindow(MapMarker mapMarker, Position position) {
                return new View[]{view};
            }

            @Override
            public View getInfoContents(MapMarker mapMarker, Position position) {
                return null;
            }
        });
        marker.showInfoWindow();
        return true;
    }

    public MapMarker getMarker(String tagId) {
        return this.markersById.get(tagId);
    }

    /**
     * The group must be non-null. A null or empty item list removes the whole group. For example,
     * with old items {a,b} and new items {b,c}, a is removed, b is restyled with its new style,
     * and c is added. With no cached group, every item is restyled in place or added.
     */
    public void updateMarkerGroup(PoiGroup poiGroup) {
        if (poiGroup.items == null || poiGroup.items.size() == 0) {
            this.removeMarkerGroup(poiGroup.title);
        } else {
            PoiGroup cache = this.markerDataById.remove(poiGroup.title);
            this.markerDataById.put(poiGroup.title, poiGroup);
            if (cache != null && cache.items != null) {
                for (PoiMarkerItem item : cache.items) {
                    MapPadding markerStyle = findMarkerStyle(poiGroup, item.name);
                    if (markerStyle != null) {
                        MapMarker marker = this.markersById.get(item.name);
                        if (marker != null) {
                            marker.setOptions(markerStyle);
                        }
                    } else {
                        // Only old names missing from the new group are removed. Names kept by the
                        // new group are restyled rather than recreated.
                        this.removeMarker(item.name);
                    }
                }

                for (PoiMarkerItem item : poiGroup.items) {
                    // Names still on the map were restyled in the loop above, so only new names
                    // are added here. Their click handlers are set through addMarker.
                    if (!this.markersById.containsKey(item.name)) {
                        this.addMarker(item);
                    }
                }
            } else {
                for (PoiMarkerItem item : poiGroup.items) {
                    MapMarker marker = this.markersById.get(item.name);
                    if (marker != null) {
                        marker.setOptions(item.marker);
                    } else {
                        this.addMarker(item);
                    }
                }
            }
        }

    }

    /**
     * Linear search by name. The first match wins, and null means the name is absent or the group
     * has no items.
     */
    private MapPadding findMarkerStyle(PoiGroup group, String id) {
        if (group.items != null && group.items.size() != 0) {
            Iterator<PoiMarkerItem> iterator = group.items.iterator();

            PoiMarkerItem item;
            do {
                if (!iterator.hasNext()) {
                    return null;
                }

                item = iterator.next();
            } while (!TextUtils.equals(item.name, id));

            return item.marker;
        } else {
            return null;
        }
    }

    /**
     * Works like updateMarkerGroup for polygons. The onBeforePolygonUpdate hook runs only for
     * non-empty groups and before the cache is replaced.
     */
    public void updatePolygonGroup(PoiAddressGroup polygonGroup) {
        if (polygonGroup.items == null || polygonGroup.items.size() == 0) {
            this.removePolygonGroup(polygonGroup.title);
        } else {
            this.onBeforePolygonUpdate(polygonGroup);
            PoiAddressGroup cache = this.polygonDataById.remove(polygonGroup.title);
            this.polygonDataById.put(polygonGroup.title, polygonGroup);
            if (cache != null && cache.items != null) {
                for (MarkerItem item : cache.items) {
                    MapOverlayOptions polygonStyle = this.findPolygonStyle(polygonGroup, item.name);
                    if (polygonStyle != null) {
                        MapPolygon polygon = this.polylinesById.get(item.name);
                        if (polygon != null) {
                            polygon.setOptions(polygonStyle);
                        }
                    } else {
                        this.removePolygon(item.name);
                    }
                }

                for (MarkerItem item : polygonGroup.items) {
                    if (!this.polylinesById.containsKey(item.name)) {
                        this.addPolygon(item);
                    }
                }

            } else {
                for (MarkerItem polygon : polygonGroup.items) {
                    MapPolygon item = this.polylinesById.get(polygon.name);
                    if (item != null) {
                        item.setOptions(polygon.icon);
                    } else {
                        this.addPolygon(polygon);
                    }
                }

            }
        }
    }

    /**
     * Returns the style of the first item whose name matches, or null when there is no match or no
     * items.
     */
    protected MapOverlayOptions findPolygonStyle(PoiAddressGroup group, String id) {
        if (group.items != null && group.items.size() != 0) {
            Iterator<MarkerItem> iterator = group.items.iterator();

            MarkerItem item;
            do {
                if (!iterator.hasNext()) {
                    return null;
                }

                item = iterator.next();
            } while (!TextUtils.equals(item.name, id));

            return item.icon;
        } else {
            return null;
        }
    }

    /**
     * Removes only the names listed in the cached group for this title. An unknown title changes
     * nothing.
     */
    public void removeMarkerGroup(String groupId) {
        PoiGroup removeMarkerGroup = this.markerDataById.remove(groupId);
        if (removeMarkerGroup != null && removeMarkerGroup.items != null && removeMarkerGroup.items.size() > 0) {
            for (PoiMarkerItem item : removeMarkerGroup.items) {
                this.removeMarker(item.name);
            }
        }

    }

    /**
     * Empty by default. Subclasses may override it to inspect a polygon group before it is
     * applied.
     */
    protected void onBeforePolygonUpdate(PoiAddressGroup polygonGroup) {
    }

    public void removePolygonGroup(String groupId) {
        PoiAddressGroup removeRingGroup = this.polygonDataById.remove(groupId);
        if (removeRingGroup != null && removeRingGroup.items != null && removeRingGroup.items.size() > 0) {
            for (MarkerItem item : removeRingGroup.items) {
                this.removePolygon(item.name);
            }
        }

    }

    /**
     * An existing id is restyled in place instead of being added twice. The click handler is set
     * only when the item has one, so an older handler on a reused marker is not replaced by a
     * missing one.
     */
    public MapMarker addMarker(PoiMarkerItem item) {
        MapMarker cache = this.markersById.get(item.name);
        if (cache != null) {
            cache.setOptions(item.marker);
        } else {
            cache = this.map.addMarker(item.name, item.marker);
            this.markersById.put(item.name, cache);
        }

        if (item.markerHandle != null) {
            cache.setOnMarkerClickListener(item.markerHandle);
        }

        return cache;
    }

    /**
     * A marker of plain marker options, added to the map under tag; removeMarker(tag) takes it
     * off again.
     */
    public Marker addMarker(String tag, MarkerOptions options) {
        // Not recorded in markersById, so getMarker and clear() do not see it.
        return this.map.addMarker(tag, options);
    }

    //添加面
    public void addPolygon(MarkerItem item) {
        // Reuses an existing polygon of the same name and only restyles it, following the same
        // rule as addMarker. Group caches are left untouched.
        MapPolygon cache = this.polylinesById.get(item.name);
        if (cache != null) {
            cache.setOptions(item.icon);
        } else {
            cache = this.map.addPolygon(item.name, item.icon);
            this.polylinesById.put(item.name, cache);
        }

    }

    public void removeMarker(String id) {
        // Removes from the map even when the id was never tracked, which is how markers from
        // addMarker(tag, options) are taken off.
        this.markersById.remove(id);
        this.map.remove(id);
    }

    public void removePolygon(String id) {
        this.polylinesById.remove(id);
        this.map.remove(id);
    }

    public void clear() {
        // Every tracked id is removed from the map before the maps are emptied. The group caches
        // are dropped too, so the next update takes the no-cache path.
        for (String id : this.markersById.keySet()) {
            this.map.remove(id);
        }

        for (String id : this.polylinesById.keySet()) {
            this.map.remove(id);
        }

        this.markersById.clear();
        this.polylinesById.clear();
        this.markerDataById.clear();
        this.polygonDataById.clear();
    }
}
