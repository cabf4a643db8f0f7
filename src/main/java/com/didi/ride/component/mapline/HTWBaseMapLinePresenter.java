/*
 * Draws parking-spot markers with their outline polygons, no-parking spots and operating-region
 * polygons on the map, and optionally lets the user select a single parking spot. In onAdd it
 * starts watching two view models; every parking-spot result clears and redraws all spot markers,
 * and every no-parking result is passed to drawNoParkingSpots. Spot markers are tracked twice:
 * markerIds holds the tag keys used to add and remove them, and spotsByMarkerId maps the map's
 * marker ids back to spot data so clicks can find the spot. When shouldSelectSpots is true, a
 * marker click swaps icons and reports the spot, and a map tap (a down then up within 10 pixels)
 * clears the selection.
 */
package com.didi.ride.component.mapline;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Pair;

import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;

import com.didi.bike.base.ViewModelHelper;
import com.didi.bike.htw.biz.search.NearbyNoParkingSpotsViewModel;
import com.didi.bike.htw.biz.search.NearbyParkingSpotsViewModel;
import com.didi.bike.htw.data.home.HomeData;
import com.didi.bike.htw.data.home.HomeDataManager;
import com.didi.bike.htw.data.home.OperationRegion;
import com.didi.bike.htw.data.search.ParkingSpot;
import com.didi.bike.htw.data.search.ParkingSpotsResult;
import com.didi.bike.htw.data.search.noparking.NoParkingSpotsResult;
import com.didi.common.map.Map;
import com.didi.common.map.model.BitmapDescriptor;
import com.didi.common.map.model.BitmapDescriptorFactory;
import com.didi.common.map.model.LatLng;
import com.didi.common.map.model.Marker;
import com.didi.common.map.model.MarkerOptions;
import com.didi.common.map.util.CollectionUtil;
import com.didi.map.flow.component.map.marker.model.data.MarkerParam;
import com.didi.ride.R;
import com.didi.sdk.app.BusinessContext;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Draws nearby parking spots, no-parking spots and operating regions on the map.
 */
public class HTWBaseMapLinePresenter extends BikeCommonMapLinePresenter {
    protected NearbyParkingSpotsViewModel parkingSpotsViewModel;
    protected NearbyNoParkingSpotsViewModel noParkingSpotsViewModel;
    /**
     * Tag keys (prefix plus list index) under which each spot's marker and polygon were added;
     * clearMarkers removes both by these keys.
     */
    protected List<String> markerIds = new ArrayList<>();
    /**
     * Keyed by the id the map assigns to each Marker, not by the tag key, so click handling can
     * find the clicked spot and flip its selected flag.
     */
    protected HashMap<String, ParkingSpot> spotsByMarkerId = new HashMap<>();
    /**
     * Clearing lastTouchPoint makes isNearLastTouch return false, so the onUp that ends this click
     * is not also treated as a map tap that would clear the new selection. The previous marker is
     * restored before the clicked one is highlighted; returning true consumes the click.
     */
    protected Map.OnMarkerClickListener markerClickListener = new Map.OnMarkerClickListener() {
        @Override
        public boolean onMarkerClick(Marker marker) {
            lastTouchPoint = null;
            if (selectedMarker != null && spotsByMarkerId.get(selectedMarker.getId()) != null) {
                spotsByMarkerId.get(selectedMarker.getId()).selected = false;
                selectedMarker.setIcon(context, normalIcon);
            }

            selectedMarker = marker;
            marker.setIcon(context, selectedIcon);
            if (selectionListener != null && spotsByMarkerId.get(marker.getId()) != null) {
                ParkingSpot spot = spotsByMarkerId.get(marker.getId());
                spot.selected = true;
                selectionListener.onSpotSelected(spot);
            }
            return true;
        }
    };

    /**
     * Restores the normal icon and clears the spot flag but leaves selectedMarker set; the map-tap
     * path nulls it itself, while the clear-selection observer does not.
     */
    public void deselectMarker() {
        if (selectedMarker != null) {
            selectedMarker.setIcon(context, normalIcon);
            ParkingSpot spot = spotsByMarkerId.get(selectedMarker.getId());
            if (spot != null) {
                spot.selected = false;
            }
        }
    }

    /**
     * Marker of the currently selected spot, if any.
     */
    private Marker selectedMarker;
    /**
     * Point where the map was last touched; a later gesture near it counts as a tap on the map.
     */
    private Pair<Float, Float> lastTouchPoint;
    private BitmapDescriptor normalIcon;
    private BitmapDescriptor selectedIcon;
    private SpotSelectionListener selectionListener;
    public HTWBaseMapLinePresenter(Context context, BusinessContext businessContext) {
        super(context, businessContext);
    }

    /**
     * Every handler returns false, so the map still performs its own gesture handling; only onDown
     * and onUp take part in tap detection.
     */
    private Map.OnMapGestureListener mapGestureListener = new Map.OnMapGestureListener() {
        @Override
        public boolean onUp(float x, float y) {
            if (!isNearLastTouch(x, y)) {
                return false;
            }

            // A tap on empty map only clears the selection when selection is enabled; the listener
            // may still be null if no spots have been drawn yet.
            if (shouldSelectSpots()) {
                deselectMarker();
                selectedMarker = null;
                if (selectionListener != null) {
                    selectionListener.onSelectionCleared();
                }
            }
            return false;
        }

        @Override
        public boolean onDown(float x, float y) {
            if (lastTouchPoint == null || lastTouchPoint.first != x || lastTouchPoint.second != y) {
                lastTouchPoint = new Pair<>(x, y);
            }
            return false;
        }

        @Override
        public void onMapStable() {
            return;
        }

        @Override
        public boolean onDoubleTap(float x, float y) {
            return false;
        }

        @Override
        public boolean onSingleTap(float x, float y) {
            return false;
        }

        @Override
        public boolean onLongPress(float x, float y) {
            return false;
        }

        @Override
        public boolean onScroll(float x, float y) {
            return false;
        }

        @Override
        public boolean onFling(float x, float y) {
            return false;
        }
    };

    /**
     * Null results or null lists are ignored, leaving the markers already on the map in place.
     */
    private Observer<ParkingSpotsResult> parkingSpotsObserver = new Observer<ParkingSpotsResult>() {
        @Override
        public void onChanged(@Nullable ParkingSpotsResult response) {
            if (response != null && response.parkingSpots != null) {
                drawParkingSpots(response.parkingSpots);
            }
        }
    };

    private Observer<NoParkingSpotsResult> noParkingSpotsObserver = new Observer<NoParkingSpotsResult>() {
        @Override
        public void onChanged(@Nullable NoParkingSpotsResult response) {
            if (response != null && response.parkingSpots != null) {
                drawNoParkingSpots(response.parkingSpots, true);
            }
        }
    };

    /**
     * The icons are loaded before the observers are registered because drawParkingSpots reads
     * normalIcon and selectedIcon, and LiveData can deliver a stored value as soon as the owner is
     * active.
     */
    @Override
    protected void onAdd(Bundle bundle) {
        super.onAdd(bundle);
        normalIcon = BitmapDescriptorFactory.fromResource(context, getParkingSpotIconRes());
        selectedIcon = BitmapDescriptorFactory.fromResource(context, R.drawable.ride_park_selected);

        parkingSpotsViewModel = ViewModelHelper
                .get(getFragment(), NearbyParkingSpotsViewModel.class);
        parkingSpotsViewModel.getParkingSpotsResult().observe(getLifecycleOwner(),
                parkingSpotsObserver);

        noParkingSpotsViewModel = ViewModelHelper
                .get(getFragment(), NearbyNoParkingSpotsViewModel.class);
        noParkingSpotsViewModel.getNoParkingSpotsResult().observe(getLifecycleOwner(),
                noParkingSpotsObserver);

        // The emitted value is ignored; any emission, including false or null, deselects the
        // current marker.
        parkingSpotsViewModel.getClearSelection().observe(getLifecycleOwner(),
                new Observer<Boolean>() {
            @Override
            public void onChanged(@Nullable Boolean response) {
                deselectMarker();
            }
        });

        // Paired with the removal in onRemove so the listener does not outlive this presenter.
        map.addOnMapGestureListener(mapGestureListener);
    }

    protected void clearMarkers() {
        // With no keys recorded the method returns early, so spotsByMarkerId and selectedMarker
        // are left untouched in that case.
        if (CollectionUtil.isEmpty(markerIds)) {
            return;
        }
        for (String bikeId : markerIds) {
            getMarkerManager().removeMarker(bikeId);
            removePolygon(bikeId);
        }
        markerIds.clear();
        spotsByMarkerId.clear();
        selectedMarker = null;
    }

    /**
     * Every call replaces the whole set; an empty or null list just leaves the map cleared. With
     * three spots, the keys are the prefix followed by 0, 1 and 2.
     */
    protected void drawParkingSpots(List<ParkingSpot> parkingSpots) {
        clearMarkers();
        if (CollectionUtil.isEmpty(parkingSpots)) {
            return;
        }
        for (int i = 0; i < parkingSpots.size(); i++) {
            ParkingSpot spot = parkingSpots.get(i);
            String bikeKey = this.getSpotTagPrefix() + i;
            // The icon follows the spot's selected flag, so a spot already flagged selected is
            // drawn highlighted and becomes selectedMarker below.
            MarkerParam markerOptions = new MarkerParam(
                    bikeKey,
                    (MarkerOptions) new MarkerOptions().icon(spot.selected ? selectedIcon : normalIcon)
                            .position(new LatLng(spot.lat, spot.lng))
                            .zIndex(92));

            if (shouldSelectSpots()) {
                markerOptions.onClickListener = markerClickListener;
            }
            Marker marker = getMarkerManager().addMarker(markerOptions);

            // The polygon uses the same key as the marker so clearMarkers removes both together.
            addPolygon(bikeKey, spot.coordinates, context.getResources().getColor(R.color.ride_color_334A4C5B), 0);
            spotsByMarkerId.put(marker.getId(), spot);
            markerIds.add(bikeKey);
            if (spot.selected) {
                selectedMarker = marker;
            }
        }

        // The listener is created afresh after each draw, so a subclass's createSelectionListener
        // runs once per result.
        if (shouldSelectSpots()) {
            selectionListener = createSelectionListener();
        }
    }

    @Override
    protected void updateOperatingRegions() {
        if (!com.didi.bike.htw.data.cityconfig.CityConfigManager.getInstance().isServiceOpen(context)) {
            return;
        }
        int cityId = com.didi.bike.htw.util.CityIdProvider.getCityId();
        if (cityId != -1) {
            HomeDataManager.getInstance().requestHomeData(context, cityId, getHomeType(), new HomeDataManager.LoadCallback() {
                @Override
                public void onLoaded() {
                    if (getFragment() != null && getFragment().isResumed()) {
                        drawOperatingRegions();
                    }
                }
            });
        }
        drawOperatingRegions();
    }

    private void drawOperatingRegions() {
        if (!com.didi.bike.htw.data.cityconfig.CityConfigManager.getInstance().isServiceOpen(context)) {
            return;
        }
        // Regions are cleared first, so missing or empty region data leaves no regions drawn
        // rather than stale ones.
        clearRegions();
        HomeData homeData = HomeDataManager.getInstance().getHomeData();
        if (homeData != null && homeData.opRegionList != null && homeData.opRegionList.size() > 0) {
            // All region outlines go into one polygon group under a single tag, one coordinate
            // list per region.
            ArrayList paths = new ArrayList<>();
            for (OperationRegion region : homeData.opRegionList) {
                paths.add(region.coordinates);
            }
            addPolygons(getRegionTag(), paths,
                    context.getResources().getColor(R.color.ride_color_region_content),
                    context.getResources().getColor(R.color.ride_color_region_content_bound));
        }
    }

    @Override
    protected void onRemove() {
        super.onRemove();
        // Markers are cleared here as well because the removal path leaves the spot markers and
        // polygons otherwise drawn by this class.
        clearMarkers();
        map.removeOnMapGestureListener(mapGestureListener);
    }

    /**
     * Both axes must differ by strictly less than 10 pixels. With a down at (100, 200), an up at
     * (109, 195) counts as a tap, while an up at (110, 200) does not.
     */
    private boolean isNearLastTouch(float x, float y) {
        if (lastTouchPoint == null) {
            return false;
        }

        return Math.abs(lastTouchPoint.first - x) < 10 && Math.abs(lastTouchPoint.second - y) < 10;
    }

    @Override
    protected void initMapIcon(Context context) {
        // In the bike business the presenter's own URL is tried first, then the URL from the bike
        // config service; an empty result from both loads nothing.
        if (com.didi.bike.ammox.AmmoxServiceManager.getInstance()
                .getService(com.didi.bike.ammox.biz.env.EnvService.class).isBusiness("bike")) {
            String iconUrl1 = getIconUrl();
            if (!TextUtils.isEmpty(iconUrl1)) {
                this.loadMapIcon(context, iconUrl1);
            } else {
                iconUrl1 = com.didi.bike.services.BikeServiceManager
                        .get(com.didi.bike.services.config.BikeConfigService.class).getMapIconUrl();
                if (!TextUtils.isEmpty(iconUrl1)) {
                    this.loadMapIcon(context, iconUrl1);
                }
            }
        } else if (businessContext != null && businessContext.getBusinessInfo() != null) {
            // Outside the bike business the URL comes from the business info bundle and is passed
            // on even when empty.
            String iconUrl = businessContext.getBusinessInfo().getString("map_icon_url");
            this.loadMapIcon(this.context, iconUrl);
        }
    }

    @Override
    protected int getProductId() {
        com.didi.bike.services.config.BikeConfigService bikeConfig = com.didi.bike.services.BikeServiceManager
                .get(com.didi.bike.services.config.BikeConfigService.class);
        // The configured product id wins when one is set; otherwise the fixed default is used.
        if (bikeConfig.isProductIdSet()) {
            return bikeConfig.getProductId();
        } else {
            return 309;
        }
    }

    /**
     * Whether to allow highlighting selected items on the map and then deselecting them when
     * the map is tapped.
     *
     * @return whether item selection is enabled.
     */
    protected boolean shouldSelectSpots() {
        return false;
    }

    /**
     * The listener notified when a spot is selected or the selection is cleared. Only used
     * if {@link #shouldSelectSpots} returns true.
     *
     * @return the listener for selection changes, or null.
     */
    protected SpotSelectionListener createSelectionListener() {
        return null;
    }

    /**
     * The home data type passed along when requesting the operating regions.
     *
     * @return the home data type.
     */
    protected int getHomeType() {
        return 0;
    }

    /**
     * onSpotSelected is called after a marker click and onSelectionCleared after a tap on the map,
     * both only when selection is enabled and a listener exists.
     */
    public interface SpotSelectionListener {
        void onSpotSelected(ParkingSpot spot);
        void onSelectionCleared();
    }
}
