/*
 * Page view contract for the on-service screen: title and bottom-area visibility.
 */
package com.quavinex.blackhorse.ui.template.onservice;

import com.quavinex.blackhorse.baseui.base.IPageView;

public interface BaseDidiOnServiceView extends IPageView {
    @Override
    void setTitle(String title);

    void setBottomVisible(boolean hasRepaired);
}
