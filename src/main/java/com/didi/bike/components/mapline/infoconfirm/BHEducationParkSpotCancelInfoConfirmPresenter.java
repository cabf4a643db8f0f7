/*
 * Shows the entry of popupWindowDelParkingSpotList nearest the user, together with nearby parking
 * spots. onCreate reads a ReadyUnlockModel from the bundle, frames the map on the last location
 * and picks the nearest listed spot. It asks NearbyParkingSpotsViewModel to search around that
 * spot, passing 200 and false. When search results arrive, showSpotDetails draws the spot's area
 * and marker, plus either a no-spot tip or the nearby spots, and then reframes the map.
 * clearMapLine removes the marker tagged mark_bh_cancel_park.
 */
package com.didi.bike.components.mapline.infoconfirm;

import android.content.Context;
import android.os.Bundle;

import androidx.lifecycle.Observer;

import com.didi.bike.ammox.biz.BizServices;
import com.didi.bike.ammox.biz.location.LocationInfo;
import com.didi.bike.base.ViewModelHelper;
import com.didi.ride.component.mapline.BHBaseMapLinePresenter;
import com.didi.bike.ebike.biz.home.MapRegionTarget;
import com.didi.bike.ebike.biz.home.ResetMapViewModel;
import com.didi.bike.ebike.biz.search.NearbyParkingSpotsViewModel;
import com.didi.bike.ebike.biz.unlock.model.ReadyUnlockModel;
import com.didi.bike.ebike.data.search.ParkingSearchResult;
import com.didi.bike.ebike.data.search.ParkingSpot2;
import com.didi.bike.utils.DensityUtils;
import com.didi.common.map.model.LatLng;
import com.didi.common.map.model.MapMarker;
import com.didi.common.map.model.MapOverlayOptions;
import com.didi.common.map.model.MapPadding;
import com.didi.common.map.model.MarkerIconFactory;
import com.didi.map.flow.callback.config.poi.MarkerItem;
import com.didi.map.flow.callback.config.poi.PoiAddressGroup;
import com.didi.ride.R;
import com.didi.ride.base.map.RideLatLng;
import com.didi.ride.component.mapinfowindow.base.InfoWindowFactory;
import com.didi.ride.component.mapinfowindow.model.TipModel;
import com.didi.ride.util.MapUtil2;
import com.didi.sdk.app.BusinessContext;

import java.util.ArrayList;
import java.util.List;

public class BHEducationParkSpotCancelInfoConfirmPresenter extends BHBaseMapLinePresenter {

    private NearbyParkingSpotsViewModel parkSpotViewModel;
    private ReadyUnlockModel unlockModel;

    public BHEducationParkSpotCancelInfoConfirmPresenter(Context context, BusinessContext businessContext) {
        super(context, businessContext);
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Without a bundle or unlock data the presenter stops here, before the map line is set up
        // and before parkSpotViewModel is assigned.
        if (bundle == null) {
            return;
        }
        unlockModel = (ReadyUnlockModel) bundle.getSerializable("key_bundle_unlock_data");
        if (unlockModel == null) {
            return;
        }
        parkSpotViewModel = ViewModelHelper.getViewModel(getFragment(), NearbyParkingSpotsViewModel.class);
        setupMapLine();
        getMapLineManager().clear();
        LocationInfo currentLocation = BizServices.getLocation().getLastLocation();
        RideLatLng currentLatLng = new RideLatLng(currentLocation.latitude, currentLocation.longitude);
        // A null list makes showRoute frame the current location alone until spot data arrives.
        showRoute(currentLatLng, null);
        // findNearestSpot must run after parkSpotViewModel is assigned, because it starts the
        // nearby search on it.
        final ParkingSpot2 spot = findNearestSpot();
        // The fragment is the lifecycle owner. Every emission redraws the same spot chosen above,
        // whatever the result holds, because showSpotDetails reads the spots from the ViewModel,
        // not from the result.
        parkSpotViewModel.getNearbySpots().observe(getFragment(), new Observer<ParkingSearchResult>() {
            @Override
            public void onChanged(ParkingSearchResult parkingSearchResult) {
                onSearchResult(parkingSearchResult);
            }

            public void onSearchResult(ParkingSearchResult result) {
                showSpot(spot);
            }
        });
    }

    @Override
    protected void clearMapLine() {
        super.clearMapLine();
        // Removes the marker that drawSpotMarker added under this tag.
        getMapLineManager().removeMarker("mark_bh_cancel_park");
    }

    private void showSpot(ParkingSpot2 spot) {
        // No spot is chosen when the list is empty or no valid index came back, and then nothing
        // is drawn.
        if (spot != null) {
            showSpotDetails(spot);
        }
    }

    private void showSpotDetails(ParkingSpot2 spot) {
        ArrayList<ParkingSpot2> baseData = parkSpotViewModel.getParkingSpots();
        // With no nearby spots, the chosen spot gets a tip window and the map is framed on the
        // spot alone, because showRoute falls back to its first argument when the list is empty.
        if (baseData == null || baseData.size() == 0) {
            String tipTxt = context.getString(R.string.ride_search_fragment_search_no_parking_spot);
            MapMarker marker = drawSpotMarker(spot);
            TipModel tipModel = new TipModel();
            tipModel.setDefaultText(tipTxt);
            showInfoWindow(marker, InfoWindowFactory.createImageWindow(context, tipModel));
            showRoute(new RideLatLng(spot.lat, spot.lng), new ArrayList<RideLatLng>());
        } else {
            // Otherwise every nearby spot is drawn along with the chosen spot, and the map is
            // framed on the nearby spots' coordinates with the chosen spot as center.
            drawParkingSpots(baseData, true);
            drawSpotMarker(spot);
            ArrayList<RideLatLng> spotLatLngs = parkSpotViewModel.getSpotLatLngs();
            showRoute(new RideLatLng(spot.lat, spot.lng), spotLatLngs);
        }
    }

    private MapMarker drawSpotMarker(ParkingSpot2 spot) {
        drawSpotArea(spot);
        // The marker uses zIndex 93, while the area polygon drawn just before uses 12.
        MapMarker mapMarker = businessContext.getMap().addMarker("mark_bh_cancel_park", new MapPadding()
                .icon(MarkerIconFactory.fromResource(context, R.drawable.ride_repeal_spot_cancel_marker_icon))
                .position(new LatLng(spot.lat, spot.lng)).zIndex(93));
        return mapMarker;
    }

    private void drawSpotArea(ParkingSpot2 parkingSpot2) {
        List<MarkerItem> labelList = new ArrayList<>();
        // Fewer than 3 vertices cannot form a polygon. A spot with 2 coordinates therefore yields
        // an empty label list, which is still passed to updatePolygonGroup.
        if (parkingSpot2.getCoordinateArray() != null && parkingSpot2.getCoordinateArray().length >= 3) {
            MapOverlayOptions options = new MapOverlayOptions();
            for (RideLatLng p : parkingSpot2.getCoordinateArray()) {
                options.add(new LatLng(p.latitude, p.longitude));
            }
            options.fillColor(context.getResources().getColor(R.color.ride_color_334A4C5B));
            options.strokeColor(context.getResources().getColor(R.color.ride_color_334A4C5B));
            options.strokeWidth((float) DensityUtils.dpToPx(context, 1.0f));
            options.visible(true);
            options.zIndex(12);
            // The key joins the marker tag with the spot id, so each spot's area has its own key
            // inside GROUP_CANCEL_PARK_AREA.
            MarkerItem markerItem = new MarkerItem("mark_bh_cancel_park" + parkingSpot2.getId(), options);
            labelList.add(markerItem);
        }
        PoiAddressGroup group = new PoiAddressGroup("GROUP_CANCEL_PARK_AREA", labelList);
        getMapLineManager().updatePolygonGroup(group);
    }

    /**
     * The first argument is the fallback and center point. With finalPoints null or empty, the
     * target is that point alone; otherwise the target is finalPoints with that point as center.
     */
    private void showRoute(RideLatLng order, List<RideLatLng> finalPoints) {
        if (order == null) return;
        List<LatLng> latLngList = new ArrayList<>();
        if (finalPoints != null) {
            for (RideLatLng rideLatLng : finalPoints) {
                LatLng latLng = new LatLng(rideLatLng.latitude, rideLatLng.longitude);
                latLngList.add(latLng);
            }
        }
        if (latLngList.isEmpty()) {
            latLngList.add(new LatLng(order.latitude, order.longitude));
            ResetMapViewModel viewModel = ViewModelHelper.getViewModel(getFragment(), ResetMapViewModel.class);
            viewModel.getRegionTarget().postValue(MapRegionTarget.ofPoints(latLngList));
        } else {
            LatLng orderLatLng = new LatLng(order.latitude, order.longitude);
            ResetMapViewModel viewModel = ViewModelHelper.getViewModel(getFragment(), ResetMapViewModel.class);
            viewModel.getRegionTarget().postValue(MapRegionTarget.ofPointsAndCenter(latLngList, orderLatLng));
        }
    }

    private ParkingSpot2 findNearestSpot() {
        // With no listed spots it returns null without starting a nearby search.
        if (unlockModel.popupWindowDelParkingSpotList == null || unlockModel.popupWindowDelParkingSpotList.size() < 1) {
            return null;
        }
        ArrayList<RideLatLng[]> list = new ArrayList<>();
        for (ParkingSpot2 spot : unlockModel.popupWindowDelParkingSpotList) {
            list.add(spot.coordinates);
        }
        LocationInfo loc = BizServices.getLocation().getLastLocation();
        // Indexes line up with popupWindowDelParkingSpotList because list was filled from it in
        // the same order.
        int index = MapUtil2.indexOfNearestPolygon(list, new RideLatLng(loc.latitude, loc.longitude));
        // An index outside the list starts no search, and null is returned.
        if (index >= 0 && index < list.size()) {
            // The search centers on the chosen spot's own lat and lng, not on the user's location.
            parkSpotViewModel.refreshNearby(unlockModel.popupWindowDelParkingSpotList.get(index).lat,
                    unlockModel.popupWindowDelParkingSpotList.get(index).lng,
                    BizServices.getLocation().getCurrentCity().cityId, 200, false);
            return unlockModel.popupWindowDelParkingSpotList.get(index);
        }
        return null;
    }
}
