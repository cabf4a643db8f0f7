package com.didi.ride.component.personalizedguide.view;

/**
 * Index is 0 for the left button and 1 for the right.
 */
public interface GuideButtonListener {
    /**
     * 点击某个按钮
     *
     * @param buttonIndex 按钮的索引
     */
    void onButtonClick(int buttonIndex);
}
