/*
 * Drives map resets from two streams of a ResetMapViewModel. Padding updates go to setPadding.
 * Region targets, either a center with a radius or a list of points, are copied into the inherited
 * mapResetState and published. resetMap rebuilds the state around the departure location or the
 * device location, depending on force. Each path that changes mapResetState ends with
 * publishMapResetState, so the fields set before that call are what the view receives.
 */
package com.didi.bike.components.mapreset.presenter.impl.bh;

import android.content.Context;
import android.os.Bundle;

import androidx.lifecycle.Observer;

import com.didi.bike.ammox.biz.BizServices;
import com.didi.bike.ammox.biz.location.LocationInfo;
import com.didi.bike.base.ViewModelHelper;
import com.didi.bike.ebike.biz.home.MapRegionTarget;
import com.didi.bike.ebike.biz.home.ResetMapViewModel;
import com.didi.bike.utils.DensityUtils;
import com.didi.common.map.model.LatLng;
import com.didi.common.map.util.CollectionUtil;
import com.didi.ride.base.map.MapViewport;
import com.didi.ride.component.mapreset.base.AbsResetMapPresenter;
import com.didi.ride.util.ContextHelper;
import com.didi.sdk.map.mappoiselect.DepartureLocationStore;

import java.util.ArrayList;

public class BHCommonResetMapPresenter extends AbsResetMapPresenter {
    /**
     * Every padding value from the map-state data goes through setPadding, so a subclass override
     * of setPadding also sees these updates.
     */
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
            // Null targets are dropped, and so are targets with neither a points list nor a usable
            // circle (a non-null center and a radius above zero). Example: points null, center
            // set, radius 0 is ignored. An empty points list passes here and is checked again in
            // applyResetData.
            if (regionTarget == null || (regionTarget.points == null
                    && (regionTarget.center == null || regionTarget.radius <= 0f))) {
                return;
            }
            applyResetData(regionTarget);
        }
    };

    public BHCommonResetMapPresenter(Context context) {
        super(context);
    }

    @Override
    protected void onAdd(Bundle savedInstanceState) {
        super.onAdd(savedInstanceState);
        ResetMapViewModel resetMapViewModel = ViewModelHelper.getViewModel(getHost(), ResetMapViewModel.class);
        resetMapViewModel.getRegionTarget().observeData(getLifecycleOwner(), resetDataObserver);
        resetMapViewModel.getMapState().observeData(getLifecycleOwner(), configObserver);
    }

    @Override
    protected void resetMap(boolean force) {
        // Old marker ids are removed so they are not carried into this reset; the points list is
        // left untouched.
        mapResetState.markerIds.clear();
        mapResetState.autoZoom = true;
        // A non-forced reset prefers the stored departure point, falls back to the device
        // location, and sets showAll false. A forced reset always uses the device location and
        // sets showAll true.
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

    private void applyResetData(MapRegionTarget regionTarget) {
        // Since && binds tighter than ||, this reads as (center set and radius above zero) or
        // (points non-empty and an Activity found from mContext). The Activity check only guards
        // the points case.
        if (regionTarget.center != null && !(regionTarget.radius <= 0f)
                || !CollectionUtil.isEmpty(regionTarget.points) && ContextHelper.findActivity(mContext) != null) {
            LatLng center = null;
            // An explicit center wins. Without one, fromCenter picks the departure or device
            // location; otherwise center stays null.
            if (regionTarget.center != null) {
                center = regionTarget.center;
            } else if (regionTarget.fromCenter) {
                center = DepartureLocationStore.getInstance().getLatLng();
                if (center == null) {
                    LocationInfo info = BizServices.getLocation().getLocationInfo();
                    center = new LatLng(info.latitude, info.longitude);
                }
            }
            // Existing padding is kept. Only when none is set is a default built: 60dp top and
            // bottom, zero left and right.
            MapViewport.MapPadding p = mapResetState.mapLocation;
            if (p == null) {
                p = new MapViewport.MapPadding();
                p.top = DensityUtils.dip2px(mContext, 60);
                p.bottom = p.top;
                p.left = 0;
                p.right = p.left;
            }
            mapResetState.mapLocation = p;
            mapResetState.center = center;
            // A points-only target leaves zoom at whatever the state already held.
            if (regionTarget.radius > 0) {
                mapResetState.zoom = regionTarget.radius;
            }

            mapResetState.autoZoom = true;
            mapResetState.showAll = false;
            // Markers and earlier points are cleared so only this target's points remain; a null
            // points list leaves points empty.
            mapResetState.markerIds.clear();
            mapResetState.points.clear();
            if (regionTarget.points != null) {
                mapResetState.points.addAll(regionTarget.points);
            } else {
                mapResetState.points.addAll(new ArrayList<LatLng>());
            }
            publishMapResetState();
        }
    }

    @Override
    public void onResetClick() {
        super.onResetClick();
    }


}
