/*
 * Contract the presenter uses to push a FailTipsInfo into the component's view.
 */
package com.didi.ride.component.failtips.view;

import com.didi.onecar.base.ComponentView;
import com.didi.ride.component.failtips.model.FailTipsInfo;

public interface FailTipsView extends ComponentView {

    void setData(FailTipsInfo failTipsInfo);

}
