package com.quavinex.blackhorse.ui.template.bikeunlock;

import com.quavinex.blackhorse.baseui.base.IPageView;

/**
 * 开锁状态页
 */
public interface BaseDidiBikeUnlockView extends IPageView {
    /**
     * 设置标题
     * @param title 标题
     */
    void showTitle(String title);

    /**
     * 显示路障
     */
    public void showRoadSpike();
}
