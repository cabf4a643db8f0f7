/*
 * Shows geo-fence changes on the map. onCreate reads biz and fence types from the bundle, asks
 * RideParkingCancelViewModel to cancel a geo-fence behind a loading dialog, and sends a display
 * trace. The result draws recommended and deleted fences and frames the camera on their centres.
 * When the request fails, or no fence comes back, it frames the last known location instead.
 */
package com.didi.ride.component.mapline.presenter;

import android.content.Context;
import android.os.Bundle;

import com.didi.bike.ammox.biz.BizServices;
import com.didi.bike.ammox.biz.location.LocationInfo;
import com.didi.bike.base.ViewModelHelper;
import com.didi.common.map.Map;
import com.didi.ride.R;
import com.didi.ride.base.map.RideLatLng;
import com.didi.ride.biz.RideTrace;
import com.didi.ride.biz.data.fence.RideDelGeoFenceWithRecResult;
import com.didi.ride.biz.data.fence.RideGeoFenceInfo;
import com.didi.ride.biz.data.result.Result2;
import com.didi.ride.biz.viewmodel.RideParkingCancelViewModel;
import com.didi.ride.component.mapline.RideBaseMapLinePresenter;
import com.didi.sdk.util.collection.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 地图页面
 */
public class RideParkingCancelMapLinePresenter extends RideBaseMapLinePresenter {

    private RideParkingCancelViewModel cancelViewModel;

    /**
     * These defaults apply when the bundle is null or lacks the keys. bizType is also sent in the
     * display trace.
     */
    private int bizType = 1;
    private int fenceType = 102;

    public RideParkingCancelMapLinePresenter(Context context, Map map, boolean isBike) {
        super(context, map, isBike);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (savedInstanceState != null) {
            bizType = savedInstanceState.getInt("key_biz_type", 1);
            fenceType = savedInstanceState.getInt("key_fence_type", 102);
        }

        showNoParkingSpotToast();
        view.showMapLine();


        RideTrace.createEvent("qj_didi_scanresult_point_sw")
                .putInt("biz_type", bizType)
                .send();
    }

    private void showNoParkingSpotToast() {
        cancelViewModel = ViewModelHelper.getViewModel(getLifecycleOwner(), RideParkingCancelViewModel.class);
        // Observed before cancelGeoFence runs, so the result reaches onFenceResult.
        cancelViewModel.getCancelFenceData().observe(getLifecycleOwner(), fenceData -> onFenceResult(fenceData));

        showTipDialogRes(R.string.ride_loading);

        cancelViewModel.cancelGeoFence(bizType, fenceType);
    }

    private void onFenceResult(Result2<RideDelGeoFenceWithRecResult> result) {
        // A null value returns before dismissTipDialog, so the loading dialog stays up.
        if (result == null) {
            return;
        }
        dismissTipDialog();
        // On failure no fences are drawn, and the camera frames only the last known location.
        if (!result.isSuccess()) {
            LocationInfo location = BizServices.getLocation().getLastLocation();
            List<RideLatLng> latLngList = new ArrayList<>();
            latLngList.add(new RideLatLng(location.latitude, location.longitude));
            mapViewModel.updateMapReset(false, null, latLngList, null);
            return;
        }

        RideDelGeoFenceWithRecResult fenceData = result.data;

        mapLineController.showRecommendFences(fenceData.recGeoFenceInfoList);
        mapLineController.showDeletedFences(fenceData.delGeoFenceInfoList);

        // Deleted fence centres come first, then recommended ones. For example, two deleted fences
        // and one recommended fence give three points.
        List<RideLatLng> latLngList = new ArrayList<>();

        if (!CollectionUtils.isEmpty(fenceData.delGeoFenceInfoList)) {
            for (RideGeoFenceInfo fenceInfo : fenceData.delGeoFenceInfoList) {
                RideLatLng latLng = new RideLatLng(fenceInfo.getCenterLat(), fenceInfo.getCenterLng());
                latLngList.add(latLng);
            }
        }
        // 推荐停车点
        if (!CollectionUtils.isEmpty(fenceData.recGeoFenceInfoList)) {
            for (RideGeoFenceInfo fenceInfo : fenceData.recGeoFenceInfoList) {
                RideLatLng latLng = new RideLatLng(fenceInfo.getCenterLat(), fenceInfo.getCenterLng());
                latLngList.add(latLng);
            }
        }
        // When both lists are empty, the camera falls back to the last known location, as in the
        // failure case.
        if (CollectionUtils.isEmpty(latLngList)) {
            LocationInfo location = BizServices.getLocation().getLastLocation();
            latLngList.add(new RideLatLng(location.latitude, location.longitude));
        }
        mapViewModel.updateMapReset(false, null, latLngList, null);
    }

}
