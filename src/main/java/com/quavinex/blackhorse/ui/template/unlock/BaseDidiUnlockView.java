package com.quavinex.blackhorse.ui.template.unlock;

import com.quavinex.blackhorse.baseui.base.IPageView;

/**
 * Unlock page view; setTitle(String) sets the title bar text.
 */
public interface BaseDidiUnlockView extends IPageView {
    @Override
    void setTitle(String title);
}
