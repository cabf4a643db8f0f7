package com.didi.ride.component.endservice.view2;

import com.didi.onecar.base.ComponentView;
import com.didi.ride.component.endservice.model.EndServiceInfo;

public interface EndServiceView extends ComponentView {

    void showLoading(String msg);

    void hideLoading();

    void showEndInfo(EndServiceInfo endServiceInfo);

    void setAction(BaseAction baseAction);

    /**
     * Marker type for the actions passed to setAction. It declares no members.
     */
    abstract class BaseAction {

    }
}
