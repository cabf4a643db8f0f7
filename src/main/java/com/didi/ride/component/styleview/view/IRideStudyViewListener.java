package com.didi.ride.component.styleview.view;

/**
 * @desc : 消息view事件监听
 */
public interface IRideStudyViewListener {

    /**
     * 点击按钮
     */
    void onClickButton();
}
