/*
 * Contract for a component view with a reset-map control: set its visibility, apply a state, and
 * register a listener that fires on reset.
 */
package com.didi.bike.component.resetmapview.view;

import com.didi.onecar.base.ComponentView;

public interface ResetMapView extends ComponentView {

    void setResetViewVisibility(int visibility);

    void setState(ResetMapState resetMapState);

    void setResetListener(OnResetListener listener);

    interface OnResetListener {
        void onReset();
    }
}
