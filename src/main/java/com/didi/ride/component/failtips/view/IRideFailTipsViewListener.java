/*
 * Callback for a tapped tip button, given its position in buttonList.
 */
package com.didi.ride.component.failtips.view;

public interface IRideFailTipsViewListener {

    /**
     * 点击按钮
     */
    void onClickButton(int index);
}
