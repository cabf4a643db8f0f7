/*
 * Contract for a component view whose bar can be shown or hidden.
 */
package com.didi.ride.component.xpanelbar.view;

import com.didi.onecar.base.ComponentView;

public interface XPanelBarView extends ComponentView {
    void setBarVisible(boolean visible);
}
