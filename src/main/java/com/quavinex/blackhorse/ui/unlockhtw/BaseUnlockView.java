/*
 * Page view that the unlock presenter drives through setTitle and showRoadSpike.
 */
package com.quavinex.blackhorse.ui.unlockhtw;

import com.quavinex.blackhorse.baseui.base.IPageView;

public interface BaseUnlockView extends IPageView
{
    @Override
    void setTitle(String title);

    void showRoadSpike();
}
