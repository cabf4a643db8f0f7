/*
 * The map-line presenters call these methods to put walk routes, nearby and booked vehicles,
 * parking spots and areas, no-parking zones, fences, operation regions, an order polygon and a
 * centre marker on the map. Most methods forward to inherited RideMapController calls under the
 * names the presenters use. The zone methods share showZones, which builds one marker group and
 * one polygon group, each keyed by its tag. Tap listeners are wrapped so that callers receive
 * MapMarker with zone or LatLng values. release ends with removeAll.
 */
package com.didi.ride.component.mapline;

import android.content.Context;

import com.didi.bike.utils.PixUtil;
import com.didi.common.map.Map;
import com.didi.common.map.model.BitmapDescriptor;
import com.didi.common.map.model.LatLng;
import com.didi.common.map.model.MapMarker;
import com.didi.common.map.model.MapPadding;
import com.didi.common.map.model.Marker;
import com.didi.common.map.model.MarkerOptions;
import com.didi.common.map.model.PolygonOptions;
import com.didi.map.flow.scene.mainpage.bike.base.model.BikeMarkerGroup;
import com.didi.map.flow.scene.mainpage.bike.base.model.BikePolygonGroup;
import com.didi.map.flow.scene.mainpage.bike.base.model.MarkerElement;
import com.didi.map.flow.scene.mainpage.bike.base.model.PolygonElement;
import com.didi.ride.R;
import com.didi.ride.base.map.RideLatLng;
import com.didi.ride.biz.data.homerelated.RideNearbyVehicle;
import com.didi.ride.biz.data.homerelated.RideNearbyVehiclePosInfo;
import com.didi.ride.biz.data.park.ParkZone;
import com.didi.ride.biz.data.park.SpotParkZone;
import com.didi.ride.util.RideBizUtil;
import com.didi.sdk.util.collection.CollectionUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * The map overlays of the map-line presenters (walk route, parking spots and areas, no-parking
 * areas, fences, operation regions, center marker), under the names those presenters call, drawn
 * through {@link RideMapController}'s marker and polygon groups.
 */
public class MapLineOverlayManager extends RideMapController {
    /**
     * Reuses the inherited nearby-parking tag value, so these spot markers carry the same group
     * tag as the controller's own nearby parking spots.
     */
    private static final String TAG_PARKING_SPOTS = TAG_NEARBY_PARKING_SPOTS;
    private static final String TAG_PARKING_SPOTS_AREA = "tag_map_line_parking_spots_area";
    private static final String TAG_NO_PARKING = "tag_map_line_no_parking";
    private static final String TAG_NO_PARKING_AREA = "tag_map_line_no_parking_area";
    private static final String TAG_PARKING_AREAS = "tag_map_line_parking_areas";
    private static final String TAG_RECOMMEND_FENCES = "tag_map_line_recommend_fences";
    private static final String TAG_DELETED_FENCES = "tag_map_line_deleted_fences";
    private static final String TAG_ORDER_POLYGON = "tag_map_line_order_polygon";
    private static final String TAG_BOOKED_VEHICLE = "tag_map_line_booked_vehicle";

    /**
     * Kept for resolving colour resources and dp sizes when polygons are built.
     */
    private final Context context;
    /**
     * The wrapper currently registered by setOnMapTapListener, held so it can be removed when it
     * is replaced or released.
     */
    private Map.OnMapClickListener tapListener;

    public MapLineOverlayManager(Map map, Context context) {
        super(map, context);
        this.context = context;
    }

    /** Draws the walk route; a failed plan is drawn dotted. */
    public void showWalkRoute(boolean failed, List<LatLng> points) {
        showWalkLine(failed, points);
    }

    public void clearWalkRoute() {
        hideWalkLine();
    }

    /**
     * Clears the same walk line as clearWalkRoute; both names lead to hideWalkLine.
     */
    public void removeRideRoute() {
        hideWalkLine();
    }

    /** The nearby vehicles, each with the given icon unless it names its own. */
    public void drawNearbyVehicles(RideNearbyVehicle vehicles, BitmapDescriptor icon) {
        showNearbyVehicles(vehicles, icon);
    }

    public void drawNearbyVehicles(RideNearbyVehicle vehicles, BitmapDescriptor icon, RideVehicleClickListener listener) {
        showNearbyVehicles(vehicles, icon, listener);
    }

    /** The nearby vehicles; a tap on one is handed to the listener. */
    public void showNearbyVehicles(RideNearbyVehicle vehicles, BitmapDescriptor icon, final RideVehicleClickListener listener) {
        // A null listener leaves onClick null, and that null is passed on unchanged.
        OnClickVehicleListener onClick = null;
        if (listener != null) {
            onClick = new OnClickVehicleListener() {
                @Override
                public void onClickVehicle(Marker marker, RideNearbyVehiclePosInfo posInfo) {
                    // The marker tag is the nearby-vehicles tag followed by the vehicle id, so
                    // each vehicle's MapMarker has its own tag.
                    listener.onVehicleSelected(new MapMarker(TAG_NEARBY_VEHICLES + posInfo.getVehicleId(), marker, null), posInfo);
                }
            };
        }
        showNearbyVehicles(vehicles, icon, onClick);
    }

    /** The booked vehicle, one marker moved to each new position. */
    public void showBookedVehicle(Context context, double lat, double lng, BitmapDescriptor icon) {
        // The tag is always the same. Its z-index of 13 sits above the parking and no-parking
        // areas but below their markers.
        showMarker(new MarkerElement(TAG_BOOKED_VEHICLE, new MarkerOptions()
                .icon(icon)
                .position(new LatLng(lat, lng))
                .zIndex(13)));
    }

    /** No-parking zones: a marker at each center and, with showPolygon, the area. */
    public void showNoParkingAreas(List<? extends ParkZone> zones, boolean showPolygon) {
        // Markers go at z 14 over areas at z 11; there is no selected zone and no tap listener.
        showZones(TAG_NO_PARKING, TAG_NO_PARKING_AREA, zones, showPolygon, true, 14, 11,
                R.color.ride_color_nopark, R.color.ride_color_nopark_stroke, null, null);
    }

    public void removeNoParkingAreas() {
        removeMarkerGroup(TAG_NO_PARKING);
        removePolygonGroup(TAG_NO_PARKING_AREA);
    }

    /** Parking areas of the city: their outlines only. */
    public void showParkingAreas(List<? extends ParkZone> areas) {
        // A null marker tag means showZones builds no markers, only polygons at z 9.
        showZones(null, TAG_PARKING_AREAS, areas, true, false, 0, 9,
                R.color.ride_color_region_content, R.color.ride_color_region_content_bound, null, null);
    }

    /**
     * Parking spots with their areas; the selected spot gets the nearest-spot icon, and a tap on a
     * spot is handed to the listener when canSelect is set.
     */
    public void showParkingSpots(List<? extends ParkZone> spots, ParkZone selected, boolean showPolygon,
                                 boolean canSelect, OnSpotSelectedListener listener) {
        // With canSelect false the listener is dropped, so the spot markers get no tap handler.
        // These markers sit at z 15, the highest here.
        showZones(TAG_PARKING_SPOTS, TAG_PARKING_SPOTS_AREA, spots, showPolygon, true, 15, 12,
                R.color.ride_color_334A4C5B, R.color.ride_color_334A4C5B, selected, canSelect ? listener : null);
    }

    public void clearParkingSpots() {
        removeMarkerGroup(TAG_PARKING_SPOTS);
        removePolygonGroup(TAG_PARKING_SPOTS_AREA);
    }

    /**
     * Leaves the spot areas on the map; clearParkingSpots removes both.
     */
    public void removeParkingMarkers() {
        removeMarkerGroup(TAG_PARKING_SPOTS);
    }

    /** Fences that the server recommends instead of the deleted ones. */
    public void showRecommendFences(List<? extends ParkZone> fences) {
        // Outlines only, at z 12, above the deleted fences at z 11.
        showZones(null, TAG_RECOMMEND_FENCES, fences, true, false, 0, 12,
                R.color.ride_color_region_content, R.color.ride_color_region_content_bound, null, null);
    }

    /** Fences that were deleted (cancelled parking spots). */
    public void showDeletedFences(List<? extends ParkZone> fences) {
        // Uses the parking-spot colours for both fill and stroke, at z 11.
        showZones(null, TAG_DELETED_FENCES, fences, true, false, 0, 11,
                R.color.ride_color_334A4C5B, R.color.ride_color_334A4C5B, null, null);
    }

    public void showOpRegions(List<List<RideLatLng>> regions) {
        // Each region becomes an array. A null region stays a null entry, so positions match the
        // input list.
        List<RideLatLng[]> polygons = new ArrayList<>();
        for (List<RideLatLng> region : regions) {
            polygons.add(region == null ? null : region.toArray(new RideLatLng[0]));
        }
        showOperateRegion(polygons);
    }

    public void clearOpRegions() {
        removeOperateRegionn();
    }

    /** The order's area, as one polygon; filled unless outlineOnly. */
    public void drawPolygon(boolean outlineOnly, List<LatLng> points) {
        // The old polygon is removed first, so a call with fewer than three points just clears it.
        removePolygon(TAG_ORDER_POLYGON);
        if (CollectionUtil.isEmpty(points) || points.size() < 3) {
            return;
        }
        PolygonOptions options = new PolygonOptions();
        for (LatLng point : points) {
            options.add(point);
        }
        // A fill colour of 0 is fully transparent in ARGB, which leaves only the 1.5 dp outline.
        options.fillColor(outlineOnly ? 0 : context.getResources().getColor(R.color.ride_color_region_content));
        options.strokeColor(context.getResources().getColor(R.color.ride_color_region_content_bound));
        options.strokeWidth(PixUtil.dip2px(context, 1.5f));
        options.geodesic(true);
        // z 8 keeps the order area below every zone drawn here.
        options.zIndex(8);
        showPolygon(new PolygonElement(TAG_ORDER_POLYGON, options));
    }

    public void addCenterMarker(MapPadding options) {
        showCenterMarker(options.getBaseOptions());
    }

    /**
     * hasCenterMarker and isCenterMarkerShown are the same check under two names.
     */
    public boolean hasCenterMarker() {
        return isShowedCenterMarker();
    }

    public boolean isCenterMarkerShown() {
        return isShowedCenterMarker();
    }

    public void moveCenterMarker(double lat, double lng) {
        updateCenterMarker(lat, lng);
    }

    public void setMapClickListener(Map.OnMapClickListener listener) {
        setOnMapClickListener(listener);
    }

    public void removeMapClickListener(Map.OnMapClickListener listener) {
        removeOnMapClickListener(listener);
    }

    /** One tap listener at a time: a new one replaces the last. */
    public void setOnMapTapListener(final OnMapTapListener listener) {
        // The previous wrapper is removed before anything else, so a null listener only clears it.
        if (tapListener != null) {
            removeOnMapClickListener(tapListener);
            tapListener = null;
        }
        if (listener == null) {
            return;
        }
        // Wrapping gives this class its own reference, which it can later remove from the map even
        // though the caller holds only its own listener.
        tapListener = new Map.OnMapClickListener() {
            @Override
            public void onMapClick(LatLng latLng) {
                listener.onMapTap(latLng);
            }
        };
        setOnMapClickListener(tapListener);
    }

    /** Takes every overlay and listener of this manager off the map. */
    public void release() {
        // Passing null removes the tap wrapper before the remaining listeners and overlays are
        // taken down.
        setOnMapTapListener(null);
        removeOnMapGestureListener();
        removeAll();
    }

    private void showZones(String markerTag, String areaTag, List<? extends ParkZone> zones, boolean showPolygon,
                           boolean withMarkers, int markerZIndex, int areaZIndex, int fillColor, int strokeColor,
                           ParkZone selected, final OnSpotSelectedListener listener) {
        // Empty or null zones remove both groups for these tags and draw nothing. The marker group
        // is skipped when there is no marker tag.
        if (CollectionUtil.isEmpty(zones)) {
            if (markerTag != null) {
                removeMarkerGroup(markerTag);
            }
            removePolygonGroup(areaTag);
            return;
        }
        List<MarkerElement> markers = new ArrayList<>();
        List<PolygonElement> areas = new ArrayList<>();
        for (final ParkZone zone : zones) {
            // Null entries are skipped without affecting the others.
            if (zone == null) {
                continue;
            }
            if (withMarkers && markerTag != null) {
                // The selected zone is matched by id, so a different object with an equal id still
                // counts; a selected zone with a null id matches none.
                boolean isSelected = selected != null && selected.getId() != null && selected.getId().equals(zone.getId());
                // Each marker's tag is the group tag plus the zone id; for example,
                // tag_map_line_no_parking plus 42 gives tag_map_line_no_parking42.
                final String tag = markerTag + zone.getId();
                MarkerElement element = new MarkerElement(tag, new MarkerOptions()
                        .icon(RideBizUtil.getParkingIcon(zone, isSelected, false))
                        .position(new LatLng(zone.getCenterLat(), zone.getCenterLng()))
                        .zIndex(markerZIndex));
                // Only SpotParkZone instances get a tap handler, since the listener receives a
                // SpotParkZone.
                if (listener != null && zone instanceof SpotParkZone) {
                    element.listener = new Map.OnMarkerClickListener() {
                        @Override
                        public boolean onMarkerClick(Marker marker) {
                            listener.onSpotSelected(new MapMarker(tag, marker, null), (SpotParkZone) zone);
                            return false;
                        }
                    };
                }
                markers.add(element);
            }
            RideLatLng[] ring = zone.getCoordinateArray();
            // A ring needs at least three points to enclose an area. A shorter or missing ring
            // gives that zone no polygon, though its marker may still be added.
            if (showPolygon && ring != null && ring.length >= 3) {
                PolygonOptions options = new PolygonOptions();
                for (RideLatLng latLng : ring) {
                    options.add(new LatLng(latLng.latitude, latLng.longitude));
                }
                options.fillColor(context.getResources().getColor(fillColor));
                options.strokeColor(context.getResources().getColor(strokeColor));
                options.strokeWidth(PixUtil.dip2px(context, 1));
                options.geodesic(true);
                options.zIndex(areaZIndex);
                areas.add(new PolygonElement(areaTag + zone.getId(), options));
            }
        }
        if (markerTag != null) {
            showMarkerGroup(new BikeMarkerGroup(markerTag, markers));
        }
        // With showPolygon false the area group is neither redrawn nor removed, so areas from an
        // earlier call stay as they were.
        if (showPolygon) {
            showPolygonGroup(new BikePolygonGroup(areaTag, areas));
        }
    }

    /**
     * Called with the tapped spot's marker, tagged like its group entry, and the spot itself.
     */
    public interface OnSpotSelectedListener {
        void onSpotSelected(MapMarker mapMarker, SpotParkZone spotParkZone);
    }

    public interface OnMapTapListener {
        void onMapTap(LatLng latLng);
    }

    public interface RideVehicleClickListener {
        void onVehicleSelected(MapMarker marker, RideNearbyVehiclePosInfo posInfo);
    }
}
