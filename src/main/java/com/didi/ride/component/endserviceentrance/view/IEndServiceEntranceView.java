/*
 * The entrance view shows either the HT/W return-only layout or the full BH layout, whose
 * temporary-lock mode is set through setBHTempMode.
 */
package com.didi.ride.component.endserviceentrance.view;

import com.didi.onecar.base.IView;

public interface IEndServiceEntranceView extends IView {
    /**
     * 只展示HT/W的还车按钮
     */
    void showHTWReturnLayout();

    /**
     * 展示BH的布局，包括标签、还车按钮、临时锁车和临时开锁
     */
    void showBHReturnLayout();

    /**
     * 设置临时开锁状态
     */
    void setBHTempMode(int mode);

    /**
     * 设置按钮监听
     */
    void setEndServiceClickListener(EndServiceClickListener listener);
}
