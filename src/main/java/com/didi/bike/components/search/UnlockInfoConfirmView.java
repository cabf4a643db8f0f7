/*
 * View contract for the unlock info confirm panel: presenters push spot data, button text, the
 * listener and loading state through it.
 */
package com.didi.bike.components.search;

import android.os.Bundle;

import com.didi.bike.ebike.data.search.SearchParkingSpot;
import com.didi.onecar.base.ComponentView;

/**
 * 见{@link BookSearchUnlockInfoConfirmPresenter}
 * <p>
 */
public interface UnlockInfoConfirmView  extends ComponentView {
    // 刷新info内容
    void setInfo(Bundle info);
    // 展示
    void showParkingSpot(SearchParkingSpot mSearchParkingSpot);

    /**
     * 设置确认按钮文本
     */
    void setConfirmText(String text);

    /**
     * 设置按钮事件监听
     */
    void setActionListener(UnlockInfoConfirmListener listener);
    void resetView();
    /**
     * The booking presenter calls showNoParkingSpot for a null spot and showLoading while a search
     * request is running.
     */
    void showNoParkingSpot();
    void showLoading();
}
