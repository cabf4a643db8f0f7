/*
 * View contract: presenters choose return-only or both buttons, and setStatus sets the second
 * button (1 unlock, 2 lock).
 */
package com.didi.ride.component.endserviceentrance.view;

import com.didi.onecar.base.ComponentView;

public interface EndServiceEntranceView extends ComponentView {

    void showAllButtons();

    void setStatus(int status);

    void setListener(EndServiceEntranceListener listener);

    void showReturnButtonOnly();
}
