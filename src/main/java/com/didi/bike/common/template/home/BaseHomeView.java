/*
 * Declares the home screen's top-level view contract: the heights it uses at top and bottom,
 * showing and hiding a shadow and a float container, and listeners for the first layout and for a
 * shadow fling.
 */
package com.didi.bike.common.template.home;

import com.didi.onecar.base.IGroupView;

/**
 * 首页顶层视图
 */
public interface BaseHomeView extends IGroupView {
    int getTopUsedHeight();

    int getBottomUsedHeight();

    void setOnFirstLayoutListener(OnFirstLayoutListener listener);

    void showShadow();

    void hideShadow();

    void showFloatContainer();

    void hideFloatContainer();

    void setOnShadowFlingListener(OnShadowFlingListener listener);

    interface OnFirstLayoutListener {
        void onFirstLayout();
    }

    interface OnShadowFlingListener {
        void onShadowFling(boolean isDown);
    }
}
