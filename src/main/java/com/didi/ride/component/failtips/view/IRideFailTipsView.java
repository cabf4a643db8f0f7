/*
 * View contract for the failure tip: a root view plus a refresh from a RideFailTipsModel.
 */
package com.didi.ride.component.failtips.view;

import com.didi.onecar.base.IView;
import com.didi.ride.component.failtips.model.RideFailTipsModel;

public interface IRideFailTipsView extends IView {

    /**
     * 更新视图
     */
    void updateView(RideFailTipsModel model);
}
