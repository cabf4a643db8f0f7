/*
 * Declares a view that renders a bundle of unlock education items, on top of the base view
 * contract.
 */
package com.didi.ride.component.unlockeducation.view;

import com.didi.onecar.base.IView;
import com.didi.ride.component.unlockeducation.model.RideUnlockEducationsModel;

public interface IRideUnlockEducationView extends IView {
    /**
     * 更新布局
     *
     * @param model 数据模型
     */
    void updateView(RideUnlockEducationsModel model);
}
