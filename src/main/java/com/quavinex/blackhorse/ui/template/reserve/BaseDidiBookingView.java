/*
 * Page view contract whose one extra call shows or hides the cancel-booking title.
 */
package com.quavinex.blackhorse.ui.template.reserve;

import com.quavinex.blackhorse.baseui.base.IPageView;

public interface BaseDidiBookingView extends IPageView {


    /**
     * 显示 取消预约title
     */
    void showBookCancelTitle(boolean isShow);
}
