/*
 * Booking page view contract whose only extra duty is showing the booking rule title.
 */
package com.quavinex.blackhorse.ui.template.reserve;

import com.quavinex.blackhorse.baseui.base.IPageView;

public interface BaseDidiBookView extends IPageView {


    /**
     * 显示预约规则title
     */
    void showBookRuleTitle();
}
