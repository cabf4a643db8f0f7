package com.didi.ride.component.personalizedguide.view;

import com.didi.onecar.base.IView;
import com.didi.ride.component.personalizedguide.model.RideStyleModel;

/**
 * 个性化弹窗
 */
public interface IRidePersonalizedGuideView extends IView {

    /**
     * 显示View
     *
     * @param styleModel styleModel
     */
    void showView(RideStyleModel styleModel);

    /**
     * 隐藏View
     */
    void dismissView();
}
