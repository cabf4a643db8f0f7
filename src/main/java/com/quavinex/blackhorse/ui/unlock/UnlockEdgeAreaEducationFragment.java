/*
 * Shows a map-based education page for unlocking near the edge of an area, with a search bar on
 * top and an EducationBottomView panel below. onCreate fetches the map service, the
 * RegionNoticeViewModel and the ReadyUnlockModel from the arguments. onViewCreated builds the
 * search bar and panel and reports an impression, or forwards to page 2 when the model is missing.
 * Each time the page becomes visible, the map is cleared, the city's regions are drawn and the
 * camera is fitted to the region points, padded by the heights of the search bar and panel. The
 * map service is cleared on page pause, resumed on page resume and destroyed with the fragment.
 */
package com.quavinex.blackhorse.ui.unlock;

import android.os.Bundle;
import androidx.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;

import com.didi.bike.services.ServiceManager;
import com.quavinex.blackhorse.baseservice.bluetooth.BluetoothService;
import com.quavinex.blackhorse.baseservice.impl.map.MapUtil;
import com.quavinex.blackhorse.baseservice.map.MapService;
import com.didi.bike.services.map.base.BHLatLng;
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

public class UnlockEdgeAreaEducationFragment extends AbsUnlockFragment {
    /**
     * Looked up once in onCreate and used by the drawing and lifecycle methods below.
     */
    private MapService mapService;
    private RegionNoticeViewModel regionNoticeViewModel;

    private static final String TAG = "UnlockPlatformEducationFragment";
    private ReadyUnlockModel unlockModel;
    private FakeSearchBar searchBar;
    private EducationBottomView bottomView;

    @Override
    protected int getLayoutId() {
        return R.layout.bh_fragment_unlock_edge_area_education;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mapService = ServiceManager.getInstance().getService(getContext(), MapService.class);
        regionNoticeViewModel = getViewModel(RegionNoticeViewModel.class);
        unlockModel = (ReadyUnlockModel) getArguments().getSerializable("key_bundle_unlock_data");
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Without a model the page hands its arguments to page 2 and skips view setup, so
        // searchBar and bottomView stay unassigned.
        if (unlockModel == null) {
            jumpToPage();
            return;
        }

        // Both views are assigned here; buildPadding later reads their heights when the map is
        // refreshed.
        initSearchBar();
        initBottomView();

        //Analysis
        //只有弹出教育连续地图才 调用
        AnalysisUtil.event("bicy_p_scanulNew_norm_sw")
                .add("mile", unlockModel.endurance)//续航
                .add("pct", unlockModel.battery)//电池电量
                .add("type", 1)
                .add("coupon", TextUtils.isEmpty(unlockModel.promotionText) ? 0 : 1)//有没有优惠券 1有  0没有
                .add("discount", TextUtils.isEmpty(unlockModel.startDiscountFee) ? 0 : 1)//有没有折扣 1有  0没有
                .add("case", 5)
                .report(getContext());
    }

    @Override
    protected void onVisible() {
        super.onVisible();
        // Redrawing on each visibility change keeps the overlay and camera tied to the city of the
        // current location.
        refreshMap();
    }

    private void initBottomView() {
        bottomView = (EducationBottomView) findView(R.id.bottom_view);
        bottomView.setOnViewClickListener(new EducationBottomView.OnViewClickListener() {
            @Override
            public void onConfirmClick() {
                // Taps too close to the previous one are dropped, so the unlock and its events are
                // not repeated by a double tap.
                if (FastClickUtil.isFastClick()) {
                    return;
                }
                //开锁
                confirmUnlock();

                // This page reports userType 4 on the first event and case 4 on the second, while
                // its impression event uses case 5.
                BluetoothService bluetoothService = ServiceManager.getInstance().getService(getContext(), BluetoothService.class);
                boolean isBlueOpen = bluetoothService.isEnable() ? true : false;

                //Analysis
                AnalysisUtil.event("bicy_p_scanul_conf_ck")
                        .add("type", isBlueOpen ? 1 : 0)
                        .add("regionType", unlockModel.isOutOfOperateArea ? 1 : 0)
                        .add("userType", 4)
                        .add("progressType", 1)
                        .report(getContext());

                AnalysisUtil.event("bicy_p_scanulNew_conf_ck")
                        .add("mile", unlockModel.endurance)//续航
                        .add("pct", unlockModel.battery)//电池电量
                        .add("type", 1)
                        .add("coupon", TextUtils.isEmpty(unlockModel.promotionText) ? 0 : 1)//有没有优惠券 1有  0没有
                        .add("discount", TextUtils.isEmpty(unlockModel.startDiscountFee) ? 0 : 1)//有没有折扣 1有  0没有
                        .add("case", 4)
                        .report(getContext());
            }

            @Override
            public void onHelpClick() {
                // Help goes through openWebPage, on the parent fragment when one exists and on
                // this fragment otherwise.
                int currentCityId = ServiceManager.getInstance().getService(getContext(), MapService.class)
                        .getLocation().cityId;
                BaseFragment fragment = (BaseFragment) getParentFragment();
                if (fragment == null) {
                    openWebPage(WebUrls.getHelpUrl(currentCityId));
                } else {
                    fragment.openWebPage(WebUrls.getHelpUrl(currentCityId));
                }
            }
        });
        // Text and hint image are set before setData hands the model to the panel.
        setBottomViewContent();
        bottomView.setData(unlockModel);
    }

    private void setBottomViewContent() {
        // Fixed default title, content and image for the edge-area case; none of them depend on
        // the model.
        bottomView.setDesc(R.string.bh_education_edge_area_education_title_default);
        bottomView.setSubDesc(R.string.bh_education_edge_area_education_content_default);
        bottomView.setHintImage(R.drawable.bh_education_platform_edge_area_hint_image_default);
    }

    private void jumpToPage() {
        // Forwards the same arguments to page 2; used when the model is missing and by the search
        // bar's back button.
        showPage(2, getArguments());
    }

    @Override
    public void onPagePause() {
        super.onPagePause();
        // Map drawings are cleared while paused; onVisible draws them again through refreshMap.
        mapService.clear();
    }

    @Override
    public void onPageResume() {
        super.onPageResume();
        mapService.resume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mapService.destroy();
    }

    private void refreshMap() {
        // Clearing first means repeated visibility changes start from an empty map instead of
        // adding another region overlay on top.
        mapService.clear();
        showRegionOverlay();
        showBestView();
    }

    private void showBestView() {
        int currentCityId = mapService.getLocation().cityId;
        // The region points of the current city decide the area to fit, and the current location
        // becomes the center.
        List<BHLatLng> points = regionNoticeViewModel.getRegionPoints(getContext(), currentCityId);
        BHLatLng center = new BHLatLng(mapService.getLocation().latitude, mapService.getLocation().longitude);
        BestViewModel bestViewModel = new BestViewModel();
        bestViewModel.padding = buildPadding();
        bestViewModel.animationDuration = 100;
        List<BHLatLng> list = new ArrayList<>();
        // Points are copied into a new list, so bestViewModel.points gets an empty list when the
        // view model returns none.
        if (!MapUtil.isEmpty(points)) {
            list.addAll(points);
        }
        // Zero or one point gives no area to fit, so a fixed zoom of 17 goes with the center; e.g.
        // a city with no region points yields an empty list and zoom 17 around the user's
        // location.
        if (list.size() <= 1) {
            bestViewModel.zoomLevel = 17.0f;
        }
        bestViewModel.points = list;
        bestViewModel.center = center;
        mapService.moveToBestView(bestViewModel);
    }

    private void showRegionOverlay() {
        // Regions are drawn under the tag "tag_region" with two color resources, and only when the
        // city has at least one region.
        int cityId = mapService.getLocation().cityId;
        //画区域
        if (regionNoticeViewModel.getRegions(getContext(), cityId) != null && regionNoticeViewModel.getRegions(
                getContext(), cityId).size() > 0) {
            ArrayList latLngs = new ArrayList<>(regionNoticeViewModel.getRegions(getContext(),
                    cityId));
            mapService.drawRegion("tag_region", latLngs, R.color.bh_color_267AB4F5,
                    R.color.bh_color_41B1FF);
        }
    }


    private MapOptimalStatusOptions.Padding buildPadding() {
        MapOptimalStatusOptions.Padding padding = new MapOptimalStatusOptions.Padding();
        // Top and bottom padding equal the heights of the search bar and panel at call time, so
        // fitted points stay clear of them; left and right use a fixed 40.
        padding.bottom = bottomView.getHeight();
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
            @Override
            public void onSearchClick() {
                // Search switches the page router to page 4 with the flag true.
                BizRouter.pageRouter().switchTo(4, true);
            }
        });
        searchBar.setOnBackClickListener(new FakeSearchBar.OnBackClickListener() {
            @Override
            public void onBackClick() {
                jumpToPage();
            }
        });
    }
}
