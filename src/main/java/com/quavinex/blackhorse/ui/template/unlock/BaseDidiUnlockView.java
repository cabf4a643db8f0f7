package com.quavinex.blackhorse.ui.template.unlock;

import com.quavinex.blackhorse.baseui.base.IPageView;

/**
 * Unlock page view; c(String) sets the title bar text.
 */
public interface BaseDidiUnlockView extends IPageView {
    @Override
    void c(String title);
}
