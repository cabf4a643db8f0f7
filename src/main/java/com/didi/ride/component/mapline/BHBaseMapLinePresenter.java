/*
 * Draws and tears down the e-bike map layer: region polygons, bike markers, parking spots, a
 * walking route and its distance bubble. onCreate registers a zoom listener, the walk-navigation
 * observers, a map click listener and a reset-map subscription, and clearMapLine removes what was
 * drawn and then the zoom, click and reset-map registrations. Region polygons are kept per tag in
 * polygonMap so drawRegionPolygons can later recolour or remove them. mPendingLineData keeps the
 * last region call so the zoom listener can replay it when the zoom crosses 14.7. Walk routes are
 * requested through WalkNaviViewModel and drawn by its route observer.
 */
package com.didi.ride.component.mapline;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;

import com.didi.bike.ammox.AmmoxServiceManager;
import com.didi.bike.ammox.biz.BizServices;
import com.didi.bike.ammox.history.HistoryService;
import com.didi.bike.ammox.tech.TechServices;
import com.didi.bike.base.ViewModelHelper;
import com.didi.bike.config.ApolloFeatureLoader;
import com.didi.bike.config.toggle.BikeMapIconFeature;
import com.didi.bike.ebike.biz.home.BikeConfigManager;
import com.didi.bike.ebike.biz.walknavi.RouteOverlayFactory;
import com.didi.bike.ebike.biz.walknavi.WalkNaviState;
import com.didi.bike.ebike.biz.walknavi.WalkNaviViewModel;
import com.didi.bike.ebike.data.config.RegionConfig;
import com.didi.bike.utils.DensityUtils;
import com.didi.bike.utils.FormatUtils;
import com.didi.common.map.Map;
import com.didi.common.map.model.LatLng;
import com.didi.common.map.model.MapMarker;
import com.didi.common.map.model.MapOverlayOptions;
import com.didi.common.map.model.MapPadding;
import com.didi.common.map.model.Polygon;
import com.didi.map.flow.callback.config.poi.PoiAddressGroup;
import com.didi.map.flow.callback.config.poi.PoiGroup;
import com.didi.map.flow.callback.config.poi.PoiMarkerItem;
import com.didi.onecar.base.BaseEventPublisher;
import com.didi.onecar.base.dialog.MessageDialogInfo;
import com.didi.ride.R;
import com.didi.ride.base.map.RideLatLng;
import com.didi.ride.biz.data.bike.BikeInfo;
import com.didi.ride.biz.data.park.ParkZone;
import com.didi.ride.component.mapinfowindow.base.InfoWindowFactory;
import com.didi.ride.component.mapinfowindow.model.TipModel;
import com.didi.ride.component.mapline.base.MapElementConstant;
import com.didi.sdk.app.BusinessContext;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class BHBaseMapLinePresenter extends BikeCommonMapLinePresenter implements Map.OnMapClickListener {

    private static final String logTag = "BHBaseMapLinePresenter";

    private static final String TAG_WALK_LINE = "TAG_WALK_LINE";
    private static final String TAG_ON_SERVICE_NAVI = "on_service_navi_tag";

    /**
     * Tracking maps keyed by map element tag; clearAll removes the map elements under the keys of
     * markers, mOverlays and polygonMap and then empties all four maps.
     */
    private HashMap<String, PoiAddressGroup> mOverlayGroups = new HashMap<>();
    private HashMap<String, Polygon> mOverlays = new HashMap<>();
    private HashMap<String, PoiGroup> mGroupOverlays = new HashMap<>();
    private HashMap<String, MapMarker> markers = new HashMap<>();

    /**
     * Anchor for the navigation bubble; showNaviBubble shows nothing while it is null, and only
     * clearAll resets it.
     */
    private MapMarker marker;

    /**
     * Region polygons drawn per tag, so a later drawRegionPolygons with the same tag recolours the
     * existing shapes instead of adding new ones.
     */
    private HashMap<String, ArrayList<Polygon>> polygonMap = new HashMap<>();
    /**
     * Whether the last zoom change seen with pending data was at or above 14.7; only a crossing of
     * that level triggers a redraw.
     */
    private boolean isZoomedIn;
    /**
     * Last region draw, recorded only when navigation is enabled; openLocationServiceSettings
     * clears it so the zoom listener stops replaying it.
     */
    private MapLineData mPendingLineData;
    private WalkNaviViewModel walkNaviViewModel;
    private MapLineOverlayManager parkingSpotOverlays;

    public BHBaseMapLinePresenter(Context context, BusinessContext businessContext) {
        super(context, businessContext);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // observeWalkNavi must run before requestWalkRoute, which uses the view model it assigns;
        // the LiveData observers end with the lifecycle owner, while clearMapLine removes the
        // other registrations.
        super.onCreate(savedInstanceState);

        initMapLine();
        observeWalkNavi();
        isMapLineInitialized();
        registerResetMapListener();
    }

    protected void initMapLine() {
        businessContext.getMap().addOnZoomChangeListener(zoomChangeListener);
    }

    protected void isMapLineInitialized() {
        businessContext.getMap().addOnMapClickListener(this);
    }

    /** Shows the map line; clearMapLine hides it again. */
    protected void setupMapLine() {
        mView.showMapLine();
    }

    protected void unregisterMapListener() {
        businessContext.getMap().removeOnMapClickListener(this);
    }

    /**
     * Registered in isMapLineInitialized and removed by unregisterMapListener; the body here does
     * nothing with the click.
     */
    @Override
    public void onMapClick(LatLng latLng) {

    }

    /**
     * Gates the zoom-dependent region fill in drawRegionPolygons; while it returns false,
     * mPendingLineData is never set and the zoom listener does nothing.
     */
    protected boolean isNaviEnabled() {
        return false;
    }

    /**
     * Removes every polygon recorded in polygonMap from the map, then forgets them, and drops
     * mPendingLineData so later zoom changes redraw nothing; with a null map the removal is
     * skipped but polygonMap is still cleared.
     */
    public void openLocationServiceSettings() {
        mPendingLineData = null;
        for (String polygonTag : polygonMap.keySet()) {
            TechServices.getLocationService().info(logTag, "remove polygon tag =" + polygonTag);
            ArrayList<Polygon> polygonList = polygonMap.get(polygonTag);
            if (polygonList != null && polygonList.size() > 0) {
                for (Polygon polygon : polygonList) {
                    if (businessContext.getMap() == null) {
                        continue;
                    }
                    if (polygon != null) {
                        businessContext.getMap().removePolygon(polygon);
                    }
                }
            }
        }
        polygonMap.clear();
    }

    /**
     * Any event published under the reset-map key lands here, whatever its payload, and goes to
     * onResetMap, which does nothing unless a subclass overrides it.
     */
    private BaseEventPublisher.OnEventListener<BaseEventPublisher.Event> mListener = new BaseEventPublisher.OnEventListener<BaseEventPublisher.Event>() {
        @Override
        public void onEvent(String key, BaseEventPublisher.Event event) {
            onResetMap();
        }
    };

    protected void onResetMap() {

    }

    private void registerResetMapListener() {
        subscribe("event_map_resetmap_click", mListener);
    }

    private void unregisterResetMapListener() {
        unsubscribe("event_map_resetmap_click", mListener);
    }

    public void clearAll() {
        Iterator<String> markerIts = markers.keySet().iterator();
        while (markerIts.hasNext()) {
            String tag = markerIts.next();
            businessContext.getMap().removeElementsByTag(tag);
        }

        Iterator<String> polygonIts = mOverlays.keySet().iterator();
        while (polygonIts.hasNext()) {
            String tag = polygonIts.next();
            businessContext.getMap().removeElementsByTag(tag);
        }

        Iterator<String> mPolygonIts = polygonMap.keySet().iterator();
        while (mPolygonIts.hasNext()) {
            String tag = mPolygonIts.next();
            businessContext.getMap().removeElementsByTag(tag);
        }

        markers.clear();
        polygonMap.clear();
        mGroupOverlays.clear();
        mOverlays.clear();
        mOverlayGroups.clear();
        clearWalkLines();
        marker = null;

    }

    /**
     * Removes both route lines, the drawn walk line and the navigation route, plus the route
     * marker and its bubble.
     */
    public void clearWalkLines() {
        mView.removeMarker(TAG_WALK_LINE);
        mView.removeMarker(TAG_ON_SERVICE_NAVI);

        removeRouteMarker();
    }

    /** Draws the walking line through points; clearWalkLines removes it again. */
    protected void drawLine(List<RideLatLng> points) {
        // The old line is removed first, so passing null or an empty list just erases it.
        mView.removeMarker(TAG_WALK_LINE);
        if (points == null || points.isEmpty()) {
            return;
        }
        List<LatLng> latLngs = new ArrayList<>();
        for (RideLatLng point : points) {
            latLngs.add(new LatLng(point.latitude, point.longitude));
        }
        mView.addRoutePolyline(TAG_WALK_LINE, latLngs, 65);
    }

    /**
     * Requests the walking route between the two points behind the loading dialog (id 1); the
     * walk-route observer draws the route and closes the dialog.
     */
    protected void requestWalkRoute(double fromLat, double fromLng, double toLat, double toLng) {
        MessageDialogInfo messageDialogInfo = new MessageDialogInfo(1);
        messageDialogInfo.setMessage(mContext.getString(R.string.ride_loading));
        showDialog(messageDialogInfo);
        // walkNaviViewModel is assigned in observeWalkNavi, so this needs onCreate to have run
        // first.
        walkNaviViewModel.requestRoute(mContext, fromLat, fromLng, toLat, toLng);
    }

    /**
     * Draws the parking spots with their markers and, with showPolygon, their areas; clearMapLine
     * removes them again.
     */
    protected void drawParkingSpots(List<? extends ParkZone> spots, boolean showPolygon) {
        // Created on first use against the current map and reused, so clearMapLine can clear all
        // spots through the same instance.
        if (parkingSpotOverlays == null) {
            parkingSpotOverlays = new MapLineOverlayManager(businessContext.getMap(), mContext);
        }
        parkingSpotOverlays.showParkingSpots(spots, null, showPolygon, false, null);
    }

    /**
     * Draws the bikes with the bike icon as one marker group; each marker is named TAG_BIKE plus the
     * bike id and hands its taps to getMarkerHandle(TAG_BIKE). An empty list removes the group.
     */
    protected void drawBikeMarkers(List<BikeInfo> bikes) {
        List<PoiMarkerItem> items = new ArrayList<>();
        // A null list yields an empty group, the same as an empty list.
        if (bikes != null) {
            Map.MapMarkerHandle handle = getMarkerHandle(MapElementConstant.TAG_BIKE);
            for (BikeInfo bike : bikes) {
                PoiMarkerItem item = new PoiMarkerItem(MapElementConstant.TAG_BIKE + bike.getId(),
                        new MapPadding().icon(getBikeIcon())
                                .position(new LatLng(bike.getLat(), bike.getLng()))
                                .zIndex(13));
                item.markerHandle = handle;
                items.add(item);
            }
        }
        getMapLineManager().updateMarkerGroup(new PoiGroup(MapElementConstant.GROUP_BIKE, items));
    }

    /** The marker drawBikeMarkers drew for the bike with this id, or null. */
    protected MapMarker findMarkerById(String bikeId) {
        return getMapLineManager().getMarker(MapElementConstant.TAG_BIKE + bikeId);
    }

    /**
     * The tap handle for the markers drawn under tag; none here, so taps on them are not handled
     * unless a subclass returns its own.
     */
    protected Map.MapMarkerHandle getMarkerHandle(String tag) {
        return null;
    }

    public void removeRouteMarker() {
        // Hides the info window before removing the marker; the field keeps its reference until
        // clearAll.
        if (marker != null) {
            marker.hideInfoWindow();
            marker.remove();
        }
    }

    @Override
    protected void refreshRegions() {
        // Region shapes come from the current city's region config; each getRegionCoordinates call
        // builds a new list, so the check and the copy each load the config again. Old region
        // elements are removed by tag before drawing, and a missing or empty result only removes
        // them.
        int cityId = BizServices.getLocation().getCurrentCity().cityId;
        if (getRegionCoordinates(mContext, cityId) != null && getRegionCoordinates(mContext, cityId).size() > 0) {
            ArrayList<RideLatLng[]> regions = new ArrayList<>();
            regions.addAll(getRegionCoordinates(mContext, cityId));
            removeRegionPolygon();
            drawRegionPolygons(getRegionTag(), regions, R.color.ride_color_region_content, R.color.ride_color_region_content_bound);
        } else {
            removeRegionPolygon();
        }
    }

    public ArrayList<RideLatLng[]> getRegionCoordinates(Context context, int cityId) {
        // Collects each operating region's coordinate array in config order, e.g. two regions give
        // a list of two arrays; no regions gives null rather than an empty list, which
        // refreshRegions treats as removal.
        RegionConfig data = BikeConfigManager.getInstance().getRegionConfig(context, cityId);
        if (data.regions != null && data.regions.size() > 0) {
            ArrayList<RideLatLng[]> allCoordinates = new ArrayList<>();
            for (RegionConfig.OpRegion region : data.regions) {
                allCoordinates.add(region.coordinates);
            }
            return allCoordinates;
        }

        return null;
    }

    @Override
    protected int getMapIconRes() {
        HistoryService service = AmmoxServiceManager.getInstance().loadService(HistoryService.class);
        // Chooses the drawable used by getBikeIcon until a downloaded bike icon replaces it.
        if (service.hasItem("bike")) {
            return R.drawable.ride_icon_e_bike;
        }
        return R.drawable.ride_bh_icon_bike_on_service;
    }

    @Override
    protected void openLocationPermissionSettings(Context context) {
        HistoryService service = AmmoxServiceManager.getInstance().loadService(HistoryService.class);
        if (service.hasItem("bike")) {
            String iconUrl = getBikeIconUrl();
            if (!TextUtils.isEmpty(iconUrl)) {
                loadIconFromUrl(context, iconUrl);
                return;
            }
            BikeMapIconFeature feature = ApolloFeatureLoader
                    .loadFeature(BikeMapIconFeature.class);
            String url = feature.getEbikeMapIcon();
            if (!TextUtils.isEmpty(url)) {
                loadIconFromUrl(context, url);
            }
        } else if (businessContext != null && businessContext.getBusinessInfo() != null) {
            String iconUrl = businessContext.getBusinessInfo().getString("map_icon_url");
            loadIconFromUrl(mContext, iconUrl);
        }
    }

    @Override
    protected int getServiceId() {
        // The id getBikeIconUrl matches against each child's depth: the feature's submenu id when
        // the feature is enabled, otherwise the fixed value.
        BikeMapIconFeature feature = ApolloFeatureLoader.loadFeature(BikeMapIconFeature.class);
        if (feature.isEnabled()) {
            return feature.getEbikeSubmenuNumId();
        } else {
            return 363;
        }
    }

    public boolean showInfoWindow(final MapMarker marker, final View view) {
        // Shows view as the marker's info window through an adapter that always returns it;
        // returns false without touching anything when either argument is null.
        if (marker == null || view == null) {
            return false;
        }
        marker.setInfoWindowAdapter(new Map.InfoWindowAdapter() {
            @Override
            public View[] getInfoWindowViews(MapMarker mapMarker, Position leftPosition) {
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

    @Override
    protected void clearMapLine() {
        // The base first removes region polygons, marker groups and the ride track; polygonMap and
        // mPendingLineData are then cleared before the zoom listener is removed, so a late zoom
        // change redraws no region.
        super.clearMapLine();
        openLocationServiceSettings();
        clearAll();
        if (parkingSpotOverlays != null) {
            parkingSpotOverlays.clearParkingSpots();
        }
        mView.hideMapLine();
        businessContext.getMap().removeOnZoomChangeListener(zoomChangeListener);
        unregisterMapListener();
        unregisterResetMapListener();
    }

    /**
     * Takes colour resource ids, not colour values. With coordinates, an unseen tag gets one
     * polygon per array of at least three points, while a known tag only recolours and re-adds its
     * stored shapes, so new coordinates for a known tag are not drawn. Null or empty coordinates
     * remove the tag's polygons.
     */
    public void drawRegionPolygons(String key, final ArrayList<RideLatLng[]> coordinates, int areaColor, int strokeColor) {
        if (getRegionTag().equals(key) && isNaviEnabled()) {
            // For the region tag with navigation enabled, the call is remembered for replay on
            // zoom, and at zoom 14.7 or above the fill becomes transparent: zoom 15.2 draws
            // outlines only, zoom 14 draws the filled area.
            mPendingLineData = new MapLineData(key, coordinates, areaColor, strokeColor);
            double currentLevel = businessContext.getMap().getCameraPosition().zoom; // 获取当前地图级别
            if (currentLevel >= 14.7d) {
                areaColor = R.color.transparent;
            }
        }
        if (coordinates != null && coordinates.size() > 0) {
            TechServices.getLocationService().info(logTag, "contains key =" + polygonMap.containsKey(key) + "tag is =" + key);
            if (polygonMap.containsKey(key)) {
                ArrayList<Polygon> polygonList = polygonMap.get(key);
                if (polygonList != null && polygonList.size() > 0) {
                    // Each drawn copy is replaced by the redrawn one, so the list keeps tracking
                    // what is on the map.
                    for (int i = 0; i < polygonList.size(); i++) {
                        Polygon polygon = polygonList.get(i);
                        polygon.setFillColor(mContext.getResources().getColor(areaColor));
                        businessContext.getMap().removePolygon(polygon);
                        polygonList.set(i, businessContext.getMap().addPolygon(key, polygon.getOptions()));
                    }
                }

            } else {
                ArrayList<Polygon> polygonList = new ArrayList<>();
                for (RideLatLng[] el : coordinates) {
                    // Arrays with fewer than three points are skipped, so the stored list can be
                    // shorter than coordinates.
                    if (el != null && el.length >= 3) {
                        MapOverlayOptions cOptions = new MapOverlayOptions();
                        for (RideLatLng rLatLng : el) {
                            LatLng dLatLng = new LatLng(rLatLng.latitude, rLatLng.longitude);
                            cOptions.add(dLatLng);
                        }
                        cOptions.fillColor(mContext.getResources().getColor(areaColor));
                        cOptions.strokeColor(mContext.getResources().getColor(strokeColor));
                        cOptions.strokeWidth((float) DensityUtils.dp2px(mContext, 1.5f));
                        cOptions.visible(true);
                        Polygon polygon = businessContext.getMap().addPolygon(key, cOptions.toPolygonOptions());
                        polygonList.add(polygon);
                    }
                }
                polygonMap.put(key, polygonList);
            }
        } else {
            if (polygonMap.containsKey(key)) {
                TechServices.getLocationService().info(logTag, "remove polygon tag =" + key);
                ArrayList<Polygon> polygonList = polygonMap.get(key);
                if (polygonList != null && polygonList.size() > 0) {
                    for (Polygon polygon : polygonList) {
                        businessContext.getMap().removePolygon(polygon);
                    }
                }

                polygonMap.remove(key);
            }
        }

    }

    /**
     * Replays the pending region draw only when the zoom crosses 14.7: going from 14.5 to 14.8
     * redraws once with a transparent fill, 14.8 to 15.3 does nothing, and dropping back to 14.2
     * redraws with the fill restored.
     */
    Map.OnZoomChangeListener zoomChangeListener = new Map.OnZoomChangeListener() {
        @Override
        public void onZoomChange(double level) {
            if (mPendingLineData != null) {
                if (level >= 14.7d && !isZoomedIn) {
                    isZoomedIn = true;
                    drawRegionPolygons(mPendingLineData.title, mPendingLineData.points, mPendingLineData.startIndex, mPendingLineData.endIndex);
                } else if (level < 14.7d && isZoomedIn) {
                    isZoomedIn = false;
                    drawRegionPolygons(mPendingLineData.title, mPendingLineData.points, mPendingLineData.startIndex, mPendingLineData.endIndex);
                }
            }
        }
    };


    private void observeWalkNavi() {
        walkNaviViewModel = ViewModelHelper.getViewModel(getFragment(), WalkNaviViewModel.class);

        // Each route state draws its path under TAG_ON_SERVICE_NAVI, replacing the previous one,
        // and asks for a best-view refresh even when the path is empty.
        walkNaviViewModel.getRouteLiveData().observe(getLifecycleOwner(), new Observer<WalkNaviState>() {
            @Override
            public void onChanged(@Nullable WalkNaviState walkNaviState) {
                // Closes the loading dialog (id 1) that is shown while the walking route loads.
                dismissDialog(1);
                if (walkNaviState != null) {
                    List<LatLng> points = walkNaviState.path;
                    double distance = walkNaviState.distance;
                    double time = walkNaviState.duration;
                    showNaviBubble(distance, time);

                    mView.removeMarker(TAG_ON_SERVICE_NAVI);
                    if (points != null && !points.isEmpty()) {
                        // A successful route uses the styled polyline from RouteOverlayFactory;
                        // otherwise the points are drawn as a plain route line.
                        if (walkNaviState.success) {
                            mView
                                    .addPolyline(TAG_ON_SERVICE_NAVI,
                                            RouteOverlayFactory.createPolyline(mContext, points));
                        } else {
                            mView
                                    .addRoutePolyline(TAG_ON_SERVICE_NAVI, points, 65);
                        }
                    }
                    publishEvent("event_best_view_refresh_invoke");
                }
            }
        });

        walkNaviViewModel.getNavigatingLiveData().observe(getLifecycleOwner(), new Observer<Boolean>() {
            @Override
            public void onChanged(@Nullable Boolean bool) {
                // Only an explicit false removes the route; null and true leave it on the map.
                if (bool != null && !bool) {
                    mView.removeMarker(TAG_ON_SERVICE_NAVI);
                }
            }
        });
    }

    private void showNaviBubble(double distance, double time) {
        StringBuilder text = new StringBuilder();
        // Distances from 1000 m are shown in kilometres with one decimal, e.g. 2350 is formatted
        // from 2.35; shorter ones are truncated to whole metres, e.g. 812.9 shows as 812. The
        // duration is truncated to an int in the same way.
        if (distance >= 1000) {
            text.append(FormatUtils.formatDoubleOneDecimal(distance / 1000));
            text.append(mContext.getString(R.string.ride_unit_kilometer));
        } else {
            text.append((int) distance);
            text.append(mContext.getString(R.string.ride_unit_meter));
        }

        TipModel tipModel = new TipModel();
        tipModel.setDefaultText(mContext.getString(R.string.ride_navi_bubble_content, text, String.valueOf((int) time)));
        View tipView = InfoWindowFactory.createImageWindow(mContext, tipModel);

        // With no route marker set, showInfoWindow returns false and the bubble is not shown.
        showInfoWindow(marker, tipView);
    }

}
