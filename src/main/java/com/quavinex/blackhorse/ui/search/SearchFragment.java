/*
 * Shows a search page where the user picks an address and then sees parking spots and no-parking
 * areas around it on the map. onCreate reads the source page, which sets addressSource and later
 * decides whether history is shown and whether a picked address is simply returned to the caller.
 * onViewCreated wires the search view, bottom panel and viewport callback, then observes two
 * view-model LiveData streams. POI results fill the address list. Parking-spot results fill the
 * bottom panel and drive showParkingSpots and updateNoParkingAreas, which build their overlays
 * once and reuse them until a result is empty. searchStartTime and userDismissed feed a duration
 * event sent from onStop.
 */
package com.quavinex.blackhorse.ui.search;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;

import androidx.lifecycle.Observer;

import com.didi.bike.ammox.biz.BizServices;
import com.didi.bike.services.ServiceManager;
import com.didi.bike.services.storage.StorageService;
import com.didi.ride.base.map.RideLatLng;
import com.didi.sdk.address.address.entity.Address;
import com.didi.sdk.address.address.net.entity.RpcAddress;
import com.didi.sdk.fastframe.util.CollectionUtils;
import com.quavinex.blackhorse.baseservice.account.LoginService;
import com.quavinex.blackhorse.baseservice.dialog.AlertCallback;
import com.quavinex.blackhorse.baseservice.dialog.DialogHandle;
import com.quavinex.blackhorse.baseservice.image.BitmapTarget;
import com.quavinex.blackhorse.baseservice.image.ImageLoader;
import com.quavinex.blackhorse.baseservice.impl.map.MapUtil2;
import com.quavinex.blackhorse.baseservice.impl.map.infowindow.InfoWindowFactory;
import com.quavinex.blackhorse.baseservice.impl.map.infowindow.InfoWindowOptions;
import com.quavinex.blackhorse.baseservice.map.MapService;
import com.quavinex.blackhorse.baseservice.map.marker.MarkerItem;
import com.quavinex.blackhorse.baseservice.map.markerset.MarkerSetHolder;
import com.quavinex.blackhorse.baseservice.map.model.PositionInfo;
import com.quavinex.blackhorse.baseservice.map.model.ViewportCallbacks;
import com.quavinex.blackhorse.baseservice.map.model.ViewportConfig;
import com.quavinex.blackhorse.baseservice.map.route.RouteCallback;
import com.quavinex.blackhorse.biz.analysis.Analytics;
import com.quavinex.blackhorse.biz.config.ConfigLoader;
import com.quavinex.blackhorse.biz.config.item.MapSearchThresholdConfig;
import com.quavinex.blackhorse.biz.listener.ListenerHub;
import com.quavinex.blackhorse.biz.search.SearchViewModel;
import com.quavinex.blackhorse.data.location.LocationInfo;
import com.quavinex.blackhorse.data.search.NoParkingArea;
import com.quavinex.blackhorse.data.search.ParkingSpot;
import com.quavinex.blackhorse.data.search.SearchParkingSpot;
import com.quavinex.blackhorse.ui.R;
import com.quavinex.blackhorse.ui.base.BaseFragment;
import com.quavinex.blackhorse.ui.home.popup.FullImageDialog;
import com.quavinex.blackhorse.ui.home.popup.GuidePageDialog;
import com.quavinex.blackhorse.ui.home.popup.PopupItem;
import com.quavinex.blackhorse.ui.map.SingleSpotMarker;
import com.quavinex.blackhorse.ui.search.bottompanel.SimpleBottomSearchPanelView;
import com.quavinex.blackhorse.ui.search.view.SearchListener;
import com.quavinex.blackhorse.ui.search.view.SearchView;
import com.quavinex.blackhorse.utils.TextHighlightUtils;
import com.quavinex.blackhorse.utils.log.Logger;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索Fragment
 *
 */
public class SearchFragment extends BaseFragment implements View.OnClickListener,
        SimpleBottomSearchPanelView.PanelClickListener, SearchListener {

    /**
     * Source-page codes read from the "key_search_from_page" argument. They pick addressSource and
     * hide the scan entry for FROM_MAP and FROM_HISTORY_ORDER. FROM_UNLOCK suppresses history and
     * returns the picked address. mapPageToSource turns these codes into event sources.
     */
    public static final int FROM_UNLOCK = 1;
    public static final int FROM_MAP = 2;
    public static final int FROM_SCAN = 3;
    public static final int FROM_HISTORY_ORDER = 4;

    private static final String TAG = "SearchFragment";

    private SearchViewModel viewModel;

    private SearchView searchView;
    private SimpleBottomSearchPanelView bottomPanel;

    /**
     * Built on the first result that has parking spots and updated through setItems on later ones.
     * It is set to null when a result has no spots and when the fragment is hidden.
     */
    private ParkingSpotMarkerSet parkingSpotOverlay;
    /**
     * Built on the first result with no-parking areas and set to null when a result has none.
     * Unlike parkingSpotOverlay, onHide leaves it alone.
     */
    private NoParkingAreaOverlay noParkingOverlay;

    private MapService mapService;
    /**
     * The store the search history is kept in (the view model's get/saveSearchHistory take it).
     */
    private StorageService locationService;

    /**
     * Sent with the selected address to searchParkingSpots. It stays 1 unless onCreate sees
     * FROM_MAP and sets it to 3.
     */
    private int addressSource = 1;

    /**
     * Stays 0, which matches no FROM_ constant, when there are no arguments. When arguments exist
     * but lack the key, it becomes FROM_SCAN.
     */
    private int fromPage;

    /**
     * 主动搜索时长
     */
    private long searchStartTime;

    /**
     * 用户主动关闭界面，比如点击返回键或者取消
     */
    private boolean userDismissed;


    /**
     * 重新绘制路线后，回调处理
     */
    private boolean awaitingRouteRefresh;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        viewModel = createViewModel(SearchViewModel.class);
        mapService = ServiceManager.getInstance().getService(getContext(), MapService.class);
        locationService = ServiceManager.getInstance().getService(getContext(), StorageService.class);
        if (getArguments() != null) {
            fromPage = getArguments().getInt("key_search_from_page", FROM_SCAN);
        }
        // FROM_UNLOCK and FROM_HISTORY_ORDER fall through both branches and keep the default of 1.
        if (fromPage == FROM_SCAN) {
            addressSource = 1;
        } else if (fromPage == FROM_MAP) {
            addressSource = 3;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The clock only restarts once a result has been shown, because the parking-spot observer
        // sets the first value. After a return to the page, onStop then measures from this resume
        // instead of from the original result.
        if (searchStartTime > 0) {
            searchStartTime = System.currentTimeMillis();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // For example, a result shown at 10 000 ms and a stop at 25 000 ms sends a duration of 15
        // 000. The type is 3 if cancel or back set userDismissed, otherwise 2.
        if (searchStartTime > 0) {
            long duration = System.currentTimeMillis() - searchStartTime;
            Analytics.newEvent("bicy_p_searchResult_duration_sw")
                    .addInt("type", userDismissed ? 3 : 2)
                    .addLong("duration", duration)
                    .send(getContext());
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.bh_search_address_layout;
    }

    @Override
    public void onHide() {
        super.onHide();
        Logger.log(TAG, "onHide is called");
        // Dropping this reference makes the next result build and add a new parking-spot overlay.
        // The map is unlocked, locating stops and the soft input goes back to adjust-nothing.
        parkingSpotOverlay = null;
        mapService.unlockMap();
        mapService.stopLocating();
        searchView.hideKeyboard();
        setSoftInputAdjustNothing();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Analytics.newEvent("bicy_p_search_search_sw")
                .addInt("source", 1)
                .send(getContext());
        searchView = findView(R.id.search_view);
        bottomPanel = findView(R.id.bottom_search_panel);
        bottomPanel.setPanelClickListener(this);

        // Only the hint changes for FROM_UNLOCK. That source also gets no history and skips the
        // parking search when an address is picked.
        if (fromPage == FROM_UNLOCK) {
            searchView.setSearchAddressEditHint(getString(R.string.bh_apply_spot_search_bar_hint));
        }

        // 部分地址来源不显示扫码页面
        if (fromPage == FROM_MAP || (fromPage == FROM_HISTORY_ORDER)) {
            bottomPanel.hideScanBike();
        }

        // Runs before the observers are registered. Its onQueryChanged(false, ...) call shows the
        // history list at once.
        initMapAndSearch();
        showRegionTags();
        viewModel.saveDepartureCity(getContext());
        // UI监听
        viewModel.getAddressLiveData().observe(this, new Observer<RpcAddress>() {
            @Override
            public void onChanged(RpcAddress rpcAddress) {
                handleAddress(rpcAddress);
            }

            public void handleAddress(RpcAddress rpcAddress) {
                // Any POI result hides the bottom panel. A result that arrives while the edit text
                // is empty is ignored, so the list already shown stays.
                bottomPanel.setVisibility(View.GONE);
                if (TextUtils.isEmpty(searchView.getSearchAddressEditText())) {
                    return;
                }
                // A null result shows error 1, a result with an empty list shows error 2, and
                // anything else fills the list.
                if (rpcAddress == null) {
                    searchView.showError(1);
                } else {
                    if (!CollectionUtils.isEmpty(rpcAddress.getResult())) {
                        searchView.showList();
                        searchView.showAddressList(rpcAddress.getResult());
                    } else {
                        searchView.showError(2);
                    }
                }
            }
        });
        viewModel.getParkingSpotLiveData().observe(this, new Observer<SearchParkingSpot>() {
            @Override
            public void onChanged(SearchParkingSpot searchParkingSpot) {
                handleSpot(searchParkingSpot);
            }

            public void handleSpot(SearchParkingSpot spots) {
                // With a null result, both overlay methods take their empty branches. Existing
                // overlays are cleared and their references dropped.
                if (spots == null) {
                    bottomPanel.showError();
                    showParkingSpots(null);
                    updateNoParkingAreas(null);
                } else {
                    Analytics.EventBuilder eventBuilder = Analytics.newEvent("bicy_p_scanSearchResult_home_sw");
                    if (spots.areaStatus != null) {
                        eventBuilder.addString("areaStatus", spots.areaStatus.toString());
                    }
                    eventBuilder.send(getContext());

                    Analytics.EventBuilder searchResultBuilder = Analytics.newEvent("bicy_p_searchResult_sw");
                    // The source comes from mapPageToSource, so FROM_SCAN reports 0 and
                    // FROM_UNLOCK reports 2.
                    searchResultBuilder.addInt("source", mapPageToSource(fromPage));
                    if (spots.areaStatus != null) {
                        searchResultBuilder.addString("areaStatus", spots.areaStatus.toString());
                    }
                    // forbid is 1 when the result holds at least one no-parking area. The null
                    // check on spots is already guaranteed by the else branch.
                    searchResultBuilder.addInt("forbid", spots != null && spots.noParkingAreaList != null && spots.noParkingAreaList.size() > 0 ? 1 : 0);
                    searchResultBuilder.send(getContext());
                    // Marks the start that onStop measures from. Only from this point does
                    // onResume restart the clock.
                    searchStartTime = System.currentTimeMillis();
                    String title = spots.title;
                    String content = spots.desc;
                    // An empty server title or description falls back to a string chosen by region
                    // state. A no-parking area that is also unavailable gets the _1 strings. Other
                    // no-parking areas get the default title and the _2 content.
                    if (TextUtils.isEmpty(title)) {
                        if (spots.hasNoParkingArea()) {
                            if (spots.isUnavailable()) {
                                title = getString(R.string.bh_search_bottom_over_region_title_default_1);
                            } else {
                                title = getString(R.string.bh_search_fragment_bottom_title_default);
                            }
                        } else {
                            title = getString(R.string.bh_search_fragment_bottom_title_default);
                        }
                    }
                    if (TextUtils.isEmpty(content)) {
                        if (spots.hasNoParkingArea()) {
                            if (spots.isUnavailable()) {
                                content = getString(R.string.bh_search_bottom_over_region_content_default_1);
                            } else {
                                content = getString(R.string.bh_search_bottom_over_region_content_default_2);
                            }
                        } else {
                            content = getString(R.string.bh_search_fragment_bottom_text_default);
                        }
                    }
                    // A normal status draws the content and colors in the 333333/999999 pair.
                    // Every other status uses the E2391B pair, with E2391B also used for the bold
                    // highlight.
                    if (spots.isNormalStatus()) {
                        bottomPanel.showContent(
                                title,
                                TextHighlightUtils.highlightBold(content, getResources().getColor(
                                        R.color.bh_color_333333)),
                                R.color.bh_color_333333, R.color.bh_color_999999);
                    } else {
                        bottomPanel.showContent(
                                title,
                                TextHighlightUtils.highlightBold(content, getResources().getColor(
                                        R.color.bh_color_E2391B)),
                                R.color.bh_color_E2391B, R.color.bh_color_333333);
                    }
                    // Both overlays are refreshed from the same result, so a result with spots but
                    // no areas adds spots and clears any earlier areas.
                    showParkingSpots(spots);
                    updateNoParkingAreas(spots);
                }
            }
        });
    }

    private void startScan() {
        LoginService loginService = ServiceManager.getInstance().getService(getContext(),
                LoginService.class);
        // A logged-in user goes on to handleSaveState(null), and anyone else is sent to login. The
        // scan click event is sent in both cases.
        if (loginService.checkAccount(null)) {
            ListenerHub.getInstance().handleSaveState(null);
        } else {
            BizServices.getShare().login();
        }
        Analytics.newEvent("bicy_p_home_scan_ck")
                .addInt("type", 2)
                .send(getContext());
    }

    /**
     * 显示服务区图层
     */
    private void showRegionTags() {
        // getServiceRegions is called up to three times with the same arguments. The copy into a
        // raw list is what gets handed to drawRoute under "tag_region".
        // getServiceRegions takes the city id: the camera position's cityId.
        int includes = mapService.getCameraPosition().cityId;
        if (viewModel.getServiceRegions(getContext(), includes) != null
                && viewModel.getServiceRegions(getContext(), includes).size() > 0) {
            ArrayList list = new ArrayList<>();
            list.addAll(viewModel.getServiceRegions(getContext(), includes));
            // Region outlines are drawn under one fixed tag with two different color resources.
            // They are drawn only when at least one region is returned.
            mapService.drawRoute("tag_region", list, R.color.bh_color_267AB4F5,
                    R.color.bh_color_41B1FF);
        }
    }

    private void initMapAndSearch() {
        // mapDragListener is a field initializer, so it is already set when this runs from
        // onViewCreated.
        mapService.setViewportCallback(mapDragListener, true);
        searchView.setup(this, null);
        // With isAddressSearchPage false, the key is ignored. The panel is hidden and history is
        // shown, or a null list for FROM_UNLOCK.
        onQueryChanged(false, null, false);
    }

    /**
     * onShow redraws the spot selection and viewport. onHide and onUpdate only send drag events,
     * with operate_type 1 and 2, source 0 for FROM_SCAN and 1 for FROM_MAP. Other sources send
     * nothing.
     */
    private ViewportCallbacks mapDragListener = new ViewportCallbacks() {
        @Override
        public void onShow() {
            reloadMapState();
        }

        @Override
        public void onHide() {
            if (fromPage == FROM_SCAN) {
                Analytics.newEvent("bicy_p_searchResult_map_drag")
                        .addInt("source", 0)
                        .addInt("operate_type", 1)
                        .send(getContext());
            } else if (fromPage == FROM_MAP) {
                Analytics.newEvent("bicy_p_searchResult_map_drag")
                        .addInt("source", 1)
                        .addInt("operate_type", 1)
                        .send(getContext());
            }
        }

        @Override
        public void onUpdate() {
            if (fromPage == FROM_SCAN) {
                Analytics.newEvent("bicy_p_searchResult_map_drag")
                        .addInt("source", 0)
                        .addInt("operate_type", 2)
                        .send(getContext());
            } else if (fromPage == FROM_MAP) {
                Analytics.newEvent("bicy_p_searchResult_map_drag")
                        .addInt("source", 1)
                        .addInt("operate_type", 2)
                        .send(getContext());
            }
        }
    };

    @Override
    public void onClick(View view) {
    }

    @Override
    public void onScanBikeClick() {
        startScan();
    }

    @Override
    public void setResultsVisibility(int visibility) {
        // A visible result list makes the window resize around the keyboard. GONE goes back to
        // adjust-nothing, and INVISIBLE changes nothing.
        if (visibility == View.VISIBLE) {
            setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        } else if (visibility == View.GONE) {
            setSoftInputAdjustNothing();
        }
    }

    @Override
    public void onEditClick() {
        // Edit clicks search the current text with asRefiningWord true.
        onQueryChanged(true, searchView.getSearchAddressEditText(), true);
    }

    @Override
    public void onCancelClick() {
        Analytics.newEvent("bicy_p_search_cancel_ck")
                .addInt("source", 1).send(getContext());
        // Set before finish2 so the onStop duration event reports type 3.
        userDismissed = true;
        finish2();
    }

    @Override
    public boolean onBackPressed() {
        // Marks the back press as a user dismissal, so onStop reports type 3 whatever super
        // returns.
        userDismissed = true;
        return super.onBackPressed();
    }

    @Override
    public void onClearClick() {

    }

    @Override
    public void onAddressSelected(Address address, int position) {
        Analytics.newEvent("bicy_p_search_destination_ck")
                .addLong("time", System.currentTimeMillis())
                .addDouble("pLat", address.getLatitude())
                .addDouble("pLnt", address.getLongitude())
                .send(getContext());
        // For FROM_UNLOCK, the address goes back under "key_bundle_address_data". It is not saved
        // to history and no parking search starts.
        if (fromPage == FROM_UNLOCK) {
            Bundle bundle = new Bundle();
            bundle.putSerializable("key_bundle_address_data", address);
            setResult(bundle);
            finish2();
        } else {
            mapService.showMyLocation();
            applyAddress(address);
        }
    }

    /**
     * 查询变化时触发
     *
     * @param isAddressSearchPage 是否在搜索页
     * @param key                 搜索关键字
     * @param asRefiningWord      是否是精细化查词
     */
    @Override
    public void onQueryChanged(boolean isAddressSearchPage, String key, boolean asRefiningWord) {
        if (isAddressSearchPage) {
            // A null key stays null and an all-blank key trims to "". Both take the history
            // branch: for example "  " shows history instead of searching.
            key = key == null ? key : key.trim();
            if (!TextUtils.isEmpty(key)) {
                viewModel.searchPoi(getContext(), key, asRefiningWord);
            } else {
                bottomPanel.setVisibility(View.GONE);
                // FROM_UNLOCK passes a null list instead of the stored history.
                searchView.showAddressList(fromPage == FROM_UNLOCK ? null :
                        viewModel.getSearchHistory(locationService));
            }
        } else {
            bottomPanel.setVisibility(View.GONE);
            searchView.showAddressList(fromPage == FROM_UNLOCK ? null :
                    viewModel.getSearchHistory(locationService));
        }
    }

    @Override
    public void onRetryClick() {

    }

    @Override
    public void onRetryClick2() {
        // Retries the last parking search for the selected address, without saving history again.
        // Nothing happens if no address has been selected yet.
        Address address = viewModel.getSelectedAddress();
        if (address == null) {
            return;
        }
        viewModel.searchParkingSpots(address, addressSource);
        bottomPanel.showLoading();
    }

    private void applyAddress(Address address) {
        // History is saved before the request. The result comes back through the parking-spot
        // observer registered in onViewCreated, which replaces the loading state.
        viewModel.saveSearchHistory(locationService, address);
        viewModel.searchParkingSpots(address, addressSource);
        searchView.hideContent();
        bottomPanel.showLoading();
    }

    /**
     * 显示禁停停车热区
     *
     * @param spots 热区信息
     */
    private void updateNoParkingAreas(SearchParkingSpot spots) {
        // The non-empty branch builds the overlay once and adds it to the map. Later results only
        // call setItems on that instance.
        mapService.startTracking();
        if (spots != null && spots.noParkingAreaList != null && spots.noParkingAreaList.size() > 0) {
            if (noParkingOverlay == null) {
                // Every call to isMarkable opens the guide dialog. Its callbacks only log, and
                // returning false keeps the base behavior of never marking an area.
                noParkingOverlay = new NoParkingAreaOverlay(spots.noParkingAreaList) {
                    @Override
                    public boolean isMarkable(NoParkingArea data) {
                        PopupItem popupItem = new PopupItem(R.drawable.bh_no_parking_area, getString(R.string.bh_no_parking_area_guide_title), getString(R.string.bh_no_parking_area_guide_content), R.string.bh_no_parking_area_guide_page_button, false);
                        GuidePageDialog guidePageDialog = new GuidePageDialog(popupItem, new AlertCallback() {
                            @Override
                            public boolean onPositive() {
                                Logger.log(TAG, "onPositive");
                                return true;
                            }

                            @Override
                            public boolean onNegative() {
                                Logger.log(TAG, "onNegative");
                                return true;
                            }

                            @Override
                            public void onCancel() {
                                Logger.log(TAG, "onCancel");
                            }
                        });
                        guidePageDialog.setEnabled(false);
                        createDialogWithListener(guidePageDialog);
                        return false;
                    }
                };
                mapService.addMarkerSet(noParkingOverlay);
            } else {
                noParkingOverlay.setItems(spots.noParkingAreaList);
            }
        } else {
            // An empty result clears the overlay and fits the map bounds. Dropping the reference
            // makes the next non-empty result build and add a fresh overlay.
            if (noParkingOverlay != null) {
                noParkingOverlay.clear();
            }
            mapService.fitBounds();
            noParkingOverlay = null;
        }

    }

    /**
     * 标记所有停车点
     */
    public void showParkingSpots(SearchParkingSpot spots) {
        // 起点marker的信息窗文案
        String originDesc = null;

        // Only a result with at least one spot takes this branch. A null result, a null list and
        // an empty list all go to the no-spot branch below.
        if (spots != null && spots.parkingSpots != null && spots.parkingSpots.size() > 0) {
            // ~~~~~~~~~ 停车点 ~~~~~~~~~
            if (parkingSpotOverlay == null) {
                parkingSpotOverlay = new ParkingSpotMarkerSet(spots.parkingSpots, -1, viewModel.getSelectedLatLng(), false) {
                    @Override
                    protected boolean isSelectionEnabled() {
                        return true;
                    }

                    // The nearest spot gets item type 71. All other positions keep the superclass
                    // type.
                    @Override
                    public int getItemType(int position) {
                        // 自定义marker
                        int nearestIndex = viewModel.findNearestIndex();
                        if (position == nearestIndex) {
                            return 71;
                        }
                        return super.getItemType(position);
                    }

                    @Override
                    public int getInfoWindowType(int position) {
                        int nearestIndex = viewModel.findNearestIndex();
                        List<MarkerSetHolder<ParkingSpot>> data = getItems();
                        // Positions outside the list, or holders without data, fall back to the
                        // superclass value. Valid ones take getIconResId with the nearest flag and
                        // false.
                        if (!CollectionUtils.isEmpty(data) && position >= 0 && position < data.size()
                                && data.get(position) != null && data.get(position).data != null) {
                            return getIconResId(data.get(position).data, position == nearestIndex, false);
                        }
                        return super.getInfoWindowType(position);
                    }

                    @Override
                    public int getItemWidth(int position) {
                        int nearestIndex = viewModel.findNearestIndex();
                        List<MarkerSetHolder<ParkingSpot>> data = getItems();
                        // Same bounds checks as getInfoWindowType, but getIconResId is called with
                        // true as the last argument.
                        if (!CollectionUtils.isEmpty(data) && position >= 0 && position < data.size()
                                && data.get(position) != null && data.get(position).data != null) {
                            return getIconResId(data.get(position).data, position == nearestIndex, true);
                        }
                        return super.getItemWidth(position);
                    }

                    @Override
                    public boolean resetSelection(final ParkingSpot data) {
                        super.resetSelection(data);
                        // 展示起点->停车点路线
                        final RideLatLng spotLatlng = new RideLatLng(data.lat, data.lng);
                        final DialogHandle loadingDialog = createDialog(R.string.bh_loading);
                        mapService.animateBounds(viewModel.getSelectedLatLng(), spotLatlng, new RouteCallback() {
                            @Override
                            public void onPointsLoaded(int distance, List<RideLatLng> points) {
                                hideDialog(loadingDialog);
                                setDistance(distance);
                                ArrayList<RideLatLng> locationList = new ArrayList<>();
                                // If any route point is invalid, the whole route is left out. The
                                // viewport then covers only the spot or the nearby points.
                                if (!MapUtil2.containsInvalid(points)) {
                                    locationList.addAll(points);
                                }
                                // Set after each new result, so the first route afterwards fits
                                // the view to POIs within the configured radius, at priority 500.
                                // With no POIs it falls back to the nearest parking spot. Later
                                // selections fit the view to route plus spot.
                                if (awaitingRouteRefresh) {
                                    awaitingRouteRefresh = false;
                                    MapSearchThresholdConfig config = ConfigLoader.create(MapSearchThresholdConfig.class);
                                    ArrayList<RideLatLng> poiList = viewModel.getNearbyLocations(config.getRadius());
                                    if (poiList != null && !poiList.isEmpty()) {
                                        locationList.addAll(poiList);
                                    } else {
                                        RideLatLng p = viewModel.getNearestParkingSpot();
                                        locationList.add(p);
                                    }
                                    MarkerItem marker = viewModel.buildMapParam(false, locationList, buildMapPadding());
                                    marker.priority = 500;
                                    mapService.addMarker(marker);
                                } else {
                                    locationList.add(spotLatlng);
                                    MarkerItem marker = viewModel.buildMapParam(false, locationList, buildMapPadding());
                                    mapService.addMarker(marker);
                                }
                            }
                        });
                        boolean nearest = false;
                        if (parkingSpotOverlay != null) {
                            List<MarkerSetHolder<ParkingSpot>> spots = parkingSpotOverlay.getItems();
                            if (spots != null) {
                                for (MarkerSetHolder<ParkingSpot> spot : spots) {
                                    // Matches by reference, so only the holder wrapping this exact
                                    // ParkingSpot object counts.
                                    if (spot.data == data) {
                                        nearest = spot.defaultShowInfoWindow;
                                        break;
                                    }
                                }
                            }
                        }
                        Analytics.newEvent("bicy_p_search_spot_ck")
                                .addInt("nearest", nearest ? 1 : 0)
                                .addString("id", data.spotId)
                                .send(getContext());
                        return false;
                    }

                    @Override
                    public void onBind(Context context, final ParkingSpot data, int position) {
                        // Spots without an image URL bind nothing and send no event.
                        if (TextUtils.isEmpty(data.imageUrl)) {
                            return;
                        }
                        ImageLoader imageLoader = ServiceManager.getInstance().getService(context,
                                ImageLoader.class);
                        imageLoader.loadUrlAsync(data.imageUrl, new BitmapTarget() {
                            @Override
                            public void onBitmapLoaded(Bitmap bitmap) {
                                FullImageDialog fullImageDialog = new FullImageDialog(bitmap, null);
                                createDialogWithListener(fullImageDialog);
                            }
                        });
                        // Sent right after the load is requested, whether or not a bitmap, and
                        // with it the full-image dialog, arrives.
                        Analytics.newEvent("bicy_p_search_spotpic_ck")
                                .send(getContext());
                    }
                };
                mapService.addMarkerSet(parkingSpotOverlay);
            } else {
                // 重用部分逻辑
                parkingSpotOverlay.updateSelection(-1, viewModel.getSelectedLatLng());
                parkingSpotOverlay.setItems(spots.parkingSpots);
            }
            // This viewport marker covers all spot locations at priority 0, below the 500 used for
            // the nearby-points marker in the route callback.
            MarkerItem marker = viewModel.buildMapParam(true, viewModel.getParkingSpotLocations(), buildMapPadding());
            marker.priority = 0;
            mapService.addMarker(marker);
            // Set before selectItem, so the next route result handled in resetSelection's callback
            // takes the nearby-points branch.
            awaitingRouteRefresh = true;
            parkingSpotOverlay.selectItem(viewModel.findNearestIndex());
        } else {
            // originDesc is only non-null here, so the start marker shows its info window only
            // when there are no spots.
            originDesc = getString(R.string.bh_search_fragment_start_marker_no_spots);
            if (parkingSpotOverlay != null) {
                parkingSpotOverlay.clear();
            }
            mapService.showMyLocation();
            mapService.refresh();
            parkingSpotOverlay = null;
            MarkerItem marker = viewModel.buildMapParam(true, viewModel.getParkingSpotLocations(), buildMapPadding());
            mapService.addMarker(marker);
            // The no-spot event reports the map's selected position, not the searched address.
            PositionInfo positionInfo = mapService.getSelectedPosition();
            Analytics.newEvent("bicy_p_search_nospot_sw")
                    .addDouble("pLat", positionInfo.latitude)
                    .addDouble("pLng", positionInfo.longitude)
                    .send(getContext());
        }
        // An invalid origin adds no start marker. The spot and no-spot handling above still
        // applies.
        if (MapUtil2.isInvalid(viewModel.getSelectedLatLng())) {
            return;
        }
        // ~~~~~~~~~ 起点 ~~~~~~~~~
        LocationInfo location = new LocationInfo(
                viewModel.getSelectedLatLng().latitude,
                viewModel.getSelectedLatLng().longitude,
                "tag_search_start"
        );
        final String message = originDesc;
        // The start marker sits at the selected origin under "tag_search_start". It shows a
        // one-line info window only when message is non-empty and the holder's
        // defaultShowInfoWindow is set.
        SingleSpotMarker singleSpotMarker = new SingleSpotMarker(
                R.drawable.bh_map_start,
                location
        ) {
            @Override
            public boolean shouldShowInfoWindow(MarkerSetHolder holder) {
                return !TextUtils.isEmpty(message);
            }

            @Override
            public View createInfoWindow(Context context, MarkerSetHolder<LocationInfo> data) {
                if (data.defaultShowInfoWindow) {
                    InfoWindowOptions options = new InfoWindowOptions(message);
                    return InfoWindowFactory.createOneLineInfoWindow(context, options);
                }
                return null;
            }
        };
        mapService.updateMarkerSet(singleSpotMarker);

    }

    /**
     * 重新加载地图状态
     */
    private void reloadMapState() {
        // Called when the viewport callback shows. It reselects the nearest spot, shows my
        // location and fits the view to all spot locations again with the current padding.
        if (parkingSpotOverlay != null) {
            parkingSpotOverlay.updateSelection(viewModel.findNearestIndex(), null);
            parkingSpotOverlay.refresh();
        }
        mapService.showMyLocation();
        MarkerItem marker = viewModel
                .buildMapParam(true, viewModel.getParkingSpotLocations(), buildMapPadding());
        mapService.addMarker(marker);
    }

    private ViewportConfig.Padding buildMapPadding() {
        ViewportConfig.Padding padding = new ViewportConfig.Padding();
        padding.top = 0;
        // The bottom padding equals the panel's current height. For example, a 400 px panel gives
        // bottom 400 and top 0, so fitted points stay above the panel.
        padding.bottom = bottomPanel.getHeight();
        return padding;
    }

    /**
     * 目标页来源 --> 事件来源 映射
     *
     * @param fromPage 目标页
     */
    private int mapPageToSource(int fromPage) {
        // FROM_MAP maps to 1, FROM_SCAN to 0 and FROM_HISTORY_ORDER to 4. FROM_UNLOCK and any
        // other value, including 0, map to 2.
        switch (fromPage) {
            case FROM_MAP:
                return 1;
            case FROM_SCAN:
                return 0;
            case FROM_HISTORY_ORDER:
                return 4;
            default:
                return 2;
        }
    }
}
