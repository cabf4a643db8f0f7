/*
 * Shows the unlock step when a parking spot the rider used has been removed: an education panel
 * with confirm, a search bar, and a map with the removed spot and spots near it. On view creation
 * it picks the removed spot nearest the user from the unlock data, asks the view model for parking
 * spots around that spot, and shows a loading dialog. When the nearby-spots data changes, the
 * dialog is dismissed and the map is drawn in order: city regions, nearby-spot markers, the
 * removed spot's polygon and marker, then a camera fit. Without unlock data the page goes straight
 * to page 2.
 */
package com.quavinex.blackhorse.ui.unlock;

import androidx.lifecycle.Observer;
import android.content.Context;
import android.os.Bundle;
import androidx.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;

import com.didi.bike.services.ServiceManager;
import com.quavinex.blackhorse.baseservice.bluetooth.BluetoothService;
import com.quavinex.blackhorse.baseservice.dialog.DialogInterface;
import com.didi.bike.ebike.data.search.ParkingSpot2;
import com.didi.ride.base.map.RideLatLng;
import com.quavinex.blackhorse.baseservice.impl.map.LatLngUtils;
import com.quavinex.blackhorse.baseservice.impl.map.MapUtil;
import com.quavinex.blackhorse.baseservice.impl.map.infowindow.InfoWindowViewFactory;
import com.quavinex.blackhorse.baseservice.impl.map.infowindow.OneMessageModel;
import com.quavinex.blackhorse.baseservice.map.MapService;
import com.quavinex.blackhorse.baseservice.map.base.MapOptimalStatusOptions;
import com.quavinex.blackhorse.baseservice.map.bestview.BestViewModel;
import com.quavinex.blackhorse.baseservice.map.markers.DataWrapper;
import com.quavinex.blackhorse.biz.analysis.AnalysisUtil;
import com.quavinex.blackhorse.biz.router.BizRouter;
import com.quavinex.blackhorse.biz.unlock.RegionNoticeViewModel;
import com.didi.bike.ebike.biz.unlock.model.ReadyUnlockModel;
import com.didi.bike.ebike.data.marker.MarkerData;
import com.quavinex.blackhorse.data.search.NearbyParkingSpots;
import com.quavinex.blackhorse.data.search.ParkingSpot;
import com.quavinex.blackhorse.ui.R;
import com.quavinex.blackhorse.ui.base.BaseFragment;
import com.quavinex.blackhorse.ui.map.SingleMarkerAdapter;
import com.quavinex.blackhorse.ui.search.ParkingSpotMarkerAdapter;
import com.quavinex.blackhorse.ui.webview.WebUrls;
import com.quavinex.blackhorse.ui.widgets.search.FakeSearchBar;
import com.quavinex.blackhorse.ui.widgets.unlock.EducationBottomView;
import com.quavinex.blackhorse.utils.FastClickUtil;

import java.util.ArrayList;
import java.util.List;

public class UnlockParkingSpotCancelFragment extends AbsUnlockFragment {

    private FakeSearchBar searchBar;
    private EducationBottomView bottomView;
    private MapService mapService;
    private RegionNoticeViewModel regionNoticeViewModel;
    private ParkingSpotMarkerAdapter parkingSpotMarkerAdapter;
    private static final String TAG = "UnlockParkingSpotCancelFragment";
    private ReadyUnlockModel confirmUnlockModel;
    private DialogInterface loadingDialog;

    @Override protected int getLayoutId() {
        return R.layout.bh_fragment_parking_spot_cancel;
    }

    @Override public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mapService = ServiceManager.getInstance().getService(getContext(), MapService.class);
        regionNoticeViewModel = getViewModel(RegionNoticeViewModel.class);
        // getArguments() must be non-null here; a missing unlock entry is handled in
        // onViewCreated.
        confirmUnlockModel =
            (ReadyUnlockModel) getArguments().getSerializable("key_bundle_unlock_data");
    }

    @Override public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // With no unlock data there are no views, no request and no trace; page 2 gets the same
        // arguments.
        if (confirmUnlockModel == null) {
            goBack();
            return;
        }
        initSearchBar();
        initBottomView();
        // This must run before the observer is registered, because it sends the nearby-spots
        // request and sets loadingDialog, which onChanged then dismisses. The spot is final so the
        // observer can capture it, and it may be null.
        final ParkingSpot2 spot = findNearestParkingSpot();
        regionNoticeViewModel.getParkingSpotsData().observe(this, new Observer<NearbyParkingSpots>() {
            @Override public void onChanged(@Nullable NearbyParkingSpots nearbyParkingSpots) {
                // Every change of the nearby-spots data redraws the map for the same captured
                // spot. The delivered value is not read here, because showNearbySpots reads the
                // view model instead.
                UnlockParkingSpotCancelFragment.this.dismissDialog(loadingDialog);
                UnlockParkingSpotCancelFragment.this.onParkingSpotChecked(spot);
            }
        });
        // case 3 marks this page; coupon and discount are 1 only when their text fields are
        // non-empty.
        AnalysisUtil.trace("bicy_p_scanulNew_norm_sw")
            .add("mile", confirmUnlockModel.endurance)
            .add("pct", confirmUnlockModel.battery)
            .add("type", 1)
            .add("coupon",
                TextUtils.isEmpty(confirmUnlockModel.promotionText) ? 0 : 1)
            .add("discount",
                TextUtils.isEmpty(confirmUnlockModel.startDiscountFee) ? 0 : 1)
            .add("case", 3)
            .send(getContext());
    }

    private ParkingSpot2 findNearestParkingSpot() {
        // A null or empty list of removed spots yields null, so no request is sent and no loading
        // dialog is shown.
        if (confirmUnlockModel.popupWindowDelParkingSpotList == null
            || confirmUnlockModel.popupWindowDelParkingSpotList.size() < 1) {
            return null;
        }
        // Polygons are collected in list order, so the index from nearestParkingSpotIndex maps
        // back to the same ParkingSpot2 in popupWindowDelParkingSpotList.
        ArrayList<RideLatLng[]> spotCoors = new ArrayList<>();
        for (ParkingSpot2 spot : confirmUnlockModel.popupWindowDelParkingSpotList) {
            spotCoors.add(spot.coordinates);
        }
        RideLatLng userCoor =
            new RideLatLng(this.mapService.getLocation().latitude, this.mapService.getLocation().longitude);
        int nearest = MapUtil.nearestParkingSpotIndex(spotCoors, userCoor);
        // An index outside 0 to size - 1, such as -1, is treated as no nearest spot.
        if (nearest < 0 || nearest >= spotCoors.size()) {
            return null;
        }
        // Requests spots around the chosen spot's centre in the current city, passing 200 and
        // false as the last two arguments; the loading dialog opens only after the request is
        // sent.
        regionNoticeViewModel.requestNearbyParkingSpots(confirmUnlockModel.popupWindowDelParkingSpotList.get(nearest).lat,
            confirmUnlockModel.popupWindowDelParkingSpotList.get(nearest).lng,
            mapService.getLocation().cityId, 200, false);
        loadingDialog = showLoading(R.string.bh_loading);
        return confirmUnlockModel.popupWindowDelParkingSpotList.get(nearest);
    }

    private void initBottomView() {
        bottomView = (EducationBottomView) findView(R.id.bottom_view);
        bottomView.setOnViewClickListener(new EducationBottomView.OnViewClickListener() {
            @Override public void onConfirmClick() {
                // Repeated taps inside FastClickUtil's window are dropped, so confirmUnlock is not
                // started twice.
                if (FastClickUtil.isFastClick()) {
                    return;
                }
                // confirmUnlock runs first; the traces then report the tap with userType 3 and
                // case 3 for this page, and type 1 when Bluetooth is enabled.
                UnlockParkingSpotCancelFragment.this.confirmUnlock();
                BluetoothService bluetoothService = ServiceManager
                    .getInstance()
                    .getService(UnlockParkingSpotCancelFragment.this.getContext(), BluetoothService.class);
                AnalysisUtil.trace("bicy_p_scanul_conf_ck")
                    .add("type", bluetoothService.isEnable() ? 1 : 0)
                    .add("regionType",
                        confirmUnlockModel.isOutOfOperateArea ? 1
                            : 0)
                    .add("userType", 3)
                    .add("progressType", 1)
                    .send(getContext());
                AnalysisUtil.trace("bicy_p_scanulNew_conf_ck")
                    .add("mile", confirmUnlockModel.endurance)
                    .add("pct", confirmUnlockModel.battery)
                    .add("type", 1)
                    .add("coupon",
                        TextUtils.isEmpty(confirmUnlockModel.promotionText) ? 0 : 1)
                    .add("discount",
                        TextUtils.isEmpty(confirmUnlockModel.startDiscountFee) ? 0 : 1)
                    .add("case", 3)
                    .send(getContext());
            }

            @Override public void onValueAreaClick() {
                MapService mapService = ServiceManager
                    .getInstance()
                    .getService(getContext(), MapService.class);
                int cityId = mapService.getLocation().cityId;
                // For the current city, the guide opens through the parent fragment when this page
                // is nested, and through this fragment otherwise.
                BaseFragment parentFragment = (BaseFragment) UnlockParkingSpotCancelFragment.this.getParentFragment();
                if (parentFragment == null) {
                    UnlockParkingSpotCancelFragment.this.startWebView(WebUrls.getGuideUrl(cityId));
                } else {
                    parentFragment.startWebView(WebUrls.getGuideUrl(cityId));
                }
            }
        });
        setBottomViewText();
        bottomView.setData(confirmUnlockModel);
    }

    private void setBottomViewText() {
        bottomView.setDesc(R.string.bh_education_park_spot_cancel_title_default);
        bottomView.setSubDesc(R.string.bh_education_park_spot_cancel_content_default);
        bottomView.setHintImage(R.drawable.bh_education_park_spot_cancel_hint_image_default);
    }

    private void goBack() {
        // Page 2 receives this page's own arguments bundle.
        showPage(2, getArguments());
    }

    @Override public void onPause() {
        super.onPause();
        // the map view follows this page's pause and resume, as on the out-of-area page
        mapService.onStop(this);
    }

    @Override public void onResume() {
        super.onResume();
        mapService.onStart(this);
    }

    @Override public void onDestroy() {
        super.onDestroy();
        mapService.clearMap();
    }

    private void onParkingSpotChecked(ParkingSpot2 lastUsedSpot) {
        // City regions are drawn even when no removed spot was found; the spot markers and the
        // camera are handled only when there is a spot.
        drawRegionOverlays();
        if (lastUsedSpot != null) {
            showNearbySpots(lastUsedSpot);
        }
    }

    private void showParkingSpotMarker(ParkingSpot2 spot, final View view) {
        // The spot's polygon is drawn before its marker. The marker's info window is the given
        // view, which is null when nearby spots are listed.
        drawParkingSpotRegion(spot);
        MarkerData spotMarkerData = new MarkerData(spot.lat, spot.lng, "tag_nearby_parking");
        mapService.addMarkers(
            new SingleMarkerAdapter(R.drawable.bh_repeal_spot_cancel_marker_icon, spotMarkerData) {
                @Override
                public View createInfoWindow(Context context, DataWrapper<MarkerData> tag) {
                    return view;
                }
            });
    }

    private void drawParkingSpotRegion(ParkingSpot2 spot) {
        ArrayList<RideLatLng[]> coordinates = new ArrayList<>();
        coordinates.add(spot.coordinates);
        // The tag includes spotId, so each removed spot gets its own route tag, separate from the
        // marker tag tag_nearby_parking; the second colour argument is 0.
        this.mapService.drawRoute("tag_nearby_parking" + spot.spotId, coordinates,
            R.color.bh_color_334A4C5B, 0);
    }

    private void showNearbySpots(final ParkingSpot2 spot) {
        ArrayList<ParkingSpot> nearbySpots = regionNoticeViewModel.getNearbySpots();
        // With no nearby spots, the removed spot shows a one-line no-spots message and the camera
        // centres on that spot alone.
        if (nearbySpots == null || nearbySpots.size() == 0) {
            String message = getString(R.string.bh_search_fragment_start_marker_no_spots);
            View infoView = InfoWindowViewFactory.getOneLineInfoWindowView(getContext(), new OneMessageModel(message));
            showParkingSpotMarker(spot, infoView);
            // An empty list makes showBestView include only the spot, with no zoomCenter.
            showBestView(new RideLatLng(spot.lat, spot.lng), new ArrayList<RideLatLng>());
        } else {
            // The adapter gets the nearby spots, the index of the one nearest the removed spot,
            // and the removed spot's location.
            parkingSpotMarkerAdapter = new ParkingSpotMarkerAdapter(nearbySpots, regionNoticeViewModel.getNearestSpotIndex(new RideLatLng(spot.lat, spot.lng)), new RideLatLng(spot.lat, spot.lng), false) {
                @Override public int getLocalIcon(int index) {
                    // The nearest index is recomputed on each call from the same location. While
                    // the nearby list is unchanged, it matches the index given to the constructor,
                    // so that marker gets the nearest-spot icon.
                    if (index == regionNoticeViewModel.getNearestSpotIndex(new RideLatLng(spot.lat, spot.lng))) {
                        return R.drawable.bh_nearest_parking_spot;
                    }
                    return super.getLocalIcon(index);
                }

                // the nearest spot, open by default, also shows its area
                @Override protected boolean isNeedDrawPoly() {
                    return true;
                }
            };
            mapService.addMarkers(parkingSpotMarkerAdapter);
            // The removed-spot marker is added after the nearby markers and has no info window.
            showParkingSpotMarker(spot, null);
            showBestView(new RideLatLng(spot.lat, spot.lng), regionNoticeViewModel.getSpotPoints());
        }
    }

    private void showBestView(RideLatLng spot, List<RideLatLng> parkingSpots) {
        BestViewModel destViewModel = new BestViewModel();
        destViewModel.padding = (buildMapPadding());
        destViewModel.mapAnimationDuration = (100);
        List<RideLatLng> points = new ArrayList<>();
        if (!LatLngUtils.isEmpty(parkingSpots)) {
            points.addAll(parkingSpots);
        }
        // Example: with no parking spots, includes becomes [spot] and zoomCenter stays unset. With
        // three spots, includes holds those three and zoomCenter is the spot, which is not itself
        // in includes.
        if (points.isEmpty()) {
            points.add(spot);
        } else {
            destViewModel.zoomCenter = spot;
        }
        destViewModel.includes = points;
        this.mapService.showBestView(destViewModel);
    }

    private void drawRegionOverlays() {
        int cityId = this.mapService.getLocation().cityId;
        // Draws only when the city has at least one polygon, using the same tag_region and colours
        // as the out-of-area page.
        if (outOfAreaViewModel.loadRegionPolygons(getContext(), cityId) != null
            && outOfAreaViewModel.loadRegionPolygons(getContext(), cityId).size() > 0) {
            ArrayList<RideLatLng[]> coordinates =
                new ArrayList<>(outOfAreaViewModel.loadRegionPolygons(getContext(), cityId));
            this.mapService.drawRoute("tag_region", coordinates, R.color.bh_color_267AB4F5,
                R.color.bh_color_41B1FF);
        }
    }

    private MapOptimalStatusOptions.Padding buildMapPadding() {
        MapOptimalStatusOptions.Padding padding = new MapOptimalStatusOptions.Padding();
        // Heights are read when the camera is set, so the fitted points stay clear of the bottom
        // panel and the search bar; each side gets a fixed 40.
        padding.bottom = (bottomView.getHeight());
        padding.top = searchBar.getHeight();
        padding.left = 40;
        padding.right = 40;
        return padding;
    }

    private void initSearchBar() {
        searchBar = (FakeSearchBar) findView(R.id.search_bar);
        searchBar.setIcon(R.drawable.bh_fake_header_search);
        searchBar.setText(R.string.bh_search_bar_hint);
        searchBar.setOnSearchClickListener(new FakeSearchBar.OnSearchClickListener() {
            @Override public void onSearchClick() {
                BizRouter.getInstance().showSearchPage(4, true);
            }
        });
        searchBar.setOnBackClickListener(new FakeSearchBar.OnBackClickListener() {
            @Override public void onBackClick() {
                // Back leads to page 2, the same as when unlock data is missing.
                goBack();
            }
        });
    }
}
