/*
 * Draws map overlays for the ride screen and keeps them in step with new data: operating-region
 * polygons, and parking-spot markers with optional outline polygons. Overlays are named items
 * inside tagged groups. The controller tracks live markers and polygons by item name and the last
 * group by title. Each update is compared with the previous group of the same title: matching
 * names are restyled in place, names no longer present are removed from the map, and new names are
 * added. An update with no items removes the whole group. The rest are thin wrappers over
 * MapService and the map's listeners.
 */
package com.quavinex.blackhorse.biz.map;

import android.content.Context;
import android.text.TextUtils;

import androidx.lifecycle.LifecycleOwner;

import com.didi.common.map.Map;
import com.didi.common.map.model.BitmapDescriptor;
import com.didi.common.map.model.BitmapDescriptorFactory;
import com.didi.common.map.model.LatLng;
import com.didi.common.map.model.MapPolygon;
import com.didi.common.map.model.CameraPosition;
import com.didi.bike.services.ServiceManager;
import com.didi.common.map.model.MapOverlayOptions;
import com.didi.common.map.model.MapMarker;
import com.didi.common.map.model.MapPadding;
import com.didi.map.flow.callback.config.poi.MarkerItem;
import com.didi.map.flow.callback.config.poi.PoiAddressGroup;
import com.didi.map.flow.callback.config.poi.PoiGroup;
import com.didi.map.flow.callback.config.poi.PoiMarkerItem;
import com.didi.ride.base.map.RideLatLng;
import com.didi.ride.biz.data.park.ParkZone;
import com.didi.ride.biz.data.park.SpotParkZone;
import com.quavinex.blackhorse.baseservice.impl.map.core.task.MapTask;
import com.quavinex.blackhorse.baseservice.map.MapService;
import com.quavinex.blackhorse.baseservice.map.route.RouteCallback;
import com.quavinex.blackhorse.biz.R;
import com.didi.bike.utils.DensityUtils;
import com.quavinex.blackhorse.utils.log.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class RideMapController {
    /**
     * Live markers keyed by item name; addMarker, removeMarker and clearAll keep this map and the
     * map's overlays in step.
     */
    protected HashMap<String, MapMarker> markers = new HashMap();
    /**
     * Live polygons keyed by item name, maintained the same way by addArea, removeArea and
     * clearAll.
     */
    protected HashMap<String, MapPolygon> areas = new HashMap();
    /**
     * The last marker group applied for each title; it is the old side of the next update's
     * comparison.
     */
    protected HashMap<String, PoiGroup> markerGroups = new HashMap();
    /**
     * The last area group applied for each title, used the same way for polygons.
     */
    protected HashMap<String, PoiAddressGroup> areaGroups = new HashMap();
    private BitmapDescriptor parkIcon;
    /**
     * cancelTask destroys and clears it; clearAll does so as well.
     */
    private MapTask pendingTask;
    private Context context;
    private MapService mapService;
    private OnMapStableListener stableListener;
    private Map map;

    /**
     * The map is read once here; later methods check it for null before using it.
     */
    public RideMapController(Context context) {
        mapService = ServiceManager.getInstance().getService(context, MapService.class);
        map = mapService.getMap();
        this.context = context;
    }

    /**
     * All regions go into one area group, so each call replaces the previous set of regions as a
     * whole.
     */
    public void showOperateRegions(List<RideLatLng[]> regions) {
        List<MarkerItem> areas = new ArrayList<>();
        for (int i = 0; i < regions.size(); i++) {
            RideLatLng[] shapeLatLngs = regions.get(i);
            // A polygon needs at least three vertices, so null or shorter shapes are skipped.
            if (shapeLatLngs == null || shapeLatLngs.length < 3) {
                continue;
            }

            MapOverlayOptions area = new MapOverlayOptions();
            for (RideLatLng rideLatLng : shapeLatLngs) {
                area.add(new LatLng(rideLatLng.latitude, rideLatLng.longitude));
            }

            // 填充颜色
            area.fillColor(context.getResources().getColor(R.color.bike_color_region_content));
            // 边框颜色
            area.strokeColor(context.getResources().getColor(R.color.bike_color_region_content_bound));
            // 边框宽度
            area.strokeWidth((float) DensityUtils.dp2px(context, 1.5f));
            // 是否闭合
            area.closed(true);
            // 层级
            area.zIndex(9);
            // The suffix is the list index, not a running count, so skipped shapes leave gaps: for
            // [null, A], A is named "tag_operate_region1".
            areas.add(new MarkerItem("tag_operate_region" + i, area));
        }

        PoiAddressGroup group = new PoiAddressGroup("tag_operate_region", areas);
        group.selected = true;
        updateAreaGroup(group);
    }

    public void cancelTask() {
        if (pendingTask != null) {
            pendingTask.destroy();
            pendingTask = null;
        }
    }

    /**
     * A null or empty list removes both the spot markers and the spot areas. Otherwise markers are
     * named by zone id, so a zone keeps its marker across calls.
     */
    public void showNearbyParkingSpots(List<? extends ParkZone> parkZones, BitmapDescriptor icon, boolean showArea, boolean isClickable, OnParkingSpotClickListener clickListener) {
        List<PoiMarkerItem> items = new ArrayList<>();
        List<MarkerItem> areas = new ArrayList<>();
        if (parkZones != null && parkZones.size() > 0) {
            for (final ParkZone spotParkZone : parkZones) {
                MapPadding option = new MapPadding();
                // The caller's icon is used when given; otherwise the lazily built default from
                // getParkIcon.
                PoiMarkerItem item = new PoiMarkerItem("tag_nearby_parking_spots" + spotParkZone.getId(), option.icon(icon != null ? icon : getParkIcon()).position(new LatLng(spotParkZone.getCenterLat(), spotParkZone.getCenterLng())).zIndex(15));
                if (isClickable) {
                    // The cast to SpotParkZone runs on each click, so any zone shown as clickable
                    // must be a SpotParkZone or the click throws.
                    item.markerHandle = new Map.MapMarkerHandle() {
                        @Override
                        public boolean onMarkerClick(MapMarker mapMarker) {
                            if (clickListener != null) {
                                clickListener.onParkingSpotClick(mapMarker, (SpotParkZone) spotParkZone);
                            }
                            return false;
                        }
                    };
                } else {
                    // addMarker only sets a listener when the handle is non-null, so a reused
                    // marker keeps any listener it was given earlier.
                    item.markerHandle = null;
                }

                items.add(item);


                // Outlines are built only when requested and when the zone has at least three
                // vertices.
                if (showArea && spotParkZone.getCoordinateArray() != null && spotParkZone.getCoordinateArray().length >= 3) {
                    MapOverlayOptions area = new MapOverlayOptions();
                    for (RideLatLng rideLatLng : spotParkZone.getCoordinateArray()) {
                        area.add(new LatLng(rideLatLng.latitude, rideLatLng.longitude));
                    }

                    // 填充颜色
                    area.fillColor(context.getResources().getColor(R.color.bh_color_334A4C5B));
                    // 边框颜色
                    area.strokeColor(context.getResources().getColor(R.color.bh_color_334A4C5B));
                    // 边框宽度
                    area.strokeWidth((float) DensityUtils.dp2px(context, 1f));
                    // 是否闭合
                    area.closed(true);
                    // 层级
                    area.zIndex(12);
                    areas.add(new MarkerItem("tag_nearby_parking_spots_area" + spotParkZone.getId(), area));
                }
            }

            PoiGroup group = new PoiGroup("tag_nearby_parking_spots", items);
            updateMarkerGroup(group);
            // When showArea is false the area group is left alone, so outlines from an earlier
            // call that showed them stay on the map.
            if (showArea) {
                PoiAddressGroup areaGroup = new PoiAddressGroup("tag_nearby_parking_spots_area", areas);
                updateAreaGroup(areaGroup);
            }
        } else {
            removeMarkerGroup("tag_nearby_parking_spots");
            removeAreaGroup("tag_nearby_parking_spots_area");
        }
    }

    public void clearOperateRegions() {
        removeAreaGroup("tag_operate_region");
    }

    /**
     * Example: old items {a, b} and new items {b, c}: a is removed from the map, b gets c's
     * group's options for b, and c is added. The new group is stored before any overlay changes.
     */
    public void updateMarkerGroup(PoiGroup group) {
        if (group.items == null || group.items.size() == 0) {
            this.removeMarkerGroup(group.title);
        } else {
            PoiGroup oldGroup = markerGroups.remove(group.title);
            markerGroups.put(group.title, group);
            // With no previous group, items that already have a live marker, for example from
            // another group, are restyled rather than added twice.
            if (oldGroup == null || oldGroup.items == null) {
                Iterator<PoiMarkerItem> iterator = group.items.iterator();

                // This loop runs exactly once; the return follows the single pass over the new
                // items.
                while (true) {
                    PoiMarkerItem marker;
                    while (iterator.hasNext()) {
                        marker = iterator.next();
                        MapMarker m = this.markers.get(marker.name);
                        if (m != null) {
                            m.setOptions(marker.marker);
                        } else {
                            this.addMarker(marker);
                        }
                    }

                    return;
                }
            }

            Iterator iterator1 = oldGroup.items.iterator();

            while (true) {
                while (iterator1.hasNext()) {
                    PoiMarkerItem markerItem = (PoiMarkerItem) iterator1.next();
                    // A linear search of the new group for each old item, so the cost grows with
                    // old size times new size.
                    MapPadding option = this.findMarkerOption(group, markerItem.name);
                    if (option != null) {
                        MapMarker mkMarker = this.markers.get(markerItem.name);
                        if (mkMarker != null) {
                            mkMarker.setOptions(option);
                        }
                    } else {
                        // Old names absent from the new group are removed from both the tracking
                        // map and the map.
                        this.removeMarker(markerItem.name);
                    }
                }

                Iterator newIterator = group.items.iterator();

                while (newIterator.hasNext()) {
                    PoiMarkerItem marker = (PoiMarkerItem) newIterator.next();
                    // Only names with no live marker are added, so items restyled in the first
                    // pass are not duplicated.
                    if (!this.markers.containsKey(marker.name)) {
                        this.addMarker(marker);
                    }
                }

                return;
            }
        }
    }

    /**
     * Returns the options of the first item whose name matches; TextUtils.equals treats two nulls
     * as equal. Null for an empty group or no match.
     */
    private MapPadding findMarkerOption(PoiGroup group, String id) {
        if (group.items != null && group.items.size() != 0) {
            Iterator iterator = group.items.iterator();

            PoiMarkerItem item;
            do {
                if (!iterator.hasNext()) {
                    return null;
                }

                item = (PoiMarkerItem) iterator.next();
            } while (!TextUtils.equals(item.name, id));

            return item.marker;
        } else {
            return null;
        }
    }

    /**
     * Same comparison as updateMarkerGroup, applied to polygons and their overlay options.
     */
    public void updateAreaGroup(PoiAddressGroup group) {
        if (group.items == null || group.items.size() == 0) {
            this.removeAreaGroup(group.title);
            return;
        }

        PoiAddressGroup oldGroup = this.areaGroups.remove(group.title);
        this.areaGroups.put(group.title, group);
        if (oldGroup == null || oldGroup.items == null) {
            Iterator newIterator = group.items.iterator();

            while (newIterator.hasNext()) {
                MarkerItem marker = (MarkerItem) newIterator.next();
                MapPolygon mkMarker = this.areas.get(marker.name);
                if (mkMarker != null) {
                    // For area items the icon field holds the polygon's overlay options.
                    mkMarker.setOptions(marker.icon);
                } else {
                    this.addArea(marker);
                }
            }

        } else {
            Iterator iterator = oldGroup.items.iterator();

            while (true) {
                while (iterator.hasNext()) {
                    MarkerItem markerItem = (MarkerItem) iterator.next();
                    MapOverlayOptions option = this.findAreaOption(group, markerItem.name);
                    if (option != null) {
                        MapPolygon mkMarker = this.areas.get(markerItem.name);
                        if (mkMarker != null) {
                            mkMarker.setOptions(option);
                        }
                    } else {
                        // Names dropped from the new group lose their polygon.
                        this.removeArea(markerItem.name);
                    }
                }

                Iterator addIterator = group.items.iterator();

                while (addIterator.hasNext()) {
                    MarkerItem marker = (MarkerItem) addIterator.next();
                    // Adds only names with no live polygon, so names restyled above are not added
                    // again.
                    if (!this.areas.containsKey(marker.name)) {
                        this.addArea(marker);
                    }
                }

                return;
            }
        }
    }

    protected MapOverlayOptions findAreaOption(PoiAddressGroup group, String id) {
        if (group.items != null && group.items.size() != 0) {
            Iterator iterator = group.items.iterator();

            MarkerItem item;
            do {
                if (!iterator.hasNext()) {
                    return null;
                }

                item = (MarkerItem) iterator.next();
            } while (!TextUtils.equals(item.name, id));

            return item.icon;
        } else {
            return null;
        }
    }

    /**
     * The group entry is removed first. A group with no items only loses its entry; nothing is
     * removed from the map.
     */
    public void removeMarkerGroup(String groupTag) {
        PoiGroup group = this.markerGroups.remove(groupTag);
        if (group != null && group.items != null && group.items.size() > 0) {
            Iterator iterator = group.items.iterator();

            while (iterator.hasNext()) {
                PoiMarkerItem item = (PoiMarkerItem) iterator.next();
                this.removeMarker(item.name);
            }

        }
    }

    private void removeAreaGroup(String groupTag) {
        PoiAddressGroup group = this.areaGroups.remove(groupTag);
        if (group != null && group.items != null && group.items.size() > 0) {
            Iterator iterator = group.items.iterator();

            while (iterator.hasNext()) {
                MarkerItem item = (MarkerItem) iterator.next();
                this.removeArea(item.name);
            }

        }
    }

    /**
     * Reuses a live marker of the same name by restyling it; otherwise the marker is added to the
     * map and tracked. Either way the marker is returned.
     */
    public MapMarker addMarker(PoiMarkerItem item) {
        MapMarker marker = this.markers.get(item.name);
        if (marker != null) {
            marker.setOptions(item.marker);
        } else {
            marker = this.map.addMarker(item.name, item.marker);
            this.markers.put(item.name, marker);
        }

        if (item.markerHandle != null) {
            marker.setOnMarkerClickListener(item.markerHandle);
        }

        return marker;
    }

    /**
     * The walk-navigation overlay is removed by tag directly; it is not tracked in markers or
     * areas.
     */
    public void clearWalkNavi() {
        this.map.remove("tag_walk_navi");
    }

    /**
     * Like addMarker, a name already tracked is restyled instead of added again.
     */
    public void addArea(MarkerItem markerItem) {
        MapPolygon area = this.areas.get(markerItem.name);
        if (area != null) {
            area.setOptions(markerItem.icon);
        } else {
            area = this.map.addPolygon(markerItem.name, markerItem.icon);
            this.areas.put(markerItem.name, area);
        }

    }

    /**
     * Only the marker and its tracking entry go; any group that lists this name still does until
     * its next update.
     */
    public void removeMarker(String id) {
        this.markers.remove(id);
        this.map.remove(id);
    }

    public void removeArea(String id) {
        this.areas.remove(id);
        this.map.remove(id);
    }

    /**
     * Overlays are removed from the map before the tracking maps are cleared, because the keys are
     * needed to find them.
     */
    public void clearAll() {
        for (String tag : this.markers.keySet()) {
            this.map.remove(tag);
        }

        for (String tag : this.areas.keySet()) {
            this.map.remove(tag);
        }

        this.clearWalkNavi();
        this.cancelTask();
        this.markers.clear();
        this.areas.clear();
        this.markerGroups.clear();
        this.areaGroups.clear();
    }

    /**
     * Remembers whether a fling happened. On the next stable event after a fling it reports the
     * camera target once and resets the flag, so scrolls alone never reach stableListener.
     */
    private Map.OnMapGestureListener gestureListener = new Map.OnMapGestureListener() {
        private boolean flinged;

        @Override
        public boolean onFling(float x, float y) {
            Logger.log("RideMapController", "onFling");
            flinged = true;
            return false;
        }

        @Override
        public boolean onLongPress(float x, float y) {
            return false;
        }

        @Override
        public boolean onDoubleTap(float x, float y) {
            Logger.log("RideMapController", "");
            return false;
        }

        @Override
        public boolean onDown(float x, float y) {
            Logger.log("RideMapController", "onDown");
            return false;
        }

        @Override
        public boolean onScroll(float x, float y) {
            Logger.log("RideMapController", "onScroll");
            return false;
        }

        @Override
        public boolean onSingleTap(float x, float y) {
            Logger.log("RideMapController", "");
            return false;
        }

        @Override
        public boolean onUp(float x, float y) {
            Logger.log("RideMapController", "");
            return false;
        }

        @Override
        public void onMapStable() {
            Logger.log("RideMapController", "onMapStable");
            if (flinged) {
                CameraPosition position = map.getCameraPosition();
                // No report is made if the camera position is unavailable or no listener is set,
                // but the flag is still cleared.
                if (position != null && stableListener != null) {
                    stableListener.onCenterStable(position.target);
                }
                flinged = false;
            }
        }
    };

    /**
     * The default parking icon is decoded once, on first use, and then reused.
     */
    protected BitmapDescriptor getParkIcon() {
        if (parkIcon == null) {
            parkIcon = BitmapDescriptorFactory.fromResource(context, R.drawable.ride_bike_park);
        }
        return parkIcon;
    }

    /**
     * The context is passed as the lifecycle owner only when it is one; otherwise null is passed.
     */
    public void startService(Context context) {
        // The map service's own lifecycle start (MapServiceImpl never reads the owner).
        ServiceManager.getInstance().getService(context, MapService.class)
                .onStart(context instanceof LifecycleOwner ? (LifecycleOwner) context : null);
    }

    /**
     * Mirrors startService, with the same rule for the lifecycle owner.
     */
    public void stopService(Context context) {
        ServiceManager.getInstance().getService(context, MapService.class)
                .onStop(context instanceof LifecycleOwner ? (LifecycleOwner) context : null);
    }

    public void enableMapGestures() {
        if (map != null) {
            map.getUiSettings().setAllGesturesEnabled(true);
        }
    }

    public void refreshMap() {
        mapService.refresh();
    }

    /**
     * Delegates to the map service's animateBounds with both endpoints; the route callback is
     * passed along unchanged.
     */
    public void startWalkNavigation(RideLatLng from, RideLatLng to, RouteCallback routeCallback) {
        mapService.animateBounds(from, to, routeCallback);
    }

    /**
     * Ending navigation here only asks the map service to show the user's location again.
     */
    public void stopNavigation() {
        mapService.showMyLocation();
    }

    /**
     * These overloads differ only by listener type: MapListener instances go to the map's general
     * listeners, click listeners to its click listeners. With no map each call does nothing.
     */
    public void addMapListener(Map.MapListener listener) {
        if (map != null) {
            map.addMapListener(listener);
        }
    }

    public void removeMapListener(Map.MapListener listener) {
        if (map != null) {
            map.removeMapListener(listener);
        }
    }

    /**
     * Map taps go to the map's click listeners.
     */
    public void addMapListener(Map.OnMapClickListener listener) {
        if (map != null) {
            map.addOnMapClickListener(listener);
        }
    }

    public void removeMapListener(Map.OnMapClickListener listener) {
        if (map != null) {
            map.removeOnMapClickListener(listener);
        }
    }

    /**
     * Called from a clickable spot marker with the tapped marker and its zone.
     */
    public interface OnParkingSpotClickListener {
        void onParkingSpotClick(MapMarker mapMarker, SpotParkZone spotParkZone);
    }

    /**
     * Receives the camera target once the map settles after a fling.
     */
    public interface OnMapStableListener {
        void onCenterStable(LatLng latLng);
    }
}
