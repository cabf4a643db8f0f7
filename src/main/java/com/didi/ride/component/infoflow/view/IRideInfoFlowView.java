/*
 * Contract for an info-flow view that renders an InfoFlowModel and reports close and details
 * clicks to one registered listener.
 */
package com.didi.ride.component.infoflow.view;

import com.didi.onecar.base.IView;
import com.didi.ride.component.infoflow.model.InfoFlowModel;

public interface IRideInfoFlowView extends IView {
    void updateView(InfoFlowModel infoFlowModel);
    void setRideInfoFlowViewListener(RideInfoFlowViewListener listener);
    interface RideInfoFlowViewListener {
        void onClickClose();
        void onClickDetails();
    }
}
