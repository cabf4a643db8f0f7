/*
 * Lets a host restore its background and query the panel's offset from the screen bottom.
 */
package com.didi.ride.component.interrupt.dialogs;

/**
 * <p>补充内容面板</p>
 */
public interface InterruptPanel {
    void restoreBackground();

    /**
     * 返回到地图底部的距离
     */
    int getBottomOffset();
}
