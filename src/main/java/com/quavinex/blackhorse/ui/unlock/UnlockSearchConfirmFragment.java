/*
 * Lets the user choose an address to search from before unlocking, shows the result for that
 * address in a bottom panel, and draws parking spots, a route and a start marker on the map. An
 * address from the arguments or from the search view goes through setAddress, which saves history,
 * asks the view model to search and puts the panel into its loading state. The view model's
 * search-dest LiveData then drives showDestState and updateMap and stores searchDest, which the
 * analytics handlers read. Keyword results arrive through a separate LiveData that fills the
 * search view's list or status. onShow registers a map gesture listener; onHide clears the map,
 * overlay and search view.
 */
package com.quavinex.blackhorse.ui.unlock;

import android.arch.lifecycle.Observer;
import android.content.Context;
import android.os.Bundle;
import androidx.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;

import com.didi.bike.services.ServiceManager;
import com.didi.bike.services.storage.BikeService;
import com.didi.bike.services.config.ConfigService;
import com.didi.sdk.address.address.entity.Address;
import com.didi.sdk.address.address.net.entity.RpcAddress;
import com.didi.sdk.fastframe.util.CollectionUtils;
import com.quavinex.blackhorse.baseservice.impl.map.LatLngUtils;
import com.quavinex.blackhorse.baseservice.impl.map.bubble.BubbleInfo;
import com.quavinex.blackhorse.baseservice.impl.map.bubble.BubbleViewFactory;
import com.quavinex.blackhorse.baseservice.map.MapService;
import com.didi.bike.services.map.base.BHLatLng;
import com.quavinex.blackhorse.baseservice.map.base.MapGestureListener;
import com.quavinex.blackhorse.baseservice.map.base.MapOptimalStatusOptions;
import com.quavinex.blackhorse.baseservice.map.marker.MarkerInfo;
import com.quavinex.blackhorse.baseservice.map.request.MapRequest;
import com.quavinex.blackhorse.biz.track.EventTracker;
import com.quavinex.blackhorse.biz.analysis.Analytics.EventBuilder;
import com.quavinex.blackhorse.biz.unlock.UnlockSearchViewModel;
import com.didi.bike.ebike.biz.unlock.model.ReadyUnlockModel;
import com.quavinex.blackhorse.data.marker.LatLngMarkerData;
import com.quavinex.blackhorse.data.unlock.RegionDetailData;
import com.quavinex.blackhorse.data.unlock.UnlockSearchDest;
import com.quavinex.blackhorse.ui.R;
import com.quavinex.blackhorse.ui.map.MapMarkerOverlay;
import com.quavinex.blackhorse.ui.search.ParkingSpotOverlay;
import com.quavinex.blackhorse.ui.search.bottompanel.BottomPanelListener;
import com.quavinex.blackhorse.ui.search.bottompanel.BottomSearchPanelView;
import com.quavinex.blackhorse.ui.search.view.SearchView;
import com.quavinex.blackhorse.ui.search.view.SearchViewListener;
import com.didi.bike.utils.DensityUtils;
import com.quavinex.blackhorse.utils.TextHighlightUtils;
import com.quavinex.blackhorse.utils.log.Logger;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * 确认开锁搜索结束界面
 */
public class UnlockSearchConfirmFragment extends AbsUnlockFragment implements View.OnClickListener, SearchViewListener {

    /**
     * Used only for the debug log in onHide.
     */
    private static final String TAG = "UnlockSearchConfirmFragment";

    private BottomSearchPanelView bottomPanel;
    private SearchView searchView;
    /**
     * Obtained in onCreate; supplies the search point, nearest spot, nearby points, history and
     * the two LiveData streams observed in onViewCreated.
     */
    private UnlockSearchViewModel viewModel;
    /**
     * Read from the arguments in onCreate and may be null; it only supplies endurance and battery
     * to showDestState, with endurance falling back to 0.
     */
    private ReadyUnlockModel unlockModel;
    /**
     * Last address passed to setAddress; it stays null until one is chosen, so every event adds
     * city_id only when it is set.
     */
    private Address address;
    /**
     * Latest search-dest value, including null; each tracker adds the "type" parameter only while
     * it is non-null.
     */
    private UnlockSearchDest searchDest;
    /**
     * Built lazily by updateMap and reused for later results; both updateMap's empty-spot branch
     * and onHide set it back to null.
     */
    private ParkingSpotOverlay parkingSpotOverlay;
    /**
     * Defaults to true and is switched off in onCreate only when the remote toggle is on and its
     * int value is 1.
     */
    private boolean showFailButton = true;
    private MapService mapService;
    private BikeService bikeService;

    /**
     * Reports drag start with operate_type 1 and drag end with operate_type 2; a plain touch
     * reports nothing.
     */
    private MapGestureListener mapGestureListener = new MapGestureListener() {
        @Override
        public void onMapTouch() {
        }

        @Override
        public void onDragStart() {
            EventBuilder event = EventTracker.newEvent("bicy_p_scanSearchResult_drag");
            if (searchDest != null) {
                // Status maps to type as 1→1, 2→2, 3→4, 4→5, so type 3 is never sent; any other
                // status adds no type at all.
                switch (searchDest.status) {
                    case 1:
                        event.addParam("type", 1);
                        break;
                    case 2:
                        event.addParam("type", 2);
                        break;
                    case 3:
                        event.addParam("type", 4);
                        break;
                    case 4:
                        event.addParam("type", 5);
                        break;
                }
            }
            event.addParam("operate_type", 1).report(getContext());
        }

        @Override
        public void onDragEnd() {
            EventBuilder event = EventTracker.newEvent("bicy_p_scanSearchResult_drag");
            if (searchDest != null) {
                switch (searchDest.status) {
                    case 1:
                        event.addParam("type", 1);
                        break;
                    case 2:
                        event.addParam("type", 2);
                        break;
                    case 3:
                        event.addParam("type", 4);
                        break;
                    case 4:
                        event.addParam("type", 5);
                        break;
                }
            }
            event.addParam("operate_type", 2).report(getContext());
        }
    };

    /**
     * Handles the bottom panel's buttons; the two fee-rule callbacks share trackRuleClick and
     * showUnlockRule.
     */
    private BottomPanelListener panelListener = new BottomPanelListener() {
        @Override
        public void onResearchClick() {
            EventBuilder event = EventTracker.newEvent("bicy_p_scanSearchResult_searchButt_ck");
            if (address != null) {
                event.addParam("city_id", address.cityId);
            }
            event.report(getContext());
            // The panel is emptied before the search UI opens, so the old result does not stay
            // visible under it.
            bottomPanel.removeAllViews();
            searchView.startSearch();
        }

        @Override
        public void onCheckRegionClick() {
            EventBuilder event = EventTracker.newEvent("bicy_p_scanSearchResult_areaButt_ck");
            if (address != null) {
                event.addParam("city_id", address.cityId);
            }
            event.report(getContext());
            // The fragment's own arguments are modified in place and passed on; the region-detail
            // key written here is the one initSearchAddress reads and navigateBack removes.
            Bundle argument = getArguments();
            RegionDetailData detailData = new RegionDetailData();
            detailData.searchLatlng = viewModel.getSearchLatLng();
            // Taken from the LiveData rather than the cached searchDest field; both hold the value
            // last delivered to the observer.
            detailData.unlockSearchDest = viewModel.getSearchDest().getValue();
            detailData.address = address;
            argument.putSerializable("key_bundle_regiondetail_data", detailData);
            argument.putInt("key_index", 5);
            // Target 1 with key_index 5, whereas the unlock button uses target 1 with key_index 2.
            navigate(1, argument);
        }

        @Override
        public void onFeeRuleClick() {
            trackRuleClick();
            showUnlockRule();
        }

        @Override
        public void onConfirmClick() {
            EventBuilder event = EventTracker.newEvent("bicy_p_scanSearchResult_confirm_ck");
            if (address != null) {
                event.addParam("city_id", address.cityId);
            }
            if (searchDest != null) {
                switch (searchDest.status) {
                    case 1:
                        event.addParam("type", 1);
                        break;
                    case 2:
                        event.addParam("type", 2);
                        break;
                    case 3:
                        event.addParam("type", 4);
                        break;
                    case 4:
                        event.addParam("type", 5);
                        break;
                }
            }
            event.report(getContext());
            confirmUnlock();
        }

        @Override
        public void onRetryClick() {
            // Reruns the search for the current address; because setAddress compares by reference,
            // the same address is not saved to history again.
            setAddress(address);
        }

        @Override
        public void onDispatchFeeRuleClick() {
            trackRuleClick();
            showUnlockRule();
        }
    };

    /**
     * Click event for both fee-rule buttons, carrying city_id and the same status-to-type mapping
     * as the other trackers.
     */
    private void trackRuleClick() {
        EventBuilder event =
                EventTracker.newEvent("bicy_p_scanSearchResult_rule_ck");
        if (address != null) {
            event.addParam("city_id", address.cityId);
        }
        if (searchDest != null) {
            switch (searchDest.status) {
                case 1:
                    event.addParam("type", 1);
                    break;
                case 2:
                    event.addParam("type", 2);
                    break;
                case 3:
                    event.addParam("type", 4);
                    break;
                case 4:
                    event.addParam("type", 5);
                    break;
            }
        }
        event.report(getContext());
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        viewModel = getViewModel(UnlockSearchViewModel.class);
        // Assumes arguments are present; the unlock data may still be absent and is then null.
        unlockModel = (ReadyUnlockModel) getArguments().getSerializable("key_bundle_unlock_data");

        mapService = ServiceManager.getInstance().getService(getContext(), MapService.class);
        bikeService = ServiceManager.getInstance().getService(getContext(), BikeService.class);
        ConfigService cfgCenter = ServiceManager.getInstance().getService(getContext(), ConfigService.class);
        // Both conditions must hold: the toggle alone, or a value other than 1, keeps the fail
        // button shown.
        if (cfgCenter.isToggleOn("hm_hide_search_fail_button") && cfgCenter.getIntValue("hm_hide_search_fail_button", "hide_button") == 1) {
            showFailButton = false;
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.bh_unlock_search_confirm_layout;
    }

    @Override
    public void onShow() {
        super.onShow();
        // Paired with the removal in onHide, so the listener is active only while the fragment is
        // shown.
        mapService.addMapGestureListener(mapGestureListener, true);
    }

    @Override
    public void onHide() {
        super.onHide();
        Logger.debug(TAG, "onHide is called");
        // The overlay is dropped before clearMap, so the next updateMap creates and adds a fresh
        // one instead of updating the old object.
        parkingSpotOverlay = null;
        mapService.removeMapGestureListener();
        mapService.clearMap();
        searchView.reset();
        // The action bar is reset here as well, since onSearchPanelStateChanged may have resized
        // it.
        resetActionBar();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Source 2 matches the value sent by the cancel event.
        EventTracker.newEvent("bicy_p_search_search_sw").addParam("source", 2).report(getContext());
        searchView = findView(R.id.search_view);
        bottomPanel = findView(R.id.bottom_search_panel);
        bottomPanel.setPanelClickListener(panelListener);
        // initSearchAddress needs searchView already found, because it calls searchView.init and
        // may call setAddress, which uses bottomPanel.
        initSearchAddress();
        showRegionTags();
        viewModel.init(getContext());
        // Keyword search results fill the search view's address list or one of its status views.
        viewModel.getSearchResult().observe(this, new Observer<RpcAddress>() {

            @Override
            public void onChanged(@Nullable RpcAddress rpcAddress) {
                // An empty search box means results are ignored, so a reply that arrives after the
                // text is cleared changes nothing.
                if (TextUtils.isEmpty(searchView.getSearchAddressEditText())) {
                    return;
                }
                // With the fail button enabled, both null and empty results show status 3 and
                // report an event; otherwise null shows status 1 and an empty list shows status 2.
                if (rpcAddress == null || CollectionUtils.isEmpty(rpcAddress.getResult())) {
                    bottomPanel.removeAllViews();
                    if (showFailButton) {
                        EventBuilder event = EventTracker.newEvent("bicy_p_search_Unlock_sw");
                        if (address != null) {
                            event.addParam("city_id", address.cityId);
                        }
                        event.report(getContext());
                        searchView.showStatus(3);
                    } else {
                        if (rpcAddress == null) {
                            searchView.showStatus(1);
                        } else {
                            searchView.showStatus(2);
                        }
                    }
                } else {
                    searchView.hideStatus();
                    searchView.showAddressList(rpcAddress.getResult());
                }
            }
        });
        viewModel.getSearchDest().observe(this, new Observer<UnlockSearchDest>() {

            @Override
            public void onChanged(@Nullable UnlockSearchDest unlockSearchDest) {
                // Stored before the null check, so a null value also clears the status used by the
                // trackers.
                searchDest = unlockSearchDest;
                if (unlockSearchDest != null) {
                    showDestState(unlockSearchDest);
                    updateMap(unlockSearchDest);
                    EventBuilder event = EventTracker.newEvent("bicy_p_scanSearchResult_sw");
                    if (address != null) {
                        event.addParam("city_id", address.cityId);
                    }
                    switch (unlockSearchDest.status) {
                        case 1:
                            event.addParam("type", 1);
                            break;
                        case 2:
                            event.addParam("type", 2);
                            break;
                        case 3:
                            event.addParam("type", 4);
                            break;
                        case 4:
                            event.addParam("type", 5);
                            break;
                    }
                    event.report(getContext());
                } else {
                    // For a null result only the panel switches to its fail view; the map keeps
                    // whatever was drawn before.
                    bottomPanel.showFail();
                }
            }
        });
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * If the arguments carry region-detail data with an address, that address is searched at once
     * and its display name fills the box; otherwise the search view opens with the history list.
     */
    private void initSearchAddress() {
        String searchWord = null;
        if (getArguments() != null) {
            RegionDetailData data = (RegionDetailData) getArguments().getSerializable("key_bundle_regiondetail_data");
            if (data != null && data.address != null) {
                setAddress(data.address);
                searchWord = data.address.displayName;
            }
        }
        searchView.init(this, searchWord);
        if (TextUtils.isEmpty(searchWord)) {
            // Passing false skips the input check, so onSearchInput goes straight to showing
            // history.
            onSearchInput(false, null, false);
        }
    }


    /**
     * History is written only when a different address object arrives; the search, finishSearch
     * and the loading panel happen on every call, including retries.
     */
    private void setAddress(Address address) {
        if (this.address != address) {
            this.address = address;
            viewModel.saveHistory(bikeService, address);
        }
        viewModel.search(address);
        searchView.finishSearch();
        // The loading panel stays until the search-dest observer replaces it through showDestState
        // or showFail.
        bottomPanel.showLoading();
    }

    /**
     * Statuses 1, 2 and 4 show the normal panel and report the shown event, with battery added
     * when unlock data exists; status 3 shows the re-search panel; any other status empties the
     * panel.
     */
    public void showDestState(UnlockSearchDest searchUnlockDest) {
        EventBuilder event = EventTracker.newEvent("bicy_p_dev_confirm_unlock_sw");
        int endurance = 0;
        if (unlockModel != null) {
            endurance = unlockModel.endurance;
        }
        switch (searchUnlockDest.status) {
            case 1:
                // Each text falls back to a string resource when empty; for example, a missing
                // buttonMsg shows the bh_search_unlock_confirm string.
                bottomPanel.showNormal(
                        !TextUtils.isEmpty(searchUnlockDest.desc) ? searchUnlockDest.desc : getResources()
                                .getString(R.string.hm_riding_fragment_return_bike_top_content_in_op_region_default),
                        !TextUtils.isEmpty(searchUnlockDest.buttonMsg) ? searchUnlockDest.buttonMsg : getResources().getString(
                                R.string.bh_search_unlock_confirm), endurance);
                if (unlockModel != null) {
                    event.addParam("batteryLevel", unlockModel.battery);
                }
                event.report(getContext());
                break;
            case 2:
                bottomPanel.showNormal(
                        !TextUtils.isEmpty(searchUnlockDest.desc) ? searchUnlockDest.desc : getResources()
                                .getString(R.string.hm_riding_fragment_return_bike_top_content_in_op_region_default),
                        !TextUtils.isEmpty(searchUnlockDest.buttonMsg) ? searchUnlockDest.buttonMsg : getResources().getString(
                                R.string.bh_search_unlock_confirm), endurance);
                if (unlockModel != null) {
                    event.addParam("batteryLevel", unlockModel.battery);
                }
                event.report(getContext());
                break;
            case 3:
                // The detail message is highlighted in the bh_color_E2391B color, and no shown
                // event is reported for this status.
                bottomPanel.showResearch(searchUnlockDest.desc, TextHighlightUtils.highlightColor(searchUnlockDest.detailMsg, getResources().getColor(R.color.bh_color_E2391B)));
                break;
            case 4:
                bottomPanel.showNormal(
                        !TextUtils.isEmpty(searchUnlockDest.desc) ? searchUnlockDest.desc : getResources()
                                .getString(R.string.bh_search_bottom_over_region_title_default),
                        !TextUtils.isEmpty(searchUnlockDest.buttonMsg) ? searchUnlockDest.buttonMsg : getResources().getString(
                                R.string.bh_search_unlock_confirm), endurance);
                if (unlockModel != null) {
                    event.addParam("batteryLevel", unlockModel.battery);
                }
                event.report(getContext());
                break;
            default:
                bottomPanel.removeAllViews();
                break;
        }
    }

    private void showRegionTags() {
        // The regions of the current location's city are drawn under the "tag_region" tag only
        // when the list is non-empty; getRegions is called up to three times.
        int cityId = mapService.getLocation().cityId;
        if (viewModel.getRegions(getContext(), cityId) != null && viewModel.getRegions(getContext(), cityId).size() > 0) {
            ArrayList tagPoints = new ArrayList<>();
            tagPoints.addAll(viewModel.getRegions(getContext(), cityId));
            mapService.drawRegions("tag_region", tagPoints, R.color.bh_color_267AB4F5, R.color.bh_color_41B1FF);
        }
    }

    public void updateMap(final UnlockSearchDest searchUnlockDest) {
        // Markers are cleared first so the start marker added at the end is never duplicated.
        mapService.clearMarkers();
        if (searchUnlockDest != null && searchUnlockDest.parkingSpots != null && searchUnlockDest.parkingSpots.size() > 0) {
            // The route runs from the search point to the nearest parking spot.
            mapService.showRoute(viewModel.getSearchLatLng(), viewModel.getNearestSpotLatLng(), null);
            if (parkingSpotOverlay == null) {
                // Selection -1 leaves no spot selected; the nearest spot's index gets its own icon
                // and every other index keeps the default one.
                parkingSpotOverlay = new ParkingSpotOverlay(
                        searchUnlockDest.parkingSpots,
                        -1,
                        viewModel.getSearchLatLng(),
                        false) {

                    @Override
                    public int getMarkerIcon(int index) {
                        if (index == viewModel.getNearestSpotIndex()) {
                            return R.drawable.bh_nearest_parking_spot;
                        } else {
                            return super.getMarkerIcon(index);
                        }
                    }

                    @Override
                    protected boolean isMarkerFixed() {
                        return true;
                    }
                };
                mapService.addOverlay(parkingSpotOverlay);
            } else {
                // The existing overlay is reset to no selection before its spots are replaced.
                parkingSpotOverlay.setSelection(-1, viewModel.getSearchLatLng());
                parkingSpotOverlay.setParkingSpots(searchUnlockDest.parkingSpots);
            }
        } else {
            if (parkingSpotOverlay != null) {
                parkingSpotOverlay.remove();
            }
            // With no spots, the overlay, all overlays and the route are removed, and the overlay
            // field is nulled so a later result builds a new one.
            mapService.clearOverlays();
            mapService.hideRoute();
            parkingSpotOverlay = null;
        }
        // The camera moves in two steps: it first jumps with no animation to fit every nearby
        // point, then its callback animates over 500 ms to the points returned by
        // getPointsInRange(200.0).
        if (viewModel.getNearbyPoints() != null && !viewModel.getNearbyPoints().isEmpty()) {
            //把这些点全部包含在地图显示范围内
            MapRequest request = viewModel.buildMapRequest(true, viewModel.getNearbyPoints(), getMapPadding(searchUnlockDest));
            request.animDuration = 0;
            request.callback = new MapRequest.MapRequestCallback() {
                @Override
                public void onFinished() {
                    ArrayList<BHLatLng> points = viewModel.getPointsInRange(200.0);
                    MapRequest request1 = null;
                    if (points != null && !points.isEmpty()) {
                        request1 = viewModel.buildMapRequest(true, points, getMapPadding(searchUnlockDest));
                    } else {
                        // If no point is in that range, the second move frames the nearest spot
                        // alone.
                        request1 = viewModel.buildMapRequest(true, new ArrayList<BHLatLng>(Arrays.asList(viewModel.getNearestSpotLatLng())), getMapPadding(searchUnlockDest));
                    }
                    request1.animDuration = 500;
                    mapService.updateCamera(request1);
                }
            };
            mapService.updateCamera(request);
        } else {
            // Without nearby points a single move is made, built from that null or empty list.
            MapRequest request = viewModel.buildMapRequest(true, viewModel.getNearbyPoints(), getMapPadding(searchUnlockDest));
            mapService.updateCamera(request);
        }
        //起点marker显示
        if (LatLngUtils.isInvalid(viewModel.getSearchLatLng())) {
            return;
        }
        LatLngMarkerData markerData = new LatLngMarkerData(viewModel.getSearchLatLng().latitude,
                viewModel.getSearchLatLng().longitude,
                "tag_search_start");
        mapService.addMarker(new MapMarkerOverlay(R.drawable.bh_map_start, markerData) {

            @Override
            public boolean shouldShowBubble(MarkerInfo markerInfo) {
                // The bubble shows only for status 2 with a non-empty bubbleMsg, and
                // createBubbleView builds it only while the marker is selected.
                return !TextUtils.isEmpty(searchUnlockDest.bubbleMsg)
                        && searchUnlockDest.status == 2;
            }

            @Override
            public View createBubbleView(Context context, final MarkerInfo<LatLngMarkerData> markerData) {
                if (markerData.selected) {
                    BubbleInfo bubbleInfo = new BubbleInfo(searchUnlockDest.bubbleMsg);
                    return BubbleViewFactory.createView(context, bubbleInfo);
                }
                return null;
            }
        });
    }

    /**
     * The bottom padding keeps points above the panel, and the top padding keeps them below the
     * title bar.
     */
    private MapOptimalStatusOptions.Padding getMapPadding(UnlockSearchDest searchUnlockDest) {
        MapOptimalStatusOptions.Padding padding = new MapOptimalStatusOptions.Padding();
        if (searchUnlockDest != null && searchUnlockDest.status == 3) {
            // Status 3 lets 130dp of the panel overlap the map; for example, a 900px panel at
            // density 3 gives 900 - 390 = 510px. Before layout getHeight returns 0.
            padding.bottom = bottomPanel.getHeight() - DensityUtils.dp2px(getContext(),
                    130.0F);
        } else {
            padding.bottom = bottomPanel.getHeight();
        }
        padding.top = getContext().getResources().getDimensionPixelSize(R.dimen.bh_title_bar_height);
        Logger.info("dev_user", "top = " + padding.top + " bottom = " + padding.bottom);
        return padding;
    }

    /**
     * Only reports the click; opening the search box is left to the search view.
     */
    @Override
    public void onSearchBoxClick() {
        EventBuilder event = EventTracker.newEvent("bicy_p_scanSearchResult_searchBox_ck");
        if (address != null) {
            event.addParam("city_id", address.cityId);
        }
        if (searchDest != null) {
            switch (searchDest.status) {
                case 1:
                    event.addParam("type", 1);
                    break;
                case 2:
                    event.addParam("type", 2);
                    break;
                case 3:
                    event.addParam("type", 4);
                    break;
                case 4:
                    event.addParam("type", 5);
                    break;
            }
        }
        event.report(getContext());
    }

    @Override
    public void onUnlockButtonClick() {
        EventBuilder event = EventTracker.newEvent("bicy_p_search_Unlock_ck");
        if (address != null) {
            event.addParam("city_id", address.cityId);
        }
        event.report(getContext());
        Bundle arguments = getArguments();
        // A new Bundle is used when the fragment has no arguments, so navigation still gets a
        // non-null bundle.
        if (arguments == null) {
            arguments = new Bundle();
        }
        arguments.putInt("key_index", 2);
        navigate(1, arguments);
    }

    /**
     * Status 0 enlarges the action bar and status 8 resets it; other values leave it unchanged.
     */
    @Override
    public void onSearchPanelStateChanged(int status) {
        if (status == 0) {
            setActionBarSize(16);
        } else if (status == 8) {
            resetActionBar();
        }
    }

    @Override
    public void onSearchInputStart() {
        // Clears the result panel while the user types, so it does not cover the suggestion list.
        bottomPanel.removeAllViews();
    }

    @Override
    public void onCancelClick() {
        EventTracker.newEvent("bicy_p_search_cancel_ck").addParam("source", 2).report(getContext());
        navigateBack();
    }

    @Override
    public void onAddressSelected(Address address, int type) {
        setAddress(address);
    }

    /**
     * Input is checked only when asked: trimmed text starts a keyword search, and blank text shows
     * history and clears the panel. For example, "  " trims to "" and shows history.
     */
    @Override
    public void onSearchInput(boolean needCheckInput, String input, boolean needJumpList) {
        if (needCheckInput) {
            if (input != null) {
                input = input.trim();
            }
            if (!TextUtils.isEmpty(input)) {
                viewModel.searchByKeyword(getContext(), input, needJumpList);
            } else {
                searchView.showAddressList(viewModel.getHistory(bikeService));
                bottomPanel.removeAllViews();
            }
        } else {
            searchView.showAddressList(viewModel.getHistory(bikeService));
        }
    }

    /**
     * The region-detail key is removed before going back, so a later return does not reuse that
     * address; target 2 gets the arguments as they are, possibly null.
     */
    private void navigateBack() {
        if (getArguments() != null && getArguments().containsKey("key_bundle_regiondetail_data")) {
            getArguments().remove("key_bundle_regiondetail_data");
        }
        navigate(2, getArguments());
    }

    @Override
    public boolean onBackPressed() {
        // Back is always consumed here, so the host never applies its own back handling to this
        // fragment.
        navigateBack();
        return true;
    }
}
