/*
 * Base presenter for a reset-map control. It keeps one ResetMapState, updates it when the padding
 * changes or the reset button is clicked, and asks subclasses to redraw through refreshMap. While
 * the presenter is added, it listens for the optimal-status event and hands each received state
 * straight to the view, unless shouldSkipBestView returns true. Subscription happens in onAdd and
 * is undone in onRemove, so the listener only acts between those two calls.
 */
package com.didi.bike.component.resetmapview.presenter;

import android.content.Context;
import android.os.Bundle;

import com.didi.bike.component.resetmapview.view.ResetMapState;
import com.didi.bike.component.resetmapview.view.ResetMapView;
import com.didi.onecar.base.BaseEventPublisher;
import com.didi.onecar.base.IPresenter;
import com.didi.onecar.utils.OmegaTracker;
import com.quavinex.blackhorse.baseservice.map.model.ViewportConfig;
import com.quavinex.blackhorse.utils.log.Logger;

public abstract class AbsResetMapPresenter extends IPresenter<ResetMapView> {
    /**
     * Shared state that subclasses fill and publish; the constructor starts it with no center
     * change and not loading.
     */
    protected ResetMapState mapParams = new ResetMapState();
    /**
     * The state received with the optimal-status event goes to the view as is; nothing here
     * assigns it to mapParams.
     */
    BaseEventPublisher.OnEventListener<ResetMapState> bestViewListener = new BaseEventPublisher.OnEventListener<ResetMapState>() {
        @Override
        public void onEvent(String str, ResetMapState resetMapState) {
            Logger.debug("AbsResetMapPresenter", "dev_debug receive map perform_best_view CMD");
            if (!AbsResetMapPresenter.this.shouldSkipBestView()) {
                AbsResetMapPresenter.this.view.setState(resetMapState);
            }
        }
    };

    /**
     * The flag is true on a reset click and false on a padding change; the strings are source tags
     * such as "padding_change".
     */
    protected abstract void refreshMap(boolean z, String... strArr);

    public AbsResetMapPresenter(Context context) {
        super(context);
        this.mapParams.hasCenterChanged = false;
        this.mapParams.isLoading = false;
    }

    /**
     * Padding is stored in the mapStyle field. isAnimating is cleared so that a later best-view
     * refresh, which passes isAnimating as its flag, takes the false path.
     */
    public void setPadding(ViewportConfig.Padding padding) {
        this.mapParams.mapStyle = padding;
        this.mapParams.isAnimating = false;
        refreshMap(false, "padding_change");
    }

    private void registerOptimalStatusListener() {
        subscribe("event_map_reset_optimal_status", this.bestViewListener);
    }

    private void unregisterOptimalStatusListener() {
        unsubscribe("event_map_reset_optimal_status", this.bestViewListener);
    }

    /**
     * Hook for subclasses; returning true makes the listener ignore incoming best-view states.
     */
    public boolean shouldSkipBestView() {
        return false;
    }

    /**
     * Marks the state fixed, announces the click, then refreshes with the flag set to true before
     * tracking the tap.
     */
    public void onResetMapClick() {
        ResetMapState resetMapState = this.mapParams;
        if (resetMapState != null) {
            resetMapState.isFixed = true;
        }
        publishEvent("event_map_resetmap_click");
        refreshMap(true, "manaul_click_resetmap");
        OmegaTracker.trackEvent("map_reset_ck");
    }

    @Override
    protected void onAdd(Bundle bundle) {
        super.onAdd(bundle);
        registerOptimalStatusListener();
    }

    @Override
    protected void onRemove() {
        super.onRemove();
        unregisterOptimalStatusListener();
    }
}
