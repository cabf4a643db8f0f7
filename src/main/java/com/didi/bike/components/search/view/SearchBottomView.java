/*
 * Defines the abstract view contract the spot presenter drives, with T as the spot type passed to
 * showSpot. It keeps the parking-spot listener and the action callback in protected fields for
 * subclasses to fire.
 */
package com.didi.bike.components.search.view;

import com.didi.onecar.base.ComponentView;

public abstract class SearchBottomView<T> implements ComponentView {
    protected ParkingSpotBottomView.ParkingSpotListener listener;
    protected SearchViewListener callback;

    /*** 注册事件监听 */
    public void setListener(ParkingSpotBottomView.ParkingSpotListener listener) {
        this.listener = listener;
    }

    public void setCallback(SearchViewListener callback) {
        this.callback = callback;
    }

    public abstract void hideConfirmButton();

    public abstract void showSpot(T spot);

    public abstract void hideAll();

    public abstract void showLoading();

    public abstract void showError();

    public interface SearchViewListener {
        void onAction();
    }
}
