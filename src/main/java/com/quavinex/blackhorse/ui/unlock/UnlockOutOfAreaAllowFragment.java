/*
 * Shows the unlock step for a rider who is outside the service area: a search bar on top, an
 * education panel with a confirm button at the bottom, and the city's regions drawn on a shared
 * map. The unlock data arrives serialized in the arguments, and without it the page switches to
 * page 2 at once. Each time the page is shown it redraws the region polygons, frames the user and
 * the nearest region point, and then fits the camera to all region points plus the user. Map
 * start, stop and clearing follow the fragment lifecycle, and the page's display and confirm taps
 * are reported through analytics traces.
 */
package com.quavinex.blackhorse.ui.unlock;

import android.os.Bundle;
import androidx.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;

import com.didi.bike.services.ServiceManager;
import com.didi.common.map.model.LatLng;
import com.quavinex.blackhorse.baseservice.bluetooth.BluetoothService;
import com.didi.ride.base.map.RideLatLng;
import com.quavinex.blackhorse.baseservice.impl.map.LatLngUtils;
import com.quavinex.blackhorse.baseservice.impl.map.MapUtil;
import com.quavinex.blackhorse.baseservice.impl.map.navigation.WalkNaviData;
import com.quavinex.blackhorse.baseservice.map.MapService;
import com.quavinex.blackhorse.baseservice.map.base.MapOptimalStatusOptions;
import com.quavinex.blackhorse.baseservice.map.bestview.BestViewModel;
import com.quavinex.blackhorse.biz.analysis.AnalysisUtil;
import com.quavinex.blackhorse.biz.router.BizRouter;
import com.quavinex.blackhorse.biz.unlock.RegionNoticeViewModel;
import com.didi.bike.ebike.biz.unlock.model.ReadyUnlockModel;
import com.quavinex.blackhorse.ui.R;
import com.quavinex.blackhorse.ui.base.BaseFragment;
import com.quavinex.blackhorse.ui.webview.WebUrls;
import com.quavinex.blackhorse.ui.widgets.search.FakeSearchBar;
import com.quavinex.blackhorse.ui.widgets.unlock.EducationBottomView;
import com.quavinex.blackhorse.utils.FastClickUtil;

import java.util.ArrayList;
import java.util.List;

public class UnlockOutOfAreaAllowFragment extends AbsUnlockFragment {

    private static final String TAG = "UnlockOutOfAreaAllowFragment";
    private FakeSearchBar searchBar;
    private EducationBottomView bottomView;
    private RegionNoticeViewModel regionNoticeViewModel;
    private MapService mapService;
    private ReadyUnlockModel confirmUnlockModel;

    @Override protected int getLayoutId() {
        return R.layout.bh_fragment_unlock_out_of_area_allow;
    }

    @Override public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fetched once in onCreate, which runs before onResume, onShow and onDestroy use it.
        mapService = ServiceManager.getInstance().getService(getContext(), MapService.class);
        regionNoticeViewModel = getViewModel(RegionNoticeViewModel.class);
        // getArguments() must be non-null here; the serialized entry itself may be absent, and
        // onViewCreated handles that case.
        confirmUnlockModel =
            (ReadyUnlockModel) getArguments().getSerializable("key_bundle_unlock_data");
    }

    @Override public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // With no unlock data, no views are set up and no trace is sent; the page switches to page
        // 2 with the same arguments.
        if (confirmUnlockModel == null) {
            startFallbackPage();
            return;
        }
        initSearchBar();
        initBottomView();
        // Page-shown trace: coupon and discount are 1 only when promotionText or startDiscountFee
        // is non-empty. For example, an empty promotionText with startDiscountFee set gives coupon
        // 0 and discount 1; case 2 marks this page.
        AnalysisUtil.trace("bicy_p_scanulNew_norm_sw")
            .add("mile", confirmUnlockModel.endurance)
            .add("pct", confirmUnlockModel.battery)
            .add("type", 1)
            .add("coupon",
                TextUtils.isEmpty(confirmUnlockModel.promotionText) ? 0 : 1)
            .add("discount",
                TextUtils.isEmpty(confirmUnlockModel.startDiscountFee) ? 0 : 1)
            .add("case", 2)
            .send(getContext());
    }

    @Override public void onShow() {
        super.onShow();
        // Runs on every show, so the overlays and the camera are rebuilt whenever the page comes
        // back into view.
        refreshRegionOverlays();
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
                // confirmUnlock runs first, and the two traces then record the tap with the
                // Bluetooth state and the same fields as the page-shown trace.
                UnlockOutOfAreaAllowFragment.this.confirmUnlock();
                BluetoothService bluetoothService = ServiceManager
                    .getInstance()
                    .getService(UnlockOutOfAreaAllowFragment.this.getContext(), BluetoothService.class);
                // type is 1 when Bluetooth is enabled; userType 2 and case 2 identify this page in
                // the traces.
                AnalysisUtil.trace("bicy_p_scanul_conf_ck")
                    .add("type", bluetoothService.isEnable() ? 1 : 0)
                    .add("regionType",
                        confirmUnlockModel.isOutOfOperateArea ? 1
                            : 0)
                    .add("userType", 2)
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
                    .add("case", 2)
                    .send(getContext());
            }

            @Override public void onValueAreaClick() {
                MapService mapService = ServiceManager
                    .getInstance()
                    .getService(getContext(), MapService.class);
                // The guide URL is chosen by the city of the current location.
                int cityId = mapService.getLocation().cityId;
                // When this page is nested, the guide opens through the parent fragment; otherwise
                // it opens through this fragment.
                BaseFragment parentFragment = (BaseFragment) UnlockOutOfAreaAllowFragment.this.getParentFragment();
                if (parentFragment == null) {
                    UnlockOutOfAreaAllowFragment.this.startWebView(WebUrls.getGuideUrl(cityId));
                } else {
                    parentFragment.startWebView(WebUrls.getGuideUrl(cityId));
                }
            }
        });
        setBottomViewText();
        bottomView.setData(confirmUnlockModel);
    }

    private void setBottomViewText() {
        bottomView.setDesc(R.string.bh_education_out_of_area_allow_title_default);
        bottomView.setSubDesc(R.string.bh_education_out_of_area_allow_content_default);
        bottomView.setHintImage(R.drawable.bh_education_out_of_area_allow_hint_image_default);
    }

    private void startFallbackPage() {
        // Page 2 receives the same arguments bundle, so the unlock data travels on with it.
        showPage(2, getArguments());
    }

    @Override public void onPause() {
        super.onPause();
        // The map view follows this fragment's pause and resume; on destroy the page's drawings
        // are cleared from the shared map.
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

    private void refreshRegionOverlays() {
        // Order matters for the camera: drawWalkRoute requests a bounds animation, and
        // showBestView, called last, issues the later camera request.
        drawRegionPolygons();
        drawWalkRoute();
        showBestView();
    }

    private void drawWalkRoute() {
        int cityId = mapService.getLocation().cityId;
        // The destination is the region point nearest the user as MapUtil computes it; a null
        // result leaves the camera untouched in this step.
        RideLatLng destination = MapUtil.nearestRegionLatLng(outOfAreaViewModel.loadRegionPolygons(getContext(), cityId),
            new RideLatLng(mapService.getLocation().latitude, mapService.getLocation().longitude));
        if (destination != null) {
            // buildWalkNaviData always holds exactly two points, user first and destination
            // second, so get(0) and get(size - 1) below are those two and the list is never empty.
            List<LatLng> points =
                buildWalkNaviData(mapService.getLocation().latitude, mapService.getLocation().longitude,
                    destination.latitude, destination.longitude).getLatLngs();
            List<RideLatLng> naviPoints = new ArrayList<>();
            for (LatLng point : points) {
                naviPoints.add(new RideLatLng(point.latitude, point.longitude));
            }
            // the walking route from the first point to the last
            mapService.animateBounds(naviPoints.get(0), naviPoints.get(naviPoints.size() - 1), null);
        }
    }

    private WalkNaviData buildWalkNaviData(double slat, double slng, double dlat, double dlng) {
        // Builds a straight two-point path from the start to the destination; no route lookup is
        // made.
        WalkNaviData walkNaviData = new WalkNaviData();
        walkNaviData.latLngs = new ArrayList<>();
        walkNaviData.latLngs.add(new LatLng(slat, slng));
        walkNaviData.latLngs.add(new LatLng(dlat, dlng));
        return walkNaviData;
    }

    private void showBestView() {
        int cityId = mapService.getLocation().cityId;
        // The region points are copied into a new list, so adding the user's location below does
        // not change the list returned by outOfAreaViewModel.
        List<RideLatLng> centralPoint =
            new ArrayList<>(outOfAreaViewModel.getAllRegionPoints(getContext(), cityId));
        centralPoint.add(new RideLatLng(mapService.getLocation().latitude, mapService.getLocation().longitude));
        BestViewModel destViewModel = new BestViewModel();
        destViewModel.padding = buildMapPadding();
        destViewModel.mapAnimationDuration = 100;
        List<RideLatLng> points = new ArrayList<>();
        if (!LatLngUtils.isEmpty(centralPoint)) {
            points.addAll(centralPoint);
        }

        // One point means there are no region points, only the user. For example, an empty region
        // list leaves just the user's location, so a fixed zoom of 17 is set.
        if ((points.size() <= 1)) {
            destViewModel.zoomLevel = 17f;
        }
        destViewModel.includes = points;
        mapService.showBestView(destViewModel);
    }

    private void drawRegionPolygons() {
        int cityId = mapService.getLocation().cityId;
        // Draws only when the city has at least one polygon; the polygons are copied into an
        // ArrayList and drawn under tag_region with two colour resources.
        if (outOfAreaViewModel.loadRegionPolygons(getContext(), cityId) != null
            && outOfAreaViewModel.loadRegionPolygons(getContext(), cityId).size() > 0) {
            ArrayList<RideLatLng[]> coordinates =
                new ArrayList<>(outOfAreaViewModel.loadRegionPolygons(getContext(), cityId));
            mapService.drawRoute("tag_region", coordinates, R.color.bh_color_267AB4F5,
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
                // Back leads to the same page 2 as the missing-data path.
                startFallbackPage();
            }
        });
    }
}
