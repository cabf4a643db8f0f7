/*
 * Extends the common presenter for a panel-driven screen. Map padding follows the panel value from
 * RideXPanelViewModel, and on add the map view's visibility is pushed once into RideMapViewModel.
 * Its reset combines the device location with the coordinates of the city's first region, tags the
 * state with region_tag, and hands it to mView. The region and padding observers set up by
 * super.onAdd remain registered.
 */
package com.didi.bike.components.mapreset.presenter.impl.bh;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.didi.bike.ammox.biz.BizServices;
import com.didi.bike.ammox.biz.location.LocationInfo;
import com.didi.bike.base.ViewModelHelper;
import com.didi.bike.ebike.biz.home.BikeConfigManager;
import com.didi.bike.ebike.data.config.RegionConfig;
import com.didi.bike.ebike.trace.EbikeTrace;
import com.didi.bike.utils.DensityUtils;
import com.didi.common.map.model.LatLng;
import com.didi.ride.base.map.MapViewport;
import com.didi.ride.base.map.RideLatLng;
import com.didi.ride.biz.viewmodel.RideMapViewModel;
import com.didi.ride.biz.viewmodel.RideXPanelViewModel;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description: BH 解锁确认框适配
 */
public class BHNewInfoConfirmResetMapPresenter extends BHCommonResetMapPresenter {
    public BHNewInfoConfirmResetMapPresenter(Context context) {
        super(context);
    }

    @Override
    protected void onAdd(Bundle savedInstanceState) {
        super.onAdd(savedInstanceState);
        observePanelHeight();
        syncMapVisibility();
    }

    //x面板高度变更时回调
    private void observePanelHeight() {
        // The observer uses the host as lifecycle owner rather than getLifecycleOwner, so it
        // follows the host's lifecycle.
        ViewModelHelper.getViewModel(getHost(), RideXPanelViewModel.class)
                .getPanelIndexData().observe(getHost(), integer -> applyPanelHeight(integer));
    }

    /**
     * A null value is ignored. The value becomes the bottom padding as is, next to dip2px results:
     * 40dp top and 20dp sides. For example, a panel value of 600 gives bottom 600.
     */
    private void applyPanelHeight(Integer integer) {
        if (integer == null) {
            return;
        }
        MapViewport.MapPadding padding = new MapViewport.MapPadding();
        padding.top = DensityUtils.dip2px(mContext, 40f);
        padding.bottom = integer;
        padding.left = DensityUtils.dip2px(mContext, 20f);
        padding.right = DensityUtils.dip2px(mContext, 20f);
        setPadding(padding);
    }

    // 同步MapView的状态
    private void syncMapVisibility() {
        // Visibility is reported only for a non-null view: true for VISIBLE, false for INVISIBLE
        // or GONE. setValue must run on the main thread.
        View view = mView.getView();
        if (view != null) {
            ViewModelHelper.getViewModel(getHost(), RideMapViewModel.class)
                    .getAlertData().setValue(view.getVisibility() == View.VISIBLE);
        }
    }

    @Override
    protected void onRemove() {
        super.onRemove();
    }


    @Override
    protected void resetMap(boolean force) {
        mapResetState.markerIds.clear();
        mapResetState.points.clear();
        // 1.设置当前位置及缩放级别
        mapResetState.markerIds.clear();
        // autoZoom is turned off here, unlike the other resets. showAll is set true only when a
        // device coordinate exists.
        mapResetState.autoZoom = false;

        LocationInfo locationInfo = BizServices.getLocation().getLocationInfo();
        // Without a coordinate, points hold only region vertices, and center and showAll keep
        // their earlier values.
        if (locationInfo.hasCoordinate()) {
            LatLng location = new LatLng(locationInfo.latitude, locationInfo.longitude);
            mapResetState.points.add(location);
            mapResetState.showAll = true;
            mapResetState.center = location;
        }
        // 2.设置电子围栏
        mapResetState.markerIds.add("region_tag");
        int cityId = BizServices.getLocation().getCityInfo().cityId;
        // The coordinate arrays are flattened into points in order, after the device location when
        // there is one.
        ArrayList<RideLatLng[]> arrayList = queryRegionCoordinates(mContext, cityId);
        if (arrayList != null && !arrayList.isEmpty()) {
            List<LatLng> latLngs = new ArrayList<>();
            for (RideLatLng[] points : arrayList) {
                for (RideLatLng point : points) {
                    latLngs.add(new LatLng(point.latitude, point.longitude));
                }
            }
            for (LatLng point : latLngs) {
                mapResetState.points.add(point);
            }
        }
        // Applies the state to the view directly instead of publishing it.
        mView.showStatus(mapResetState);
    }

    private ArrayList<RideLatLng[]> queryRegionCoordinates(Context context, int cityId) {
        // Returns null when firstRegion yields nothing; otherwise returns a one-element list
        // holding that region's coordinate array.
        RegionConfig config = BikeConfigManager.getInstance().getRegionConfig(context, cityId);
        RegionConfig.OpRegion opRegion = config.firstRegion();
        ArrayList<RideLatLng[]> targetList = null;
        if (opRegion != null) {
            targetList = new ArrayList<>();
            targetList.add(opRegion.coordinates);
        }
        return targetList;
    }

    @Override
    public void onResetClick() {
        super.onResetClick();
        // Reports the same trace event id as the wait-response presenter's reset click.
        EbikeTrace.create("ebike_p_unlock_reset_ck").report(mContext);
    }

}
