/*
 * Shows search result parking spots on the base map line with marker selection enabled, and
 * reports selection changes back to the search view model. onCreate subscribes to three live data
 * streams of the activity-scoped view model. Search results redraw the spots and the position
 * marker. Map-marker events go to the inherited marker click listener, and a true finish value
 * reinitialises the map line. The presenter is its own SelectionListener, and selectedMarkerTag
 * links the first result, marked when results arrive, to the next selection, which clears that
 * marker's selected state.
 */
package com.didi.bike.components.mapline.search;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;

import com.didi.bike.ammox.tech.TechServices;
import com.didi.bike.base.ViewModelHelper;
import com.didi.bike.components.mapline.HTWBaseMapLinePresenter;
import com.didi.bike.components.search.model.HTWSearchViewModel;
import com.didi.bike.htw.biz.search.ParkingSpotsService;
import com.didi.bike.htw.biz.trace.Trace;
import com.didi.bike.htw.data.search.NearbyParkingSpotsResult;
import com.didi.bike.htw.data.search.ParkingSpot2;
import com.didi.common.map.model.BitmapDescriptor;
import com.didi.common.map.model.BitmapDescriptorFactory;
import com.didi.common.map.model.LatLng;
import com.didi.common.map.model.MapMarker;
import com.didi.common.map.model.MarkerOptions;
import com.didi.ride.R;
import com.didi.ride.biz.RideTrace;
import com.didi.sdk.app.BusinessContext;
import com.didi.sdk.util.collection.CollectionUtils;

public class HTWSearchResultMapLinePresenter extends HTWBaseMapLinePresenter implements HTWBaseMapLinePresenter.SelectionListener {

    private HTWSearchViewModel searchViewModel;

    private BitmapDescriptor endMarkerIcon;

    /**
     * Tag of the first result marker. It is set when a non-empty search result arrives and cleared
     * after the next marker selection.
     */
    private String selectedMarkerTag;

    public HTWSearchResultMapLinePresenter(Context context, BusinessContext businessContext) {
        super(context, businessContext);
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        endMarkerIcon = BitmapDescriptorFactory.fromResource(context, R.drawable.ride_map_end_icon);
        // Calls this class's override, which also removes any start marker, before the line
        // manager is fully cleared.
        clearMapLine();
        getMapLineManager().clear();

        searchViewModel = ViewModelHelper.getViewModel(getActivity(), HTWSearchViewModel.class);

        // A null result is ignored. For a non-empty list, the first spot's tag is the park tag
        // followed by 0, and it is passed to showMessage. The start marker is drawn even when the
        // list is empty.
        searchViewModel.getSearchResultLiveData().addObserver(getLifecycleOwner(), new Observer<NearbyParkingSpotsResult>() {
            @Override
            public void onChanged(NearbyParkingSpotsResult searchParkingSpot) {
                handleSearchResult(searchParkingSpot);
            }

            public void handleSearchResult(NearbyParkingSpotsResult parkingSpot) {
                if (parkingSpot != null) {
                    showParkingSpots(parkingSpot.parkingSpots, ParkingSpotsService.getInstance().getSearchConfig());
                    if (!CollectionUtils.isEmpty(parkingSpot.parkingSpots)) {
                        selectedMarkerTag = getParkTag() + "0";
                        searchViewModel.showMessage(selectedMarkerTag);
                    }
                    showStartMarker();
                }
            }
        });

        // Null events are dropped; all others are handed to the inherited markerClickListener.
        searchViewModel.getMapLiveData().addObserver(getLifecycleOwner(), new Observer<MapMarker>() {

            @Override
            public void onChanged(@Nullable MapMarker mapMarker) {
                handleMarkerClick(mapMarker);
            }

            public void handleMarkerClick(final MapMarker markerClick) {
                if (markerClick == null) {
                    return;
                }
                markerClickListener.onMarkerClick(markerClick);
            }
        });

        // Only a non-null true value triggers initMapLine; false and null are ignored.
        searchViewModel.getFinishLiveData().addObserver(getLifecycleOwner(), new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean aBoolean) {
                handleFinish(aBoolean);
            }

            public void handleFinish(Boolean finish) {
                if (finish != null && finish) {
                    initMapLine();
                }
            }
        });

        trackSearchResultShow(bundle);
    }

    /**
     * Uses the same pre_page mapping as the BH search map presenter: from 5 gives 3, from 1 or a
     * null bundle gives 1, and any other value gives 2, including 0 for a missing key.
     */
    private void trackSearchResultShow(Bundle bundle) {
        int from = 1;
        String bizType = null;
        if (bundle != null) {
            bizType = bundle.getString("key_biz_type");
            from = bundle.getInt("key_from_page");
        }
        int pre_page = from == 5 ? 3
                : from != 1 ? 2 : 1;
        RideTrace.createEvent("qj_didi_searchresult_map_sw")
                .setBizType(bizType)
                .addParam("pre_page", pre_page)
                .report();
    }

    @Override
    protected void clearMapLine() {
        super.clearMapLine();
        removeStartMarker();
    }

    @Override
    protected boolean isSelectionEnabled() {
        return true;
    }

    /**
     * Returns this presenter as the base class's SelectionListener, so selection callbacks arrive
     * in onMarkerSelected and onSelectionCleared.
     */
    @Override
    protected SelectionListener openLocationServiceSettings() {
        return this;
    }

    /**
     * Stores the chosen spot as the search config, posts it for the destination fee, reports a
     * click with type 2 and stores false under key_first_show_info_window. If the first result is
     * still remembered, its info window is hidden, and it is refreshed and deselected. The tag is
     * then cleared, so this happens once per result set.
     */
    @Override
    public void onMarkerSelected(ParkingSpot2 parkingSpot2) {
        ParkingSpotsService.getInstance().setSearchConfig(parkingSpot2);
        searchViewModel.getDestFeeLiveData().postValue(parkingSpot2);
        Trace.create("bike_searchParkingSpot_result_ck")
                .sendWithType("type", 2);
        TechServices.getStorageService().putBoolean("key_first_show_info_window", false);
        if (!TextUtils.isEmpty(selectedMarkerTag)) {
            MapMarker marker = getMapLineManager().getMarker(selectedMarkerTag);
            marker.hideInfoWindow();
            marker.refresh();
            marker.setSelected(false);
            selectedMarkerTag = null;
        }
    }

    /**
     * Posts true to the loading live data.
     */
    @Override
    public void onSelectionCleared() {
        searchViewModel.getLoadingLiveData().postValue(true);
    }

    /**
     * Uses the end icon at the view model's current position, under the same fixed tag that
     * removeStartMarker uses, so at most one such marker exists.
     */
    private void showStartMarker() {
        removeStartMarker();
        MarkerOptions options = new MarkerOptions();
        options.position(new LatLng(searchViewModel.getCurrentLatLng().latitude, searchViewModel.getCurrentLatLng().longitude))
                .icon(endMarkerIcon);
        getMapLineManager().addMarker("tag_search_start", options);
    }

    private void removeStartMarker() {
        getMapLineManager().removeMarker("tag_search_start");
    }


}
