package com.didi.onecar.base;

import android.view.View;

/**
 * A component view that can be collapsed or expanded.
 */
public interface ICollapsible extends IView {

    void collapseOrExpand(boolean collapseOrExpand);

    /**
     * duration is presumably the animation length. The overload without it leaves the choice to
     * the implementation.
     */
    void collapseOrExpand(boolean collapseOrExpand, long duration);

    View getContainerView();
}
