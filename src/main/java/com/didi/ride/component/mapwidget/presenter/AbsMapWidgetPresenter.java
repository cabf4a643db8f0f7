/*
 * Keeps one best-view state for the map widget and passes it to the view through the presenter
 * event bus. Map reset data observed from RideMapViewModel and padding given to setResetTarget are
 * copied into one shared MapResetState. rebuildOptimalStatus refills that state and publishes it
 * under a key this presenter also subscribes to, so optimalStatusListener hands it to
 * view.applyResetInfo. A reset click, or a refresh request while showAll is set, instead shows
 * loading and calls the subclass's traceHomingClick. Listeners are registered in onAdd and removed
 * in onRemove.
 */
package com.didi.ride.component.mapwidget.presenter;

import android.content.Context;
import android.os.Bundle;

import androidx.lifecycle.Observer;

import com.didi.bike.ammox.biz.BizServices;
import com.didi.bike.base.ViewModelHelper;
import com.didi.common.map.model.LatLng;
import com.didi.common.map.util.CollectionUtil;
import com.didi.onecar.utils.OmegaTracker;
import com.didi.onecar.base.BaseEventPublisher;
import com.didi.onecar.base.IPresenter;
import com.didi.ride.util.AppUtil;
import com.didi.ride.base.map.MapViewport;
import com.didi.ride.base.map.RideLatLng;
import com.didi.ride.biz.viewmodel.RideMapViewModel;
import com.didi.ride.component.mapreset.base.MapResetState;
import com.didi.ride.component.mapreset.base.ResetMapInfo;
import com.didi.ride.component.mapreset.base.ResetMapMode;
import com.didi.ride.component.mapwidget.view.MapWidgetView;
import com.didi.ride.util.RideUtil;

/**
 * 地图控件业务控制基类
 */
public abstract class AbsMapWidgetPresenter extends IPresenter<MapWidgetView>
        implements MapWidgetView.OnButtonClickListener {
    /**
     * The same instance is cleared and refilled in place and never replaced, so every publish
     * sends this one object.
     */
    private MapResetState optimalStatus = new MapResetState();
    private RideMapViewModel mapViewModel;
    private ResetMapInfo mapResetInfo;

    public AbsMapWidgetPresenter(Context context) {
        super(context);
    }

    @Override
    protected void onAdd(Bundle savedInstanceState) {
        super.onAdd(savedInstanceState);
        registerEventListeners();

        // mapViewModel is assigned only here, so setResetTarget and the refresh branch of
        // rebuildOptimalStatus depend on onAdd having run.
        mapViewModel = ViewModelHelper.getViewModel(getFragment(), RideMapViewModel.class);
        mapViewModel.getMapResetData()
                .observe(getFragment(), new Observer<ResetMapInfo>() {
                    @Override
                    public void onChanged(ResetMapInfo resetMapInfo) {
                        updateMapResetInfo(resetMapInfo);
                    }

                    // Each new reset info replaces the stored one and rebuilds without the refresh
                    // path, so a newly filled state is published.
                    public void updateMapResetInfo(ResetMapInfo resetMapInfo) {
                        AbsMapWidgetPresenter.this.mapResetInfo = resetMapInfo;
                        rebuildOptimalStatus(false);
                    }
                });
        mapViewModel.getSelectedItemLive().subscribe(getFragment(), padding -> onMapResetResult(padding));
    }

    /**
     * 地图重置结果回调
     */
    private void onMapResetResult(MapViewport.MapPadding bestViewData) {
        if (bestViewData != null) {
            setResetTarget(bestViewData);
        }
    }

    @Override
    protected void onRemove() {
        super.onRemove();
        unregisterEventListeners();
    }

    /**
     * 重新构造最优视野
     */
    protected void rebuildOptimalStatus(boolean refresh) {
        // The refresh path only shows loading and traces the homing click; it neither clears nor
        // publishes the state.
        if (refresh) {
            // 主动resetMap，需要显示全部展示
            mapViewModel.showLoading();
            traceHomingClick();
            return;
        }

        // markerIds, points and center are cleared on each rebuild, while zoom, mapLocation,
        // showAll and forceFit keep their earlier values.
        optimalStatus.markerIds.clear();
        optimalStatus.points.clear();
        optimalStatus.center = null;

        if (mapResetInfo != null) {
            if (mapResetInfo.center != null) {
                optimalStatus.center = new LatLng(mapResetInfo.center.latitude, mapResetInfo.center.longitude);
            }
            // A zero zoom counts as unset, so the last non-zero zoom stays; for example, zoom 16
            // followed by info with zoom 0 still publishes 16.
            if (mapResetInfo.zoom != 0) {
                optimalStatus.zoom = mapResetInfo.zoom;
            }
            if (!CollectionUtil.isEmpty(mapResetInfo.points)) {
                for (RideLatLng latLng : mapResetInfo.points) {
                    optimalStatus.points.add(new LatLng(latLng.latitude, latLng.longitude));
                }
            }
        }

        publishOptimalStatus();
    }

    @Override
    public void onResetClick() {
        ResetMapMode.setMode("normal");

        if (optimalStatus != null) {
            optimalStatus.forceFit = true;
        }
        postEvent("event_map_resetmap_click");
        rebuildOptimalStatus(true);

        if (!AppUtil.isIndependentApp()) {
            OmegaTracker.trackEvent("map_reset_ck");
        }
    }

    // 设置回中目标位置以及距离边框的间距
    public void setResetTarget(MapViewport.MapPadding bestViewData) {
        if (bestViewData != null) {
            // The view model gets a copy taken before the status-bar offset, so it keeps the raw
            // padding while the caller's object is shifted. For example, top 100 with a 60 px
            // status bar stores 160 in mapLocation and leaves 100 in the view model.
            mapViewModel.setSelectedItem(bestViewData.copy());
            bestViewData.top += RideUtil.getStatusBarHeight(context);
        }

        // A null padding clears mapLocation; in both cases showAll becomes false, so later refresh
        // requests rebuild instead of taking the loading path.
        optimalStatus.mapLocation = bestViewData;
        optimalStatus.showAll = false;
        rebuildOptimalStatus(false);
    }

    protected void publishOptimalStatus() {
        publishEvent("event_map_reset_optimal_status", optimalStatus);
    }

    /**
     * 收到最优视野刷新请求时重新构造最优视野
     */
    BaseEventPublisher.OnEventListener<BaseEventPublisher.NullEvent> bestViewRefreshListener = new BaseEventPublisher.OnEventListener<BaseEventPublisher.NullEvent>() {
        @Override
        public void onEvent(String key, BaseEventPublisher.NullEvent event) {
            // showAll picks the branch: true takes the loading and tracing path, and false
            // rebuilds and republishes.
            rebuildOptimalStatus(optimalStatus.showAll);
        }
    };

    BaseEventPublisher.OnEventListener<MapResetState> optimalStatusListener = new BaseEventPublisher.OnEventListener<MapResetState>() {
        @Override
        public void onEvent(String key, MapResetState value) {
            view.applyResetInfo(value);
        }
    };

    private final void registerEventListeners() {
        subscribe("event_map_reset_optimal_status", optimalStatusListener);
        subscribe("event_best_view_refresh_invoke", bestViewRefreshListener);
    }

    private final void unregisterEventListeners() {
        unsubscribe("event_map_reset_optimal_status", optimalStatusListener);
        unsubscribe("event_best_view_refresh_invoke", bestViewRefreshListener);
    }

    protected abstract void traceHomingClick();

}
