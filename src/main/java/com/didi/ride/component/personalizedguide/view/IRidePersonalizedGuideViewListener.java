package com.didi.ride.component.personalizedguide.view;

/**
 * Receives the tapped button's position in buttonList.
 */
public interface IRidePersonalizedGuideViewListener {

    /**
     * 点击按钮
     * @param buttonIndex 点击哪个按钮
     */
    void onClickButton(int buttonIndex);
}
