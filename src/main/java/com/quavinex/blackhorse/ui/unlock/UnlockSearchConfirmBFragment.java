/*
 * Runs the search-and-confirm step of unlocking. The user picks or types a destination, and the
 * code maps parking spots and no-parking areas near it and shows a bottom panel from which the
 * unlock is confirmed. onCreate reads the ReadyUnlockModel, the skip flag and the services from
 * the arguments, and onViewCreated uses them. onViewCreated wires the views, restores any region
 * passed back in the arguments, and observes two view-model streams: autocomplete results drive
 * the search view, and the SearchParkingSpot result drives the panel, the map markers and the
 * camera. The fields address, searchParkingSpot and the two marker adapters are shared between the
 * observers, the listeners and S_().
 */
package com.quavinex.blackhorse.ui.unlock;

import android.arch.lifecycle.Observer;
import android.os.Bundle;
import androidx.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;

import com.didi.bike.services.ServiceManager;
import com.didi.bike.services.experiment.ExperimentService;
import com.didi.bike.services.storage.StorageService;
import com.didi.sdk.address.address.entity.Address;
import com.didi.sdk.address.address.net.entity.RpcAddress;
import com.didi.sdk.fastframe.util.CollectionUtil;
import com.quavinex.blackhorse.baseservice.bluetooth.BluetoothService;
import com.quavinex.blackhorse.baseservice.dialog.DialogInterface;
import com.quavinex.blackhorse.baseservice.dialog.SimpleDialogListener;
import com.quavinex.blackhorse.baseservice.impl.map.MapUtil;
import com.quavinex.blackhorse.baseservice.map.MapService;
import com.didi.bike.services.map.base.BHLatLng;
import com.quavinex.blackhorse.baseservice.map.base.MapClickListener;
import com.quavinex.blackhorse.baseservice.map.base.MapOptimalStatusOptions;
import com.quavinex.blackhorse.baseservice.map.bestview.BestViewModel;
import com.quavinex.blackhorse.baseservice.map.markers.DataWrapper;
import com.quavinex.blackhorse.baseservice.map.walkNavi.WalkNaviListener;
import com.quavinex.blackhorse.biz.analysis.AnalysisUtil;
import com.quavinex.blackhorse.biz.unlock.UnlockSearchViewModel;
import com.didi.bike.ebike.biz.unlock.model.ReadyUnlockModel;
import com.didi.bike.ebike.data.marker.MarkerData;
import com.quavinex.blackhorse.data.search.NoParkingArea;
import com.quavinex.blackhorse.data.search.ParkingSpot;
import com.quavinex.blackhorse.data.search.SearchParkingSpot;
import com.quavinex.blackhorse.data.unlock.RegionDetailData;
import com.quavinex.blackhorse.ui.R;
import com.quavinex.blackhorse.ui.home.dialog.FullPageDialog;
import com.quavinex.blackhorse.ui.home.dialog.FullPageDialogData;
import com.quavinex.blackhorse.ui.map.SingleMarkerAdapter;
import com.quavinex.blackhorse.ui.search.NoParkingAreaMarkerAdapter;
import com.quavinex.blackhorse.ui.search.ParkingSpotMarkerAdapter;
import com.quavinex.blackhorse.ui.search.bottompanel.BottomSearchPanelBView;
import com.quavinex.blackhorse.ui.search.bottompanel.PanelClickListener;
import com.quavinex.blackhorse.ui.search.view.SearchView;
import com.quavinex.blackhorse.ui.search.view.SearchViewInterface;
import com.quavinex.blackhorse.utils.FastClickUtil;
import com.didi.bike.utils.PixUtil;
import com.quavinex.blackhorse.utils.log.LogHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * Acts as the click listener for the search view's callbacks. It also implements
 * View.OnClickListener, but its onClick is empty.
 */
public class UnlockSearchConfirmBFragment extends AbsUnlockFragment implements View.OnClickListener, SearchViewInterface {


    private static final String TAG = "UnlockSearchConfirmFragment";
    private UnlockSearchViewModel viewModel;
    private ReadyUnlockModel confirmUnlockModel;
    private boolean skipSearch;
    private MapService mapService;
    private ParkingSpotMarkerAdapter parkingSpotMarkerAdapter;
    private NoParkingAreaMarkerAdapter noParkingAreaMarkerAdapter;


    /**
     * Holds the address chosen for the current search. setAddress compares it by reference, so
     * assigning the same object again skips the storage step.
     */
    private Address address;
    private StorageService storageService;
    private SearchView searchView;
    private BottomSearchPanelBView bottomSearchPanelBView;
    /**
     * Holds the latest value from the viewModel.h() observer, and is null until the first result
     * arrives. The listeners read it only for analytics fields.
     */
    private SearchParkingSpot searchParkingSpot;

    /**
     * Starts true and is cleared in onCreate only for experiment group 1. When false, an empty
     * autocomplete result shows state 1 or 2 instead of state 3 with its analytics event.
     */
    private boolean showFailButton = true;


    /**
     * Registered with the map in p(). Methods b and c send the same drag event and differ only in
     * operate_type, which is 1 or 2. Method a does nothing.
     */
    private MapClickListener mapClickListener = new MapClickListener() {

        @Override
        public void a() {

        }

        @Override
        public void b() {
            AnalysisUtil.Builder builder = AnalysisUtil.event("bicy_p_scanSearchResult_drag");
            // areaStatus is a map (showNewUserNotice fills one), and its toString() text is sent
            // as the type field.
            if (searchParkingSpot != null && searchParkingSpot.areaStatus != null) {
                builder.put("type", searchParkingSpot.areaStatus.toString());
            }
            builder.put("operate_type", 1);
            builder.send(getContext());
        }

        @Override
        public void c() {
            AnalysisUtil.Builder builder1 = AnalysisUtil.event("bicy_p_scanSearchResult_drag");
            if (searchParkingSpot != null && searchParkingSpot.areaStatus != null) {
                builder1.put("type", searchParkingSpot.areaStatus.toString());
            }
            builder1.put("operate_type", 2);
            builder1.send(getContext());
        }
    };

    /**
     * Receives the bottom panel's button callbacks. Each handler logs its analytics event before
     * it acts, and most add city_id only when an address has been chosen.
     */
    private PanelClickListener panelClickListener = new PanelClickListener() {
        @Override
        public void a() {
            AnalysisUtil.Builder builder = AnalysisUtil.event("bicy_p_scanSearchResult_searchButt_ck");
            if (address != null) {
                builder.put("city_id", address.cityId);
            }
            builder.send(getContext());
            // Clears the panel before handing control to the search view, so no stale spot panel
            // remains under the search UI.
            bottomSearchPanelBView.removeAllViews();
            searchView.b();
        }


        @Override
        public void b() {
            AnalysisUtil.Builder builder = AnalysisUtil.event("bicy_p_scanSearchResult_areaButt_ck");
            if (address != null) {
                builder.put("city_id", address.cityId);
            }
            builder.send(getContext());

            // Writes into the fragment's own arguments bundle, so the RegionDetailData stays
            // stored under the same key. initRegion reads it back later, and backToSearch removes
            // it. This assumes getArguments() is non-null.
            Bundle bundle = getArguments();
            RegionDetailData data = new RegionDetailData();
            data.searchLatlng = viewModel.a();
            // Reads the current value of the same stream that the observer in onViewCreated stores
            // in searchParkingSpot.
            data.searchParkingSpot = (SearchParkingSpot) viewModel.h().getValue();
            data.address = address;

            bundle.putSerializable("key_bundle_regiondetail_data", data);
            bundle.putInt("key_index", 5);
            UnlockSearchConfirmBFragment.this.b(1, bundle);
        }

        @Override
        public void c() {
            trackRuleClick();
            n();
        }

        @Override
        public void d() {
            // Returns before any analytics or confirm step when FastClickUtil.a() reports true.
            if (FastClickUtil.a())
                return;
            BluetoothService bluetoothService = ServiceManager.getInstance().getService(getContext(), BluetoothService.class);

            // type is 1 when Bluetooth is enabled, and regionType is 1 when the model says the
            // bike is outside the operating area.
            AnalysisUtil.event("bicy_p_scanul_conf_ck")
                    .put("type", bluetoothService.isEnable() ? 1 : 0)
                    .put("userType", 1)
                    .put("progressType", 1)
                    .put("regionType", confirmUnlockModel.isOutOfOperateArea ? 1 : 0)
                    .send(getContext());


            AnalysisUtil.Builder builder = AnalysisUtil.event("bicy_p_scanSearchResult_confirm_ck");
            if (address != null) {
                builder.put("city_id", address.cityId);
            }
            if (searchParkingSpot != null && searchParkingSpot.areaStatus != null) {
                builder.put("type", searchParkingSpot.areaStatus.toString());
            }
            builder.put("coupon", TextUtils.isEmpty(confirmUnlockModel.promotionText) ? 0 : 1);
            builder.put("type", 1);
            // forbid is 1 only when the result has at least one no-parking area. For example, a
            // list of 2 areas gives 1, and a null or empty list gives 0.
            int forbidStatus = searchParkingSpot != null && searchParkingSpot.noParkingAreaList != null && searchParkingSpot.noParkingAreaList.size() > 0 ? 1 : 0;
            builder.put("forbid", forbidStatus);
            builder.send(getContext());

            AnalysisUtil.event("bicy_p_scanulNew_conf_ck")
                    .put("mile", confirmUnlockModel.endurance)
                    .put("pct", confirmUnlockModel.battery)
                    .put("type", 1)
                    .put("coupon", TextUtils.isEmpty(confirmUnlockModel.promotionText) ? 0 : 1)
                    .put("discount", TextUtils.isEmpty(confirmUnlockModel.startDiscountFee) ? 0 : 1)
                    .put("case", 1)
                    .send(getContext());

            m();
        }

        @Override
        public void e() {
            // Re-applies the current address. Because the reference is unchanged, only the
            // viewModel.a(address, 2) call and the view resets in setAddress run.
            setAddress(address);
        }

        @Override
        public void f() {
            trackRuleClick();
            n();
        }
    };

    /**
     * Shared by panel callbacks c and f, which both call it just before n(). discount is 1 when
     * the model has a non-empty startDiscountFee.
     */
    private void trackRuleClick() {
        AnalysisUtil.Builder builder = AnalysisUtil.event("bicy_p_scanSearchResult_rule_ck");
        if (address != null) {
            builder.put("city_id", address.cityId);
        }
        if (searchParkingSpot != null && searchParkingSpot.areaStatus != null) {
            builder.put("type", searchParkingSpot.areaStatus.toString());
        }

        builder.put("discount", TextUtils.isEmpty(confirmUnlockModel.startDiscountFee) ? 0 : 1);
        builder.put("type", 1);
        builder.send(getContext());

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The view model and services are fetched here so that they exist before onViewCreated and
        // the listeners use them.
        viewModel = b(UnlockSearchViewModel.class);
        // Requires arguments that carry the ReadyUnlockModel. Later code reads its fields without
        // a null check, except in showSpotPanel. skipSearch defaults to false when the key is
        // absent.
        confirmUnlockModel = (ReadyUnlockModel) getArguments().getSerializable("key_bundle_unlock_data");
        skipSearch = getArguments().getBoolean("key_skip", false);
        mapService = ServiceManager.getInstance().getService(getContext(), MapService.class);
        storageService = ServiceManager.getInstance().getService(getContext(), StorageService.class);

        ExperimentService experimentService = ServiceManager.getInstance().getService(getContext(), ExperimentService.class);
        // Leaves showFailButton at its default true when the experiment is inactive or when the
        // group is anything other than 1.
        if (experimentService.a("hm_hide_search_fail_button")) { // 是否实验中
            int group = experimentService.b("hm_hide_search_fail_button", "hide_button");
            if (group == 1) { // 实验组1 隐藏按钮
                showFailButton = false;
            }
        }

    }

    @Override
    protected int r() {
        return R.layout.bh_unlock_search_confirm_b_layout;
    }

    @Override
    public void p() {
        super.p();

        // Registers the drag listener, passing true as the flag.
        mapService.a(mapClickListener, true);
    }

    @Override
    public void S_() {
        super.S_();

        LogHelper.b(TAG, "onHide is called");
        // Dropping both adapter references means the next updateParkingSpots or
        // updateNoParkingAreas call builds a new adapter and registers it again, rather than
        // reusing one from before S_().
        parkingSpotMarkerAdapter = null;
        noParkingAreaMarkerAdapter = null;
        mapService.y();
        mapService.k();
        mapService.j();

        searchView.c();
        B();

    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        AnalysisUtil.event("bicy_p_search_search_sw")
                .put("source", 2)
                .send(getContext());

        // The views must be found before initRegion runs, because initRegion and setAddress call
        // into searchView and bottomSearchPanelBView.
        searchView = (SearchView) findView(R.id.search_view);
        bottomSearchPanelBView = (BottomSearchPanelBView) findView(R.id.bottom_search_panel);
        bottomSearchPanelBView.setPanelClickListener(panelClickListener);


        initRegion();
        showRegionMarkers();

        viewModel.a(getContext());
        viewModel.c().observe(this, new Observer() {
            @Override
            public void onChanged(@Nullable Object o) {
                RpcAddress autoCompleteResult = (RpcAddress) o;
                // Ignores results that arrive after the search box has been emptied, so a late
                // response cannot reopen the list.
                if (TextUtils.isEmpty(searchView.getSearchAddressEditText())) {
                    return;
                }
                // A null response and an empty address list are treated alike here. Only the
                // branch where showFailButton is false tells them apart, giving state 1 for null
                // and state 2 for empty.
                if (autoCompleteResult == null || CollectionUtil.isEmpty(autoCompleteResult.a())) {
                    bottomSearchPanelBView.removeAllViews();
                    if (showFailButton) {
                        AnalysisUtil.Builder builder = AnalysisUtil.event("bicy_p_search_Unlock_sw");
                        if (address != null) {
                            builder.put("city_id", address.cityId);
                        }
                        builder.send(getContext());

                        searchView.a(3);
                    } else {
                        if (autoCompleteResult == null) {
                            searchView.a(1);
                        } else {
                            searchView.a(2);
                        }
                    }

                } else {
                    // Results were found, so searchView.a() is called before the address list is
                    // handed over.
                    searchView.a();
                    searchView.a(autoCompleteResult.a());
                }
            }
        });

        viewModel.h().observe(this, new Observer() {
            @Override
            public void onChanged(@Nullable Object o) {
                SearchParkingSpot searchParkingSpot = (SearchParkingSpot) o;
                // Stored before any drawing, so the panel listeners and buildPadding callers see
                // the same result that the markers were built from.
                UnlockSearchConfirmBFragment.this.searchParkingSpot = searchParkingSpot;
                if (searchParkingSpot != null) {
                    // The panel is shown first so that buildPadding, reached through
                    // updateParkingSpots, reads this result's panel height.
                    showSpotPanel(searchParkingSpot);

                    updateParkingSpots(searchParkingSpot);
                    updateNoParkingAreas(searchParkingSpot);

                    AnalysisUtil.Builder builder = AnalysisUtil.event("bicy_p_scanSearchResult_sw");
                    if (address != null) {
                        builder.put("city_id", address.cityId);
                    }
                    if (searchParkingSpot.areaStatus != null) {
                        builder.put("type", searchParkingSpot.areaStatus.toString());
                    }
                    builder.put("coupon", TextUtils.isEmpty(confirmUnlockModel.promotionText) ? 0 : 1);
                    int forbidStatus = searchParkingSpot.noParkingAreaList != null && searchParkingSpot.noParkingAreaList.size() > 0 ? 1 : 0;
                    builder.put("forbid", forbidStatus);
                    builder.send(getContext());


                } else {
                    // A null result has no markers or analytics, only bottomSearchPanelBView.c().
                    bottomSearchPanelBView.c();
                }
            }
        });


        showNewUserNotice();

    }

    /**
     * Only when skipSearch is set, shows a spot panel without any search. The panel uses a
     * placeholder SearchParkingSpot built from the experiment text config. Title and desc are
     * overridden only when the configured strings are non-empty, so an empty config keeps
     * SearchParkingSpot's own defaults. areaStatus is a new map with opStatus 1 and
     * hasParkingSpotStatus 1.
     */
    private void showNewUserNotice() {
        if (skipSearch) {
            SearchParkingSpot spot = new SearchParkingSpot();
            ExperimentService experimentService = ServiceManager.getInstance().getService(getContext(), ExperimentService.class);
            String defaultTitle = experimentService.c("ebike_dynamic_text_config", "new_user_search_notice_default_title");
            String defaultContent = experimentService.c("ebike_dynamic_text_config", "new_user_search_notice_default_content");
            if (!TextUtils.isEmpty(defaultTitle)) {
                spot.title = defaultTitle;
            }
            if (!TextUtils.isEmpty(defaultContent)) {
                spot.desc = defaultContent;
            }

            spot.areaStatus = new HashMap<>();
            spot.areaStatus.put("opStatus", 1);
            spot.areaStatus.put("hasParkingSpotStatus", 1);
            searchView.d();
            searchView.c();
            showSpotPanel(spot);
        }
    }

    @Override
    public void onClick(View v) {
    }

    /**
     * The local address string shadows the field and holds only the display name. It is set only
     * when the arguments carry a RegionDetailData that has an address, as stored by panel callback
     * b.
     */
    private void initRegion() {
        String address = null;
        if (getArguments() != null) {
            RegionDetailData regionDetailData = (RegionDetailData) getArguments().getSerializable("key_bundle_regiondetail_data");
            if (regionDetailData != null && regionDetailData.address != null) {
                setAddress(regionDetailData.address);
                address = regionDetailData.address.displayName;
            }
        }

        searchView.a(this, address);

        // With no restored address, this takes the not-searching branch of the search callback,
        // which fills the search view from viewModel.a(storageService).
        if (TextUtils.isEmpty(address)) {
            a(false, null, false);
        }
    }

    /**
     * The reference comparison runs viewModel.a(storageService, address) only for a different
     * object. The calls after the if run every time, even when the same address is passed again.
     */
    private void setAddress(Address address) {
        if (this.address != address) {
            this.address = address;
            viewModel.a(storageService, address);
        }
        viewModel.a(address, 2);
        searchView.d();
        bottomSearchPanelBView.a();
    }

    /**
     * 打开扫码结果Bottom Panel
     */
    public void showSpotPanel(SearchParkingSpot searchParkingSpot) {
        AnalysisUtil.Builder builder = AnalysisUtil.event("bicy_p_dev_confirm_unlock_sw");
        if (confirmUnlockModel != null) {
            builder.put("batteryLevel", confirmUnlockModel.battery);
        }
        builder.send(getContext());

        // The same searchParkingSpot.d() flag also makes buildPadding subtract 130dp from the
        // panel height, so the two panel forms get different map padding.
        if (searchParkingSpot.d()) {
            bottomSearchPanelBView.b(searchParkingSpot, confirmUnlockModel);
        } else {
            bottomSearchPanelBView.a(searchParkingSpot, confirmUnlockModel);
        }
    }

    private void showRegionMarkers() {
        // The city id comes from the map service. Nothing is drawn when the view model returns
        // null or an empty list for that city.
        int cityId = mapService.l().c;
        if (viewModel.a(getContext(), cityId) != null && viewModel.a(getContext(), cityId).size() > 0) {
            ArrayList points = new ArrayList();
            // Copies the view-model list into a new ArrayList before handing it to the map under
            // "tag_region".
            points.addAll(viewModel.a(getContext(), cityId));
            mapService.a("tag_region", points, R.color.bh_color_267AB4F5, R.color.bh_color_41B1FF);

        }
    }

    private void updateNoParkingAreas(SearchParkingSpot searchParkingSpot) {
        // mapService.q() runs on every update, before the non-empty and empty branches.
        mapService.q();

        if (searchParkingSpot != null && searchParkingSpot.noParkingAreaList != null && searchParkingSpot.noParkingAreaList.size() > 0) {

            // The adapter is built and registered with mapService.b only once. Later results swap
            // its data through a(list) until S_() or an empty result clears the reference.
            if (noParkingAreaMarkerAdapter == null) {

                noParkingAreaMarkerAdapter = new NoParkingAreaMarkerAdapter(searchParkingSpot.noParkingAreaList) {
                    @Override
                    public boolean c(Object o) {
                        // Routes the generic object callback to the typed handler, so every entry
                        // in this adapter must be a NoParkingArea.
                        return a((NoParkingArea) o);
                    }

                    @Override
                    public boolean a(NoParkingArea noParkingArea) {
                        // Tapping any no-parking area shows the same full-page guide dialog,
                        // whichever area was tapped.
                        FullPageDialogData data = new FullPageDialogData(R.drawable.bh_no_parking_area,
                                getString(R.string.bh_no_parking_area_guide_title),
                                getString(R.string.bh_no_parking_area_guide_content),
                                R.string.bh_no_parking_area_guide_page_button,
                                false);

                        FullPageDialog fullPageDialog = new FullPageDialog(data, new SimpleDialogListener() {
                            @Override
                            public boolean a() {
                                LogHelper.b(TAG, "onPositive");
                                return true;
                            }

                            @Override
                            public boolean b() {
                                LogHelper.b(TAG, "onNegative");
                                return true;
                            }

                            @Override
                            public void c() {
                                LogHelper.b(TAG, "onCancel");
                            }
                        });
                        fullPageDialog.a(false);
                        UnlockSearchConfirmBFragment.this.a(fullPageDialog);


                        // Returns false after showing the dialog, the same value the parking-spot
                        // click handler returns.
                        return false;
                    }
                };

                mapService.b(noParkingAreaMarkerAdapter);

            } else {
                noParkingAreaMarkerAdapter.a(searchParkingSpot.noParkingAreaList);
            }

        } else {
            // With no areas, the adapter gets j() and mapService.i() is called. The reference is
            // then nulled, so the next non-empty result builds and registers a new adapter.
            if (noParkingAreaMarkerAdapter != null) {
                noParkingAreaMarkerAdapter.j();
            }
            mapService.i();
            noParkingAreaMarkerAdapter = null;
        }

    }

    public void updateParkingSpots(final SearchParkingSpot searchSpot) {

        // mapService.s() runs on every update, before the parking-spot branches.
        mapService.s();

        if (searchSpot != null && searchSpot.parkingSpots != null && searchSpot.parkingSpots.size() > 0) {
            mapService.a(viewModel.a(), viewModel.e(), null);

            if (parkingSpotMarkerAdapter == null) {
                // Built once with the spot list, -1 and the search point. Later results reset it
                // with a(-1, viewModel.a()) and a(list) instead of building a new adapter.
                parkingSpotMarkerAdapter = new ParkingSpotMarkerAdapter(searchSpot.parkingSpots, -1, viewModel.a(), false) {
                    @Override
                    public boolean c(Object o) {
                        return a((ParkingSpot) o);
                    }

                    @Override
                    public int b(int state) {
                        // The state that equals viewModel.f() gets the nearest-spot icon, and
                        // every other state falls back to the base adapter's icon. The same value
                        // is passed to e() after each update.
                        if (state == viewModel.f()) {
                            return R.drawable.bh_nearest_parking_spot;
                        }

                        return super.b(state);
                    }

                    @Override
                    public boolean a(final ParkingSpot spot) {
                        // The base handler runs first. A loading dialog from a_ is then held until
                        // the walking-route callback passes it to b.
                        super.a(spot);

                        final BHLatLng spotLatlng = new BHLatLng(spot.lat, spot.lng);
                        final DialogInterface loadingDialog = a_(R.string.bh_loading);
                        mapService.a(viewModel.a(), spotLatlng, new WalkNaviListener() {
                            @Override
                            public void a(int result, List<BHLatLng> routes) {
                                UnlockSearchConfirmBFragment.this.b(loadingDialog);
                                d(result);
                                // The camera fits the tapped spot plus any returned route points.
                                // For example, a route of 12 points gives 13 points, and an empty
                                // route gives only the spot.
                                ArrayList paddingPoints = new ArrayList();
                                paddingPoints.add(spotLatlng);
                                if (!MapUtil.a(routes)) {
                                    paddingPoints.addAll(routes);
                                }
                                mapService.a(viewModel.a(false, paddingPoints, buildPadding(searchSpot)));

                            }
                        });


                        // Matches the tapped spot by reference against the adapter's wrappers and
                        // copies that wrapper's c flag. It stays false when the adapter or its
                        // list is null or no wrapper matches.
                        boolean isNearest = false;
                        if (parkingSpotMarkerAdapter != null) {
                            List<DataWrapper<ParkingSpot>> wrapperList = parkingSpotMarkerAdapter.b();
                            if (wrapperList != null) {
                                for (DataWrapper<ParkingSpot> wrapper : wrapperList) {
                                    if (wrapper.a == spot) {
                                        isNearest = wrapper.c;
                                        break;
                                    }

                                }
                            }
                        }

                        AnalysisUtil.event("bicy_p_search_spot_ck")
                                .put("nearest", isNearest ? 1 : 0)
                                .put("id", spot.spotId)
                                .send(getContext());


                        return false;
                    }

                    @Override
                    protected boolean k() {
                        return true;
                    }
                };

                mapService.a(parkingSpotMarkerAdapter);


            } else {
                parkingSpotMarkerAdapter.a(-1, viewModel.a());
                parkingSpotMarkerAdapter.a(searchSpot.parkingSpots);
            }
            // Runs for both a new adapter and an updated one, so the adapter always receives the
            // current viewModel.f() value.
            parkingSpotMarkerAdapter.e(viewModel.f());

        } else {
            if (parkingSpotMarkerAdapter != null) {
                parkingSpotMarkerAdapter.j();
            }
            // With no spots, the adapter gets j(), mapService.o() and mapService.h() are called,
            // and the reference is nulled for the next non-empty result.
            mapService.o();
            mapService.h();
            parkingSpotMarkerAdapter = null;
        }

        // When viewModel.d() is null or empty, a single view is applied. Otherwise the first view
        // gets j = 0 and a callback that applies a second view.
        if (viewModel.d() == null || viewModel.d().isEmpty()) {
            mapService.a(viewModel.a(true, viewModel.d(), buildPadding(searchSpot)));
        } else {
            BestViewModel bestViewModel = viewModel.a(true, viewModel.d(),
                    buildPadding(searchSpot));
            bestViewModel.j = 0;
            bestViewModel.k = new BestViewModel.AnimationCallback() {
                @Override
                public void a() {
                    // The second view uses the points from viewModel.a(200.0d). When there are
                    // none, it falls back to the single point viewModel.e(), and it sets j to 500.
                    ArrayList centerPoints = viewModel.a(200.0d);
                    BestViewModel bestViewModel;
                    if (centerPoints == null || centerPoints.isEmpty()) {
                        bestViewModel = viewModel.a(true,
                                new ArrayList(Arrays.asList(viewModel.e())),
                                buildPadding(searchSpot));
                    } else {
                        bestViewModel = viewModel.a(true, centerPoints, buildPadding(searchSpot));
                    }
                    bestViewModel.j = 500;
                    mapService.a(bestViewModel);
                }
            };

            mapService.a(bestViewModel);
        }

        // The start marker is added only when MapUtil.a does not flag the search point.
        if (!MapUtil.a(new BHLatLng[]{viewModel.a()})) {
            MarkerData markerData = new MarkerData(viewModel.a().latitude, viewModel.a().longitude, "tag_search_start");
            SingleMarkerAdapter singleMarkerAdapter = new SingleMarkerAdapter(R.drawable.bh_map_start, markerData);
            mapService.c(singleMarkerAdapter);
        }
    }

    /**
     * The bottom padding is the panel height, less 130dp when searchSpot.d() is true. For example,
     * an 800px panel at density 3.0 gives 800 − 390 = 410. The top padding is the title bar height
     * in pixels.
     */
    private MapOptimalStatusOptions.Padding buildPadding(SearchParkingSpot searchSpot) {
        MapOptimalStatusOptions.Padding padding = new MapOptimalStatusOptions.Padding();
        if (searchSpot != null && searchSpot.d()) {
            // getHeight() is 0 before the panel has been laid out, which can make this bottom
            // value negative.
            padding.b = bottomSearchPanelBView.getHeight() - PixUtil.dp2px(getContext(), 130.0f);
        } else {
            padding.b = bottomSearchPanelBView.getHeight();
        }

        padding.a = getContext().getResources().getDimensionPixelSize(R.dimen.bh_title_bar_height);
        LogHelper.d("dev", "top = " + padding.a + " bottom = " + padding.b);

        return padding;
    }

    /**
     * Only logs the search-box tap, with city_id and type when they are known.
     */
    @Override
    public void c() {
        AnalysisUtil.Builder builder = AnalysisUtil.event("bicy_p_scanSearchResult_searchBox_ck");
        if (address != null) {
            builder.put("city_id", address.cityId);
        }
        if (searchParkingSpot != null && searchParkingSpot.areaStatus != null) {
            builder.put("type", searchParkingSpot.areaStatus.toString());
        }
        builder.send(getContext());
    }

    @Override
    public void e() {

        AnalysisUtil.Builder builder = AnalysisUtil.event("bicy_p_search_Unlock_ck");
        if (address != null) {
            builder.put("city_id", address.cityId);
        }
        builder.send(getContext());

        Bundle bundle = getArguments();
        // Creates a bundle when the fragment has no arguments, so key_index 2 can always be set
        // before calling b(1, bundle).
        if (bundle == null) {
            bundle = new Bundle();
        }
        bundle.putInt("key_index", 2);
        b(1, bundle);
    }

    @Override
    public void i(int state) {
        // State 0 calls h(16) and state 8 calls B(). Any other state is ignored.
        if (state == 0) {
            h(16);
        } else if (state == 8) {
            B();
        }
    }

    @Override
    public void d() {
        // Clears the bottom panel when the search view asks for it.
        bottomSearchPanelBView.removeAllViews();

    }

    @Override
    public void g() {
        AnalysisUtil.event("bicy_p_search_cancel_ck")
                .put("source", 2)
                .send(getContext());
        // Cancelling the search logs the event and then leaves exactly as the back press does.
        backToSearch();
    }


    /**
     * The source argument is ignored, so every pick goes through setAddress.
     */
    @Override
    public void a(Address address, int source) {
        setAddress(address);
    }

    @Override
    public void a(boolean needSearch, String keyword, boolean userTriggered) {
        // The keyword is trimmed before the empty check. For example, "  " becomes "" and shows
        // the stored history with the panel cleared. When needSearch is false, the history is
        // shown but the panel is left as it is.
        if (needSearch) {
            if (keyword != null) {
                keyword = keyword.trim();
            }
            if (!TextUtils.isEmpty(keyword)) {
                viewModel.a(getContext(), keyword, userTriggered);
            } else {
                searchView.a(viewModel.a(storageService));
                bottomSearchPanelBView.removeAllViews();
            }
        } else {
            searchView.a(viewModel.a(storageService));
        }


    }


    /**
     * Removing the region data means a later initRegion on these arguments finds no address and
     * opens with the history list.
     */
    private void backToSearch() {
        if (getArguments() != null && getArguments().containsKey("key_bundle_regiondetail_data")) {
            getArguments().remove("key_bundle_regiondetail_data");
        }
        b(2, getArguments());
    }

    /**
     * Reports the back press as handled after routing it through backToSearch.
     */
    @Override
    public boolean s() {
        backToSearch();
        return true;
    }
}
