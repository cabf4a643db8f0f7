package com.didi.ride.ui.widget.xpanel;

/**
 * Lets the panel ask the list about its scroll edges before taking over touch scrolling.
 */
public interface IXPanelListScrollCtrl {

    /**
     * 列表是否滚动到底
     *
     * @return 是否滚动到底
     */
    boolean isScrollInEnd();

    /**
     * 列表是否滚动到顶
     *
     * @return 列表是否滚动到顶
     */
    boolean isScrollInBegin();

    /**
     * 列表是否能滚动
     *
     * @return 是否能滚动
     */
    boolean canScroll();

    /**
     * 设置列表是否能滚动
     *
     * @param isScroll 列表是否能滚动
     */
    void setScrollLock(boolean isScroll);

    /**
     * 是否一次性创建所有子 item view
     *
     * @return 是否一次性创建所有子 item view
     */
    boolean isMeasureAll();
}
