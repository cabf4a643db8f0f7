/*
 * Contract between map widget presenters and their view: button visibility and click callbacks,
 * applying a MapResetState to the map camera, and the view's height. The reset-done callback is
 * registered separately from the button clicks.
 */
package com.didi.ride.component.mapwidget.view;

import com.didi.onecar.base.ComponentView;
import com.didi.ride.component.mapreset.base.MapResetState;

public interface MapWidgetView extends ComponentView {

    void setButtonClickListener(OnButtonClickListener onButtonClickListener);

    void applyResetInfo(MapResetState resetInfo);

    void setButtonsVisible(boolean serviceVisible, boolean repairVisible, boolean resetVisible);

    void setResetDoneListener(OnResetDoneListener listener);

    int getViewHeight();

    interface OnButtonClickListener {
        void onCustomServiceClick();

        void onRepairClick();

        void onResetClick();
    }

    interface OnResetDoneListener {
        void onResetDone();
    }
}
