/*
 * Shows a repealed parking spot: it reads the spot from the arguments, draws it and its region on
 * the map, and asks RepealViewModel for nearby spots. Results arrive on two LiveData streams. A
 * list of spots adds a marker set that flags the nearest spot, while an empty result or an error
 * shows the notice card instead. The card's reload button hides it and repeats the search around
 * the same point.
 */
package com.quavinex.blackhorse.ui.operation;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.lifecycle.Observer;

import com.didi.bike.services.ServiceManager;
import com.didi.bike.services.storage.StorageService;
import com.didi.ride.base.map.RideLatLng;
import com.quavinex.blackhorse.baseservice.impl.map.MapUtil2;
import com.quavinex.blackhorse.baseservice.impl.map.infowindow.InfoWindowFactory;
import com.quavinex.blackhorse.baseservice.impl.map.infowindow.InfoWindowOptions;
import com.quavinex.blackhorse.baseservice.map.MapService;
import com.quavinex.blackhorse.baseservice.map.markerset.MarkerSetHolder;
import com.quavinex.blackhorse.baseservice.map.markerset.MarkerSetView2;
import com.quavinex.blackhorse.baseservice.map.marker.MarkerItem;
import com.quavinex.blackhorse.biz.analysis.Analytics;
import com.quavinex.blackhorse.biz.base.ResultInfo;
import com.quavinex.blackhorse.biz.repeal.RepealViewModel;
import com.quavinex.blackhorse.data.location.LocationInfo;
import com.quavinex.blackhorse.data.search.ParkingSpot;
import com.quavinex.blackhorse.data.search.NearbyParkingSpots;
import com.quavinex.blackhorse.ui.R;
import com.quavinex.blackhorse.ui.base.BaseFragment;
import com.quavinex.blackhorse.ui.map.SingleSpotMarker;
import com.quavinex.blackhorse.ui.search.ParkingSpotMarkerSet;
import com.quavinex.blackhorse.ui.widgets.repeal.RepealNoticeCard;
import com.quavinex.blackhorse.ui.widgets.titlebar.TitleBar;

import java.util.ArrayList;

public class RepealSpotFragment extends BaseFragment {

    private TitleBar titleBar;
    private RepealNoticeCard noticeCard;

    private RepealViewModel viewModel;
    private ParkingSpot repealedSpot;
    private RideLatLng spotLatLng;
    private MapService mapService;

    @Override
    protected int getLayoutId() {
        return R.layout.bh_fragment_repeal_spot;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // readArguments runs first because the later steps use spotLatLng. initMapService runs
        // before the null check, so onDestroyView still has a mapService when the fragment quits
        // early.
        readArguments();
        initMapService();
        if (repealedSpot == null) {
            return;
        }
        // initViews must come before the observers are registered, because both result handlers
        // and the reload listener use noticeCard.
        initViews();
        onCancelClick();
        onRetryClick2();
    }

    private void initMapService() {
        mapService = ServiceManager.getInstance().getService(getContext(), MapService.class);
    }

    private void readArguments() {
        // The spot arrives as a Serializable ParkingSpot; its lat and lng become spotLatLng, the
        // centre of every later search and marker.
        repealedSpot = (ParkingSpot) getArguments().getSerializable("key_repealed_spot");
        // finish2 does not stop this method, so it returns early itself when the spot is
        // missing.
        if (repealedSpot == null) {
            finish2();
            return;
        }
        spotLatLng = new RideLatLng(repealedSpot.lat, repealedSpot.lng);
    }

    private void initViews() {
        titleBar = findView(R.id.title_bar);
        titleBar.setOnTitleBarClickListener(new TitleBar.TitleBarClickListener() {
            @Override
            public void onLeftClick() {
                finish2();
            }

            @Override
            public void onRightClick() {
            }
        });
        noticeCard = findView(R.id.repeal_spot_notice_card);
        // The card starts hidden and appears only once a search result or an error arrives.
        noticeCard.hide();
        noticeCard.setOnReloadListener(new RepealNoticeCard.ReloadListener() {
            @Override
            public void onReload() {
                noticeCard.hide();
                // viewModel is read when reload is pressed, by which time onCancelClick has set
                // it.
                viewModel.searchNearby(getContext(), spotLatLng);
            }
        });
    }

    private void onCancelClick() {
        viewModel = createViewModel(RepealViewModel.class);
        // The raw Observers cast each value: nearby data to NearbyParkingSpots, error data to
        // ResultInfo.
        viewModel.getNearbyLiveData().observe(this, new Observer() {
            @Override
            public void onChanged(Object o) {
                handleSearchResult((NearbyParkingSpots) o);
            }
        });
        viewModel.getErrorLiveData().observe(this, new Observer() {
            @Override
            public void onChanged(Object o) {
                handleResult((ResultInfo) o);
            }
        });
        viewModel.searchNearby(getContext(), spotLatLng);
    }

    private void onRetryClick2() {
        // clearMap runs right before the marker and region are added to the map.
        mapService.clearMap();
        addSpotMarker();
    }

    /**
     * 添加车点Marker
     */
    private void addSpotMarker() {
        LocationInfo locationInfo = new LocationInfo(spotLatLng.latitude, spotLatLng.longitude, "tag_repeal_spot_marker");
        MarkerSetView2<LocationInfo> spotMarker = new SingleSpotMarker(R.drawable.bh_repeal_spot_cancel_marker_icon, locationInfo);
        mapService.updateMarkerSet(spotMarker);
        //画围栏
        ArrayList region = new ArrayList<>();
        // Only a non-null coordinates object is added, so a spot without one passes drawRoute an
        // empty list.
        if (repealedSpot.coordinates != null) {
            region.add(repealedSpot.coordinates);
        }
        mapService.drawRoute("tag_repeal_spot_region", region, R.color.bh_color_334A4C5B, 0);
    }

    private void addNoSpotMarker() {
        LocationInfo locationInfo = new LocationInfo(spotLatLng.latitude, spotLatLng.longitude, "tag_repeal_spot_marker");
        // Anonymous SingleSpotMarker with the same tag and icon as addSpotMarker; its info window
        // is always shown and always holds the one-line no-spots hint.
        MarkerSetView2<LocationInfo> spotMarker = new SingleSpotMarker(R.drawable.bh_repeal_spot_cancel_marker_icon, locationInfo) {
            @Override
            public View createInfoWindow(Context context, MarkerSetHolder<LocationInfo> holder) {
                String hintText = RepealSpotFragment.this.getString(R.string.bh_search_fragment_start_marker_no_spots);
                return InfoWindowFactory.createOneLineInfoWindow(RepealSpotFragment.this.getContext(),
                        new InfoWindowOptions(hintText));
            }

            @Override
            public boolean shouldShowInfoWindow(MarkerSetHolder holder) {
                return true;
            }
        };
        mapService.updateMarkerSet(spotMarker);
    }

    private void handleSearchResult(NearbyParkingSpots result) {
        // A null result, a null list and an empty list all take the no-spots path; for example, a
        // response whose parkingSpots has size 0 calls showNoSpots.
        if (result == null || result.parkingSpots == null || result.parkingSpots.isEmpty()) {
            showNoSpots();
        } else {
            showSpots(result.parkingSpots);
        }
    }

    private void showNoSpots() {
        trackResult(false);
        moveCameraToSpot();
        showNoNearbyNotice();
        addNoSpotMarker();
    }

    private void handleResult(ResultInfo result) {
        // Errors report no tracking event; they mark the spot and show the message on the card,
        // whose reload button retries the search.
        moveCameraToSpot();
        noticeCard.showFailure(result.message);
    }

    private void showSpots(final ArrayList<ParkingSpot> spots) {
        trackResult(true);
        // positions is built in the same order as spots, so an index into it matches the marker
        // set's index.
        final ArrayList<RideLatLng> positions = new ArrayList<>();
        for (ParkingSpot spot : spots) {
            positions.add(new RideLatLng(spot.lat, spot.lng));
        }
        ParkingSpotMarkerSet markerSet = new ParkingSpotMarkerSet(spots, -1, spotLatLng, false) {
            @Override
            public int getInfoWindowType(int index) {
                // The nearest index is recomputed on each call. For example, if nearestIndex
                // returns 1 for three spots, index 1 gets bh_nearest_parking_spot and indexes 0
                // and 2 fall back to super.
                if (index == MapUtil2.nearestIndex(positions, spotLatLng)) {
                    return R.drawable.bh_nearest_parking_spot;
                }
                return super.getInfoWindowType(index);
            }

            @Override
            protected boolean isSelectionEnabled() {
                return true;
            }
        };
        mapService.addMarkerSet(markerSet);
        moveCameraToSpot();
        showNearbyNotice();
    }

    private void moveCameraToSpot() {
        // All three result paths (spots, no spots, error) call this method, and each call adds a
        // new MarkerItem at spotLatLng through addMarker.
        MarkerItem dummyMarker = new MarkerItem();
        dummyMarker.position = spotLatLng;
        dummyMarker.alpha = 19.0F;
        mapService.addMarker(dummyMarker);
    }

    private void showNearbyNotice() {
        StorageService storageService = ServiceManager.getInstance().getService(getContext(), StorageService.class);
        // Both notice methods read the same title key; only the content key and its fallback
        // string differ. TextUtils.isEmpty treats a null from storage like an empty string.
        String title = storageService.getString("hm_dynamic_text_config", "parking_spot_cancel_card_title");
        if (TextUtils.isEmpty(title)) {
            title = getString(R.string.bh_repeal_spot_notice_spot_has_repealed);
        }
        String content = storageService.getString("hm_dynamic_text_config", "parking_spot_cancel_card_have_nearby_desc");
        if (TextUtils.isEmpty(content)) {
            content = getString(R.string.bh_repeal_spot_recommend_nearest_spot_hint);
        }

        RepealNoticeCard.NoticeInfo noticeInfo = new RepealNoticeCard.NoticeInfo();
        noticeInfo.title = title;
        noticeInfo.content = content;
        noticeCard.showNotice(noticeInfo);
    }

    private void showNoNearbyNotice(){

        StorageService storageService = ServiceManager.getInstance().getService(getContext(), StorageService.class);
        String title = storageService.getString("hm_dynamic_text_config", "parking_spot_cancel_card_title");
        if (TextUtils.isEmpty(title)) {
            title = getString(R.string.bh_repeal_spot_notice_spot_has_repealed);
        }
        String content = storageService.getString("hm_dynamic_text_config", "parking_spot_cancel_card_no_nearby_desc");
        if (TextUtils.isEmpty(content)) {
            content = getString(R.string.bh_repeal_spot_no_nearest_spot_hint);
        }

        RepealNoticeCard.NoticeInfo noticeInfo = new RepealNoticeCard.NoticeInfo();
        noticeInfo.title = title;
        noticeInfo.content = content;
        noticeCard.showNotice(noticeInfo);
    }

    private void trackResult(boolean hasNearby) {
        // type is 1 when nearby spots were found and 2 when none were.
        Analytics.newEvent("bicy_p_home_spotCancelResult_sw").put("type", hasNearby ? 1 : 2).report(getContext());
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // setStyle gets the same tag as the spot markers, and then the map is locked.
        mapService.setStyle("tag_repeal_spot_marker");
        mapService.lockMap();
    }
}
