package com.quavinex.blackhorse.ui.unlock;

import android.os.Bundle;
import androidx.annotation.Nullable;
import android.view.View;

import com.didi.bike.bluetooth.easyble.EasyBleUtils;
import com.didi.bike.services.ServiceManager;
import com.quavinex.blackhorse.utils.log.Logger;
import com.quavinex.blackhorse.baseservice.impl.map.LatLngUtils;
import com.quavinex.blackhorse.baseservice.map.MapService;
import com.didi.bike.services.map.base.BHLatLng;
import com.quavinex.blackhorse.baseservice.map.base.MapStatus;
import com.quavinex.blackhorse.baseservice.map.base.MapOptimalStatusOptions;
import com.quavinex.blackhorse.biz.tracking.EventTracker;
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
        initViews();
        mapService.clearMap();
        drawRegions();
    }



    @Override
    protected void onLoadData() {
        resetMapView();
    }

    private void initViews() {
        titleBar = (TitleBar) findView(R.id.title_bar);
        titleBar.setOnTitleBarClickListener(new TitleBar.TitleBarClickListener() {
            @Override
            public void onBackClick() {
                goBack();
            }

            @Override
            public void onRightClick() {

            }
        });
        resetButton = (MapResetView) findView(R.id.reset_btn);
        Logger.d(TAG, "findview mResetBtn");
        resetButton.setMapResetViewClickListener(new MapResetView.MapResetViewClickListener() {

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

                @Override
                public void onConfirmClick() {
                    // 埋点
                    EventTracker.create("bicy_p_scanul_conf_ck")
                            .put("type", EasyBleUtils.isBleSupported() ? 1 : 0)
                            .put("regionType", unlockData.isOutOfOperateArea ? 1 : 0)
                            .send(getContext());
                    confirmUnlock();
                }
            });
            EventTracker.create("bicy_p_dev_confirm_unlock_sw")
                    .put("batteryLevel", unlockData.battery)
                    .send(getContext());
        } else {
            Logger.d("morning", "data is null");
        }
    }

    public void resetMapView() {
        MapStatus status = mapService.getMapStatus();
        BHLatLng center = null;
        if (!LatLngUtils.isAnyInvalid()) {
            center = new BHLatLng(status.latitude, status.longitude);
        }
        mapService.applyMapRequest(regionViewModel.buildMapRequest(center, regionViewModel.getRegionLatLngs(), buildMapPadding()));
    }

    private void onResetClicked() {
        resetMapView();
        resetButton.reset();
    }


    /**
     * 构建Map的Padding，为了防止终点被底板卡片遮挡
     */
    private MapOptimalStatusOptions.Padding buildMapPadding() {
        MapOptimalStatusOptions.Padding mapPadding = new MapOptimalStatusOptions.Padding();
        mapPadding.top = titleBar.getBottom() + 100;
        mapPadding.bottom = bottomView.getHeight();
        return mapPadding;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mapService.cleanUp();
        mapService.release();
    }

    private void drawRegions() {
        int cityId = mapService.getMapStatus().cityId;
        if (regionViewModel.getRegions(getContext(), cityId) == null || regionViewModel.getRegions(getContext(), cityId).size() <= 0) {
            return;
        }
        ArrayList coordinateList = new ArrayList<>();
        coordinateList.addAll(regionViewModel.getRegions(getContext(), cityId));
        mapService.addPolygons("tag_region", coordinateList, R.color.bh_color_267AB4F5, R.color.bh_color_41B1FF);
    }


    private void goBack() {
        super.popBack(2, getArguments());
    }

    @Override
    public boolean onBackPressed() {
        goBack();
        return true;
    }
}
