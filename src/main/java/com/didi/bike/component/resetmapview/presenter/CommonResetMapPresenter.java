/*
 * Middle layer that sends every refreshMap call to a single onMapRefresh(boolean) hook and ties
 * that hook to events. After onAdd it listens for best-view refresh requests, which refresh using
 * the current isAnimating value. It also listens for visibility broadcasts, which refresh only
 * when visibility flips. publishOptimalStatus sends mapParams under the event that
 * AbsResetMapPresenter's listener passes on to the view.
 */
package com.didi.bike.component.resetmapview.presenter;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.didi.onecar.base.BaseEventPublisher;

public abstract class CommonResetMapPresenter extends AbsResetMapPresenter {
    final BaseEventPublisher.OnEventListener<BaseEventPublisher.EventArgs> addressListener = new BaseEventPublisher.OnEventListener<BaseEventPublisher.EventArgs>() {
        @Override
        public void onEvent(String str, BaseEventPublisher.EventArgs eventArgs) {
            // A location error hides the reset view; a location change shows it again.
            if ("form_address_location_error".equals(str)) {
                CommonResetMapPresenter.this.view.setResetViewVisibility(View.GONE);
            } else if ("form_address_location_change".equals(str)) {
                CommonResetMapPresenter.this.view.setResetViewVisibility(View.VISIBLE);
            }
        }
    };
    final BaseEventPublisher.OnEventListener<BaseEventPublisher.EventArgs> bestViewRefreshListener = new BaseEventPublisher.OnEventListener<BaseEventPublisher.EventArgs>() {
        @Override
        public void onEvent(String str, BaseEventPublisher.EventArgs eventArgs) {
            // The current isAnimating value becomes the refresh flag, so a request made after
            // setPadding takes the non-user path.
            CommonResetMapPresenter.this.refreshMap(CommonResetMapPresenter.this.mapParams.isAnimating, new String[0]);
        }
    };
    final BaseEventPublisher.OnEventListener<Integer> broadcastListener = new BaseEventPublisher.OnEventListener<Integer>() {
        @Override
        public void onEvent(String str, Integer num) {
            // Only 1 means visible and any other number means hidden; the value must not be null
            // because it is unboxed.
            boolean nowVisible = num.intValue() == 1;
            // Detects a flip against the negated field. If visible is false and 1 arrives,
            // nowVisible true equals !false, so a non-user refresh runs; a repeated 1 does
            // nothing.
            if (nowVisible == (!CommonResetMapPresenter.this.visible)) {
                CommonResetMapPresenter.this.visible = nowVisible;
                CommonResetMapPresenter.this.onMapRefresh(false);
            }
            // Keeps visible equal to the last broadcast in every case.
            CommonResetMapPresenter.this.visible = nowVisible;
        }
    };
    /**
     * Starts false, so a first broadcast of 1 triggers a refresh and a first broadcast of 0 does
     * not.
     */
    protected boolean visible;

    protected abstract void onMapRefresh(boolean z);

    public CommonResetMapPresenter(Context context) {
        super(context);
    }

    @Override
    protected void onAdd(Bundle bundle) {
        super.onAdd(bundle);
        registerListeners();
    }

    @Override
    protected void onRemove() {
        super.onRemove();
        unregisterListeners();
    }

    private void registerListeners() {
        registerBestViewListener();
        subscribe("event_broadcast_reset_map", this.broadcastListener);
    }

    private void unregisterListeners() {
        unregisterBestViewRefresh();
        unsubscribe("event_broadcast_reset_map", this.broadcastListener);
    }

    @Override
    protected void refreshMap(boolean z, String... strArr) {
        onMapRefresh(z);
    }

    /**
     * Final, and paired with registerBestViewListener, so subclasses can pause and resume
     * best-view refreshes without changing how they are wired.
     */
    protected final void unregisterBestViewRefresh() {
        unsubscribe("event_best_view_refresh_invoke", this.bestViewRefreshListener);
    }

    protected final void registerBestViewListener() {
        subscribe("event_best_view_refresh_invoke", this.bestViewRefreshListener);
    }

    protected void publishOptimalStatus() {
        // mapParams is sent by reference, so the receiving view gets the same object that this
        // presenter keeps mutating.
        publish("event_map_reset_optimal_status", this.mapParams);
    }
}
