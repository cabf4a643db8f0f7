/*
 * Drives map resets for ride pages from a shared RideMapViewModel. In onCreate it subscribes to
 * the model's reset data, and each emitted ResetMapInfo is stored and then applied with
 * resetMap(false). A normal reset rebuilds the center and points in mapResetState from the stored
 * info and publishes them. A refresh reset only asks the view model to show loading and calls the
 * onBeforeReset hook, which the subclasses shown use to send tracking events.
 */
package com.didi.ride.component.mapreset.presenter;

import android.content.Context;
import android.os.Bundle;

import androidx.lifecycle.Observer;

import com.didi.bike.base.ViewModelHelper;
import com.didi.common.map.model.LatLng;
import com.didi.common.map.util.CollectionUtil;
import com.didi.ride.base.map.RideLatLng;
import com.didi.ride.biz.viewmodel.RideMapViewModel;
import com.didi.ride.component.mapreset.base.AbsResetMapPresenter;
import com.didi.ride.component.mapreset.base.ResetMapInfo;

/**
 * 单车的基类
 */
public class AbsRideResetMapPresenter extends AbsResetMapPresenter {

    /**
     * Last info received from the view model. While it is null, a reset publishes a null center,
     * an empty point list and the previous zoom.
     */
    private ResetMapInfo resetParams;

    protected final String bizScene;
    private RideMapViewModel mapViewModel;

    public AbsRideResetMapPresenter(Context context, String bizScene) {
        super(context);
        this.bizScene = bizScene;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mapViewModel = ViewModelHelper.getViewModel(getFragment(), RideMapViewModel.class);

        mapViewModel.getMapResetData().observe(getFragment(), new Observer<ResetMapInfo>() {
            @Override
            public void onChanged(ResetMapInfo resetMapInfo) {
                resetParams = resetMapInfo;
                resetMap(false);
            }
        });
    }

    @Override
    protected void resetMap(boolean isRefresh) {
        // A refresh leaves mapResetState alone and needs mapViewModel, so it is only valid after
        // onCreate has run.
        if (isRefresh) {
            mapViewModel.showLoading();
            onBeforeReset();
            return;
        }

        mapResetState.markerIds.clear();
        mapResetState.points.clear();
        mapResetState.center = null;
        if (resetParams != null) {
            if (resetParams.center != null) {
                // The center and points are rebuilt as new map LatLng objects from their latitude
                // and longitude.
                mapResetState.center = new LatLng(resetParams.center.latitude,
                        resetParams.center.longitude);
            }

            // A zoom of 0 is skipped, so the zoom from an earlier reset stays. The center and
            // points, by contrast, are always cleared first.
            if (resetParams.zoom != 0) {
                mapResetState.zoom = resetParams.zoom;
            }

            if (!CollectionUtil.isEmpty(resetParams.points)) {
                for (RideLatLng p : resetParams.points) {
                    mapResetState.points.add(new LatLng(p.latitude, p.longitude));
                }
            }
        }
        publishMapResetState();
    }

    /**
     * 刷新地图时调用，子类可重写该方法进行埋点等操作
     */
    protected void onBeforeReset() {

    }
}
