/*
 * Resets the home map. On add, it registers padding and region-target observers on the
 * ResetMapViewModel, then immediately runs a non-forced reset around the departure location.
 * Region targets that carry a points list are fitted with a fixed 60dp top and bottom padding,
 * optionally centered on the user's position. A reset click also posts null to
 * BikeClickViewModel's bike info and reports a click trace. All changes go into the inherited
 * mapResetState and reach the view through publishMapResetState.
 */
package com.didi.bike.components.mapreset.presenter.impl.bh;

import android.content.Context;
import android.os.Bundle;

import androidx.lifecycle.Observer;

import com.didi.bike.ammox.biz.BizServices;
import com.didi.bike.ammox.biz.location.LocationInfo;
import com.didi.bike.base.ViewModelHelper;
import com.didi.bike.ebike.biz.home.BikeClickViewModel;
import com.didi.bike.ebike.biz.home.MapRegionTarget;
import com.didi.bike.ebike.biz.home.ResetMapViewModel;
import com.didi.bike.ebike.trace.EbikeTrace;
import com.didi.bike.utils.DensityUtils;
import com.didi.common.map.model.LatLng;
import com.didi.common.map.util.CollectionUtil;
import com.didi.ride.base.map.MapViewport;
import com.didi.ride.component.mapreset.base.AbsResetMapPresenter;
import com.didi.ride.util.ContextHelper;
import com.didi.sdk.map.mappoiselect.DepartureLocationStore;

import java.util.List;

/**
 * BH 首页适配
 */
public class BHHomeResetMapPresenter extends AbsResetMapPresenter {
    private Observer<MapViewport.MapPadding> configObserver = new Observer<MapViewport.MapPadding>() {
        @Override
        public void onChanged(MapViewport.MapPadding mapPadding) {
            onPaddingChanged(mapPadding);
        }

        public void onPaddingChanged(MapViewport.MapPadding mapPadding) {
            setPadding(mapPadding);
        }
    };
    private Observer<MapRegionTarget> resetDataObserver = new Observer<MapRegionTarget>() {
        @Override
        public void onChanged(MapRegionTarget regionTarget) {
            onTargetChanged(regionTarget);
        }

        public void onTargetChanged(MapRegionTarget regionTarget) {
            // Only targets with a non-null points list are handled here; any center or radius on
            // the target is ignored, unlike the common presenter. An empty list passes this check
            // but is rejected in resetMapWithPoints.
            if (regionTarget != null && regionTarget.points != null) {
                resetMapWithPoints(regionTarget.points, regionTarget.fromCenter);
            }
        }
    };


    public BHHomeResetMapPresenter(Context context) {
        super(context);
    }

    @Override
    protected void onAdd(Bundle savedInstanceState) {
        super.onAdd(savedInstanceState);
        ResetMapViewModel resetMapViewModel = ViewModelHelper.getViewModel(getHost(), ResetMapViewModel.class);
        resetMapViewModel.getRegionTarget().observeData(getLifecycleOwner(), resetDataObserver);
        resetMapViewModel.getMapState().observeData(getLifecycleOwner(), configObserver);
        // The initial reset runs after both observers are registered. Being non-forced, it prefers
        // the departure location over the device location.
        resetMap(false);
    }

    @Override
    protected void resetMap(boolean force) {
        // The center choice matches the common presenter. Non-forced uses the stored departure
        // point when present, else the device location, with showAll false. Forced uses the device
        // location with showAll true.
        mapResetState.markerIds.clear();
        mapResetState.autoZoom = true;
        if (!force) {
            LatLng latLng = DepartureLocationStore.getInstance().getLatLng();
            if (latLng == null) {
                LocationInfo info = BizServices.getLocation().getLocationInfo();
                latLng = new LatLng(info.latitude, info.longitude);
            }
            mapResetState.center = latLng;
            mapResetState.showAll = false;
        } else {
            LocationInfo info = BizServices.getLocation().getLocationInfo();
            mapResetState.center = new LatLng(info.latitude, info.longitude);
            mapResetState.showAll = true;
        }
        publishMapResetState();
    }

    private void resetMapWithPoints(List<LatLng> points, boolean followCenter) {
        // Nothing happens for an empty list or when no Activity can be found from mContext.
        if (!CollectionUtil.isEmpty(points) && ContextHelper.findActivity(mContext) != null) {
            LatLng center = null;
            // When followCenter is false, center stays null and only the points are supplied.
            if (followCenter) {
                center = DepartureLocationStore.getInstance().getLatLng();
                if (center == null) {
                    LocationInfo info = BizServices.getLocation().getLocationInfo();
                    center = new LatLng(info.latitude, info.longitude);
                }
            }
            // Padding is always replaced with 60dp top and bottom and zero sides, overwriting
            // whatever mapLocation held before.
            MapViewport.MapPadding p = new MapViewport.MapPadding();
            p.top = DensityUtils.dip2px(mContext, 60);
            p.bottom = p.top;
            p.left = 0;
            p.right = p.left;
            mapResetState.mapLocation = p;
            mapResetState.center = center;
            mapResetState.autoZoom = true;
            mapResetState.showAll = false;
            mapResetState.markerIds.clear();
            mapResetState.points.clear();
            mapResetState.points.addAll(points);
            publishMapResetState();
        }
    }

    @Override
    public void onResetClick() {
        super.onResetClick();
        // postValue delivers the null later on the main thread, not synchronously.
        ViewModelHelper.getViewModel(getHost(), BikeClickViewModel.class)
                .getBikeInfo().postValue(null);
        EbikeTrace.create("ebike_p_home_reset_ck").report(mContext);
    }
}
