/*
 * Lets the on-service presenter retitle the page and swap its bottom views.
 */
package com.quavinex.blackhorse.ui.ridinghtw;

import com.quavinex.blackhorse.baseui.base.IPageView;

public interface BaseOnServiceView extends IPageView {
    void setupServiceViews();

    void updateTitle(String title);
}
