/*
 * Keeps one MapResetState for the reset-map feature and drives it from three inputs: padding
 * changes through setPadding, reset-button taps through onResetClick, and the best-view refresh
 * event. Each input ends in the subclass's resetMap. publishMapResetState publishes the state
 * under the key resetStateListener subscribes to, and that listener hands the state to
 * view.showStatus. Subscriptions are made in onAdd and dropped in onRemove, so these listeners
 * only react while the presenter is added.
 */
package com.didi.ride.component.mapreset.base;

import android.content.Context;
import android.os.Bundle;

import com.didi.bike.ammox.biz.BizServices;
import com.didi.onecar.base.BaseEventPublisher;
import com.didi.onecar.base.IPresenter;
import com.didi.onecar.utils.OmegaTracker;
import com.didi.ride.base.map.MapViewport;
import com.didi.ride.util.RideUtil;

/**
 * 地图复位 - PUBLIC Presenter基类
 */
public abstract class AbsResetMapPresenter extends IPresenter<ResetMapView> {
    /**
     * Created once and mutated in place by setPadding and onResetClick rather than replaced.
     */
    protected MapResetState mapResetState = new MapResetState();

    public AbsResetMapPresenter(Context context) {
        super(context);
        // Both flags start false, so the points branch of showStatus fits the plain bounds
        // rectangle unless they are set later.
        mapResetState.autoZoom = false;
        mapResetState.fitBounds = false;
    }

    public void setPadding(MapViewport.MapPadding padding) {
        if (padding != null) {
            // Changes the caller's own padding object: a top of 100 with a top offset of 40
            // becomes 140 in the caller's instance, so passing the same object again adds the
            // offset again.
            padding.top += RideUtil.getTopOffset(context);
        }
        mapResetState.mapLocation = padding;
        // A later best-view refresh reuses this false, since bestViewListener passes
        // mapResetState.showAll to resetMap.
        mapResetState.showAll = false;
        resetMap(false);
    }

    private final void subscribeEvents() {
        subscribe("event_map_reset_optimal_status", resetStateListener);
        subscribe("event_best_view_refresh_invoke", bestViewListener);
    }

    private final void unsubscribeEvents() {
        unsubscribe("event_map_reset_optimal_status", resetStateListener);
        unsubscribe("event_best_view_refresh_invoke", bestViewListener);
    }

    /**
     * 重置状态时监听事件
     */
    BaseEventPublisher.OnEventListener<MapResetState> resetStateListener = new BaseEventPublisher.OnEventListener<MapResetState>() {
        @Override
        public void onEvent(String key, MapResetState mapResetState) {
            view.showStatus(mapResetState);
        }
    };

    /**
     * 在重置地图前回调
     */
    public void onPreReset() {

    }

    /**
     * 最佳视野刷新时回调，重新复位地图
     */
    BaseEventPublisher.OnEventListener<BaseEventPublisher.NullEvent> bestViewListener
            = new BaseEventPublisher.OnEventListener<BaseEventPublisher.NullEvent>() {
        @Override
        public void onEvent(String key, BaseEventPublisher.NullEvent entryName) {
            // Repeats the mode stored in showAll; setPadding sets it to false, and onResetClick
            // does not change it.
            resetMap(mapResetState.showAll);
        }
    };

    /**
     * 重置地图
     *
     * @param showAll 是否满屏
     */
    protected abstract void resetMap(boolean showAll);

    /**
     * Order matters: the mode and forceFit flag are set before the click event and the reset,
     * so listeners and resetMap see them.
     */
    public void onResetClick() {
        ResetMapMode.setMode("normal");
        if (mapResetState != null) {
            // forceFit is set before resetMap(true) runs, so the subclass sees it during that
            // reset.
            mapResetState.forceFit = true;
        }

        publishEvent("event_map_resetmap_click");
        resetMap(true);

        // The tap is tracked only when sharing is not active.
        if (!BizServices.getShare().isSharing()) {
            OmegaTracker.trackEvent("map_reset_ck");
        }
    }

    @Override
    protected void onAdd(Bundle bundle) {
        super.onAdd(bundle);
        subscribeEvents();
    }

    @Override
    protected void onRemove() {
        super.onRemove();
        unsubscribeEvents();
    }

    /**
     * This is the step that reaches the view: resetStateListener is subscribed to this key and
     * forwards the state to showStatus.
     */
    protected void publishMapResetState() {
        publish("event_map_reset_optimal_status", mapResetState);
    }
}
