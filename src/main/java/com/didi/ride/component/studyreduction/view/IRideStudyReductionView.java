package com.didi.ride.component.studyreduction.view;

import com.didi.onecar.base.IView;
import com.didi.ride.component.studyreduction.model.RideStudyModel;

/**
 * @desc : 学习减时 view
 */
public interface IRideStudyReductionView extends IView {

    /**
     * 显示 view
     * @param model
     */
    void showView(RideStudyModel model);

    /**
     * 停止倒计时
     */
    void stopCountdown();

    /**
     * 继续恢复倒计时
     */
    void resumeCountdown();

    /**
     * 释放
     */
    void release();
}
