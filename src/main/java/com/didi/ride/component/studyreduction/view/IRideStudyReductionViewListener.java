package com.didi.ride.component.studyreduction.view;

/**
 * @desc : 学习减时 view 事件监听
 */
public interface IRideStudyReductionViewListener {

    /**
     * 点击按钮
     */
    void onClickButton();
}
