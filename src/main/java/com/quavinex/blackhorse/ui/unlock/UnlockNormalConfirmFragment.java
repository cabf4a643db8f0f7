/*
 * Confirm-unlock page: a title bar, a map reset button and a bottom card bound to the
 * ReadyUnlockModel from the arguments, over a map that shows the city's region outlines.
 * onViewCreated binds the views, clears the map and draws the regions. Once the page has rendered,
 * resetMapView fits the camera through regionViewModel with padding taken from the bars' sizes,
 * and the reset button repeats that fit. The confirm button sends an event and calls the inherited
 * confirmUnlock, and back returns to the parent.
 */
package com.quavinex.blackhorse.ui.unlock;

import android.os.Bundle;
import androidx.annotation.Nullable;
import android.view.View;

import com.didi.bike.bluetooth.easyble.EasyBle;
import com.didi.bike.services.ServiceManager;
import com.quavinex.blackhorse.utils.log.Logger;
import com.quavinex.blackhorse.baseservice.impl.map.LatLngUtils;
import com.quavinex.blackhorse.baseservice.map.MapService;
import com.didi.ride.base.map.RideLatLng;
import com.quavinex.blackhorse.baseservice.map.model.PositionInfo;
import com.quavinex.blackhorse.baseservice.map.model.ViewportConfig;
import com.quavinex.blackhorse.biz.analytics.EventTracker;
import com.quavinex.blackhorse.biz.unlock.RegionNoticeViewModel;
import com.didi.bike.ebike.biz.unlock.model.ReadyUnlockModel;
import com.quavinex.blackhorse.ui.R;
import com.quavinex.blackhorse.ui.widgets.home.MapResetView;
import com.quavinex.blackhorse.ui.widgets.titlebar.TitleBar;
import com.quavinex.blackhorse.ui.widgets.unlock.RegionNoticeBottomView;

import java.util.ArrayList;

public class UnlockNormalConfirmFragment extends AbsUnlockFragment {

    private static final String TAG = "UnlockNormalConfirmFragment";

    private TitleBar titleBar;
    private MapResetView resetButton;
    private RegionNoticeBottomView bottomView;
    private RegionNoticeViewModel regionViewModel;
    private MapService mapService;
    /**
     * Ready-unlock payload from the arguments; when it is null the bottom card stays unbound and
     * no events are sent.
     */
    private ReadyUnlockModel unlockData;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        unlockData = (ReadyUnlockModel) getArguments().getSerializable("key_bundle_unlock_data");
        mapService = ServiceManager.getInstance().getService(getContext(), MapService.class);
        regionViewModel = getViewModel(RegionNoticeViewModel.class);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.bh_fragment_region_notice;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Views are bound first, then the map is cleared and the region outlines are drawn; the
        // camera fit waits for onPageRenderFinish.
        initViews();
        mapService.clearMap();
        drawRegions();
    }



    // once the page has been laid out, so the padding below reads the bars' real sizes
    @Override
    protected void onPageRenderFinish() {
        resetMapView();
    }

    private void initViews() {
        titleBar = (TitleBar) findView(R.id.title_bar);
        titleBar.setOnTitleBarClickListener(new TitleBar.TitleBarClickListener() {
            @Override
            public void onLeftClick() {
                goBack();
            }

            @Override
            public void onRightClick() {

            }
        });
        resetButton = (MapResetView) findView(R.id.reset_btn);
        Logger.d(TAG, "findview mResetBtn");
        resetButton.setMapResetViewClickListener(new MapResetView.OnResetClickListener() {

            @Override
            public void onResetClick(boolean reverse) {
                onResetClicked();
            }
        });
        bottomView = (RegionNoticeBottomView) findView(R.id.bottom_container);

        if (unlockData != null) {
            bottomView.bind(unlockData, new RegionNoticeBottomView.BottomClickListener() {
                @Override
                public void onFeeRuleClick() {
                    showFeeRule();
                }

                // The event is sent before confirmUnlock. type is 1 when BLE is supported, and
                // regionType is 1 when the unlock is outside the operate area; both are 0
                // otherwise.
                @Override
                public void onConfirmClick() {
                    // 埋点
                    EventTracker.create("bicy_p_scanul_conf_ck")
                            .put("type", EasyBle.isBleSupport() ? 1 : 0)
                            .put("regionType", unlockData.isOutOfOperateArea ? 1 : 0)
                            .send(getContext());
                    confirmUnlock();
                }
            });
            // Exposure event with the battery level, sent on each view creation while data is
            // present.
            EventTracker.create("bicy_p_dev_confirm_unlock_sw")
                    .put("batteryLevel", unlockData.battery)
                    .send(getContext());
        } else {
            Logger.d("morning", "data is null");
        }
    }

    /**
     * Fits the camera to all region points of the current city, from the inherited
     * outOfAreaViewModel, with the bars' padding. The centre is the current camera position, or
     * null when LatLngUtils.isAnyInvalid() is true. The options go to mapService.addMarker.
     */
    public void resetMapView() {
        PositionInfo status = mapService.getCameraPosition();
        RideLatLng center = null;
        if (!LatLngUtils.isAnyInvalid()) {
            center = new RideLatLng(status.latitude, status.longitude);
        }
        mapService.addMarker(regionViewModel.buildRegionOptions(center, outOfAreaViewModel.getAllRegionPoints(getContext(), status.cityId), buildMapPadding()));
    }

    /**
     * Re-fits the camera, then switches the reset button to its refresh icon.
     */
    private void onResetClicked() {
        resetMapView();
        resetButton.showRefreshIcon();
    }


    /**
     * 构建Map的Padding，为了防止终点被底板卡片遮挡
     */
    private ViewportConfig.Padding buildMapPadding() {
        ViewportConfig.Padding mapPadding = new ViewportConfig.Padding();
        // Top padding is the title bar's bottom edge plus 100 px, e.g. 144 px gives 244 px; both
        // values are 0 before layout.
        mapPadding.top = titleBar.getBottom() + 100;
        mapPadding.bottom = bottomView.getHeight();
        return mapPadding;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the map when the view goes, so markers and outlines don't outlive this page.
        mapService.clearMap();
    }

    /**
     * Draws the region polygons of the camera's city under tag tag_region; null or empty polygons
     * draw nothing. loadRegionPolygons is called up to three times per call.
     */
    private void drawRegions() {
        int cityId = mapService.getCameraPosition().cityId;
        if (outOfAreaViewModel.loadRegionPolygons(getContext(), cityId) == null || outOfAreaViewModel.loadRegionPolygons(getContext(), cityId).size() <= 0) {
            return;
        }
        ArrayList coordinateList = new ArrayList<>();
        coordinateList.addAll(outOfAreaViewModel.loadRegionPolygons(getContext(), cityId));
        mapService.drawRoute("tag_region", coordinateList, R.color.bh_color_267AB4F5, R.color.bh_color_41B1FF);
    }


    /**
     * Returns to the parent with code 2 and this page's arguments; back press always goes here and
     * is consumed.
     */
    private void goBack() {
        forwardToParent(2, getArguments());
    }

    @Override
    public boolean onBackPressed() {
        goBack();
        return true;
    }
}
