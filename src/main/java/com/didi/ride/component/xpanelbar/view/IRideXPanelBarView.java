/*
 * View contract with a single call that shows or hides a bar.
 */
package com.didi.ride.component.xpanelbar.view;

import com.didi.onecar.base.IView;

public interface IRideXPanelBarView extends IView {
    void setBarVisible(boolean visible);
}
