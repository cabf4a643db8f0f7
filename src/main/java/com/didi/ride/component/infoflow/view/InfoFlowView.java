/*
 * Contract for the info-flow card: the presenter gives it text and an ActionListener, and the view
 * reports confirm and close taps back through that listener.
 */
package com.didi.ride.component.infoflow.view;

import com.didi.onecar.base.ComponentView;
import com.didi.ride.component.infoflow.model.InfoFlowContent;

public interface InfoFlowView extends ComponentView {
    void setContent(InfoFlowContent infoFlowContent);

    void setListener(ActionListener listener);

    interface ActionListener {
        void onConfirm();
        void onClose();
    }
}
